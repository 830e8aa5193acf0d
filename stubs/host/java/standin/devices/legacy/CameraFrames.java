// Stand-in for the phone's camera and display (stubs/host): shows an image to a running camera
// preview. On Robolectric's camera and surface shadows it does what the window system and the
// camera would: creates the preview's surface when it has none, sets the camera's preview size to
// the image's, and hands the preview callback one frame of the image in NV21 (the grey values,
// then neutral colour).
package standin.devices.legacy;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.robolectric.shadows.ShadowSurfaceView;

public final class CameraFrames {
    private CameraFrames() {
    }

    /** Shows the image file to the first camera preview under the view; false when there is none. */
    @SuppressWarnings("deprecation")
    public static boolean show(View root, Camera camera, String imagePath) throws IOException {
        BufferedImage image = ImageIO.read(new File(imagePath));
        SurfaceView preview = surfaceUnder(root);
        if (image == null || preview == null || camera == null) {
            return false;
        }
        int width = image.getWidth() & ~1;
        int height = image.getHeight() & ~1;
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(width, height);
        camera.setParameters(parameters);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        if (!shadowOf(camera).isPreviewing()) {
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
            }
            holder.emitSurfaceChanged(PixelFormat.OPAQUE, width, height);
        }
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int rgb = image.getRGB(x, y);
                int grey = (299 * ((rgb >> 16) & 0xff) + 587 * ((rgb >> 8) & 0xff) + 114 * (rgb & 0xff)) / 1000;
                frame[y * width + x] = (byte) grey;
            }
        }
        // Only one frame is delivered per call, whereas a real camera keeps delivering frames to
        // the preview callback until the preview stops.
        shadowOf(camera).invokePreviewCallback(frame);
        return true;
    }

    private static SurfaceView surfaceUnder(View view) {
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SurfaceView found = surfaceUnder(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
