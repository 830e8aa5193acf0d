/*
 * Decodes a scene register status payload into a status code, the current scene and a list of
 * stored scene numbers. Byte 0 holds the status code, bytes 1-2 the current scene, and each later
 * pair of bytes holds one stored scene. equals compares all three values, and compares the list by
 * content.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.response;

import com.belrinor.bluetoothmesh.adk.functionality_control.scene.SceneStatusCode;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.response.SceneRegisterStatus;
import com.belrinor.bluetoothmesh.adk.internal.util.Utils;

import java.util.Arrays;

public class SceneRegisterStatusImpl implements SceneRegisterStatus {

    private SceneStatusCode statusCode;
    private int currentScene;
    private int[] scenes;

    public SceneRegisterStatusImpl(byte[] data) {

        // Integer division drops an odd trailing byte: an 8-byte payload gives (8-3)/2 = 2 scenes
        // at offsets 3 and 5, and a 9-byte payload also gives 2.
        int scenesLength = (data.length - 3)/2;

        this.statusCode = SceneStatusCode.fromCode(Utils.convertUint8ToInt(data, 0));
        this.currentScene = Utils.convertUint16ToInt(data, 1);
        this.scenes = new int[scenesLength];
        for (int i = 0; i < scenesLength; i++) {
            scenes[i] = Utils.convertUint16ToInt(data, i*2+3);
        }
    }

    @Override
    public SceneStatusCode getStatusCode() {
        return statusCode;
    }

    @Override
    public int getCurrentScene() {
        return currentScene;
    }

    @Override
    public int[] getScenes() {
        return scenes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SceneRegisterStatusImpl that = (SceneRegisterStatusImpl) o;
        return currentScene == that.currentScene &&
                statusCode == that.statusCode &&
                Arrays.equals(scenes, that.scenes);
    }
}
