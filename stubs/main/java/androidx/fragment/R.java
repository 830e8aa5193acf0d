// Stands in for the R class that the Android build generates for the library package androidx.fragment
// (an AAR that tools/aars.sh installs) from its resources merged into the app's: its ids, which
// res/values/ids.xml declares and res/values/public.xml pins.
package androidx.fragment;

public final class R {
    public static final class id {
        public static int fragment_container_view_tag = 0x7f090013;
        public static int special_effects_controller_view_tag = 0x7f090014;
        public static int visible_removing_fragment_view_tag = 0x7f090015;

        private id() {
        }
    }

    private R() {
    }
}
