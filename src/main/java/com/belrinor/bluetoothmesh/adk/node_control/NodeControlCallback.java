/*
 * Receives a queued node control job's outcome: succeed or error.
 */
package com.belrinor.bluetoothmesh.adk.node_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;

public interface NodeControlCallback {
    void succeed();
    void error(ErrorType error);
}
