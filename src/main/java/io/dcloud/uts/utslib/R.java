package io.dcloud.uts.utslib;

public final class R {
    private R() {}
    public static final class attr {
        private attr() {}

        public static final int freezesAnimation = 0x7f030196;
        public static final int gifSource = 0x7f030199;
        public static final int isOpaque = 0x7f0301cf;
        public static final int loopCount = 0x7f03024f;
    }

    public static final class string {
        private string() {}

        public static final int dcloud_storage_ceiling_error = 0x7f0f0053;
        public static final int dcloud_storage_key_error = 0x7f0f0054;
        public static final int dcloud_storage_native_error = 0x7f0f0055;
        public static final int dcloud_storage_no_db_error = 0x7f0f0056;
        public static final int dcloud_storage_not_find_error = 0x7f0f0057;
        public static final int dcloud_storage_success = 0x7f0f0058;
        public static final int dcloud_storage_write_big_error = 0x7f0f0059;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] GifTextureView = {
            0x7f030199, 0x7f0301cf
        };
        public static final int[] GifView = {
            0x7f030196, 0x7f03024f
        };
        public static final int GifTextureView_gifSource = 0;
        public static final int GifTextureView_isOpaque = 1;
        public static final int GifView_freezesAnimation = 0;
        public static final int GifView_loopCount = 1;
    }
}
