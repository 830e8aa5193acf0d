package com.calvoria.quantum;

/**
 * Wrapper class for the resources of Colorlight app.
 */
public final class R {

    public static final class drawable {
        public static int launch_background = 0x7f070074;

        private drawable() {
        }
    }

    public static final class color {
        public static int splash_color = 0x7f050064;

        private color() {
        }
    }

    public static final class layout {
        public static int activity_ls_push = 0x7f0b001d;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0c0000;
        public static int launch_image = 0x7f0c0001;

        private mipmap() {
        }
    }

    public static final class string {
        public static int allow_privacy_agree = 0x7f0e001b;
        public static int allow_privacy_disagree = 0x7f0e001c;
        public static int allow_privacy_prompt = 0x7f0e001d;
        public static int app_name = 0x7f0e001f;
        public static int asset_statements = 0x7f0e0021;
        public static int authorize = 0x7f0e0022;
        public static int comp_name = 0x7f0e003c;
        public static int emptyString = 0x7f0e0040;
        public static int fcm_notification_default_channel_id = 0x7f0e004e;
        public static int fcm_notification_default_desc = 0x7f0e004f;
        public static int fcm_notification_default_name = 0x7f0e0050;
        public static int license_service = 0x7f0e0069;
        public static int license_url = 0x7f0e006a;
        public static int loading = 0x7f0e006b;
        public static int logout = 0x7f0e006c;
        public static int privacy_policy = 0x7f0e006f;
        public static int privacy_url = 0x7f0e0070;
        public static int request_permission = 0x7f0e0073;
        public static int warning = 0x7f0e0079;

        private string() {
        }
    }

    public static final class style {
        public static int LaunchTheme = 0x7f0f00a3;
        public static int NormalTheme = 0x7f0f00a4;

        private style() {
        }
    }

    public static final class xml {
        public static int network_security_config = 0x7f110003;

        private xml() {
        }
    }

    private R() {
    }
}
