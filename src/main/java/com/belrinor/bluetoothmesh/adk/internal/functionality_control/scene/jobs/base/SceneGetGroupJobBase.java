/*
 * Holds the request and the typed handler of a scene get job sent to a group. Subclasses fill both
 * through setters before the job runs.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base;

import com.belrinor.bluetoothmesh.adk.functionality_control.scene.SceneGroupHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.base.SceneResponse;

/**
 * Base for scene get jobs sent to a group; they report each reply through a SceneGroupHandler
 * typed to the status U.
 */
public abstract class SceneGetGroupJobBase<T, U extends SceneResponse> extends SceneGroupJobBase {

    /**
     * Typed by the subclass. It stays null until setRequest is called.
     */
    private T request;
    /**
     * Called for each reply from the group, typed as U; it is null until set.
     */
    private SceneGroupHandler<U> handler;

    public T getRequest() {
        return request;
    }

    public void setRequest(T request) {
        this.request = request;
    }

    public SceneGroupHandler<U> getHandler() {
        return handler;
    }

    public void setHandler(SceneGroupHandler<U> handler) {
        this.handler = handler;
    }
}
