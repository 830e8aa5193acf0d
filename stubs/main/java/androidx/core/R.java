// Stands in for the R class that the Android build generates for the library package androidx.core
// (an AAR that tools/aars.sh installs) from its resources merged into the app's: its ids, which
// res/values/ids.xml declares and res/values/public.xml pins.
package androidx.core;

public final class R {
    public static final class id {
        public static int accessibility_action_clickable_span = 0x7f090016;
        public static int accessibility_custom_action_0 = 0x7f090017;
        public static int accessibility_custom_action_1 = 0x7f090018;
        public static int accessibility_custom_action_10 = 0x7f090019;
        public static int accessibility_custom_action_11 = 0x7f09001a;
        public static int accessibility_custom_action_12 = 0x7f09001b;
        public static int accessibility_custom_action_13 = 0x7f09001c;
        public static int accessibility_custom_action_14 = 0x7f09001d;
        public static int accessibility_custom_action_15 = 0x7f09001e;
        public static int accessibility_custom_action_16 = 0x7f09001f;
        public static int accessibility_custom_action_17 = 0x7f090020;
        public static int accessibility_custom_action_18 = 0x7f090021;
        public static int accessibility_custom_action_19 = 0x7f090022;
        public static int accessibility_custom_action_2 = 0x7f090023;
        public static int accessibility_custom_action_20 = 0x7f090024;
        public static int accessibility_custom_action_21 = 0x7f090025;
        public static int accessibility_custom_action_22 = 0x7f090026;
        public static int accessibility_custom_action_23 = 0x7f090027;
        public static int accessibility_custom_action_24 = 0x7f090028;
        public static int accessibility_custom_action_25 = 0x7f090029;
        public static int accessibility_custom_action_26 = 0x7f09002a;
        public static int accessibility_custom_action_27 = 0x7f09002b;
        public static int accessibility_custom_action_28 = 0x7f09002c;
        public static int accessibility_custom_action_29 = 0x7f09002d;
        public static int accessibility_custom_action_3 = 0x7f09002e;
        public static int accessibility_custom_action_30 = 0x7f09002f;
        public static int accessibility_custom_action_31 = 0x7f090030;
        public static int accessibility_custom_action_4 = 0x7f090031;
        public static int accessibility_custom_action_5 = 0x7f090032;
        public static int accessibility_custom_action_6 = 0x7f090033;
        public static int accessibility_custom_action_7 = 0x7f090034;
        public static int accessibility_custom_action_8 = 0x7f090035;
        public static int accessibility_custom_action_9 = 0x7f090036;
        public static int action_container = 0x7f090037;
        public static int action_divider = 0x7f090038;
        public static int action_image = 0x7f090039;
        public static int action_text = 0x7f09003a;
        public static int actions = 0x7f09003b;
        public static int async = 0x7f09003c;
        public static int blocking = 0x7f09003d;
        public static int chronometer = 0x7f09003e;
        public static int dialog_button = 0x7f09003f;
        public static int edit_text_id = 0x7f090040;
        public static int forever = 0x7f090041;
        public static int hide_ime_id = 0x7f090042;
        public static int icon = 0x7f090043;
        public static int icon_group = 0x7f090044;
        public static int info = 0x7f090045;
        public static int italic = 0x7f090046;
        public static int line1 = 0x7f090047;
        public static int line3 = 0x7f090048;
        public static int normal = 0x7f090049;
        public static int notification_background = 0x7f09004a;
        public static int notification_main_column = 0x7f09004b;
        public static int notification_main_column_container = 0x7f09004c;
        public static int right_icon = 0x7f09004d;
        public static int right_side = 0x7f09004e;
        public static int tag_accessibility_actions = 0x7f09004f;
        public static int tag_accessibility_clickable_spans = 0x7f090050;
        public static int tag_accessibility_heading = 0x7f090051;
        public static int tag_accessibility_pane_title = 0x7f090052;
        public static int tag_on_apply_window_listener = 0x7f090053;
        public static int tag_on_receive_content_listener = 0x7f090054;
        public static int tag_on_receive_content_mime_types = 0x7f090055;
        public static int tag_screen_reader_focusable = 0x7f090056;
        public static int tag_state_description = 0x7f090057;
        public static int tag_transition_group = 0x7f090058;
        public static int tag_unhandled_key_event_manager = 0x7f090059;
        public static int tag_unhandled_key_listeners = 0x7f09005a;
        public static int tag_window_insets_animation_callback = 0x7f09005b;
        public static int text = 0x7f09005c;
        public static int text2 = 0x7f09005d;
        public static int time = 0x7f09005e;
        public static int title = 0x7f09000d;

        private id() {
        }
    }

    private R() {
    }
}
