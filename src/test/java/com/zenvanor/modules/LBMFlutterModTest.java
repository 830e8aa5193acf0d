/*
 * Robolectric tests of LBMFlutterMod, which opens a Flutter page and passes calls between Dart and
 * Lua handlers. Lua's side calls in through LuaSide.callFunction. Dart's side is played by
 * DartSide on the method channel in CHANNEL; the test drains what Dart received and matches it as
 * text lines. DartSide.pump lets pending work run before any check that depends on it. A Dart
 * callLuaHandler call reaches Lua as a CallLuaCBEntry line with a call serial, and Lua answers it
 * through notifyLuaHandlerResults with that same serial.
 */
package com.zenvanor.modules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.calvoria.quantum.MslIctApplication;
import com.zenvanor.functions.FlutterModActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.host.DartSide;
import standin.host.LegacyStart;
import standin.shadows.legacy.LuaSide;

@RunWith(RobolectricTestRunner.class)
@Config(application = MslIctApplication.class)
public class LBMFlutterModTest {
    private static final String CHANNEL = "com.calvoria.fluttermod_channel";

    /** callLuaHandler, waiting briefly: Lua answers later. */
    private static DartSide.Reply.Kind callBriefly(DartSide dart, List<Object> args) {
        // replyTimeoutMillis is a static shared by every DartSide call, so the old value is
        // restored in finally even when the call throws. Without that, every later call in the run
        // would wait only 100 ms.
        long timeout = DartSide.replyTimeoutMillis;
        DartSide.replyTimeoutMillis = 100;
        try {
            return dart.call(CHANNEL, "callLuaHandler", args).kind;
        } finally {
            DartSide.replyTimeoutMillis = timeout;
        }
    }

    @Test
    public void flutterPageOpensOnTheCachedEngineCallsLuaHandlersAndCloses() {
        LegacyStart legacy = LegacyStart.launch();
        Map<Object, Object> pageArgs = new HashMap<>();
        pageArgs.put("room", "hall");

        LuaSide.callFunction("LBMFlutterMod", "openFlutterPage", Arrays.asList("/scenes", 7, pageArgs));
        // Opening is asynchronous: it first returns and then answers through a ReturnCallerSuccess
        // line ending in [true].
        assertTrue(legacy.await("ReturnCallerSuccess", 2000).get(0).endsWith(",[true]]"));
        // Pumping lets the page come up before the synchronous isFlutterPageShowed check.
        DartSide.pump(50);
        assertArrayEquals(new Object[] {true, true}, LuaSide.callFunction("LBMFlutterMod", "sync_isFlutterPageShowed", null));
        // the fragment sends the page its arguments when it resumes
        DartSide.Received sent = legacy.dart.drain().get(0);
        assertEquals("invoke " + CHANNEL + " setFlutterModArguments [\"/scenes\",7,{\"room\":\"hall\"}]", sent.line());

        // Dart asks a Lua handler (the page's, 7); the answer comes back through the module
        Map<Object, Object> query = new HashMap<>();
        query.put("id", 3);
        // NO_REPLY is expected within the 100 ms because Dart's reply waits for the Lua answer
        // sent below.
        assertEquals(DartSide.Reply.Kind.NO_REPLY, callBriefly(legacy.dart, new ArrayList<>(Arrays.asList("getUser", query))));
        String handlerCall = legacy.await("CallLuaCBEntry", 2000).get(0);
        assertTrue(handlerCall, handlerCall.matches("lua CallLuaCBEntry \\[\"7\",\\[\\d+,\"getUser\",\\{\"id\":3}]]"));
        // The serial is cut from the line: for "...[\"7\",[42,\"getUser\",{\"id\":3}]]" the regex
        // keeps 42, giving 42.0, which is then sent back to name the pending call.
        double callSn = Double.parseDouble(handlerCall.replaceAll(".*\\[(\\d+),.*", "$1"));
        Map<Object, Object> answer = new HashMap<>();
        answer.put("name", "Ann");
        LuaSide.callFunction("LBMFlutterMod", "notifyLuaHandlerResults", Arrays.asList(callSn, answer));
        DartSide.pump(50);
        // The map Lua answered with is the reply to the callLuaHandler call that was still
        // pending.
        assertEquals("reply " + CHANNEL + " callLuaHandler {\"name\":\"Ann\"}", legacy.dart.drain().get(0).line());

        // Dart's common channel asks for the Alexa app, which only a new enough install counts as
        android.content.pm.PackageInfo alexa = new android.content.pm.PackageInfo();
        alexa.packageName = "com.amazon.dee.app";
        alexa.setLongVersionCode(866607212L);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alexa);
        assertEquals(true, legacy.dart.call("com.calvoria.quantum.common_channel", "isAlexaAppExist", null).value());

        legacy.dart.call(CHANNEL, "closeFlutterPage", null);
        // After closing from Dart and pumping, Lua's synchronous check sees the page gone.
        DartSide.pump(50);
        assertArrayEquals(new Object[] {true, false}, LuaSide.callFunction("LBMFlutterMod", "sync_isFlutterPageShowed", null));
    }

    @Test
    public void callLuaHandlerRefusesArgumentsThatAreNotAMethodAndAMap() {
        LegacyStart legacy = LegacyStart.launch();
        LuaSide.callFunction("LBMFlutterMod", "openFlutterPage", Arrays.asList("/", 1, new HashMap<>()));
        legacy.await("ReturnCallerSuccess", 2000);

        List<Object> bad = new ArrayList<>(Arrays.asList("getUser", "not a map"));
        // Both calls are refused with ERROR at once rather than reaching Lua: the first because
        // its second argument is not a map, the second because it sends a lone string instead of a
        // list.
        assertEquals(DartSide.Reply.Kind.ERROR, legacy.dart.call(CHANNEL, "callLuaHandler", bad).kind);
        assertEquals(DartSide.Reply.Kind.ERROR, legacy.dart.call(CHANNEL, "callLuaHandler", "getUser").kind);
    }

    @Test
    public void flutterModActivityPassesDartCallsToTheLuaHandlerTheyName() throws Exception {
        LegacyStart legacy = LegacyStart.launch();
        // The activity is started by the host's Java call to mslict.startActivity with the class
        // name. The await waits for the host's started line.
        legacy.java(com.calvoria.mslict.mslict.class.getName(), "startActivity", Arrays.asList(FlutterModActivity.class.getName()));
        legacy.await("FlutterModActivity started", 2000);
        // DartSide is built on the activity's own engine, so these calls go through that activity
        // rather than the module.
        DartSide page = new DartSide(((FlutterModActivity) legacy.shown(FlutterModActivity.class)).getFlutterEngine().getDartExecutor());

        callBriefly(page, new ArrayList<>(Arrays.asList(9, "getScene")));
        // Here the list's first element, 9, names the handler and is sent as the string "9". The
        // arguments go on as given, with no call serial added to them, unlike the module's path.
        assertEquals("lua CallLuaCBEntry [\"9\",[9,\"getScene\"]]", legacy.await("CallLuaCBEntry", 2000).get(0));
    }
}
