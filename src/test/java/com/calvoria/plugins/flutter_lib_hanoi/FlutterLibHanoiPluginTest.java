/*
 * Tests the hanoi plugin's method and event channels. initSDK copies Lua assets into files/hanoi
 * and runs a bootstrap built from sdkEnv. startLooper and stopLooper control a ticker that
 * repeatedly runs the preload onTick Lua code, and forwardPlateCall passes msgpack bytes to the
 * native side. Lua runs are observed through the hanoi log tag, where each run appears as
 * doLuaString followed by the code. Most tests must call initSDK first, and most replies are lists
 * whose first element tells success.
 */
package com.calvoria.plugins.flutter_lib_hanoi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.host.AppStart;
import standin.host.DartSide;

@RunWith(RobolectricTestRunner.class)
public class FlutterLibHanoiPluginTest {
    static final String METHODS = "com.calvoria.hanoi.methodchannel";
    static final String EVENTS = "com.calvoria.hanoi.eventchannel";
    // msgpack of ["getTime", 1] and of [true, "getTime", 1]
    static final byte[] GET_TIME = {(byte) 0x92, (byte) 0xa7, 'g', 'e', 't', 'T', 'i', 'm', 'e', 1};
    static final byte[] GET_TIME_REPLY = {(byte) 0x93, (byte) 0xc3, (byte) 0xa7, 'g', 'e', 't', 'T', 'i', 'm', 'e', 1};

    AppStart app;

    @Before
    public void start() {
        app = AppStart.launch();
    }

    /**
     * hotDev goes into sdkEnv as VAR_IS_HOTDEV; with true and no synced sources, initSDK fails
     * instead of using the copied assets.
     */
    private Object initSDK(Object hotDev) {
        Map<String, Object> sdkEnv = new HashMap<>();
        sdkEnv.put("VAR_APP", "demo");
        sdkEnv.put("VAR_IS_HOTDEV", hotDev);
        Map<String, Object> args = new HashMap<>();
        args.put("sdkEnv", sdkEnv);
        args.put("logLevel", 1);
        args.put("lsdName", "ls.lsd");
        return app.dart.call(METHODS, "initSDK", args).value();
    }

    /**
     * Counts exact log messages, so the code string must match what the plugin logs character for
     * character.
     */
    private static long luaRuns(String code) {
        return ShadowLog.getLogsForTag("hanoi").stream().filter(item -> item.msg.equals("doLuaString: " + code)).count();
    }

    /**
     * Pumps 50 ms so an in-flight tick can land, samples the count, then pumps 100 ms more; an
     * unchanged count shows that no tick ran in that window.
     */
    private static void assertTickerStopped() {
        DartSide.pump(50);
        long ticks = luaRuns("require('preload').onTick()");
        DartSide.pump(100);
        assertEquals(ticks, luaRuns("require('preload').onTick()"));
    }

    @Test
    public void initSdkCopiesTheLuaAssetsAndRunsTheBootstrapFromSdkEnv() {
        // Success is a one-element list holding true.
        assertEquals(Arrays.asList(true), initSDK(false));

        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "hanoi");
        assertTrue(new File(root, "preload.lua").isFile() && new File(root, "ls.lsd").isFile());
        // The bootstrap turns sdkEnv's VAR_APP into a Lua assignment, and it must run exactly
        // once.
        assertEquals(1, luaRuns("VAR_APP='demo'"));
    }

    @Test
    public void initSdkInHotDevWithoutSyncedSourcesRepliesTheFailure() {
        // The failure message names the app's files directory as the place where sources must be
        // synced.
        String writable = RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath();

        assertEquals(Arrays.asList(false, "initSDK failed:Need sync assets to " + writable + " on this device by HOTDEV."),
                initSDK(true));
    }

    @Test
    public void looperTicksOnlyOnceAndStops() {
        initSDK(false);

        assertEquals(Arrays.asList(true), app.dart.call(METHODS, "startLooper", null).value());
        // A second start fails while the ticker runs, and its message reuses the initSDK failed
        // prefix.
        assertEquals(Arrays.asList(false, "initSDK failed: startLooper: ticker already started."),
                app.dart.call(METHODS, "startLooper", null).value());
        DartSide.pump(100);
        // More than one tick within 100 ms shows that the looper repeats rather than running once.
        assertTrue(luaRuns("require('preload').onTick()") > 1);
        assertEquals(Arrays.asList(true), app.dart.call(METHODS, "stopLooper", null).value());
        assertTickerStopped();
    }

    @Test
    public void unInitSdkRepliesNullAndStopsTheTicker() {
        initSDK(false);
        app.dart.call(METHODS, "startLooper", null);

        // unInitSDK replies with null instead of the list that the other methods use.
        assertNull(app.dart.call(METHODS, "unInitSDK", null).value());
        assertTickerStopped();
    }

    @Test
    public void forwardPlateCallRepliesTheNativeMsgpackBytes() {
        initSDK(false);

        assertArrayEquals(GET_TIME_REPLY, (byte[]) app.dart.call(METHODS, "forwardPlateCall", GET_TIME).value());
    }

    @Test
    public void nativeNotificationsReachTheEventChannelOnceTheLooperStarted() {
        initSDK(false);
        app.dart.call(METHODS, "startLooper", null);
        // Events are read once before the forwarded call, so the later read is expected to hold
        // only the native notification that follows it.
        app.dart.events(EVENTS);

        app.dart.call(METHODS, "forwardPlateCall", GET_TIME);
        DartSide.pump(20);
        List<Object> events = app.dart.events(EVENTS);
        app.dart.call(METHODS, "stopLooper", null);
        assertEquals(1, events.size());
        assertArrayEquals(GET_TIME_REPLY, (byte[]) events.get(0));
    }

    @Test
    public void otherMethodsAreNotImplemented() {
        // Methods outside the handled set reply not-implemented rather than with an error
        // envelope.
        assertEquals(DartSide.Reply.Kind.NOT_IMPLEMENTED, app.dart.call(METHODS, "setDebugHanoiRootPath", "/x").kind);
    }
}
