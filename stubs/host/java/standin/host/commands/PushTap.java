// Host command of the start (stubs/host): "!pushTap" taps the newest push notification shown; the
// push service stand-in (com.umeng.message.PushAgent) hands the tap to the app's click handler.
// Prints true, or false when no notification is shown.
package standin.host.commands;

import com.umeng.message.PushAgent;

import org.robolectric.RuntimeEnvironment;

import standin.host.HostCommand;
import standin.host.Session;

public class PushTap implements HostCommand {
    @Override
    public Object run(Object argument, Session session) {
        return PushAgent.getInstance(RuntimeEnvironment.getApplication()).tap();
    }
}
