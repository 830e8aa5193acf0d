/*
 * Adds to every time job the target element and the callback for element-addressed requests. The
 * destination address is read from the element, so setElement must run before getDst.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base;

import com.belrinor.bluetoothmesh.adk.functionality_control.time.TimeElementCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.base.TimeResponse;
import com.belrinor.bluetoothmesh.adk.internal.data_model.element.ElementImpl;

public abstract class TimeElementJobBase<T, U extends TimeResponse> extends TimeJobBase<T> {

    private TimeElementCallback<U> callback;
    private ElementImpl element;

    public TimeElementCallback<U> getCallback() {
        return callback;
    }

    public void setCallback(TimeElementCallback<U> callback) {
        this.callback = callback;
    }

    public void setElement(ElementImpl element) {
        this.element = element;
    }

    public ElementImpl getElement() {
        return element;
    }

    /**
     * Throws NullPointerException if no element has been set.
     */
    public int getDst() {
        return element.getAddress();
    }
}
