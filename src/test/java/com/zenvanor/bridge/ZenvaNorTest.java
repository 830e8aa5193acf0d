/*
 * Robolectric tests of the bridge between Lua and the Java modules, run with the app's application
 * class. Each test first starts the legacy host with LegacyStart.launch(), then calls module
 * functions either as Lua would (LuaSide.callFunction) or directly through ZenvaNor.callFunction,
 * and checks the returned arrays and the lines the host reports through await. Synchronous
 * functions answer in the returned array. Asynchronous ones first return [true] and answer later
 * with a ReturnCallerSuccess line that carries a call serial. Events go the other way through
 * ZenvaNor.OnEvent and arrive as OnCallerEvent lines.
 */
package com.zenvanor.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.calvoria.quantum.MslIctApplication;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.host.LegacyStart;
import standin.shadows.legacy.LuaSide;

@RunWith(RobolectricTestRunner.class)
@Config(application = MslIctApplication.class)
public class ZenvaNorTest {

    @Test
    public void luaCallsReachModulesAndRepliesAndEventsReachLuaOnTheGlThread() {
        LegacyStart legacy = LegacyStart.launch();

        // a module by its short name; a sync_ function answers at once
        assertArrayEquals(new Object[] {true, false}, LuaSide.callFunction("LBMFlutterMod", "sync_isFlutterPageShowed", null));
        // an async one gets a call serial and answers through JNIStub
        assertArrayEquals(new Object[] {true}, LuaSide.callFunction("LBMFlutterMod", "setFlutterLanguage", Collections.singletonList("de")));
        List<String> heard = legacy.await("ReturnCallerSuccess", 2000);
        // The last line heard is matched, so earlier ReturnCallerSuccess lines don't affect the
        // check. The serial is matched as any digits because the test cannot know it.
        assertTrue(heard.toString(), heard.get(heard.size() - 1).matches("lua ReturnCallerSuccess \\[\\d+,\\[true]]"));

        assertTrue(ZenvaNor.OnEvent("mesh", "state", new Object[] {"connected", new byte[] {1}}));
        // The byte array {1} reaches Lua as an object whose "$bytes" field holds its hex, "01",
        // while the string stays a plain JSON string.
        assertEquals("lua OnCallerEvent [\"mesh\",\"state\",[\"connected\",{\"$bytes\":\"01\"}]]",
                legacy.await("OnCallerEvent", 2000).get(0));
    }

    @Test
    public void unknownModulesFunctionsAndBadArgumentsAnswerAnError() {
        LegacyStart.launch();

        Object[] noModule = ZenvaNor.callFunction("NoSuchMod", "foo", -1, new Object[0]);
        assertEquals(false, noModule[0]);
        // The error names the fully qualified class that was looked for, which is the short module
        // name under com.zenvanor.modules.
        assertTrue((String) noModule[1], ((String) noModule[1]).contains("com.zenvanor.modules.NoSuchMod"));
        assertEquals(Arrays.asList(false, "ZenvaNor:not found method com.zenvanor.modules.LBMFlutterMod.nope()"),
                Arrays.asList(ZenvaNor.callFunction("LBMFlutterMod", "nope", -1, new Object[0])));
        // an int parameter given a string fails in the call, not in the caller
        assertEquals(false, ZenvaNor.callFunction("LBMFlutterMod", "setFlutterLanguage", -1, new Object[] {"x", "de"})[0]);
        // only Object[] and byte[] cross to Lua
        assertThrows(RuntimeException.class, () -> ZenvaNor.OnEvent("o", "k", new Object[] {new int[] {1}}));
    }
}
