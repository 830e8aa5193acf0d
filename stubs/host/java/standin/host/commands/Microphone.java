// Part of the Dart-side stand-in (stubs/host): "!microphone {"hz": 440, "level": 0.8}" makes the
// phone's microphone hear that tone (level 0 to 1; standin.devices.legacy.Microphone).
package standin.host.commands;

import java.util.Map;

import standin.host.HostCommand;
import standin.host.Session;

public class Microphone implements HostCommand {
    @Override
    public Object run(Object argument, Session session) {
        Map<?, ?> given = (Map<?, ?>) argument;
        standin.devices.legacy.Microphone.hear(((Number) given.get("hz")).doubleValue(), ((Number) given.get("level")).doubleValue());
        return argument;
    }
}
