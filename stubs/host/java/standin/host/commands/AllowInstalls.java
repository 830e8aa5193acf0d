// Part of the Dart-side stand-in (stubs/host): "!allowInstalls true|false" has the user allow (or
// not) the app to install packages (Android's "install unknown apps" setting; not allowed at first).
package standin.host.commands;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.RuntimeEnvironment;

import standin.host.HostCommand;
import standin.host.Session;

public class AllowInstalls implements HostCommand {
    @Override
    public Object run(Object argument, Session session) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(Boolean.TRUE.equals(argument));
        return argument;
    }
}
