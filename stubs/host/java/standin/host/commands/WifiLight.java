// Part of the Dart-side stand-in (stubs/host): "!wifiLight {uuid, connectMillis?}" brings up the
// provisioning endpoint of a Wi-Fi light (standin.devices.pairing.WifiLight, in place of the one
// before) and points the setting softap.address at it; prints its UUID and address. "!wifiLight"
// alone prints the network that the light was given: {ssid, password}.
package standin.host.commands;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.host.HostCommand;
import standin.host.Session;

public class WifiLight implements HostCommand {
    private static standin.devices.pairing.WifiLight light;

    @Override
    public Object run(Object argument, Session session) throws Exception {
        if (argument == null) {
            return light == null ? null : given(light.network());
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> given = (Map<String, Object>) argument;
        if (light != null) {
            light.close();
        }
        light = new standin.devices.pairing.WifiLight((String) given.get("uuid"),
                ((Number) given.getOrDefault("connectMillis", 2000)).longValue());
        Map<String, Object> up = new LinkedHashMap<>();
        up.put("uuid", light.uuid);
        up.put("address", light.address);
        return up;
    }

    private static Map<String, Object> given(String[] network) {
        Map<String, Object> given = new LinkedHashMap<>();
        given.put("ssid", network[0]);
        given.put("password", network[1]);
        return given;
    }
}
