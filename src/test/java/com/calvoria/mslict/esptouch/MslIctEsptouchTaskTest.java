/*
 * Calls MslIctEsptouchTask.StartConfigTask from the Lua side with network parameters and waits for
 * it to call EspTouchConfigTaskResultAddedCB in Lua. An EspTouchLight built with a BSSID receives
 * the network. The callback carries that BSSID and the address the light answered from. With empty
 * parameters both fields come back empty.
 */
package com.calvoria.mslict.esptouch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.calvoria.quantum.MslIctApplication;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.devices.pairing.EspTouchLight;
import standin.host.LegacyStart;

@RunWith(RobolectricTestRunner.class)
@Config(application = MslIctApplication.class)
public class MslIctEsptouchTaskTest {

    @Test
    public void givesTheNetworkToAnEspTouchLightAndTellsLuaItsBssidAndAddress() throws Exception {
        LegacyStart legacy = LegacyStart.launch();
        try (EspTouchLight light = new EspTouchLight("18:fe:34:a1:b2:c3")) {
            HashMap<Object, Object> params = new HashMap<>();
            params.put("ssid", "Home");
            params.put("bssid", "11:22:33:44:55:66");
            params.put("pwd", "secret");
            // StartConfigTask returns 0 even for the run that later fails. The outcome arrives
            // only through the callback.
            assertEquals(0, legacy.java(MslIctEsptouchTask.class.getName(), "StartConfigTask", Arrays.asList(params)));

            List<String> heard = legacy.await("EspTouchConfigTaskResultAddedCB", 5000);
            // Compared with the last heard line, since the callback comes at the end.
            assertEquals("lua EspTouchConfigTaskResultAddedCB [\"18:fe:34:a1:b2:c3\",\"127.0.0.1\"]", heard.get(heard.size() - 1));
            // network() reports ssid, bssid and password as the light received them, in that
            // order.
            assertArrayEquals(new String[] {"Home", "11:22:33:44:55:66", "secret"}, light.network());
        }
        // without a network it reports a failure: no BSSID, no address
        assertEquals(0, legacy.java(MslIctEsptouchTask.class.getName(), "StartConfigTask", Arrays.asList(new HashMap<>())));
        // This run's callback carries two empty strings.
        assertEquals("lua EspTouchConfigTaskResultAddedCB [\"\",\"\"]", legacy.await("EspTouch", 5000).get(0));
    }
}
