/*
 * Holds the request and the typed callback of a scene control job sent to one element. Subclasses
 * fill both through setters before the job runs.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base;

import com.belrinor.bluetoothmesh.adk.functionality_control.scene.SceneElementCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.base.SceneResponse;

/**
 * Base for scene control jobs aimed at one element; they report through a SceneElementCallback
 * typed to the status U.
 */
public abstract class SceneControlElementJobBase<T, U extends SceneResponse> extends SceneElementJobBase {

    /**
     * Typed by the subclass. It stays null until setRequest is called.
     */
    private T request;
    /**
     * Receives the reply typed as U; it is null until set.
     */
    private SceneElementCallback<U> callback;

    public T getRequest() {
        return request;
    }

    public void setRequest(T request) {
        this.request = request;
    }

    public SceneElementCallback<U> getCallback() {
        return callback;
    }

    public void setCallback(SceneElementCallback<U> callback) {
        this.callback = callback;
    }
}
