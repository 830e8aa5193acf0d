/*
 * Checks how SceneStatusImpl and SceneRegisterStatusImpl parse raw status payloads. Each payload
 * is a status byte followed by 16-bit scene numbers read low byte first, and the optional trailing
 * fields decide which getters return values.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belrinor.bluetoothmesh.adk.functionality_control.scene.SceneStatusCode;

import org.junit.Test;

public class SceneStatusImplTest {

    @Test
    public void sceneStatusShortLongAndNoTargetForms() {
        // Three bytes: status 0, then 0x34 0x12 read as 0x1234; with no target or time bytes, both
        // of those getters give null.
        SceneStatusImpl shortForm = new SceneStatusImpl(new byte[]{0x00, 0x34, 0x12});
        assertEquals(SceneStatusCode.SUCCESS, shortForm.getStatusCode());
        assertEquals(Integer.valueOf(0x1234), shortForm.getCurrentScene());
        assertNull(shortForm.getTargetScene());
        assertNull(shortForm.getRemainingTime());

        // Nine bytes: status 2, current scene 1, target 2, then the four time bytes E8 03 00 00
        // read as 1000.
        SceneStatusImpl longForm = new SceneStatusImpl(new byte[]{0x02, 0x01, 0x00, 0x02, 0x00, (byte) 0xE8, 0x03, 0x00, 0x00});
        assertEquals(SceneStatusCode.SCENE_NOT_FOUND, longForm.getStatusCode());
        assertEquals(Integer.valueOf(2), longForm.getTargetScene());
        assertEquals(Integer.valueOf(1000), longForm.getRemainingTime());

        // A target of 0xFFFF counts as no target, and the remaining time of 5 is then dropped as
        // well.
        SceneStatusImpl noTarget = new SceneStatusImpl(new byte[]{0x00, 0x01, 0x00, (byte) 0xFF, (byte) 0xFF, 0x05, 0x00, 0x00, 0x00});
        assertNull(noTarget.getTargetScene());
        assertNull(noTarget.getRemainingTime());
    }

    @Test
    public void sceneRegisterStatusListsTheStoredScenes() {
        // Status 1, current scene 5, then the stored list 5 and 0x1234; the lone trailing 0x7F
        // adds no entry.
        SceneRegisterStatusImpl status = new SceneRegisterStatusImpl(new byte[]{0x01, 0x05, 0x00, 0x05, 0x00, 0x34, 0x12, 0x7F});
        assertEquals(SceneStatusCode.SCENE_REGISTER_FULL, status.getStatusCode());
        assertEquals(5, status.getCurrentScene());
        assertArrayEquals(new int[]{5, 0x1234}, status.getScenes());
        // Status byte 9 matches no SceneStatusCode, so the getter gives null instead of throwing.
        assertNull(new SceneRegisterStatusImpl(new byte[]{0x09, 0x00, 0x00}).getStatusCode());
    }
}
