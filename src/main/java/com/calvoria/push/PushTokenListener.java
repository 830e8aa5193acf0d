/*
 * Callback that PushManager invokes with each new non-empty push token.
 */
package com.calvoria.push;

import androidx.annotation.Nullable;

public interface PushTokenListener {
    void onNewToken(@Nullable String token);
}
