// Stands in for the R class that the Android build generates for the library package androidx.savedstate
// (an AAR that tools/aars.sh installs) from its resources merged into the app's: its ids, which
// res/values/ids.xml declares and res/values/public.xml pins.
package androidx.savedstate;

public final class R {
    public static final class id {
        public static int view_tree_saved_state_registry_owner = 0x7f090010;

        private id() {
        }
    }

    private R() {
    }
}
