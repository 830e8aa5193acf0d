// Part of the Dart-side stand-in (stubs/host): "!cloud {"users": {uid: token}, "widgets": [...],
// "files": {path: text}, "port": <port, else any free one>}" starts the older version's cloud on this machine
// (standin.devices.legacy.CloudServer, in place of the one before); prints its host:port, which the
// Lua side passes as "hostip" and in its URLs.
package standin.host.commands;

import standin.devices.legacy.CloudServer;
import standin.host.HostCommand;
import standin.host.Json;
import standin.host.Session;

public class Cloud implements HostCommand {
    static CloudServer server;

    @Override
    public Object run(Object argument, Session session) throws Exception {
        if (server != null) {
            server.close();
        }
        server = new CloudServer(Json.write(argument));
        return server.address;
    }
}
