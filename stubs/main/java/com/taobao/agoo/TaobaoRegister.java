// Stand-in for the agoo channel of the Umeng push SDK (com.taobao.agoo, not served).
package com.taobao.agoo;

import android.content.Context;

public class TaobaoRegister {
    private static String accsConfigTag;

    public static void setAccsConfigTag(Context context, String tag) {
        accsConfigTag = tag;
    }
}
