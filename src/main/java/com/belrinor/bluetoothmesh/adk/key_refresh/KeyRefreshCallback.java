/*
 * Receives a key refresh outcome: success, or an error type.
 */
package com.belrinor.bluetoothmesh.adk.key_refresh;

import com.belrinor.bluetoothmesh.adk.ErrorType;

public interface KeyRefreshCallback {
    void success();
    void error(ErrorType error);
}
