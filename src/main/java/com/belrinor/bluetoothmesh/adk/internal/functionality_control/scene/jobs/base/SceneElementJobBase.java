/*
 * Holds the element a scene job targets and gives that element's address as the destination.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base;

import com.belrinor.bluetoothmesh.adk.internal.data_model.element.ElementImpl;

public abstract class SceneElementJobBase extends SceneJobBase {
    private ElementImpl element;

    public ElementImpl getElement() {
        return element;
    }

    public void setElement(ElementImpl element) {
        this.element = element;
    }

    /**
     * setElement must be called first; with no element set, this throws a NullPointerException.
     */
    public int getDst() {
        return element.getAddress();
    }
}
