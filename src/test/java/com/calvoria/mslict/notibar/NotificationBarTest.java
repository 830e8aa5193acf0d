/*
 * Creates a NotificationBar from the Lua side and gives it login info pointing at a CloudServer
 * seeded with HOME. It reads the rows of notification 126 through NotificationViews and checks
 * which widgets get rows and with what labels and buttons. It then taps an IO button, waits for
 * both the cloud's widget data and the shown row to change, and cancels the notification.
 */
package com.calvoria.mslict.notibar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calvoria.quantum.MslIctApplication;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.devices.legacy.CloudServer;
import standin.devices.legacy.NotificationViews;
import standin.host.DartSide;
import standin.host.LegacyStart;

@RunWith(RobolectricTestRunner.class)
@Config(application = MslIctApplication.class)
public class NotificationBarTest {
    /**
     * HOME holds Hall (ep, stat 0) with IOs L1 at type 129 v 1 and L2 at type 128 v 0, the scene
     * Movie (ai), and Button, whose only IO has type 0.
     */
    private static final String HOME = "{\"users\": {\"u1\": \"t1\"}, \"widgets\": ["
            + "{\"id\": \"A1/ep/2711\", \"cgy\": \"ep\", \"cls\": \"SL_SW_IF2_V2\", \"agtid\": \"A1\", \"me\": \"2711\", \"name\": \"Hall\", \"stat\": 0,"
            + " \"data\": {\"L1\": {\"type\": 129, \"v\": 1, \"valts\": \"1700000000000\"}, \"L2\": {\"type\": 128, \"v\": 0, \"valts\": \"1700000001000\"}}},"
            + "{\"id\": \"A1/ai/5\", \"cgy\": \"ai\", \"cls\": \"scene\", \"agtid\": \"A1\", \"name\": \"Movie\", \"stat\": 1, \"stat_ts\": \"1700000000\"},"
            + "{\"id\": \"A1/ep/9\", \"cgy\": \"ep\", \"cls\": \"SL_SC_BB\", \"agtid\": \"A1\", \"me\": \"9\", \"name\": \"Button\", \"stat\": 1, \"data\": {\"B\": {\"type\": 0, \"v\": 0, \"valts\": \"1\"}}}]}";

    /**
     * Pumps in 20 ms steps for up to three seconds until notification 126 is shown with at least
     * minRows rows, then returns those rows. It throws if that never happens, so callers can index
     * rows without checking.
     */
    private static List<List<String>> rowsOnceShown(int minRows) {
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
            DartSide.pump(20);
            View shown = NotificationViews.shown(126);
            if (shown != null && NotificationViews.rows(shown).size() >= minRows) {
                return NotificationViews.rows(shown);
            }
        }
        throw new AssertionError("the bar did not show");
    }

    @Test
    public void showsTheHomesDevicesAndScenesAndSwitchesAnIo() throws Exception {
        LegacyStart legacy = LegacyStart.launch();
        try (CloudServer cloud = new CloudServer(HOME)) {
            legacy.java(NotificationBar.class.getName(), "new", Arrays.asList("com.calvoria.quantum", "@layout/notibar_main_view"));
            HashMap<Object, Object> login = new HashMap<>();
            login.put("uid", "u1");
            login.put("cid", "c1");
            login.put("token", "t1");
            login.put("hostip", cloud.address);
            legacy.java(NotificationBar.class.getName(), "SetLoginInfo", Arrays.asList(login));

            // the device without switchable IOs is left out; an offline device says so
            List<List<String>> rows = rowsOnceShown(3);
            assertEquals(3, rows.size());
            // Row 0 is the header. The widget rows follow in HOME order.
            assertEquals(Arrays.asList("Open", "Edit"), rows.get(0));
            assertEquals(Arrays.asList("image", "Hall | offline"), rows.get(1).subList(0, 2));
            // Columns 3 and 4 are Hall's two IO buttons, on for L1 (v 1) and off for L2 (v 0).
            assertEquals(Arrays.asList("switchbtn_click_on2", "switchbtn_click_off2"), rows.get(1).subList(3, 5));
            // The scene row shows its name without a status suffix.
            assertEquals(Arrays.asList("image", "Movie"), rows.get(2).subList(0, 2));

            // a 2-IO row shows L1 in dev_outlet2 and L2 in dev_outlet3
            assertTrue(NotificationViews.tap(NotificationViews.shown(126), 1, "dev_outlet2"));
            // Waits first for the cloud to record L1 as type 128 v 0, then below for the row to
            // redraw, each for up to three seconds.
            for (long end = System.currentTimeMillis() + 3000; !cloud.widgets().contains("\"L1\":{\"type\":128,\"v\":0") && System.currentTimeMillis() < end; ) {
                DartSide.pump(20);
            }
            assertTrue(cloud.widgets(), cloud.widgets().contains("\"L1\":{\"type\":128,\"v\":0"));
            for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end
                    && !rowsOnceShown(3).get(1).subList(3, 5).equals(Arrays.asList("switchbtn_click_off2", "switchbtn_click_off2")); ) {
                DartSide.pump(20);
            }
            // Both of Hall's buttons now read off.
            assertEquals(Arrays.asList("switchbtn_click_off2", "switchbtn_click_off2"), rowsOnceShown(3).get(1).subList(3, 5));

            legacy.java(NotificationBar.class.getName(), "doCancelNotification", Arrays.asList());
            // Cancelling removes notification 126, so shown returns null.
            assertNull(NotificationViews.shown(126));
        }
    }
}
