package com.miriria.lib;

public final class R {
    public static final class attr {
        public static final int adSize = 2130772002;
        public static final int adSizes = 2130772003;
        public static final int adUnitId = 2130772004;
        public static final int backgroundMT = 2130772258;
        public static final int buttonSize = 2130772296;
        public static final int circleCrop = 2130772247;
        public static final int colorScheme = 2130772297;
        public static final int foregroundMT = 2130772257;
        public static final int imageAspectRatio = 2130772246;
        public static final int imageAspectRatioAdjust = 2130772245;
        public static final int innerShadowColorMT = 2130772248;
        public static final int innerShadowDxMT = 2130772250;
        public static final int innerShadowDyMT = 2130772251;
        public static final int innerShadowRadiusMT = 2130772249;
        public static final int outerShadowColorMT = 2130772252;
        public static final int outerShadowDxMT = 2130772254;
        public static final int outerShadowDyMT = 2130772255;
        public static final int outerShadowRadiusMT = 2130772253;
        public static final int scopeUris = 2130772298;
        public static final int strokeColorMT = 2130772261;
        public static final int strokeJoinStyleMT = 2130772262;
        public static final int strokeMiterMT = 2130772260;
        public static final int strokeWidthMT = 2130772259;
        public static final int typefaceMT = 2130772256;
    }
    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131427436;
        public static final int common_google_signin_btn_text_dark_default = 2131427352;
        public static final int common_google_signin_btn_text_dark_disabled = 2131427353;
        public static final int common_google_signin_btn_text_dark_focused = 2131427354;
        public static final int common_google_signin_btn_text_dark_pressed = 2131427355;
        public static final int common_google_signin_btn_text_light = 2131427437;
        public static final int common_google_signin_btn_text_light_default = 2131427356;
        public static final int common_google_signin_btn_text_light_disabled = 2131427357;
        public static final int common_google_signin_btn_text_light_focused = 2131427358;
        public static final int common_google_signin_btn_text_light_pressed = 2131427359;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165208;
        public static final int activity_vertical_margin = 2131165269;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837593;
        public static final int common_google_signin_btn_icon_dark = 2130837594;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837595;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837596;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837597;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837598;
        public static final int common_google_signin_btn_icon_light = 2130837599;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837600;
        public static final int common_google_signin_btn_icon_light_focused = 2130837601;
        public static final int common_google_signin_btn_icon_light_normal = 2130837602;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837603;
        public static final int common_google_signin_btn_text_dark = 2130837604;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837605;
        public static final int common_google_signin_btn_text_dark_focused = 2130837606;
        public static final int common_google_signin_btn_text_dark_normal = 2130837607;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837608;
        public static final int common_google_signin_btn_text_light = 2130837609;
        public static final int common_google_signin_btn_text_light_disabled = 2130837610;
        public static final int common_google_signin_btn_text_light_focused = 2130837611;
        public static final int common_google_signin_btn_text_light_normal = 2130837612;
        public static final int common_google_signin_btn_text_light_pressed = 2130837613;
    }
    public static final class id {
        public static final int adjust_height = 2131558458;
        public static final int adjust_width = 2131558459;
        public static final int auto = 2131558435;
        public static final int bevel = 2131558460;
        public static final int dark = 2131558471;
        public static final int icon_only = 2131558468;
        public static final int light = 2131558472;
        public static final int miter = 2131558461;
        public static final int none = 2131558418;
        public static final int round = 2131558462;
        public static final int standard = 2131558469;
        public static final int wide = 2131558470;
    }
    public static final class integer {
        public static final int google_play_services_version = 2131361798;
    }
    public static final class layout {
        public static final int activity_main = 2130968608;
    }
    public static final class string {
        public static final int accept = 2131099667;
        public static final int app_name = 2131099718;
        public static final int common_google_play_services_enable_button = 2131099668;
        public static final int common_google_play_services_enable_text = 2131099669;
        public static final int common_google_play_services_enable_title = 2131099670;
        public static final int common_google_play_services_install_button = 2131099671;
        public static final int common_google_play_services_install_text = 2131099672;
        public static final int common_google_play_services_install_title = 2131099673;
        public static final int common_google_play_services_notification_ticker = 2131099674;
        public static final int common_google_play_services_unknown_issue = 2131099675;
        public static final int common_google_play_services_unsupported_text = 2131099676;
        public static final int common_google_play_services_update_button = 2131099677;
        public static final int common_google_play_services_update_text = 2131099678;
        public static final int common_google_play_services_update_title = 2131099679;
        public static final int common_google_play_services_updating_text = 2131099680;
        public static final int common_google_play_services_wear_update_text = 2131099681;
        public static final int common_open_on_phone = 2131099682;
        public static final int common_signin_button_text = 2131099683;
        public static final int common_signin_button_text_long = 2131099684;
        public static final int create_calendar_message = 2131099685;
        public static final int create_calendar_title = 2131099686;
        public static final int debug_menu_ad_information = 2131099687;
        public static final int debug_menu_creative_preview = 2131099688;
        public static final int debug_menu_title = 2131099689;
        public static final int debug_menu_troubleshooting = 2131099690;
        public static final int decline = 2131099691;
        public static final int store_picture_message = 2131099694;
        public static final int store_picture_title = 2131099695;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131230732;
        public static final int AppTheme = 2131230881;
        public static final int Theme_IAPTheme = 2131231013;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = { 2130772002, 2130772003, 2130772004 };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = { 2130772245, 2130772246, 2130772247 };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] MagicTextView = { 2130772248, 2130772249, 2130772250, 2130772251, 2130772252, 2130772253, 2130772254, 2130772255, 2130772256, 2130772257, 2130772258, 2130772259, 2130772260, 2130772261, 2130772262 };
        public static final int MagicTextView_backgroundMT = 10;
        public static final int MagicTextView_foregroundMT = 9;
        public static final int MagicTextView_innerShadowColorMT = 0;
        public static final int MagicTextView_innerShadowDxMT = 2;
        public static final int MagicTextView_innerShadowDyMT = 3;
        public static final int MagicTextView_innerShadowRadiusMT = 1;
        public static final int MagicTextView_outerShadowColorMT = 4;
        public static final int MagicTextView_outerShadowDxMT = 6;
        public static final int MagicTextView_outerShadowDyMT = 7;
        public static final int MagicTextView_outerShadowRadiusMT = 5;
        public static final int MagicTextView_strokeColorMT = 13;
        public static final int MagicTextView_strokeJoinStyleMT = 14;
        public static final int MagicTextView_strokeMiterMT = 12;
        public static final int MagicTextView_strokeWidthMT = 11;
        public static final int MagicTextView_typefaceMT = 8;
        public static final int[] SignInButton = { 2130772296, 2130772297, 2130772298 };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
