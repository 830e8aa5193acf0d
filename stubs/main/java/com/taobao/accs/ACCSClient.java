// Stand-in for the ACCS channel of the Umeng push SDK (com.taobao.accs): keeps the configuration
// of each tag.
package com.taobao.accs;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ACCSClient {
    private static final Map<String, AccsClientConfig> configs = new HashMap<>();

    public static synchronized boolean init(Context context, AccsClientConfig config) throws AccsException {
        if (context == null || config == null) {
            throw new AccsException("params error");
        }
        configs.put(config.tag, config);
        return true;
    }
}
