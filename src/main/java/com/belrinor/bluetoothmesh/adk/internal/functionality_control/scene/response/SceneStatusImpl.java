/*
 * Decodes a scene status payload: byte 0 is the status code and bytes 1-2 are the current scene.
 * Only a payload longer than three bytes also carries a target scene at bytes 3-4 and a remaining
 * time in four bytes from offset 5. Target and remaining time are kept or dropped together, so
 * they are either both null or both set.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.response;

import com.belrinor.bluetoothmesh.adk.functionality_control.scene.SceneStatusCode;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.response.SceneStatus;
import com.belrinor.bluetoothmesh.adk.internal.util.Utils;

import java.util.Objects;

public class SceneStatusImpl implements SceneStatus {

    private SceneStatusCode statusCode;
    private Integer currentScene;
    private Integer targetScene;
    private Integer remainingTime;

    public SceneStatusImpl(byte[] data) {

        this.statusCode = SceneStatusCode.fromCode(Utils.convertUint8ToInt(data, 0));
        this.currentScene = Utils.convertUint16ToInt(data, 1);

        if(data.length > 3) {
            this.targetScene = Utils.convertUint16ToInt(data, 3);
            this.remainingTime = Utils.convertUint32ToInt(data, 5);

            // A target of 65535, the largest 16-bit value, or a remaining time of -1 clears both
            // fields, so callers see the same nulls as for a three-byte payload.
            if(targetScene == 65535 || remainingTime == -1) {
                this.targetScene = null;
                this.remainingTime = null;
            }
        }
    }

    @Override
    public SceneStatusCode getStatusCode() {
        return statusCode;
    }

    @Override
    public Integer getCurrentScene() {
        return currentScene;
    }

    @Override
    public Integer getTargetScene() {
        return targetScene;
    }

    @Override
    public Integer getRemainingTime() {
        return remainingTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SceneStatusImpl that = (SceneStatusImpl) o;
        return statusCode == that.statusCode &&
                Objects.equals(currentScene, that.currentScene) &&
                Objects.equals(targetScene, that.targetScene) &&
                Objects.equals(remainingTime, that.remainingTime);
    }
}
