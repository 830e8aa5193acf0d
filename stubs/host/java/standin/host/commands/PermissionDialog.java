// Part of the Dart-side stand-in (stubs/host): "!permissionDialog "allow"|"deny"|"never"" answers
// the permission request that the older version's host activity made last, as the user would on
// Android's dialog ("never": deny and don't ask again); prints the permissions asked, or false
// when none was asked.
package standin.host.commands;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.host.DartSide;
import standin.host.HostCommand;
import standin.host.Session;

public class PermissionDialog implements HostCommand {
    @Override
    public Object run(Object argument, Session session) {
        Activity activity = session.legacyStart().activity();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return false;
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, "allow".equals(argument) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        for (String permission : request.requestedPermissions) {
            if ("allow".equals(argument)) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
            }
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .setShouldShowRequestPermissionRationale(permission, "deny".equals(argument));
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        DartSide.step();
        return Arrays.asList(request.requestedPermissions);
    }
}
