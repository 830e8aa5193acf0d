// Part of the Dart-side stand-in (stubs/host): "!espTouchLight {bssid}" brings up a light that
// waits for EspTouch (standin.devices.pairing.EspTouchLight); prints its BSSID and UDP address.
package standin.host.commands;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.host.HostCommand;
import standin.host.Session;

public class EspTouchLight implements HostCommand {
    @Override
    public Object run(Object argument, Session session) throws Exception {
        standin.devices.pairing.EspTouchLight light =
                new standin.devices.pairing.EspTouchLight((String) ((Map<?, ?>) argument).get("bssid"));
        Map<String, Object> up = new LinkedHashMap<>();
        up.put("bssid", light.bssid);
        up.put("address", light.address);
        return up;
    }
}
