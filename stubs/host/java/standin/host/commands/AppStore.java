// Host command of the start (stubs/host): "!appStore <json>" starts the stand-in of the stores'
// developer APIs (standin.devices.appstore.AppStoreServer) on loopback with the catalog and the
// credentials of the JSON, replacing one that runs, and points the app-upgrade helpers at it.
// Prints the server's address.
package standin.host.commands;

import java.util.Map;

import standin.devices.appstore.AppStoreServer;
import standin.host.HostCommand;
import standin.host.Session;

public final class AppStore implements HostCommand {
    @Override
    public Object run(Object argument, Session session) throws Exception {
        return AppStoreServer.start((Map<?, ?>) argument);
    }
}
