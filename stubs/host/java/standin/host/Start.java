// Part of the Dart-side stand-in (stubs/host): the start command's entry point. It runs a
// Session under Robolectric, the Android host here, as a JUnit run of one of its methods.
// Usage: Start [--log] [session method, default "app"]; --log sends android.util.Log to stderr.
package standin.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class Start {
    private Start() {
    }

    public static void main(String[] args) {
        String method = "app";
        for (String arg : args) {
            if ("--log".equals(arg)) {
                System.setProperty("robolectric.logging", "stderr");
            } else {
                method = arg;
            }
        }
        Result result = new JUnitCore().run(Request.method(Session.class, method));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
