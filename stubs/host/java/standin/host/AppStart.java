// Part of the Dart-side stand-in (stubs/host): starts the app as Android would under Robolectric.
// Robolectric creates the Application of the manifest; this launches MainActivity with the
// launcher intent through its lifecycle, so that its engine is configured and the plugins attach.
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.calvoria.quantum.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public final class AppStart {
    public final ActivityController<MainActivity> controller;
    public final DartSide dart;

    private AppStart(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.dart = new DartSide(controller.get().getFlutterEngine().getDartExecutor());
        dart.listenAll();
    }

    public static AppStart launch() {
        // The phone has Bluetooth LE, which Robolectric's package manager does not list by default.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return new AppStart(Robolectric.buildActivity(MainActivity.class, launcher).setup());
    }
}
