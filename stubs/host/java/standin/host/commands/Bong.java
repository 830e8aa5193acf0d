// Part of the Dart-side stand-in (stubs/host): "!bong {"<extra>": <value>, ...}" plays the
// wristband's app: it sends its message, the extras given, to the older version's
// BongAppMsgReceiver. "!bong {"actions": [{"when": {key: value}, "calls": [{url, params}]}]}"
// instead gives the Lua side the HTTP calls it answers for matching messages
// (standin.shadows.legacy.LuaBongActions).
package standin.host.commands;

import android.content.Intent;

import com.calvoria.mslict.BongAppMsgReceiver;

import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import standin.host.DartSide;
import standin.host.HostCommand;
import standin.host.Session;
import standin.shadows.legacy.LuaBongActions;

public class Bong implements HostCommand {
    @Override
    @SuppressWarnings("unchecked")
    public Object run(Object argument, Session session) {
        Map<String, Object> given = (Map<String, Object>) argument;
        if (given.containsKey("actions")) {
            LuaBongActions.set((List<Map<?, ?>>) given.get("actions"));
            return true;
        }
        Intent message = new Intent().setClass(RuntimeEnvironment.getApplication(), BongAppMsgReceiver.class);
        for (Map.Entry<String, Object> extra : given.entrySet()) {
            Object value = extra.getValue();
            if (value instanceof Integer || value instanceof Long) {
                message.putExtra(extra.getKey(), ((Number) value).longValue());
            } else {
                message.putExtra(extra.getKey(), String.valueOf(value));
            }
        }
        RuntimeEnvironment.getApplication().sendBroadcast(message);
        DartSide.step();
        return true;
    }
}
