// Part of the Dart-side stand-in (stubs/host): "!udpLight {"pwd": "<password>", "salt": <n>}"
// (both optional) brings up a light that takes the music sync's UDP packets
// (standin.devices.legacy.UdpLight, in place of the one before) and points udplight.address at
// it; prints its address. "!udpLight" alone prints what the light has taken.
package standin.host.commands;

import java.util.Map;

import standin.host.HostCommand;
import standin.host.Session;

public class UdpLight implements HostCommand {
    private static standin.devices.legacy.UdpLight light;

    @Override
    public Object run(Object argument, Session session) throws Exception {
        if (argument == null) {
            return light == null ? null : light.state();
        }
        Map<?, ?> given = (Map<?, ?>) argument;
        if (light != null) {
            light.close();
        }
        light = new standin.devices.legacy.UdpLight((String) given.get("pwd"),
                given.containsKey("salt") ? ((Number) given.get("salt")).intValue() : 0);
        return light.address;
    }
}
