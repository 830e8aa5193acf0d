/*
 * Takes a snapshot of a generic SIG model set at construction: the target address, the app key
 * index, the built GenericRequest and its state type, plus the transition, delay, reply flag and
 * transaction id from the request parameters. Both public constructors delegate to the
 * package-private one. The group variant then marks the request as a group request and takes the
 * group's handler and source addresses.
 */
package com.belrinor.bluetoothmesh.adk.internal.adapters.generic.request;

import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.functionality_control.GenericGroupHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.ControlRequestParameters;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.set.ControlValueSetSigModel;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.jobs.ControlElementSetJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.jobs.ControlGroupSetJob;
import com.belrinor.bluetoothmesh.adk_low.GenericRequest;
import com.belrinor.bluetoothmesh.adk_low.GenericStateType;
import com.belrinor.bluetoothmesh.adk_low.Model;

import java.util.HashSet;
import java.util.Set;

public class GenericControlSetRequest {
    private final Model model;
    private final int appKeyIndex;
    private final int address;
    private final GenericRequest genericRequest;
    private final int transitionMs;
    private final int delayMs;
    private final boolean requestReply;
    private final GenericStateType stateType;
    private final int transactionId;

    private boolean isGroupRequest;
    private GenericGroupHandler handler;
    /**
     * Empty by default, so element requests return an empty set; only the group constructor
     * replaces it.
     */
    private Set<Integer> sourceAddresses = new HashSet<>();

    /**
     * Every final field is assigned here, so the public constructors can only add the non-final
     * group fields afterwards. The app key index is read from the group even when the address is
     * an element's.
     */
    GenericControlSetRequest(int address, Group group, ControlValueSetSigModel sigModel, ControlRequestParameters params, Model model) {
        this.address = address;
        appKeyIndex = group.getAppKey().getKeyIndex();
        genericRequest = sigModel.createGenericRequest();
        stateType = sigModel.getGenericStateType();
        transitionMs = params.getTransitionTime();
        delayMs = params.getDelayTime();
        requestReply = params.getRequestReply();
        transactionId = params.getTransactionId();
        this.model = model;
    }

    public GenericControlSetRequest(ControlElementSetJob job, Model model) {
        // Element target: the address is the element's, and the app key is the one from the job's
        // group.
        this(job.getElementImpl().getAddress(), job.getGroupImpl(), job.getRequest(), job.getParameters(), model);
    }

    public GenericControlSetRequest(ControlGroupSetJob job, Model model) {
        this(job.getGroup().getAddress(), job.getGroup(), job.getRequest(), job.getParameters(), model);
        isGroupRequest = true;
        handler = job.getHandler();
        sourceAddresses = job.getGroup().getSourceAddresses();
    }

    public Model getModel() {
        return model;
    }
    public int getAppKeyIndex() {
        return appKeyIndex;
    }

    public int getAddress() {
        return address;
    }

    public GenericRequest getGenericRequest() {
        return genericRequest;
    }

    public int getTransitionMs() {
        return transitionMs;
    }

    public int getDelayMs() {
        return delayMs;
    }

    public boolean getRequestReply() {
        return requestReply;
    }

    public GenericStateType getStateType() {
        return stateType;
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

    public int getTransactionId() {
        return transactionId;
    }
}
