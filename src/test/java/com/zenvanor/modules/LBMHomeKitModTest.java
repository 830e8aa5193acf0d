package com.zenvanor.modules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvoria.quantum.MslIctApplication;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.devices.pairing.WifiLight;
import standin.host.LegacyStart;
import standin.shadows.legacy.LuaSide;

@RunWith(RobolectricTestRunner.class)
@Config(application = MslIctApplication.class)
public class LBMHomeKitModTest {

    private static String answer(LegacyStart legacy, String module, String function, Object... args) {
        LuaSide.callFunction(module, function, Arrays.asList(args));
        List<String> heard = legacy.await("ReturnCaller", 8000);
        // Takes the last ReturnCaller line heard within 8 s and drops the "lua " prefix and the
        // call serial. For example, "lua ReturnCallerSuccess [12,[0]]" becomes
        // "ReturnCallerSuccess [[0]]".
        return heard.get(heard.size() - 1).replaceFirst("lua (ReturnCaller\\w+) \\[\\d+,", "$1 [");
    }

    @Test
    public void provisionsAWifiLightOverItsAccessPoint() throws Exception {
        LegacyStart legacy = LegacyStart.launch();
        // try-with-resources closes the light when the block ends, even when an assertion fails.
        try (WifiLight light = new WifiLight("light-0001", 300)) {
            assertEquals("ReturnCallerSuccess [[0]]", answer(legacy, "LBMHomeKitMod", "prepareSession", "dev"));
            assertEquals("ReturnCallerSuccess [[0,\"light-0001\"]]", answer(legacy, "LBMHomeKitMod", "getDeviceUUID"));
            assertEquals("ReturnCallerSuccess [[0]]", answer(legacy, "LBMHomeKitMod", "sendConfigInfo", "Home", "secret"));
            // The light records the network name and password it was sent, so the test can check
            // that sendConfigInfo delivered them.
            assertArrayEquals(new String[] {"Home", "secret"}, light.network());
            assertEquals("ReturnCallerSuccess [[0]]", answer(legacy, "LBMHomeKitMod", "applyConfigInfo"));
            // connecting at first: it asks again after 5 s
            assertEquals("ReturnCallerSuccess [[0]]", answer(legacy, "LBMHomeKitMod", "pollForWifiConnectionStatus"));
            // stopConfig answers synchronously, so its result is in the returned array and no
            // ReturnCaller line is needed.
            assertArrayEquals(new Object[] {true}, LuaSide.callFunction("LBMHomeKitMod", "stopConfig", null));
        }
    }

    @Test
    public void aLightThatIsGoneFailsTheSession() throws Exception {
        LegacyStart legacy = LegacyStart.launch();
        // The light is closed at once, so it is gone before the session starts and prepareSession
        // fails with -1.
        new WifiLight("light-0002", 0).close();
        assertTrue(answer(legacy, "LBMHomeKitMod", "prepareSession", "dev").startsWith("ReturnCallerError [[-1]]"));
    }
}
