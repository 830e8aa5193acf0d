// Host command of the start (stubs/host): "!installPackage {"packageName", "versionCode"}"
// installs another app on the device, as Android's package manager (Robolectric's
// ShadowPackageManager) then reports it; installing a package again replaces it.
package standin.host.commands;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import standin.host.HostCommand;
import standin.host.Session;

public class InstallPackage implements HostCommand {
    @Override
    public Object run(Object argument, Session session) {
        Map<?, ?> app = (Map<?, ?>) argument;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = (String) app.get("packageName");
        packageInfo.setLongVersionCode(((Number) app.get("versionCode")).longValue());
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageInfo.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo);
        return argument;
    }
}
