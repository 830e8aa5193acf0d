// Stands in for the R class that the Android build generates for the library package androidx.lifecycle.viewmodel
// (an AAR that tools/aars.sh installs) from its resources merged into the app's: its ids, which
// res/values/ids.xml declares and res/values/public.xml pins.
package androidx.lifecycle.viewmodel;

public final class R {
    public static final class id {
        public static int view_tree_view_model_store_owner = 0x7f09000f;

        private id() {
        }
    }

    private R() {
    }
}
