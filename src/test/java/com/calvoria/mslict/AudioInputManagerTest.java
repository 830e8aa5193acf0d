/*
 * Drives AudioInputManager the way the Lua side does, through LegacyStart.java calls by class and
 * method name: initialize, setMode with a colour, startListening with one UDP light target, then
 * stopListening. Microphone.hear supplies a 440 Hz tone at level 0.9. UdpLight records the packets
 * it takes and rejects. The test checks the Lua callback, the packet count and the colour sent.
 */
package com.calvoria.mslict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvoria.quantum.MslIctApplication;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.devices.legacy.Microphone;
import standin.devices.legacy.UdpLight;
import standin.host.DartSide;
import standin.host.LegacyStart;

@RunWith(RobolectricTestRunner.class)
@Config(application = MslIctApplication.class)
public class AudioInputManagerTest {

    @Test
    public void musicItHearsLightsTheLightsOverUdpAndTellsLuaTheLevel() throws Exception {
        LegacyStart legacy = LegacyStart.launch();
        // The tone is set before listening starts, so the first captured audio already carries it.
        Microphone.hear(440, 0.9);
        try (UdpLight light = new UdpLight("abc123", 7)) {
            String manager = AudioInputManager.class.getName();
            assertEquals(0, legacy.java(manager, "initialize", Arrays.asList()));
            Map<Object, Object> colour = new HashMap<>(Map.of("r", 255, "g", 128, "b", 0));
            // The colour list arrives as a map keyed by index strings, here holding the single
            // entry "0".
            legacy.java(manager, "setMode", Arrays.asList(1, new HashMap<>(Map.of("0", colour))));
            // The password and salt here match those the UdpLight was built with, so its rejected
            // count can stay at 0. lightCount 3 is why three packets are expected.
            Map<Object, Object> target = new HashMap<>(Map.of("ip", "192.168.0.101", "lightCount", 3, "pwd", "abc123", "salt", 7, "secuSN", 1));
            assertEquals(0, legacy.java(manager, "startListening", Arrays.asList(new HashMap<>(Map.of("0", target)))));

            assertEquals("lua OnAudioMgmtListening [1.0]", legacy.await("OnAudioMgmtListening", 3000).get(0));
            // Polls until the light has taken three packets or three seconds have passed, pumping
            // in 20 ms steps between checks.
            for (long end = System.currentTimeMillis() + 3000; (int) light.state().get("taken") < 3 && System.currentTimeMillis() < end; ) {
                DartSide.pump(20);
            }
            legacy.java(manager, "stopListening", Arrays.asList());
            // one packet per light, the full colour at full level: the third covers LEDs 39 to 57
            assertTrue(light.state().toString(), (int) light.state().get("taken") >= 3);
            assertEquals(0, light.state().get("rejected"));
            // Each entry in colours reads start LED, end LED, red, green, blue, with r 255, g 128,
            // b 0 unscaled.
            assertEquals(Arrays.asList(Arrays.asList(39, 57, 255, 128, 0)), light.state().get("colours"));
        }
    }
}
