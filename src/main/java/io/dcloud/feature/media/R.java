package io.dcloud.feature.media;

/**
 * 资源id
 *
 *
 */
public final class R {
    private R() {
    }

    public static final class color{
        private color() {
        }
        public static final int video_background_gray = 2131034355;

        public static final int video_background_gray_light = 2131034356;

        public static final int video_bg_video_view = 2131034357;

        public static final int video_btn_danmaku_control_color = 2131034358;

        public static final int video_recover_screen_text = 2131034359;

        public static final int video_seek_background = 2131034360;

        public static final int video_seek_ball = 2131034361;

        public static final int video_seek_progress = 2131034362;

        public static final int video_seek_secondary_progress = 2131034363;
    }

    public static final class dimen{
        private dimen() {
        }

        public static final int video_aspect_btn_height = 2131100070;

        public static final int video_aspect_btn_size = 2131100071;

        public static final int video_control_bar_height = 2131100072;

        public static final int video_danmaku_input_options_color_radio_btn_height = 2131100073;

        public static final int video_danmaku_input_options_color_radio_btn_margin = 2131100074;

        public static final int video_danmaku_input_options_color_radio_btn_size = 2131100075;

        public static final int video_danmaku_input_options_color_radio_btn_width = 2131100076;

        public static final int video_danmaku_input_options_height = 2131100077;
    }

    public static final class drawable{
        private drawable() {
        }

        public static final int video_ic_battery = 2131165396;

        public static final int video_ic_battery_charging = 2131165397;

        public static final int video_ic_battery_red = 2131165398;

        public static final int video_ic_brightness = 2131165399;

        public static final int video_ic_fast_forward = 2131165400;

        public static final int video_ic_fast_rewind = 2131165401;

        public static final int video_ic_fullscreen = 2131165402;

        public static final int video_ic_fullscreen_exit = 2131165403;

        public static final int video_ic_play_circle = 2131165404;

        public static final int video_ic_reload = 2131165405;

        public static final int video_ic_return_back = 2131165406;

        public static final int video_ic_video_pause = 2131165407;

        public static final int video_ic_video_play = 2131165408;

        public static final int video_ic_volume_off = 2131165409;

        public static final int video_ic_volume_on = 2131165410;

        public static final int video_layer_battery_progress = 2131165411;

        public static final int video_layer_seek_progress = 2131165412;

        public static final int video_rotate_loading = 2131165413;

        public static final int video_screen_lock = 2131165414;

        public static final int video_screen_unlock = 2131165415;

        public static final int video_sel_btn_danmaku_control = 2131165416;

        public static final int video_sel_btn_fullscreen = 2131165417;

        public static final int video_sel_btn_mute = 2131165418;

        public static final int video_sel_btn_play = 2131165419;

        public static final int video_sel_item_background = 2131165420;

        public static final int video_shape_player_lock_bg = 2131165421;

        public static final int video_shape_seek_ball = 2131165422;

        public static final int video_shape_video_bg = 2131165423;

        public static final int video_transition_item_background = 2131165424;
    }

    public static final class id{
        private id() {
        }

        public static final int fl_reload_layout = 2131230951;

        public static final int fl_touch_layout = 2131230952;

        public static final int fl_video_box = 2131230953;

        public static final int fullscreen_top_bar = 2131230960;

        public static final int iv_back = 2131231004;

        public static final int iv_danmaku_control = 2131231005;

        public static final int iv_fullscreen = 2131231006;

        public static final int iv_mute = 2131231007;

        public static final int iv_play = 2131231008;

        public static final int iv_play_circle = 2131231009;

        public static final int iv_screen_lock = 2131231010;

        public static final int iv_thumb = 2131231011;

        public static final int ll_bottom_bar = 2131231031;

        public static final int pb_loading = 2131231129;

        public static final int player_seek = 2131231135;

        public static final int sv_danmaku = 2131231225;

        public static final int tv_brightness = 2131231290;

        public static final int tv_cur_time = 2131231295;

        public static final int tv_end_time = 2131231298;

        public static final int tv_fast_forward = 2131231299;

        public static final int tv_fast_rewind = 2131231300;

        public static final int tv_recover_screen = 2131231305;

        public static final int tv_reload = 2131231306;

        public static final int tv_title = 2131231310;

        public static final int tv_volume = 2131231311;

        public static final int video_view = 2131231319;
    }

    public static final class layout{
        private layout() {
        }

        public static final int video_layout_bottom_bar = 2131427487;

        public static final int video_layout_player_view = 2131427488;

        public static final int video_layout_top_bar = 2131427489;

        public static final int video_layout_touch_gestures = 2131427490;
    }

    public static final class string{
        private string() {
        }

        public static final int dcloud_feature_media_player_bullet = 2131689511;
        public static final int dcloud_feature_media_player_restore_screen = 2131689512;
        public static final int dcloud_feature_media_player_second_unit = 2131689513;
        public static final int dcloud_feature_media_player_toast_bullet_not_prepared = 2131689514;
        public static final int dcloud_feature_media_player_toast_no_content = 2131689515;
    }

    public static final class style{
        private style() {
        }

        public static final int Video_AspectRatioButton = 2131755532;

        public static final int Video_DanmakuInputOptionRadioButton = 2131755533;

        public static final int Video_ProgressBarBattery = 2131755534;
    }
}
