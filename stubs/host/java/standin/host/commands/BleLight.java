// Part of the Dart-side stand-in (stubs/host): "!bleLight {identifier, mask, name?, uuid?,
// softwareVersion?, rssi?}" brings a BLE light of that type (mask 1, 2, 4 or 8) into range
// (standin.devices.pairing.BleLight).
package standin.host.commands;

import java.util.Map;

import standin.host.HostCommand;
import standin.host.Session;

public class BleLight implements HostCommand {
    @Override
    public Object run(Object argument, Session session) {
        @SuppressWarnings("unchecked")
        Map<String, Object> light = (Map<String, Object>) argument;
        new standin.devices.pairing.BleLight((String) light.get("identifier"), ((Number) light.get("mask")).intValue(),
                String.valueOf(light.getOrDefault("name", "light")), String.valueOf(light.getOrDefault("uuid", "")),
                String.valueOf(light.getOrDefault("softwareVersion", "1.0.0")),
                ((Number) light.getOrDefault("rssi", -60)).intValue());
        return argument;
    }
}
