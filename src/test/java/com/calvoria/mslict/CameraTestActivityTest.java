/*
 * Opens CameraTestActivity from the Lua side with request code 5. It then feeds preview frames
 * through CameraFrames.show for the activity's mCamera and checks how a decoded QR code comes
 * back: as the activity result and as a SetZBarResult call to Lua. png renders each frame as an
 * image file. The second test pauses and resumes the activity first and reads mCamera only after
 * that.
 */
package com.calvoria.mslict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;

import androidx.test.platform.app.InstrumentationRegistry;

import com.calvoria.quantum.MslIctApplication;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import standin.devices.legacy.CameraFrames;
import standin.host.LegacyStart;

@RunWith(RobolectricTestRunner.class)
@Config(application = MslIctApplication.class)
public class CameraTestActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void scansTheQrCodeOfAPreviewFrameAndHandsItToLua() throws Exception {
        LegacyStart legacy = LegacyStart.launch();
        legacy.java(mslict.class.getName(), "startActivityForResult", Arrays.asList(CameraTestActivity.class.getName(), 5));
        legacy.await("CameraTestActivity started", 2000);
        CameraTestActivity scanner = (CameraTestActivity) legacy.shown(CameraTestActivity.class);
        // Read by reflection because CameraFrames.show delivers the frame for a given Camera, and
        // it must be the one this activity previews on.
        Camera camera = ReflectionHelpers.getField(scanner, "mCamera");

        // a frame without a code changes nothing
        assertTrue(CameraFrames.show(scanner.getWindow().getDecorView(), camera, png(null)));
        // The activity keeps running, so scanning goes on with the next frame.
        assertEquals(false, scanner.isFinishing());

        assertTrue(CameraFrames.show(scanner.getWindow().getDecorView(), camera, png("lamp:0042")));
        List<String> heard = legacy.await("SetZBarResult", 2000);
        // Result code -1 is Activity.RESULT_OK, and the result carries the text under Code. The
        // finish line comes before the Lua call.
        assertEquals(Arrays.asList("activity " + CameraTestActivity.class.getName() + " finished -1 {\"Code\":\"lamp:0042\"}",
                "lua SetZBarResult [\"lamp:0042\"]"), heard);
    }

    @Test
    public void scansAgainAfterTheScreenPausedAndResumed() throws Exception {
        LegacyStart legacy = LegacyStart.launch();
        legacy.java(mslict.class.getName(), "startActivityForResult", Arrays.asList(CameraTestActivity.class.getName(), 5));
        legacy.await("CameraTestActivity started", 2000);
        CameraTestActivity scanner = (CameraTestActivity) legacy.shown(CameraTestActivity.class);
        // The camera field is read only after this pause and resume, so the frame goes to whatever
        // camera the resume left in place.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(scanner);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(scanner);

        Camera camera = ReflectionHelpers.getField(scanner, "mCamera");
        assertTrue(CameraFrames.show(scanner.getWindow().getDecorView(), camera, png("lamp:0042")));
        assertTrue(legacy.await("SetZBarResult", 2000).contains("lua SetZBarResult [\"lamp:0042\"]"));
    }

    /** A PNG of the text's QR code, or a blank one. */
    private String png(String text) throws Exception {
        // A null text gives an all-clear 120x120 matrix, which is a white image with no code.
        // Otherwise the QR encoder fills a matrix sized from 120x120.
        BitMatrix code = text == null ? new BitMatrix(120, 120) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 120, 120);
        BufferedImage image = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Set modules become black (0) and clear ones white (0xffffff), so the reader sees
                // dark modules on a light ground.
                image.setRGB(x, y, code.get(x, y) ? 0 : 0xffffff);
            }
        }
        // Each call writes a new file in the rule's temporary folder, which is removed after the
        // test. The path string is what CameraFrames.show takes.
        File file = folder.newFile();
        ImageIO.write(image, "png", file);
        return file.getPath();
    }
}
