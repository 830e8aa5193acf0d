/*
 * Exercises, each test on its own, classes that Lua reaches: PersistentMgr config storage,
 * MessageQueue's per-key hand-out, CommUtils signing, JsonUtil conversion, RomUtils brand checks,
 * PermissionUtil with a PermissionDialog answer, the two EluaLib compilers, and the
 * MusicManagement and ShakeManagement listeners. The listener tests drive their input directly,
 * with a tone from Microphone and sensor events from Robolectric's SensorManager shadow, and stop
 * the manager before asserting.
 */
package com.calvoria.mslict;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.calvoria.quantum.MslIctApplication;
import com.calvoria.quantum.utils.PermissionUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSensor;

import standin.devices.legacy.Microphone;
import standin.host.DartSide;
import standin.host.LegacyStart;
import standin.host.commands.PermissionDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = MslIctApplication.class)
public class LuaReachedJobsTest {

    @Test
    public void persistentMgrKeepsConfigsByType() throws Exception {
        LegacyStart legacy = LegacyStart.launch();
        String mgr = PersistentMgr.class.getName();
        // 5000000000 exceeds Integer.MAX_VALUE, so it goes in as a Long and must come back
        // unchanged from getLongConfig.
        legacy.java(mgr, "saveConfigs", Arrays.asList(new HashMap<>(Map.of("lang", "de", "n", 3, "ts", 5000000000L))));
        assertEquals("de", legacy.java(mgr, "getStringConfig", Arrays.asList("lang")));
        assertEquals(3, legacy.java(mgr, "getIntConfig", Arrays.asList("n")));
        assertEquals(5000000000L, legacy.java(mgr, "getLongConfig", Arrays.asList("ts")));
        // clearConfigs takes a list of keys. Afterwards the string lookup gives null.
        legacy.java(mgr, "clearConfigs", Arrays.asList(Arrays.asList("lang")));
        assertEquals(null, legacy.java(mgr, "getStringConfig", Arrays.asList("lang")));
    }

    @Test
    public void messageQueueHandsOutOneMessageAtATimeUntilDoneOrTimedOut() {
        MessageQueue queue = new MessageQueue();
        // putMessage returns 0. The second message queues behind the first under the same key.
        assertEquals(0, queue.putMessage("lamp", new byte[] {1}));
        queue.putMessage("lamp", new byte[] {2});
        HashMap<String, Object> out = new HashMap<>();
        queue.getRecentMessage("lamp", out);
        assertArrayEquals(new byte[] {1}, ((MessageQueue.Message) out.get("Message")).content);
        assertEquals(false, out.get("IsDoing"));
        // Asking again before setDone reports IsDoing true. The next message, {2}, comes out only
        // after setDone.
        queue.getRecentMessage("lamp", out);
        assertEquals(true, out.get("IsDoing"));
        queue.setDone("lamp");
        queue.getRecentMessage("lamp", out);
        assertArrayEquals(new byte[] {2}, ((MessageQueue.Message) out.get("Message")).content);
        queue.removeQueue("lamp");
        // Once removeQueue has run, the key is unknown and getRecentMessage returns -1.
        assertEquals(-1, queue.getRecentMessage("lamp", new HashMap<>()));
    }

    @Test
    public void commUtilsSignsThePlainParamsInKeyOrderWithTheToken() {
        LegacyStart.launch();
        HashMap<String, Object> params = new HashMap<>();
        params.put("b", 2);
        params.put("a", "x");
        params.put("on", true);
        params.put("nested", new HashMap<>());
        params.put("f", 1.5);
        HashMap<String, Object> system = new HashMap<>(Map.of("uid", "u1", "cid", "c1"));
        // Trace of the expected string: method first, then the plain params sorted by key (a, b,
        // on), then time, uid, cid and token. The nested map and the double 1.5 are left out. The
        // whole string then goes through md5.
        assertEquals(CommUtils.md5("method:M,a:x,b:2,on:true,time:9,uid:u1,cid:c1,token:t"),
                CommUtils.generate_json_sign("M", params, system, "t", 9));
        // md5 returns lowercase hex, 32 characters long.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", CommUtils.md5("a"));
    }

    @Test
    public void jsonUtilKeepsStringsAndNumbersOfNestedObjects() throws Exception {
        Map<String, Object> out = new HashMap<>();
        JsonUtil.JsonToHashMap(new JSONObject("{\"a\":\"x\",\"n\":2,\"flag\":true,\"o\":{\"d\":1.5},\"l\":[{\"k\":\"v\"},3]}"), out);
        assertEquals("x", out.get("a"));
        assertEquals(2, out.get("n"));
        // Booleans are dropped, while strings and ints are kept.
        assertEquals(false, out.containsKey("flag"));
        assertEquals(Map.of("d", 1.5), out.get("o"));
        // The nested object becomes a map with its double kept. In the array only the object
        // element survives, and the number 3 is dropped.
        assertEquals(List.of(Map.of("k", "v")), out.get("l"));
    }

    @Test
    public void romUtilsTellsTheBrands() {
        // setBrand changes Build.BRAND for this test. Redmi counts as MIUI, and HONOR counts as
        // Huawei but not Meizu.
        ShadowBuild.setBrand("Redmi");
        assertTrue(RomUtils.isMiui());
        ShadowBuild.setBrand("HONOR");
        assertTrue(RomUtils.isHuawei() && !RomUtils.isMeizu());
    }

    @Test
    public void permissionUtilAsksAndTellsLuaTheAnswer() throws Exception {
        LegacyStart legacy = LegacyStart.launch();
        // true means the permission still had to be asked. Once it is granted, the same call
        // returns false, as the end of the test shows.
        assertEquals(true, legacy.java(PermissionUtil.class.getName(), "checkPermission", Arrays.asList("android.permission.CAMERA")));
        // PermissionDialog.run needs a Session that hands it this LegacyStart.
        standin.host.Session session = new standin.host.Session() {
            @Override
            public LegacyStart legacyStart() {
                return legacy;
            }
        };
        new PermissionDialog().run("deny", session);
        List<String> heard = legacy.await("RemoveLuaCBEntry", 2000);
        // Denying gives code 2, after which the callback entry is removed. Only the last two heard
        // lines are compared.
        assertEquals(Arrays.asList("lua CallLuaCBEntry [\"checkPermission\",[2]]", "lua RemoveLuaCBEntry [\"checkPermission\"]"),
                heard.subList(heard.size() - 2, heard.size()));
        new PermissionDialog().run("allow", session);
        // Allowing gives code 1.
        assertEquals("lua CallLuaCBEntry [\"checkPermission\",[1]]", legacy.await("CallLuaCBEntry", 2000).get(0));
        // granted now: nothing to ask
        assertEquals(false, legacy.java(PermissionUtil.class.getName(), "checkPermission", Arrays.asList("android.permission.CAMERA")));
    }

    @Test
    public void eluaCompilersFailOnAMissingInputAndWriteBytecode() throws Exception {
        File in = File.createTempFile("main", ".lua");
        Files.write(in.toPath(), "return 1".getBytes());
        // The output path is the input path with c appended, so .lua becomes .luac.
        File out = new File(in.getPath() + "c");
        StringBuffer msg = new StringBuffer();
        assertEquals(0, com.calvoria.elualibmod.EluaLib.compileLuaFile(in.getPath(), out.getPath(), msg));
        // The file must start with ESC followed by Lua, the Lua bytecode signature.
        assertEquals("\033Lua", new String(Files.readAllBytes(out.toPath()), 0, 4));
        // EluaLib2 returns -1 for a missing input and writes an error into msg that names the
        // path.
        assertEquals(-1, com.calvoria.elualibmod2.EluaLib2.compileLuaFile(in.getPath() + ".none", out.getPath(), msg));
        assertTrue(msg.toString(), msg.toString().contains(".none"));
    }

    @Test
    public void musicManagementFiresTheLevelsOfThreeBands() {
        Microphone.hear(440, 0.9);
        MusicManagement music = new MusicManagement();
        List<MusicManagement.MusicEvent> events = new ArrayList<>();
        music.setMusicListener((mgr, event) -> {
            // The listener may be called off the test thread, so adds to events are synchronized.
            synchronized (events) {
                events.add(event);
            }
        });
        assertEquals(0, music.initialize(RuntimeEnvironment.getApplication()));
        assertEquals(0, music.beginWork());
        for (long end = System.currentTimeMillis() + 3000; events.isEmpty() && System.currentTimeMillis() < end; ) {
            DartSide.pump(20);
        }
        // destroy ends the work, so isWorking is false afterwards.
        music.destroy();
        assertEquals(false, music.isWorking());
        MusicManagement.MusicEvent event = events.get(0);
        // a 440 Hz tone lies in the lowest band: it alone carries the level
        assertTrue(event.toString(), event.relaX > 0.1f && event.relaY < event.relaX / 100 && event.relaZ < event.relaX / 100);
    }

    @Test
    public void shakeManagementFiresOnStrongMotionOnly() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Registers the accelerometer with the shadow SensorManager so ShakeManagement has one to
        // listen to.
        shadowOf(sensors).addSensor(accelerometer);
        ShakeManagement shake = new ShakeManagement();
        List<String> shakes = new ArrayList<>();
        shake.setShakeListener((mgr, event) -> shakes.add(event.toString()));
        assertEquals(0, shake.initialize(RuntimeEnvironment.getApplication()));
        assertEquals(0, shake.beginWork());
        // A reading near rest (0.1, 0.2, 0.3) fires nothing. The next one, with 9.8 on y, fires a
        // single event printed as (x,y,z).
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0.1f, 0.2f, 0.3f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0.1f, 9.8f, 0.3f}).build());
        shake.endWork();
        assertEquals(Arrays.asList("(0.1,9.8,0.3)"), shakes);
        assertEquals(false, shake.isWorking());
    }
}
