// Stands in for the R class that the Android build generates for the library package androidx.activity
// (an AAR that tools/aars.sh installs) from its resources merged into the app's: its ids, which
// res/values/ids.xml declares and res/values/public.xml pins.
package androidx.activity;

public final class R {
    public static final class id {
        public static int report_drawn = 0x7f090011;
        public static int view_tree_on_back_pressed_dispatcher_owner = 0x7f090012;

        private id() {
        }
    }

    private R() {
    }
}
