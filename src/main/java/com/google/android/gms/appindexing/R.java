package com.google.android.gms.appindexing;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int buttonSize=2130837567;
        public static final int circleCrop=2130837581;
        public static final int colorScheme=2130837600;
        public static final int imageAspectRatio=2130837667;
        public static final int imageAspectRatioAdjust=2130837668;
        public static final int scopeUris=2130837787;

        private attr() {
        }
    }

    public static final class color {
        public static final int common_action_bar_splitter=2130968632;
        public static final int common_google_signin_btn_text_dark=2130968633;
        public static final int common_google_signin_btn_text_dark_default=2130968634;
        public static final int common_google_signin_btn_text_dark_disabled=2130968635;
        public static final int common_google_signin_btn_text_dark_focused=2130968636;
        public static final int common_google_signin_btn_text_dark_pressed=2130968637;
        public static final int common_google_signin_btn_text_light=2130968638;
        public static final int common_google_signin_btn_text_light_default=2130968639;
        public static final int common_google_signin_btn_text_light_disabled=2130968640;
        public static final int common_google_signin_btn_text_light_focused=2130968641;
        public static final int common_google_signin_btn_text_light_pressed=2130968642;
        public static final int common_plus_signin_btn_text_dark=2130968643;
        public static final int common_plus_signin_btn_text_dark_default=2130968644;
        public static final int common_plus_signin_btn_text_dark_disabled=2130968645;
        public static final int common_plus_signin_btn_text_dark_focused=2130968646;
        public static final int common_plus_signin_btn_text_dark_pressed=2130968647;
        public static final int common_plus_signin_btn_text_light=2130968648;
        public static final int common_plus_signin_btn_text_light_default=2130968649;
        public static final int common_plus_signin_btn_text_light_disabled=2130968650;
        public static final int common_plus_signin_btn_text_light_focused=2130968651;
        public static final int common_plus_signin_btn_text_light_pressed=2130968652;

        private color() {
        }
    }

    public static final class drawable {
        public static final int common_full_open_on_phone=2131099754;
        public static final int common_google_signin_btn_icon_dark=2131099755;
        public static final int common_google_signin_btn_icon_dark_disabled=2131099756;
        public static final int common_google_signin_btn_icon_dark_focused=2131099757;
        public static final int common_google_signin_btn_icon_dark_normal=2131099758;
        public static final int common_google_signin_btn_icon_dark_pressed=2131099759;
        public static final int common_google_signin_btn_icon_light=2131099760;
        public static final int common_google_signin_btn_icon_light_disabled=2131099761;
        public static final int common_google_signin_btn_icon_light_focused=2131099762;
        public static final int common_google_signin_btn_icon_light_normal=2131099763;
        public static final int common_google_signin_btn_icon_light_pressed=2131099764;
        public static final int common_google_signin_btn_text_dark=2131099765;
        public static final int common_google_signin_btn_text_dark_disabled=2131099766;
        public static final int common_google_signin_btn_text_dark_focused=2131099767;
        public static final int common_google_signin_btn_text_dark_normal=2131099768;
        public static final int common_google_signin_btn_text_dark_pressed=2131099769;
        public static final int common_google_signin_btn_text_light=2131099770;
        public static final int common_google_signin_btn_text_light_disabled=2131099771;
        public static final int common_google_signin_btn_text_light_focused=2131099772;
        public static final int common_google_signin_btn_text_light_normal=2131099773;
        public static final int common_google_signin_btn_text_light_pressed=2131099774;
        public static final int common_ic_googleplayservices=2131099775;
        public static final int common_plus_signin_btn_icon_dark=2131099776;
        public static final int common_plus_signin_btn_icon_dark_disabled=2131099777;
        public static final int common_plus_signin_btn_icon_dark_focused=2131099778;
        public static final int common_plus_signin_btn_icon_dark_normal=2131099779;
        public static final int common_plus_signin_btn_icon_dark_pressed=2131099780;
        public static final int common_plus_signin_btn_icon_light=2131099781;
        public static final int common_plus_signin_btn_icon_light_disabled=2131099782;
        public static final int common_plus_signin_btn_icon_light_focused=2131099783;
        public static final int common_plus_signin_btn_icon_light_normal=2131099784;
        public static final int common_plus_signin_btn_icon_light_pressed=2131099785;
        public static final int common_plus_signin_btn_text_dark=2131099786;
        public static final int common_plus_signin_btn_text_dark_disabled=2131099787;
        public static final int common_plus_signin_btn_text_dark_focused=2131099788;
        public static final int common_plus_signin_btn_text_dark_normal=2131099789;
        public static final int common_plus_signin_btn_text_dark_pressed=2131099790;
        public static final int common_plus_signin_btn_text_light=2131099791;
        public static final int common_plus_signin_btn_text_light_disabled=2131099792;
        public static final int common_plus_signin_btn_text_light_focused=2131099793;
        public static final int common_plus_signin_btn_text_light_normal=2131099794;
        public static final int common_plus_signin_btn_text_light_pressed=2131099795;

        private drawable() {
        }
    }

    public static final class id {
        public static final int adjust_height=2131165204;
        public static final int adjust_width=2131165205;
        public static final int auto=2131165208;
        public static final int dark=2131165306;
        public static final int icon_only=2131165355;
        public static final int light=2131165390;
        public static final int none=2131165474;
        public static final int normal=2131165475;
        public static final int standard=2131165547;
        public static final int wide=2131165704;
        public static final int wrap_content=2131165707;

        private id() {
        }
    }

    public static final class integer {
        public static final int google_play_services_version=2131230726;

        private integer() {
        }
    }

    public static final class string {
        public static final int auth_google_play_services_client_facebook_display_name=2131427349;
        public static final int auth_google_play_services_client_google_display_name=2131427350;
        public static final int common_google_play_services_api_unavailable_text=2131427353;
        public static final int common_google_play_services_enable_button=2131427354;
        public static final int common_google_play_services_enable_text=2131427355;
        public static final int common_google_play_services_enable_title=2131427356;
        public static final int common_google_play_services_install_button=2131427357;
        public static final int common_google_play_services_install_text_phone=2131427358;
        public static final int common_google_play_services_install_text_tablet=2131427359;
        public static final int common_google_play_services_install_title=2131427360;
        public static final int common_google_play_services_invalid_account_text=2131427361;
        public static final int common_google_play_services_invalid_account_title=2131427362;
        public static final int common_google_play_services_network_error_text=2131427363;
        public static final int common_google_play_services_network_error_title=2131427364;
        public static final int common_google_play_services_notification_ticker=2131427365;
        public static final int common_google_play_services_restricted_profile_text=2131427366;
        public static final int common_google_play_services_restricted_profile_title=2131427367;
        public static final int common_google_play_services_sign_in_failed_text=2131427368;
        public static final int common_google_play_services_sign_in_failed_title=2131427369;
        public static final int common_google_play_services_unknown_issue=2131427370;
        public static final int common_google_play_services_unsupported_text=2131427371;
        public static final int common_google_play_services_unsupported_title=2131427372;
        public static final int common_google_play_services_update_button=2131427373;
        public static final int common_google_play_services_update_text=2131427374;
        public static final int common_google_play_services_update_title=2131427375;
        public static final int common_google_play_services_updating_text=2131427376;
        public static final int common_google_play_services_updating_title=2131427377;
        public static final int common_google_play_services_wear_update_text=2131427378;
        public static final int common_open_on_phone=2131427379;
        public static final int common_signin_button_text=2131427380;
        public static final int common_signin_button_text_long=2131427381;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] LoadingImageView={
            attr.circleCrop, attr.imageAspectRatio, attr.imageAspectRatioAdjust
        };
        public static final int LoadingImageView_circleCrop=0;
        public static final int LoadingImageView_imageAspectRatio=1;
        public static final int LoadingImageView_imageAspectRatioAdjust=2;
        public static final int[] SignInButton={
            attr.buttonSize, attr.colorScheme, attr.scopeUris
        };
        public static final int SignInButton_buttonSize=0;
        public static final int SignInButton_colorScheme=1;
        public static final int SignInButton_scopeUris=2;

        private styleable() {
        }
    }
}
