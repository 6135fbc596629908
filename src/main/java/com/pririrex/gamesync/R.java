package com.pririrex.gamesync;

public final class R {

    private R() {
    }
    
    public static final class color {
        public static int accent = 2131034137;
        public static int black = 2131034146;
        public static int button_color = 2131034153;
        public static int button_text_color = 2131034156;
        public static int error_color = 2131034205;
        public static int login_button_color = 2131034212;
        public static int login_button_text = 2131034213;
        public static int login_gradient_end = 2131034214;
        public static int login_gradient_start = 2131034215;
        public static int login_input_background = 2131034216;
        public static int login_input_stroke = 2131034217;
        public static int md_theme_background = 2131034814;
        public static int md_theme_onBackground = 2131034815;
        public static int md_theme_onPrimary = 2131034816;
        public static int md_theme_onPrimaryContainer = 2131034817;
        public static int md_theme_onSecondary = 2131034818;
        public static int md_theme_onSurface = 2131034819;
        public static int md_theme_primary = 2131034820;
        public static int md_theme_primaryContainer = 2131034821;
        public static int md_theme_secondary = 2131034822;
        public static int md_theme_surface = 2131034823;
        public static int primary = 2131034881;
        public static int primary_dark = 2131034882;
        public static int primary_light = 2131034885;
        public static int progress_color = 2131034892;
        public static int splash_background = 2131034899;
        public static int splash_text_color = 2131034900;
        public static int splash_text_secondary = 2131034901;
        public static int white = 2131034910;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131165328;
        public static int ic_launcher_foreground = 2131165329;
        public static int ic_splash = 2131165338;
        public static int login_gradient_background = 2131165339;
        public static int logo_sgc = 2131165340;

        private drawable() {
        }
    }

    public static final class id {
        public static int errorLayout = 2131230899;
        public static int errorMessage = 2131230900;
        public static int loadingContainer = 2131230962;
        public static int loadingText = 2131230963;
        public static int loginButton = 2131230964;
        public static int loginErrorText = 2131230965;
        public static int loginProgress = 2131230966;
        public static int loginVersionText = 2131230967;
        public static int loginView = 2131230968;
        public static int passwordInput = 2131231073;
        public static int passwordLayout = 2131231074;
        public static int rememberMeCheckbox = 2131231089;
        public static int retryButton = 2131231091;
        public static int splashVersionText = 2131231139;
        public static int splashView = 2131231140;
        public static int usernameInput = 2131231213;
        public static int usernameLayout = 2131231214;
        public static int webView = 2131231224;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int updater = 2131689472;

        private raw() {
        }
    }

    public static final class string {
        public static int app_name = 2131755036;
        public static int app_name_short = 2131755037;
        public static int auto_login = 2131755039;
        public static int cancel = 2131755053;
        public static int check_connection = 2131755057;
        public static int download_error = 2131755059;
        public static int download_progress = 2131755060;
        public static int downloading_update = 2131755061;
        public static int error_icon = 2131755063;
        public static int error_loading_page = 2131755065;
        public static int install_error = 2131755071;
        public static int loading = 2131755073;
        public static int login_button = 2131755074;
        public static int login_error_empty = 2131755075;
        public static int login_error_invalid = 2131755076;
        public static int login_error_network = 2131755077;
        public static int no_internet_connection = 2131755178;
        public static int password_hint = 2131755179;
        public static int remember_me = 2131755185;
        public static int retry = 2131755186;
        public static int update_available = 2131755194;
        public static int update_later = 2131755195;
        public static int update_message = 2131755196;
        public static int update_now = 2131755197;
        public static int update_required = 2131755198;
        public static int update_required_message = 2131755199;
        public static int username_hint = 2131755200;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_GameSyncApp = 2131821095;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;
        public static int file_paths = 2131951618;

        private xml() {
        }
    }
}
