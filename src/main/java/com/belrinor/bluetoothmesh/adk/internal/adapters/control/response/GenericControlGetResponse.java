/*
 * Carries the fields of one generic status report as a mutable bean with no validation or logic:
 * model, client and server addresses, current and target state, remaining transition time and app
 * key index. GenericAdapter fills every field from its status callback and passes the object to
 * waiting callbacks and notification handlers.
 */
package com.belrinor.bluetoothmesh.adk.internal.adapters.control.response;

import com.belrinor.bluetoothmesh.adk_low.GenericState;
import com.belrinor.bluetoothmesh.adk_low.Model;

public class GenericControlGetResponse {

    private Model model;
    private int client;
    private int server;

    private GenericState currentState;
    private GenericState targetState;
    /**
     * Remaining transition time in milliseconds, as the status callback reports it.
     */
    private int remainingMs;

    /**
     * Holds the raw flags argument of the status callback unchanged; no bit is picked out here.
     */
    private int nonrelayed;
    private int appKeyIndex;


    public Model getModel() {
        return model;
    }

    public void setModel(Model model) {
        this.model = model;
    }

    public int getClient() {
        return client;
    }

    public void setClient(int client) {
        this.client = client;
    }

    public int getServer() {
        return server;
    }

    public void setServer(int server) {
        this.server = server;
    }

    public GenericState getCurrentState() {
        return currentState;
    }

    public void setCurrentState(GenericState currentState) {
        this.currentState = currentState;
    }

    public GenericState getTargetState() {
        return targetState;
    }

    public void setTargetState(GenericState targetState) {
        this.targetState = targetState;
    }

    public int getRemainingMs() {
        return remainingMs;
    }

    public void setRemainingMs(int remainingMs) {
        this.remainingMs = remainingMs;
    }

    public int getNonrelayed() {
        return nonrelayed;
    }

    public void setNonrelayed(int nonrelayed) {
        this.nonrelayed = nonrelayed;
    }

    public int getAppKeyIndex() {
        return appKeyIndex;
    }

    public void setAppKeyIndex(int appkey_index) {
        this.appKeyIndex = appkey_index;
    }
}
