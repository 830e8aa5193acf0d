// Stand-in for the Umeng push SDK (com.umeng, not served): a push message as the push service
// delivers it, read from its JSON form {"title", "extra": {key: value}}.
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    private final String title;
    private final Map<String, String> extra = new HashMap<>();

    public UMessage(JSONObject json) {
        title = json.optString("title", "");
        JSONObject extras = json.optJSONObject("extra");
        if (extras != null) {
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, extras.optString(key));
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
