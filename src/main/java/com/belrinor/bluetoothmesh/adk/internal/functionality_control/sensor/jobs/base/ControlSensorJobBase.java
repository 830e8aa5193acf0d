/*
 * Base for all sensor jobs: it keeps the target group, which supplies the application key index,
 * and declares handleResult for subclasses to process a response together with its error type.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.element.Element;
import com.belrinor.bluetoothmesh.adk.data_model.node.Node;
import com.belrinor.bluetoothmesh.adk.internal.adapters.sensor.SensorClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.base.JobBase;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;

public abstract class ControlSensorJobBase extends JobBase {

    private GroupImpl group;

    public GroupImpl getGroupImpl() {
        return group;
    }

    public void setGroupImpl(GroupImpl group) {
        this.group = group;
    }

    public abstract void handleResult(SensorClientResponse result, ErrorType errorType);

    public int getAppKeyIndex() {
        return group.getAppKey().getKeyIndex();
    }

    /**
     * Finds the sender by matching the response source address against each element of each group
     * node, skipping nodes with a null element list. The first match wins, and null comes back for
     * a null response or when nothing matches.
     */
    public Element getElement(SensorClientResponse response) {
        if (response != null) {
            for (Node node : group.getNodes()) {
                if (node.getElements() == null) continue;
                for (Element element : node.getElements()) {
                    if (response.getSrc() == element.getAddress()) {
                        return element;
                    }
                }
            }
        }

        return null;
    }
}
