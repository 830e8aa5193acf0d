/*
 * Exercises MainActivity's common method channel and its event channel through a launched app. It
 * covers waiting for the push token, copying a content URI to a path, analytics events, and
 * delivery of push messages and new intents to Flutter. Events on the event channel are maps with
 * a key, the title under integer key 0, and an extra map, as built by event.
 */
package com.calvoria.quantum;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.calvoria.push.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import io.flutter.plugin.common.Envelope;
import io.flutter.plugin.common.MethodCall;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.host.AppStart;
import standin.host.DartSide;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String COMMON = "com.calvoria.common_channel";
    private static final String EVENTS = "com.calvoria.event_channel";

    /** Robolectric keeps the app's statics between tests: the push singletons start as in a new process. */
    @Before
    public void newProcess() throws Exception {
        for (Field field : new Field[] {PushManager.class.getDeclaredField("_instance"), PushAgent.class.getDeclaredField("instance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Test
    public void getPushTokenWaitsForTheTokenThatInitPushSdkRegisters() {
        AppStart app = AppStart.launch();
        AtomicReference<Object> pending = new AtomicReference<>();
        // Dispatches without waiting, and pending stays null until the handler answers, so a
        // getPushToken request made before a token exists is held.
        app.dart.executor().dispatchFromDart(COMMON, new MethodCall("getPushToken", null), pending::set);
        DartSide.pump(20);
        // No reply after pumping shows that the request is parked rather than answered with null.
        assertNull(pending.get());

        // initPushSDK registers a token, and this also releases the parked request.
        assertEquals(true, app.dart.call(COMMON, "initPushSDK", null).value());

        String token = PushAgent.getInstance(app.controller.get()).getRegistrationId();
        // The parked reply arrives as an Envelope whose result is the registration id.
        assertEquals(token, ((Envelope) pending.get()).result);
        // Once the token exists, a later call is answered directly with the same value.
        assertEquals(token, app.dart.call(COMMON, "getPushToken", null).value());
    }

    @Test
    public void copyContentFileToDestPathCopiesTheUrisBytes() throws Exception {
        AppStart app = AppStart.launch();
        File source = new File(app.controller.get().getCacheDir(), "source.bin");
        File dest = new File(app.controller.get().getFilesDir(), "dest.bin");
        Files.write(source.toPath(), new byte[] {1, 2, 3, 4});

        // path is the source URI as a string, here a file URI, and destPath is an absolute path.
        assertEquals(true, app.dart.call(COMMON, "copyContentFileToDestPath", paths(Uri.fromFile(source), dest)).value());
        assertArrayEquals(new byte[] {1, 2, 3, 4}, Files.readAllBytes(dest.toPath()));
    }

    @Test
    public void copyContentFileToDestPathKeepsACommaInTheDestination() throws Exception {
        AppStart app = AppStart.launch();
        File source = new File(app.controller.get().getCacheDir(), "source.bin");
        // The comma and space in the name must survive, so the destination is used as one whole
        // path.
        File dest = new File(app.controller.get().getFilesDir(), "photo, 2.bin");
        Files.write(source.toPath(), new byte[] {1, 2, 3, 4});

        assertEquals(true, app.dart.call(COMMON, "copyContentFileToDestPath", paths(Uri.fromFile(source), dest)).value());
        assertArrayEquals(new byte[] {1, 2, 3, 4}, Files.readAllBytes(dest.toPath()));
    }

    @Test
    public void copyContentFileToDestPathRepliesMinusOneOnAnIoError() {
        AppStart app = AppStart.launch();
        File missing = new File(app.controller.get().getCacheDir(), "missing.bin");

        DartSide.Reply reply = app.dart.call(COMMON, "copyContentFileToDestPath",
                paths(Uri.fromFile(missing), new File(app.controller.get().getFilesDir(), "dest.bin")));
        // With the source missing the copy fails, and the error envelope carries the strings false
        // and -1 as its code and message.
        assertEquals(Arrays.asList("false", "-1"), Arrays.asList(reply.envelope.code, reply.envelope.message));
    }

    @Test
    public void onCustomEventHandsTheEventToAnalytics() {
        AppStart app = AppStart.launch();
        Map<String, Object> args = new HashMap<>();
        args.put("eventId", "lamp_on");
        args.put("data", new HashMap<>(Map.of("room", "hall")));

        assertEquals(true, app.dart.call(COMMON, "onCustomEvent", args).value());
        // recorded lists the events logged so far, so the last entry is the one just sent.
        List<Map<String, Object>> recorded = MobclickAgent.recorded();
        Map<String, Object> last = recorded.get(recorded.size() - 1);
        assertEquals(Arrays.asList("lamp_on", Map.of("room", "hall")), Arrays.asList(last.get("id"), last.get("data")));
    }

    @Test
    public void deliveredPushAndItsTapReachFlutterOnTheEventChannel() throws Exception {
        AppStart app = AppStart.launch();
        app.dart.call(COMMON, "initPushSDK", null);
        PushAgent agent = PushAgent.getInstance(app.controller.get());
        // deliver raises Push_Message with the fixed title new push rather than the message title;
        // tap then raises Launch_APP with the real title.
        agent.deliver(new UMessage(new JSONObject("{\"title\":\"Sunset\",\"extra\":{\"scene\":\"3\"}}")));
        // step lets the posted event reach the channel before the next action, which keeps the two
        // events in order.
        DartSide.step();
        agent.tap();
        DartSide.step();

        assertEquals(Arrays.asList(event("Push_Message", "new push", Map.of("scene", "3")),
                event("Launch_APP", "Sunset", Map.of("scene", "3"))), app.dart.events(EVENTS));
        // The tap also starts MainActivity through the application context.
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newIntentWithAnIdReachesFlutterAsLaunchApp() {
        AppStart app = AppStart.launch();
        // The intent without an id raises no event; only the one carrying id does, with its extras
        // as the extra map and new push as the title.
        app.controller.newIntent(new Intent().putExtra("other", "1"));
        app.controller.newIntent(new Intent().putExtra("id", "42"));
        DartSide.step();

        assertEquals(Arrays.asList(event("Launch_APP", "new push", Map.of("id", "42"))), app.dart.events(EVENTS));
    }

    private static Map<String, Object> paths(Uri path, File destPath) {
        Map<String, Object> args = new HashMap<>();
        args.put("path", path.toString());
        args.put("destPath", destPath.getAbsolutePath());
        return args;
    }

    /**
     * Builds an event in the form that arrives on the event channel; the title sits under the
     * Integer key 0, so the map is keyed by Object.
     */
    private static Map<Object, Object> event(String key, String title, Map<String, String> extra) {
        Map<Object, Object> event = new HashMap<>();
        event.put("key", key);
        event.put(0, title);
        event.put("extra", extra);
        return event;
    }
}
