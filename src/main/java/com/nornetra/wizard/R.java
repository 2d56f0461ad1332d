package com.nornetra.wizard;

public final class R {
    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int cameraBearing = 2130771972;
        public static final int cameraTargetLat = 2130771973;
        public static final int cameraTargetLng = 2130771974;
        public static final int cameraTilt = 2130771975;
        public static final int cameraZoom = 2130771976;
        public static final int mapType = 2130771971;
        public static final int uiCompass = 2130771977;
        public static final int uiRotateGestures = 2130771978;
        public static final int uiScrollGestures = 2130771979;
        public static final int uiTiltGestures = 2130771980;
        public static final int uiZoomControls = 2130771981;
        public static final int uiZoomGestures = 2130771982;
        public static final int useViewLifecycle = 2130771983;
        public static final int zOrderOnTop = 2130771984;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2130968585;
        public static final int common_signin_btn_dark_text_default = 2130968576;
        public static final int common_signin_btn_dark_text_disabled = 2130968578;
        public static final int common_signin_btn_dark_text_focused = 2130968579;
        public static final int common_signin_btn_dark_text_pressed = 2130968577;
        public static final int common_signin_btn_default_background = 2130968584;
        public static final int common_signin_btn_light_text_default = 2130968580;
        public static final int common_signin_btn_light_text_disabled = 2130968582;
        public static final int common_signin_btn_light_text_focused = 2130968583;
        public static final int common_signin_btn_light_text_pressed = 2130968581;
        public static final int common_signin_btn_text_dark = 2130968586;
        public static final int common_signin_btn_text_light = 2130968587;
    }

    public static final class drawable {
        public static final int common_signin_btn_icon_dark = 2130837504;
        public static final int common_signin_btn_icon_disabled_dark = 2130837505;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837506;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837507;
        public static final int common_signin_btn_icon_disabled_light = 2130837508;
        public static final int common_signin_btn_icon_focus_dark = 2130837509;
        public static final int common_signin_btn_icon_focus_light = 2130837510;
        public static final int common_signin_btn_icon_light = 2130837511;
        public static final int common_signin_btn_icon_normal_dark = 2130837512;
        public static final int common_signin_btn_icon_normal_light = 2130837513;
        public static final int common_signin_btn_icon_pressed_dark = 2130837514;
        public static final int common_signin_btn_icon_pressed_light = 2130837515;
        public static final int common_signin_btn_text_dark = 2130837516;
        public static final int common_signin_btn_text_disabled_dark = 2130837517;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837518;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837519;
        public static final int common_signin_btn_text_disabled_light = 2130837520;
        public static final int common_signin_btn_text_focus_dark = 2130837521;
        public static final int common_signin_btn_text_focus_light = 2130837522;
        public static final int common_signin_btn_text_light = 2130837523;
        public static final int common_signin_btn_text_normal_dark = 2130837524;
        public static final int common_signin_btn_text_normal_light = 2130837525;
        public static final int common_signin_btn_text_pressed_dark = 2130837526;
        public static final int common_signin_btn_text_pressed_light = 2130837527;
        public static final int heroicon = 2130837528;
        public static final int ic_launcher = 2130837529;
        public static final int ic_plusone_medium_off_client = 2130837530;
        public static final int ic_plusone_small_off_client = 2130837531;
        public static final int ic_plusone_standard_off_client = 2130837532;
        public static final int ic_plusone_tall_off_client = 2130837533;
    }

    public static final class id {
        public static final int hybrid = 2131034116;
        public static final int none = 2131034112;
        public static final int normal = 2131034113;
        public static final int satellite = 2131034114;
        public static final int terrain = 2131034115;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131165184;
    }

    public static final class layout {
        public static final int main = 2130903040;
    }

    public static final class string {
        public static final int achievement_gold_level_1 = 2131099690;
        public static final int achievement_gold_level_10 = 2131099692;
        public static final int achievement_gold_level_15 = 2131099693;
        public static final int achievement_gold_level_20 = 2131099694;
        public static final int achievement_gold_level_5 = 2131099691;
        public static final int achievement_health_level_1 = 2131099680;
        public static final int achievement_health_level_10 = 2131099682;
        public static final int achievement_health_level_15 = 2131099683;
        public static final int achievement_health_level_20 = 2131099684;
        public static final int achievement_health_level_5 = 2131099681;
        public static final int achievement_magic_level_10 = 2131099708;
        public static final int achievement_magic_level_11 = 2131099709;
        public static final int achievement_magic_level_12 = 2131099710;
        public static final int achievement_magic_level_13 = 2131099711;
        public static final int achievement_magic_level_14 = 2131099712;
        public static final int achievement_magic_level_15 = 2131099713;
        public static final int achievement_magic_level_16 = 2131099714;
        public static final int achievement_magic_level_17 = 2131099715;
        public static final int achievement_magic_level_18 = 2131099716;
        public static final int achievement_magic_level_19 = 2131099717;
        public static final int achievement_magic_level_2 = 2131099700;
        public static final int achievement_magic_level_20 = 2131099718;
        public static final int achievement_magic_level_21 = 2131099719;
        public static final int achievement_magic_level_3 = 2131099701;
        public static final int achievement_magic_level_4 = 2131099702;
        public static final int achievement_magic_level_5 = 2131099703;
        public static final int achievement_magic_level_6 = 2131099704;
        public static final int achievement_magic_level_7 = 2131099705;
        public static final int achievement_magic_level_8 = 2131099706;
        public static final int achievement_magic_level_9 = 2131099707;
        public static final int achievement_poison_level_1 = 2131099695;
        public static final int achievement_poison_level_10 = 2131099697;
        public static final int achievement_poison_level_15 = 2131099698;
        public static final int achievement_poison_level_20 = 2131099699;
        public static final int achievement_poison_level_5 = 2131099696;
        public static final int achievement_shield_level_1 = 2131099685;
        public static final int achievement_shield_level_10 = 2131099687;
        public static final int achievement_shield_level_15 = 2131099688;
        public static final int achievement_shield_level_20 = 2131099689;
        public static final int achievement_shield_level_5 = 2131099686;
        public static final int achievements = 2131099741;
        public static final int adventure = 2131099723;
        public static final int advertising = 2131099749;
        public static final int app_id = 2131099679;
        public static final int app_name = 2131099721;
        public static final int auth_client_needs_enabling_title = 2131099669;
        public static final int auth_client_needs_installation_title = 2131099670;
        public static final int auth_client_needs_update_title = 2131099671;
        public static final int auth_client_play_services_err_notification_msg = 2131099672;
        public static final int auth_client_requested_by_msg = 2131099673;
        public static final int auth_client_using_bad_version_title = 2131099668;
        public static final int basic = 2131099728;
        public static final int battles = 2131099751;
        public static final int buygold = 2131099743;
        public static final int buygoldcaps = 2131099744;
        public static final int common_google_play_services_enable_button = 2131099654;
        public static final int common_google_play_services_enable_text = 2131099653;
        public static final int common_google_play_services_enable_title = 2131099652;
        public static final int common_google_play_services_install_button = 2131099651;
        public static final int common_google_play_services_install_text_phone = 2131099649;
        public static final int common_google_play_services_install_text_tablet = 2131099650;
        public static final int common_google_play_services_install_title = 2131099648;
        public static final int common_google_play_services_invalid_account_text = 2131099660;
        public static final int common_google_play_services_invalid_account_title = 2131099659;
        public static final int common_google_play_services_network_error_text = 2131099658;
        public static final int common_google_play_services_network_error_title = 2131099657;
        public static final int common_google_play_services_unknown_issue = 2131099661;
        public static final int common_google_play_services_unsupported_date_text = 2131099664;
        public static final int common_google_play_services_unsupported_text = 2131099663;
        public static final int common_google_play_services_unsupported_title = 2131099662;
        public static final int common_google_play_services_update_button = 2131099665;
        public static final int common_google_play_services_update_text = 2131099656;
        public static final int common_google_play_services_update_title = 2131099655;
        public static final int common_signin_button_text = 2131099666;
        public static final int common_signin_button_text_long = 2131099667;
        public static final int defeat = 2131099730;
        public static final int faster = 2131099747;
        public static final int gamehelper_app_misconfigured = 2131099676;
        public static final int gamehelper_license_failed = 2131099677;
        public static final int gamehelper_sign_in_failed = 2131099675;
        public static final int gamehelper_unknown_error = 2131099678;
        public static final int goldlimit = 2131099736;
        public static final int health = 2131099733;
        public static final int leaderboard = 2131099740;
        public static final int leaderboard_wizard = 2131099720;
        public static final int level = 2131099725;
        public static final int levelup = 2131099746;
        public static final int llevel = 2131099727;
        public static final int location_client_powered_by_google = 2131099674;
        public static final int lowfunds = 2131099745;
        public static final int magiclevel = 2131099726;
        public static final int magicshop = 2131099724;
        public static final int mainmenu = 2131099732;
        public static final int moregames = 2131099722;
        public static final int ok = 2131099738;
        public static final int remove = 2131099748;
        public static final int shield = 2131099734;
        public static final int signout = 2131099742;
        public static final int skip = 2131099739;
        public static final int spell = 2131099735;
        public static final int standard = 2131099758;
        public static final int thankyou = 2131099757;
        public static final int tryagain = 2131099731;
        public static final int tutorial1 = 2131099752;
        public static final int tutorial2 = 2131099753;
        public static final int tutorial3 = 2131099754;
        public static final int tutorial4 = 2131099755;
        public static final int tutorial5 = 2131099756;
        public static final int upgrade = 2131099737;
        public static final int victory = 2131099729;
        public static final int winmore = 2131099750;
    }

    public static final class styleable {
        public static final int[] AdsAttrs;
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] MapAttrs;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;

        static {
            int[] attrs = new int[3];
            attrs[0] = R.attr.adSize;
            attrs[1] = R.attr.adSizes;
            attrs[2] = R.attr.adUnitId;
            AdsAttrs = attrs;
            attrs = new int[14];
            attrs[0] = R.attr.mapType;
            attrs[1] = R.attr.cameraBearing;
            attrs[2] = R.attr.cameraTargetLat;
            attrs[3] = R.attr.cameraTargetLng;
            attrs[4] = R.attr.cameraTilt;
            attrs[5] = R.attr.cameraZoom;
            attrs[6] = R.attr.uiCompass;
            attrs[7] = R.attr.uiRotateGestures;
            attrs[8] = R.attr.uiScrollGestures;
            attrs[9] = R.attr.uiTiltGestures;
            attrs[10] = R.attr.uiZoomControls;
            attrs[11] = R.attr.uiZoomGestures;
            attrs[12] = R.attr.useViewLifecycle;
            attrs[13] = R.attr.zOrderOnTop;
            MapAttrs = attrs;
        }
    }
}
