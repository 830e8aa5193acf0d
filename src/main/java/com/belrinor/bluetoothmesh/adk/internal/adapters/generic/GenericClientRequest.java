/*
 * Copies from a get or set request the values needed to match an incoming status: model, app key
 * index, target address and expected state type, plus the handler and source addresses used for
 * group requests. The copy is taken once at construction and has no setters.
 */
package com.belrinor.bluetoothmesh.adk.internal.adapters.generic;

import com.belrinor.bluetoothmesh.adk.functionality_control.GenericGroupHandler;
import com.belrinor.bluetoothmesh.adk.internal.adapters.generic.request.GenericControlGetRequest;
import com.belrinor.bluetoothmesh.adk.internal.adapters.generic.request.GenericControlSetRequest;
import com.belrinor.bluetoothmesh.adk_low.GenericStateType;
import com.belrinor.bluetoothmesh.adk_low.Model;

import java.util.Set;

public class GenericClientRequest {

    private Model model;
    private int appKeyIndex;
    private int serverAddress;
    /**
     * Compared with the kind of a status's current state.
     */
    private GenericStateType responseType;

    // needed when processing GROUP requests
    private boolean isGroupRequest;
    private GenericGroupHandler handler;
    /**
     * Addresses besides serverAddress whose statuses also count as replies; they are read only
     * when serverAddress does not match.
     */
    private Set<Integer> sourceAddresses;

    public GenericClientRequest(GenericControlSetRequest request) {
        this.model = request.getModel();
        this.appKeyIndex = request.getAppKeyIndex();
        this.serverAddress = request.getAddress();
        // Set requests supply the type directly; the get constructor takes it from the requested
        // state's kind.
        this.responseType = request.getStateType();
        this.isGroupRequest = request.isGroupRequest();
        this.handler = request.getHandler();
        this.sourceAddresses = request.getSourceAddresses();
    }

    public GenericClientRequest(GenericControlGetRequest request) {
        this.model = request.getModel();
        this.appKeyIndex = request.getAppKeyIndex();
        this.serverAddress = request.getAddress();
        this.responseType = request.getState().getKind();
        this.isGroupRequest = request.isGroupRequest();
        // Get requests expose the group handler through getGroupHandler, and set requests through
        // getHandler.
        this.handler = request.getGroupHandler();
        this.sourceAddresses = request.getSourceAddresses();
    }

    public Model getModel() {
        return model;
    }

    public int getAppKeyIndex() {
        return appKeyIndex;
    }

    public int getServerAddress() {
        return serverAddress;
    }

    public GenericStateType getResponseType() {
        return responseType;
    }

    public boolean isGroupRequest() {
        return isGroupRequest;
    }

    public GenericGroupHandler getHandler() {
        return handler;
    }

    public Set<Integer> getSourceAddresses() {
        return sourceAddresses;
    }
}
