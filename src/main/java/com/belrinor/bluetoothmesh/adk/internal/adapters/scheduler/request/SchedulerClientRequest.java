/*
 * Holds everything needed to send one scheduler client message: the request object plus
 * addressing, the app key index and the reply routing. It is filled in one of two ways.
 * Constructors that take a Model and an element or group set the publication callbacks.
 * Constructors that take a job read the element or group from the job, and the set-action jobs
 * also supply message flags. Group-based construction marks the request as a group request and
 * records the group's source addresses. Fields that a given path does not set stay null or false,
 * so readers must check which path built the object.
 */
package com.belrinor.bluetoothmesh.adk.internal.adapters.scheduler.request;

import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.set.SchedulerMessageFlags;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerElementPublicationCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerGroupHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerGroupPublicationHandler;
import com.belrinor.bluetoothmesh.adk.internal.data_model.element.ElementImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.SchedulerRequest;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs.SchedulerActionGetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs.SchedulerActionGetGroupJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs.SchedulerActionSetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs.SchedulerActionSetGroupJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs.SchedulerElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs.SchedulerGetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs.SchedulerGetGroupJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs.SchedulerGroupJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs.SchedulerJob;
import com.belrinor.bluetoothmesh.adk_low.Model;

import java.util.Set;

public class SchedulerClientRequest<REQ extends SchedulerRequest> {

    /**
     * This stays null when the object is built from a job, because no job constructor assigns it.
     */
    Model model;

    private REQ schedulerRequest;
    /**
     * Only the two action-set job constructors assign flags, so for get requests and model-built
     * requests it is null.
     */
    private SchedulerMessageFlags flags;
    private boolean isGroupRequest;
    /**
     * Only groupInitCommon sets this, so element requests and model-built group requests return
     * null.
     */
    private SchedulerGroupHandler handler;

    /**
     * This stays null for the model-and-group constructor, which sets no element index.
     */
    private Integer elemIndex;
    /**
     * This is the destination address, taken from the element for element requests and from the
     * group for group requests.
     */
    private Integer serverAddress;

    private Integer appKeyIndex;
    private Set<Integer> sourceAddresses;

    /**
     * The element callback and the group handler below are set only by the model-based
     * constructors, one each.
     */
    private SchedulerElementPublicationCallback elementPublicationCallback;
    private SchedulerGroupPublicationHandler groupPublicationHandler;

    public SchedulerClientRequest(Model model, REQ schedulerRequest) {
        this.model = model;
        this.schedulerRequest = schedulerRequest;
    }

    public SchedulerClientRequest(Model model, REQ schedulerRequest, ElementImpl element, GroupImpl group, SchedulerElementPublicationCallback elementPublicationCallback) {
        // The delegate call fills in the model and request first, and the addressing fields are
        // added after it.
        this(model, schedulerRequest);

        this.serverAddress = element.getAddress();
        this.elemIndex = element.getIndex();
        // The app key index is read from the group even for an element request, so both element
        // and group must be non-null.
        this.appKeyIndex = group.getAppKey().getKeyIndex();
        this.elementPublicationCallback = elementPublicationCallback;
    }

    public SchedulerClientRequest(Model model, REQ schedulerRequest, GroupImpl group, SchedulerGroupPublicationHandler groupPublicationHandler) {
        this(model, schedulerRequest);

        this.isGroupRequest = true;
        this.sourceAddresses = group.getSourceAddresses();
        this.serverAddress = group.getAddress();
        this.groupPublicationHandler = groupPublicationHandler;
        this.appKeyIndex = group.getAppKey().getKeyIndex();
    }

    public SchedulerClientRequest(SchedulerActionSetGroupJob job, REQ schedulerRequest, int elemIndex) {
        groupInitCommon(job, schedulerRequest, elemIndex);
        // Flags are copied after the common init, and only for action-set jobs; the get job
        // constructors leave flags null.
        this.flags = job.getFlags();
    }

    public SchedulerClientRequest(SchedulerActionSetElementJob job, REQ schedulerRequest, int elemIndex) {
        elementInitCommon(job, schedulerRequest, elemIndex);
        this.flags = job.getFlags();
    }

    public SchedulerClientRequest(SchedulerActionGetGroupJob job, REQ schedulerRequest, int elemIndex) {
        groupInitCommon(job, schedulerRequest, elemIndex);
    }

    public SchedulerClientRequest(SchedulerActionGetElementJob job, REQ schedulerRequest, int elemIndex) {
        elementInitCommon(job, schedulerRequest, elemIndex);
    }

    public SchedulerClientRequest(SchedulerGetGroupJob job, REQ schedulerRequest, int elemIndex) {
        groupInitCommon(job, schedulerRequest, elemIndex);
    }

    public SchedulerClientRequest(SchedulerGetElementJob job, REQ schedulerRequest, int elemIndex) {
        elementInitCommon(job, schedulerRequest, elemIndex);
    }

    /**
     * The destination comes from the job's element, and isGroupRequest stays false with no source
     * addresses.
     */
    private void elementInitCommon(SchedulerElementJob job, REQ schedulerRequest, int elemIndex) {
        initCommon(job, schedulerRequest, elemIndex);

        this.serverAddress = job.getElement().getAddress();
    }

    private void groupInitCommon(SchedulerGroupJob job, REQ schedulerRequest, int elemIndex) {
        initCommon(job, schedulerRequest, elemIndex);

        // The group address becomes the destination, and the group's source addresses and the
        // job's handler are kept for handling replies.
        this.serverAddress = job.getGroup().getAddress();
        this.sourceAddresses = job.getGroup().getSourceAddresses();
        this.isGroupRequest = true;
        this.handler = job.getHandler();
    }

    private void initCommon(SchedulerJob job, REQ schedulerRequest, int elemIndex) {
        this.schedulerRequest = schedulerRequest;
        // Every job, element jobs included, must carry a group, because the app key index is
        // always read from the job's group.
        this.appKeyIndex = job.getGroup().getAppKey().getKeyIndex();
        // The index is the one passed in, not read from the job, so the caller decides which
        // element index is used.
        this.elemIndex = elemIndex;
    }

    public SchedulerMessageFlags getFlags() {
        return flags;
    }

    public REQ getSchedulerRequest() {
        return schedulerRequest;
    }

    public Model getModel() {
        return model;
    }

    public boolean isGroupRequest() {
        // This is true for every group-based constructor and false for the element-based ones.
        return isGroupRequest;
    }

    public SchedulerGroupHandler getHandler() {
        return handler;
    }

    public Integer getElemIndex() {
        return elemIndex;
    }

    public Integer getServerAddress() {
        return serverAddress;
    }

    public Integer getAppKeyIndex() {
        return appKeyIndex;
    }

    public Set<Integer> getSourceAddresses() {
        return sourceAddresses;
    }

    public SchedulerElementPublicationCallback getElementPublicationCallback() {
        return elementPublicationCallback;
    }

    public SchedulerGroupPublicationHandler getGroupPublicationHandler() {
        return groupPublicationHandler;
    }
}
