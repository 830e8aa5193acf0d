// Part of the Dart-side stand-in (stubs/host): starts the app as Android would under Robolectric.
// Robolectric creates the Application of the manifest; this launches MainActivity with the
// launcher intent through its lifecycle, so that its engine is configured and the plugins attach.
// Between lines it plays the rest of Android (step): it runs the app's own activities that are
// started, or hands the intent to the running one that takes it, and prints the others.
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.calvoria.quantum.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * Launches MainActivity from the launcher intent, then on each step builds the app's started
 * activities or hands the intent to the one in front.
 */
public final class AppStart {
    public final ActivityController<MainActivity> controller;
    public final DartSide dart;
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();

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

    /**
     * Android's part: an activity of the app that was started comes up through its lifecycle
     * ("activity <class> started"), unless it is not launched anew (launchMode) and its activity
     * is in front, which gets the intent ("activity <class> new intent"); what else was started
     * prints as "activity <action> <data>". Activities that finished end. The lines, in order.
     */
    public List<String> step() throws PackageManager.NameNotFoundException {
        List<String> said = new ArrayList<>();
        Context app = RuntimeEnvironment.getApplication();
        for (Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); started != null;
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            Class<? extends Activity> own = LegacyStart.ownActivity(started);
            if (own == null) {
                said.add("activity " + started.getAction() + " " + started.getData());
                continue;
            }
            ComponentName component = started.getComponent();
            ActivityController<? extends Activity> front = controller;
            for (ActivityController<? extends Activity> run : running) {
                front = run.get().isFinishing() ? front : run;
            }
            int launchMode = app.getPackageManager().getActivityInfo(component, 0).launchMode;
            // Only the manifest launchMode decides reuse, and any mode but standard reuses the
            // activity in front; intent flags such as FLAG_ACTIVITY_SINGLE_TOP or
            // FLAG_ACTIVITY_CLEAR_TOP are ignored, unlike Android.
            if (launchMode != ActivityInfo.LAUNCH_MULTIPLE && front.get().getComponentName().equals(component)) {
                front.newIntent(started);
                said.add("activity " + component.getClassName() + " new intent");
            } else {
                // The activity in front stays resumed; Android would pause it when the new one
                // comes up.
                running.add(Robolectric.buildActivity(own, started).setup());
                said.add("activity " + component.getClassName() + " started");
            }
        }
        for (ActivityController<? extends Activity> run : new ArrayList<>(running)) {
            if (run.get().isFinishing()) {
                running.remove(run);
                run.pause().stop().destroy();
            }
        }
        return said;
    }
}
