// Host command of the start (stubs/host): "!push {"title": ..., "extra": {key: value}}" plays the
// push server. It hands the message to the push service stand-in (com.umeng.message.PushAgent),
// which delivers it to the message handler that the app set, as a notification message.
package standin.host.commands;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.host.HostCommand;
import standin.host.Session;

public class Push implements HostCommand {
    @Override
    public Object run(Object argument, Session session) {
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).deliver(new UMessage(new JSONObject((Map<?, ?>) argument)));
        return argument;
    }
}
