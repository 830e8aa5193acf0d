/*
 * Base state for every scene job: the target group, the message flags, and fixed answers to the
 * flow control's queue and priority questions. Subclasses receive a reply or an error through
 * handleResult.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.SceneMessageFlags;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scene.SceneClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.base.JobBase;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitable;

public abstract class SceneJobBase extends JobBase implements FlowControlVisitable {
    private GroupImpl group;
    /**
     * Starts as a default SceneMessageFlags, so getFlags is non-null until setFlags replaces it.
     * setFlags stores the reference, so jobs given the same object share it.
     */
    private SceneMessageFlags flags = new SceneMessageFlags();

    @Override
    public boolean shouldQueue() {
        // Every scene job answers false here, whatever its group or flags.
        return false;
    }

    public GroupImpl getGroup() {
        return group;
    }

    public void setGroup(GroupImpl group) {
        this.group = group;
    }

    /**
     * The group must be set first, since its app key's index is read with no null check.
     */
    public int getAppKeyIndex() {
        return group.getAppKey().getKeyIndex();
    }

    @Override
    public Priority getPriority() {
        return Priority.Normal;
    }

    public abstract void handleResult(SceneClientResponse response, ErrorType error);

    public SceneMessageFlags getFlags() {
        return flags;
    }

    public void setFlags(SceneMessageFlags flags) {
        this.flags = flags;
    }
}
