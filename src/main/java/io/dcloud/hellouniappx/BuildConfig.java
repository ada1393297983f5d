package io.dcloud.hellouniappx;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "io.dcloud.hellouniappx";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.0.11";
    public static final int VERSION_CODE = 10011;

    public static final String UTSRegisterComponents = "[{\"name\":\"video\",\"class\":\"uts.sdk.modules.DCloudUniVideo.VideoComponent\"}]";
}
