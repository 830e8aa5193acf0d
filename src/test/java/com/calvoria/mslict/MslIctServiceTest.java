/*
 * Calls two service interfaces of MslIctService the way Lua does, by class and method name through
 * LegacyStart.java. httpAjaxCall takes a JSON array of call descriptions built by
 * CommUtils.getJsonCallDesc and posts them to the CloudServer named in the login map.
 * playBackgroundSound plays an asset a given number of times on the service's mPlayer, which the
 * test reads by reflection to watch whether it is playing.
 */
package com.calvoria.mslict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.calvoria.quantum.MslIctApplication;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import standin.devices.legacy.CloudServer;
import standin.host.DartSide;
import standin.host.LegacyStart;

@RunWith(RobolectricTestRunner.class)
@Config(application = MslIctApplication.class)
public class MslIctServiceTest {

    @Test
    public void postsTheLuaSidesSignedCallsToTheCloud() throws Exception {
        LegacyStart legacy = LegacyStart.launch();
        // The user and token in this server config match the login map below.
        try (CloudServer cloud = new CloudServer("{\"users\": {\"u1\": \"t1\"}}")) {
            HashMap<String, Object> login = new HashMap<>();
            login.put("uid", "u1");
            login.put("cid", "c1");
            login.put("token", "t1");
            login.put("hostip", cloud.address);
            HashMap<String, Object> params = new HashMap<>();
            params.put("scene", 5);
            // The description is wrapped in a one-element JSONArray because httpAjaxCall takes its
            // calls as a JSON array string.
            String call = new JSONArray().put(CommUtils.getJsonCallDesc("api.RunScene", "AgtCallA", params, login)).toString();

            legacy.java(MslIctService.HttpAjaxCallServiceIntf.class.getName(), "httpAjaxCall", Arrays.asList(call));
            List<String> calls = cloud.calls();
            // The post does not finish before java returns, so cloud.calls() is re-read every 20
            // ms pump for up to three seconds.
            for (long end = System.currentTimeMillis() + 3000; calls.isEmpty() && System.currentTimeMillis() < end; calls = cloud.calls()) {
                DartSide.pump(20);
            }
            assertEquals(1, calls.size());
            // A recorded call reads method name then JSON body, so the scene param must appear
            // inside the body.
            assertTrue(calls.get(0), calls.get(0).startsWith("api.RunScene {") && calls.get(0).contains("\"scene\":5"));
        }
    }

    @Test
    public void playsABackgroundSoundTheGivenNumberOfTimes() throws Exception {
        LegacyStart legacy = LegacyStart.launch();
        String sound = MslIctService.SoundServiceIntf.class.getName();
        // Read once before any play. The later assertions rely on the service reusing this same
        // player.
        MediaPlayer player = ReflectionHelpers.getField(legacy.service, "mPlayer");

        // A missing asset gives -1.
        assertEquals(-1, legacy.java(sound, "playBackgroundSound", Arrays.asList("sounds/missing.wav", 1)));
        assertEquals(0, legacy.java(sound, "playBackgroundSound", Arrays.asList("sounds/background.wav", 2)));
        assertTrue(player.isPlaying());
        // each play lasts a second here: it plays twice, then stops
        DartSide.pump(1200);
        assertTrue(player.isPlaying());
        DartSide.pump(1000);
        assertEquals(false, player.isPlaying());

        // A count of -1 is accepted, and stopPlayBackgroundSound halts playback at once.
        assertEquals(0, legacy.java(sound, "playBackgroundSound", Arrays.asList("sounds/background.wav", -1)));
        assertEquals(0, legacy.java(sound, "stopPlayBackgroundSound", Arrays.asList()));
        assertEquals(false, player.isPlaying());
    }
}
