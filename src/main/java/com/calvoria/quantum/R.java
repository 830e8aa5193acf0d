package com.calvoria.quantum;

/**
 * Wrapper class for the resources of Colorlight app.
 */
public final class R {

    public static final class anim {
        public static int slide_right_in = 0x7f020000;
        public static int slide_right_out = 0x7f020001;

        private anim() {
        }
    }

    public static final class drawable {
        public static int launch_background = 0x7f070074;
        public static int plug_default_on = 0x7f070075;
        public static int eye_light_on = 0x7f070076;
        public static int plug_u_on = 0x7f070077;
        public static int plug_uk_on = 0x7f070078;
        public static int plug_de_on = 0x7f070079;
        public static int plug_ul_on = 0x7f07007a;
        public static int switch_on = 0x7f07007b;
        public static int hongyan_on = 0x7f07007c;
        public static int outlet_1_on = 0x7f07007d;
        public static int outlet_2_on = 0x7f07007e;
        public static int outlet3_on = 0x7f07007f;
        public static int ai_stateless_on = 0x7f070080;
        public static int ai_on = 0x7f070081;
        public static int switchbtn_click_on2 = 0x7f070082;
        public static int switchbtn_click_off2 = 0x7f070083;
        public static int preview = 0x7f070084;
        public static int preview2 = 0x7f070085;

        private drawable() {
        }
    }

    public static final class color {
        public static int splash_color = 0x7f050064;

        private color() {
        }
    }

    public static final class id {
        public static int cameraPreview = 0x7f090000;
        public static int scanText = 0x7f090001;
        public static int ScanButton = 0x7f090002;
        public static int main_view = 0x7f090003;
        public static int notibar_content = 0x7f090004;
        public static int Open = 0x7f090005;
        public static int Edit = 0x7f090006;
        public static int logoLine = 0x7f090007;
        public static int custom_icon = 0x7f090008;
        public static int dev_outlet1 = 0x7f090009;
        public static int dev_outlet2 = 0x7f09000a;
        public static int dev_outlet3 = 0x7f09000b;
        public static int memo = 0x7f09000c;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_ls_push = 0x7f0b001d;
        public static int main = 0x7f0b001e;
        public static int notibar_content = 0x7f0b001f;
        public static int notibar_item = 0x7f0b0020;
        public static int notibar_main_view = 0x7f0b0021;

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
