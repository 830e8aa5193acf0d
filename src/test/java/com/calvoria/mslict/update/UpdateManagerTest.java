/*
 * Drives UpdateAPK's static download entry points inside a LegacyStart host, against a local
 * CloudServer that serves one APK path. The first test follows the prompted path. downLoadApk
 * shows a dialog carrying the given message, and pressing Yes leads to a finished download.
 * Without install permission the app then opens the unknown-sources settings screen for its own
 * package. After AllowInstalls, a second call leads to the installer through a FileProvider
 * content URI. The second test calls _dowork_startDownloadAPK directly, checks the bytes of the
 * file handed to the installer, and checks that the activity finishes.
 */
package com.calvoria.mslict.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvoria.mslict.UpdateAPK;
import com.calvoria.quantum.MslIctApplication;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.devices.legacy.CloudServer;
import standin.host.LegacyStart;
import standin.host.commands.AllowInstalls;
import standin.host.commands.DialogButton;
import standin.host.commands.Downloads;

@RunWith(RobolectricTestRunner.class)
@Config(application = MslIctApplication.class)
public class UpdateManagerTest {

    @Test
    public void downloadsTheUpdateAfterThePromptAndOpensTheInstallerOnceAllowed() throws Exception {
        LegacyStart legacy = LegacyStart.launch();
        // The JSON maps a URL path to the body served for it, so the package fetched here holds
        // just the two characters PK.
        try (CloudServer cloud = new CloudServer("{\"files\": {\"/app/quantum-2.apk\": \"PK\"}}")) {
            String url = "http://" + cloud.address + "/app/quantum-2.apk";
            assertEquals(0, legacy.java(UpdateAPK.class.getName(), "downLoadApk", Arrays.asList(url, "Update to 2.0?")));
            // Pressing Yes returns the dialog's message, which proves the prompt shown is the
            // second argument passed to downLoadApk.
            assertEquals("Update to 2.0?", new DialogButton().run("Yes", null));

            Map<?, ?> done = (Map<?, ?>) new Downloads().run(null, null);
            // Only one download is expected, so the first value of the map is the whole result;
            // its key is not checked.
            assertEquals(url + " -> successful", done.values().iterator().next());
            // the download is complete: the app may not install yet, so it asks for that
            assertTrue(legacy.await("activity android.settings.MANAGE_UNKNOWN_APP_SOURCES package:com.calvoria.quantum", 1000).size() > 0);

            new AllowInstalls().run(true, null);
            // The second call passes an empty message, and the test then only waits for the
            // installer intent on the content URI of the downloaded file.
            legacy.java(UpdateAPK.class.getName(), "downLoadApk", Arrays.asList(url, ""));
            legacy.await("activity android.intent.action.VIEW content://com.calvoria.quantum.FileProvider/downloads/quantum-2.apk", 1000);
        }
    }

    @Test
    public void downLoadManagerFetchesThePackageWithProgressAndOpensTheInstaller() throws Exception {
        LegacyStart legacy = LegacyStart.launch();
        try (CloudServer cloud = new CloudServer("{\"files\": {\"/app/quantum-2.apk\": \"PK update\"}}")) {
            assertEquals(0, legacy.java(UpdateAPK.class.getName(), "_dowork_startDownloadAPK",
                    Arrays.asList("http://" + cloud.address + "/app/quantum-2.apk")));
            String shown = legacy.await("activity android.intent.action.VIEW file:", 3000).get(0);
            // The path is whatever follows file: in the awaited line; 5 is the length of that
            // prefix.
            java.io.File apk = new java.io.File(shown.substring(shown.indexOf("file:") + 5));
            assertEquals("PK update", new String(java.nio.file.Files.readAllBytes(apk.toPath())));
            // installApk finishes the activity on the download thread, right after starting the installer
            long deadline = System.currentTimeMillis() + 1000;
            // Polls every 5 ms for at most one second because the finish happens on another
            // thread; the assert below fails if the deadline passes first.
            while (!legacy.activity().isFinishing() && System.currentTimeMillis() < deadline) {
                Thread.sleep(5);
            }
            assertTrue(legacy.activity().isFinishing());
        }
    }
}
