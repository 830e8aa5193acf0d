// Stand-in for the native library "cocos2dcpp" (see LuaSide): a Robolectric shadow of
// com.calvoria.mslict.BongAppMsgReceiver's native GetBongCtrlActionDesc, by which the Lua side
// turns a wristband message into the HTTP calls that the user set for it. The Lua side's rules are
// not rebuilt: the calls are the ones the start's host command !bongActions gave, answered for a
// message that holds every key=value pair the rule names; the message is heard as a line.
package standin.shadows.legacy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBroadcastReceiver;

@Implements(className = "com.calvoria.mslict.BongAppMsgReceiver")
public class LuaBongActions extends ShadowBroadcastReceiver {
    /** Each rule: "when" (key to value the message must hold) and "calls" ({url, params} each). */
    private static final List<Map<?, ?>> rules = new ArrayList<>();

    public static void set(List<Map<?, ?>> given) {
        synchronized (rules) {
            rules.clear();
            rules.addAll(given);
        }
    }

    @Implementation
    protected static String GetBongCtrlActionDesc(String[] strArgs) {
        LuaSide.hear("GetBongCtrlActionDesc", (Object) strArgs);
        List<String> pairs = new ArrayList<>();
        for (int i = 0; i + 1 < strArgs.length; i += 2) {
            pairs.add(strArgs[i] + "=" + strArgs[i + 1]);
        }
        JSONArray answer = new JSONArray();
        synchronized (rules) {
            for (Map<?, ?> rule : rules) {
                boolean matches = true;
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) rule.get("when")).entrySet()) {
                    matches &= pairs.contains(entry.getKey() + "=" + entry.getValue());
                }
                if (matches) {
                    for (Object call : (List<?>) rule.get("calls")) {
                        answer.put(new JSONObject((Map<?, ?>) call).toString());
                    }
                }
            }
        }
        return answer.length() == 0 ? "" : answer.toString();
    }
}
