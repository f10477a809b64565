package ar.com.valrorel.playback.player;

public final class R {
    private R() {
    }

    public static final class id {
        public static int fcv_player_pip = 2131296886;
        public static int player_compose_view = 2131297712;

        private id() {
        }
    }

    public static final class drawable {
        public static int ic_arrow_back_nav = 2131231223;
        public static int ic_chromecast_outline = 2131231262;
        public static int ic_emissions = 2131231302;
        public static int ic_emissions_close = ar.com.midarix.attv.android.myminerva.R.drawable.ic_emissions_close;
        public static int ic_baseline_check_24 = ar.com.midarix.attv.android.myminerva.R.drawable.ic_baseline_check_24;
        public static int ic_forward_10 = 2131231341;
        public static int ic_lock_closed = 2131231411;
        public static int ic_lock_open = 2131231413;
        public static int ic_next = 2131231577;
        public static int ic_pause_play = 2131231597;
        public static int ic_picture_in_picture = 2131231601;
        public static int ic_play = ar.com.midarix.attv.android.myminerva.R.drawable.ic_play;
        public static int ic_replay = 2131231638;
        public static int ic_rewind_10 = 2131231641;
        public static int ic_settings = 2131231656;
        public static int ic_subtitles = 2131231667;
        public static int ic_close_button = ar.com.midarix.attv.android.myminerva.R.drawable.ic_close_button;
        public static int ic_like = ar.com.midarix.attv.android.myminerva.R.drawable.ic_like;
        public static int ic_like_filled = ar.com.midarix.attv.android.myminerva.R.drawable.ic_like_filled;
        public static int ic_dislike = ar.com.midarix.attv.android.myminerva.R.drawable.ic_dislike;
        public static int ic_dislike_filled = ar.com.midarix.attv.android.myminerva.R.drawable.ic_dislike_filled;

        private drawable() {
        }
    }

    public static final class font {
        public static int roboto_normal = ar.com.midarix.attv.android.myminerva.R.font.roboto_normal;

        private font() {
        }
    }

    public static final class layout {
        public static int activity_player_pip = 2131492907;
        public static int fragment_player = 2131493052;

        private layout() {
        }
    }

    public static final class string {

        public static int accept = 2131951650;
        public static int audio_dialog_title = 2131951714;
        public static int audio_subtitles_dialog_title = 2131951715;
        public static int back = 2131951718;
        public static int binge_negative = 2131951727;
        public static int binge_postplay_positive = 2131951728;
        public static int config_settings_dialog_dissmis_button = 2131951858;
        public static int config_settings_dialog_ok_button = 2131951859;
        public static int config_settings_dialog_title = 2131951860;
        public static int contentReproductionErrorCode = 2131951869;
        public static int contentReproductionErrorTitle = 2131951870;
        public static int dismiss = 2131951939;
        public static int errorChangeRegionBody = 2131951982;
        public static int errorChangeRegionTitle = 2131951983;
        public static int ErrorMoraBody = 2131951618;
        public static int errorMoraTitle = 2131951984;
        public static int error_msg_a2000 = 2131951994;
        public static int error_msg_a2001 = 2131951995;
        public static int error_msg_a2002 = 2131951996;
        public static int error_msg_a2003 = 2131951997;
        public static int error_msg_a2004 = 2131951998;
        public static int error_msg_a2005 = 2131951999;
        public static int error_msg_a2006 = 2131952000;
        public static int no_internet_description = 2131952449;
        public static int no_internet_dialog_check_connection = 2131952450;
        public static int no_internet_dialog_description = 2131952451;
        public static int no_internet_dialog_title = 2131952452;
        public static int no_internet_title = 2131952453;
        public static int no_wifi_network_msg = 2131952460;
        public static int no_wifi_network_title = 2131952461;
        public static int packageUpdateBack = 2131952534;
        public static int packageUpdateErrorCode = 2131952535;
        public static int packageUpdateTitle = 2131952536;
        public static int pause = 2131952548;
        public static int playback_get_dialog_error_title = 2131952576;
        public static int player_menu_configuration = 2131952580;
        public static int player_menu_connect_to = 2131952581;
        public static int player_menu_pip = 2131952582;
        public static int player_menu_subtitles = 2131952583;
        public static int player_menu_tag_emissions = 2131952584;
        public static int player_menu_tag_lock = 2131952585;
        public static int player_menu_tag_lock_highlight = 2131952586;
        public static int postplay_negative = 2131952589;
        public static int postplay_title = 2131952590;
        public static int rating_postplay_title_text = ar.com.midarix.attv.android.myminerva.R.string.rating_postplay_title_text;
        public static int rating_postplay_like_button_text = ar.com.midarix.attv.android.myminerva.R.string.rating_postplay_like_button_text;
        public static int rating_postplay_dislike_button_text = ar.com.midarix.attv.android.myminerva.R.string.rating_postplay_dislike_button_text;
        public static int rating_postplay_back_to_credits_text = ar.com.midarix.attv.android.myminerva.R.string.rating_postplay_back_to_credits_text;
        public static int rating_postplay_seconds_text = ar.com.midarix.attv.android.myminerva.R.string.rating_postplay_seconds_text;
        public static int settings_label = 2131952735;
        public static int skip_ad_btn_text = 2131952753;
        public static int skip_intro_btn_text = 2131952754;
        public static int skip_resume_btn_text = 2131952755;
        public static int start = 2131952774;
        public static int subtitle_label_none = 2131952843;
        public static int subtitles_dialog_title = 2131952854;
        public static int understood = 2131952978;

        private string() {
        }
    }
}
