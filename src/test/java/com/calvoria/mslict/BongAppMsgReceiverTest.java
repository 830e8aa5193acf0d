/*
 * Checks that a wristband broadcast to `BongAppMsgReceiver` asks Lua what the message means and
 * then makes the HTTP calls Lua lists. A repeated action within a second is skipped. The test sets
 * one Lua rule pointing at a local server and sends three broadcasts. It then checks the Lua
 * queries recorded by the app and, by polling, the calls the server received.
 */
package com.calvoria.mslict;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.calvoria.quantum.MslIctApplication;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.devices.legacy.CloudServer;
import standin.host.LegacyStart;
import standin.shadows.legacy.LuaBongActions;

@RunWith(RobolectricTestRunner.class)
@Config(application = MslIctApplication.class)
public class BongAppMsgReceiverTest {

    /**
     * An explicit intent reaches the receiver directly. Idling the main looper runs `onReceive`
     * before `send` returns.
     */
    private static void send(String act, long time) {
        // `act` and `time` are the extras the receiver reads; `time` is in milliseconds.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent().setClass(RuntimeEnvironment.getApplication(), BongAppMsgReceiver.class)
                .putExtra("act", act).putExtra("time", time));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void aWristbandMessageRunsTheCallsThatLuaGivesForIt() throws Exception {
        LegacyStart legacy = LegacyStart.launch();
        try (CloudServer cloud = new CloudServer("{}")) {
            Map<String, Object> rule = new HashMap<>();
            rule.put("when", Collections.singletonMap("act", "tap"));
            rule.put("calls", Collections.singletonList(new HashMap<>(Map.of(
                    "url", "http://" + cloud.address + "/msvweb/api.Bong", "params", Map.of("scene", 5)))));
            LuaBongActions.set(Collections.singletonList(rule));

            send("tap", 100000);
            // 100500 is 500 ms after the first tap.
            send("tap", 100500);
            send("hold", 200000);
            List<String> heard = legacy.drain();
            // the second tap comes within a second of the first: it is skipped
            assertEquals(Arrays.asList("lua GetBongCtrlActionDesc [[\"act\",\"tap\",\"time\",\"100000\"]]",
                    "lua GetBongCtrlActionDesc [[\"act\",\"hold\",\"time\",\"200000\"]]"), heard);
            // the calls go out on a thread of their own, not on the main thread
            List<String> calls = cloud.calls();
            // Polls every 20 ms for up to 3 s because the calls arrive from another thread at an
            // unknown time.
            for (long end = System.currentTimeMillis() + 3000; calls.isEmpty() && System.currentTimeMillis() < end; calls = cloud.calls()) {
                Thread.sleep(20);
            }
            // The scene parameter arrives as a JSON body on the `api.Bong` endpoint.
            assertEquals(Arrays.asList("api.Bong {\"scene\":5}"), calls);
        }
    }
}
