/*
 * Holds what is needed to send a get for a generic SIG model state: the model, the target address,
 * the app key index and a GenericState to fill. Each job-taking constructor goes through one of
 * two initialize overloads, which differ only in how the state is built. The group-job
 * constructors then mark the request as a group request and take the group's handler and source
 * addresses. The element address, virtual address, notification handler and get model are set only
 * through setters.
 */
package com.belrinor.bluetoothmesh.adk.internal.adapters.generic.request;

import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.functionality_control.GenericGroupHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.get.ControlValueGetSigModel;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.get.ControlValueGetWithParamsSigModel;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.jobs.ControlElementGetJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.jobs.ControlElementGetWithParamsJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.jobs.ControlGroupGetJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.jobs.ControlGroupGetWithParamsJob;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.ModelNotificationHandler;
import com.belrinor.bluetoothmesh.adk_low.GenericState;
import com.belrinor.bluetoothmesh.adk_low.Model;

import java.util.HashSet;
import java.util.Set;

public class GenericControlGetRequest {
    private Model model;
    private int appKeyIndex;
    private int elementAddress;
    private int address;
    private boolean isGroupRequest;
    private byte[] virtualAddress;
    private GenericGroupHandler groupHandler;
    private GenericState state;
    /**
     * Starts empty, so element requests never replace it and return an empty set rather than null;
     * the group constructors swap in the group's set.
     */
    private Set<Integer> sourceAddresses = new HashSet<>();
    private ControlValueGetSigModel controlValueGetSigModel;
    private ModelNotificationHandler notificationHandler;

    /**
     * Leaves every field at its default: address 0, app key index 0, null model and state, and not
     * a group request. Model and state have no setters, so they stay null.
     */
    public GenericControlGetRequest() {
    }
    /**
     * The address comes from the job's element, but the app key index still comes from the job's
     * group.
     */
    public GenericControlGetRequest(ControlElementGetJob request, Model model) {
        initialize(request.getElementImpl().getAddress(), request.getGroupImpl(), request.getRequest(), model);
    }

    public GenericControlGetRequest(ControlElementGetWithParamsJob request, Model model) {
        initialize(request.getElementImpl().getAddress(), request.getGroupImpl(), request.getRequest(), model);
    }

    public GenericControlGetRequest(ControlGroupGetJob request, Model model) {
        initialize(request.getGroup().getAddress(), request.getGroup(), request.getRequest(), model);
        // Only the two group constructors set this flag, the handler and the source addresses;
        // element requests leave all three at their defaults.
        isGroupRequest = true;
        groupHandler = request.getHandler();
        sourceAddresses = request.getGroup().getSourceAddresses();
    }

    public GenericControlGetRequest(ControlGroupGetWithParamsJob request, Model model) {
        initialize(request.getGroup().getAddress(), request.getGroup(), request.getRequest(), model);
        isGroupRequest = true;
        groupHandler = request.getHandler();
        sourceAddresses = request.getGroup().getSourceAddresses();
    }

    /**
     * Plain get: the state is built from the request's state type with null as its second
     * argument, so only the type comes from the request.
     */
    void initialize(int address, Group group, ControlValueGetSigModel request, Model model) {
        this.model = model;
        state = new GenericState(request.getGenericStateType(), null);
        appKeyIndex = group.getAppKey().getKeyIndex();
        this.address = address;
    }

    /**
     * Parameterised get: the request builds the state itself, so whatever it puts in that state is
     * what gets stored; otherwise this matches the other overload.
     */
    void initialize(int address, Group group, ControlValueGetWithParamsSigModel request, Model model) {
        this.model = model;
        state = request.createGenericState();
        appKeyIndex = group.getAppKey().getKeyIndex();
        this.address = address;
    }

    public Model getModel() {
        return model;
    }
    public GenericState getState() { return state; }
    public int getAppKeyIndex() {
        return appKeyIndex;
    }
    public int getAddress() {
        return address;
    }
    public void setControlValueGetSigModel(ControlValueGetSigModel controlValueGetSigModel){
        this.controlValueGetSigModel = controlValueGetSigModel;
    }
    public ControlValueGetSigModel getControlValueGetSigModel(){
        return this.controlValueGetSigModel;
    }
    /**
     * Overwrites the element or group address chosen at construction.
     */
    public void setAddress(int address) {
        this.address = address;
    }
    public byte[] getVirtualAddress() {
        return virtualAddress;
    }
    public void setVirtualAddress(byte[] virtualAddress) {
        this.virtualAddress = virtualAddress;
    }
    public ModelNotificationHandler getNotificationHandler() {
        return notificationHandler;
    }

    public void setNotificationHandler(ModelNotificationHandler notificationHandler) {
        this.notificationHandler = notificationHandler;
    }

    /**
     * No constructor sets this, so it stays 0 until setElementAddress is called; it is separate
     * from address.
     */
    public int getElementAddress() {
        return elementAddress;
    }

    public void setElementAddress(int elementAddress) {
        this.elementAddress = elementAddress;
    }

    public boolean isGroupRequest() {
        return isGroupRequest;
    }

    public GenericGroupHandler getGroupHandler() {
        return groupHandler;
    }

    public Set<Integer> getSourceAddresses() {
        return sourceAddresses;
    }
}
