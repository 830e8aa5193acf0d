// Part of the Dart-side stand-in (stubs/host): "!espTouchLight {bssid}" brings up a light that
// waits for EspTouch (standin.devices.pairing.EspTouchLight); prints its BSSID and UDP address.
// "!espTouchLight" alone prints the network that the newest light was given: {ssid, bssid,
// password}, or null before it was given one.
package standin.host.commands;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.host.HostCommand;
import standin.host.Session;

public class EspTouchLight implements HostCommand {
    private static standin.devices.pairing.EspTouchLight light;

    @Override
    public Object run(Object argument, Session session) throws Exception {
        if (argument == null) {
            String[] network = light == null ? null : light.network();
            if (network == null) {
                return null;
            }
            Map<String, Object> given = new LinkedHashMap<>();
            given.put("ssid", network[0]);
            given.put("bssid", network[1]);
            given.put("password", network[2]);
            return given;
        }
        light = new standin.devices.pairing.EspTouchLight((String) ((Map<?, ?>) argument).get("bssid"));
        Map<String, Object> up = new LinkedHashMap<>();
        up.put("bssid", light.bssid);
        up.put("address", light.address);
        return up;
    }
}
