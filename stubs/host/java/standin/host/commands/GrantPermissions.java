// Part of the Dart-side stand-in (stubs/host): "!grantPermissions [<permission>, ...]" has the
// user grant the app those runtime permissions.
package standin.host.commands;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.host.HostCommand;
import standin.host.Session;

public class GrantPermissions implements HostCommand {
    @Override
    public Object run(Object argument, Session session) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(((List<?>) argument).toArray(new String[0]));
        return argument;
    }
}
