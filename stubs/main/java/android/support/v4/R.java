// Stands in for the R class that the Android build generates for the support library's package
// (android.support.v4) from its resources merged into the app's: the one id that NotificationBar
// uses, the app's @id/title (pinned in res/values/public.xml).
package android.support.v4;

public final class R {
    public static final class id {
        public static int title = 0x7f09000d;

        private id() {
        }
    }

    private R() {
    }
}
