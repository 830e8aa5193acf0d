// Part of the Dart-side stand-in (stubs/host): starts the app as Android would under Robolectric.
// Robolectric creates the Application of the manifest; this launches MainActivity with the
// launcher intent through its lifecycle, so that its engine is configured and the plugins attach.
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.calvoria.quantum.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.security.SecureRandom;
import java.util.ArrayList;

public final class AppStart {
    public final ActivityController<MainActivity> controller;
    public final DartSide dart;

    private AppStart(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.dart = new DartSide(controller.get().getFlutterEngine().getDartExecutor());
        dart.listenAll();
    }

    public static AppStart launch() {
        AndroidKeyStore.install();
        // Android gives every app an ANDROID_ID (a random 64-bit number in hex); Robolectric gives none.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                String.format("%016x", new SecureRandom().nextLong()));
        // Before any scan Android's WifiManager reports an empty list; Robolectric's reports null.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setScanResults(new ArrayList<>());
        // The phone has Bluetooth LE, which Robolectric's package manager does not list by default.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return new AppStart(Robolectric.buildActivity(MainActivity.class, launcher).setup());
    }
}
