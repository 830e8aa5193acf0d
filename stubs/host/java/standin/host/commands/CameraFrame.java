// Part of the Dart-side stand-in (stubs/host): "!cameraFrame {"image": "<path of a PNG or JPEG>"}"
// shows the image to the camera of the running QR code scanner (CameraTestActivity) of the older
// version's start (standin.devices.legacy.CameraFrames); prints false when no scanner runs.
package standin.host.commands;

import android.app.Activity;
import android.hardware.Camera;

import com.calvoria.mslict.CameraTestActivity;

import java.util.Map;

import org.robolectric.util.ReflectionHelpers;

import standin.devices.legacy.CameraFrames;
import standin.host.HostCommand;
import standin.host.Session;

public class CameraFrame implements HostCommand {
    @Override
    public Object run(Object argument, Session session) throws Exception {
        Activity scanner = session.legacyStart() == null ? null : session.legacyStart().shown(CameraTestActivity.class);
        if (scanner == null) {
            return false;
        }
        Camera camera = ReflectionHelpers.getField(scanner, "mCamera");
        return CameraFrames.show(scanner.getWindow().getDecorView(), camera, (String) ((Map<?, ?>) argument).get("image"));
    }
}
