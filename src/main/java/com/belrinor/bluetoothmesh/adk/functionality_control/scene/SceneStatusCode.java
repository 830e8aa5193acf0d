/*
 * Maps the raw status byte of a scene reply to a constant. fromCode scans all constants, so 0x01
 * gives SCENE_REGISTER_FULL, while 0x03 or any larger code gives null.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.scene;

/**
 * Status code of a Scene Status or Scene Register Status message.
 */
public enum SceneStatusCode {
    SUCCESS(0x00),
    SCENE_REGISTER_FULL(0x01),
    SCENE_NOT_FOUND(0x02);

    private final int code;

    SceneStatusCode(int code) {
        this.code = code;
    }

    /**
     * The status for a raw code; null for a code the mesh specification does not define.
     */
    public static SceneStatusCode fromCode(int code) {
        for (SceneStatusCode statusCode : values()) {
            if (statusCode.code == code) {
                return statusCode;
            }
        }
        return null;
    }
}
