// Host command of the start (stubs/host): "!pushTap" taps the newest push notification shown; the
// push service stand-in (com.umeng.message.PushAgent) hands the tap to the app's click handler.
// "!pushTap {"channel": "huawei"}" (or "xiaomi") taps it as that vendor channel shows it: as
// Android does for such a notification, the app's screen for vendor channels
// (com.calvoria.push.LsPushActivity) is started with the message's extras, and the start runs it
// (AppStart.step). Prints true, or false when no notification is shown.
package standin.host.commands;

import android.content.Context;
import android.content.Intent;

import com.calvoria.push.LsPushActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.Arrays;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import standin.host.HostCommand;
import standin.host.Session;

public class PushTap implements HostCommand {
    @Override
    public Object run(Object argument, Session session) {
        Context app = RuntimeEnvironment.getApplication();
        if (argument == null) {
            return PushAgent.getInstance(app).tap();
        }
        Object channel = ((Map<?, ?>) argument).get("channel");
        if (!Arrays.asList("huawei", "xiaomi").contains(channel)) {
            throw new IllegalArgumentException("channel \"huawei\" or \"xiaomi\" expected");
        }
        UMessage msg = PushAgent.getInstance(app).tapOnVendorChannel();
        if (msg == null) {
            return false;
        }
        Intent tap = new Intent(app, LsPushActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (Map.Entry<String, String> extra : msg.getExtra().entrySet()) {
            tap.putExtra(extra.getKey(), extra.getValue());
        }
        app.startActivity(tap);
        return true;
    }
}
