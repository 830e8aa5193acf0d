// Part of the Dart-side stand-in (stubs/host): "!cloudCalls" prints the calls that the cloud
// started by !cloud got since the last time, and its widgets as they are now.
package standin.host.commands;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.host.HostCommand;
import standin.host.Json;
import standin.host.Session;

public class CloudCalls implements HostCommand {
    @Override
    public Object run(Object argument, Session session) {
        Map<String, Object> seen = new LinkedHashMap<>();
        seen.put("calls", Cloud.server == null ? null : Cloud.server.calls());
        seen.put("widgets", Cloud.server == null ? null : Json.parse(Cloud.server.widgets()));
        return seen;
    }
}
