/*
 * Bundles what a light control client message needs before it is sent: the low-level model, a
 * caller-supplied state object, the destination address, the app key index, optional message flags
 * and, for group targets, the group's source addresses and handlers. Two constructors build
 * publication requests from an element or a group plus a publication handler. The rest take a get
 * or set job, copy flags only for set jobs, and then take addressing from one of two
 * assignDataFromJob overloads, chosen at compile time by whether the job is element based or group
 * based. Fields are written only during construction, so anything a path does not set stays null,
 * zero or false.
 */
package com.belrinor.bluetoothmesh.adk.internal.adapters.light_control;

import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlElementPublicationHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlGroupHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlGroupPublicationHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlMessageFlags;
import com.belrinor.bluetoothmesh.adk.internal.data_model.element.ElementImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.base.LightControlPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlElementGetModeJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlElementGetOccupancyModeJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlElementGetOnOffJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlElementGetPropertyJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlElementSetLightOnOffJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlElementSetModeJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlElementSetOccupancyModeJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlElementSetPropertyJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlGroupGetLightOnOffJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlGroupGetModeJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlGroupGetOccupancyModeJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlGroupGetPropertyJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlGroupSetLightOnOffJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlGroupSetModeJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlGroupSetOccupancyModeJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.LightControlGroupSetPropertyJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlGroupJobBase;
import com.belrinor.bluetoothmesh.adk_low.Model;

import java.util.Set;

/**
 * Immutable after construction; consumers read isGroupRequest first to know whether the group-only
 * fields (sourceAddresses, handler, groupPublicationHandler) can be non-null.
 */
public class LightControlClientRequest<T extends LightControlPrivate> {
    private final Model model;
    private final T state;
    /**
     * Holds the element's unicast address for element paths and the group's address for group
     * paths.
     */
    private int serverAddress;
    private int appKeyIndex;
    /**
     * Stays null for every get job and for both publication constructors; only set-job
     * constructors assign it.
     */
    private LightControlMessageFlags flags;
    /**
     * Assigned only on group paths, so it is null for any element request.
     */
    private Set<Integer> sourceAddresses;
    private boolean isGroupRequest;
    /**
     * Comes only from a group job; the group publication constructor leaves it null and sets
     * groupPublicationHandler instead.
     */
    private LightControlGroupHandler handler;
    private LightControlElementPublicationHandler elementPublicationHandler;
    private LightControlGroupPublicationHandler groupPublicationHandler;

    /**
     * Every public constructor chains here first so the two final fields are assigned before any
     * addressing is copied.
     */
    private LightControlClientRequest(Model model, T state) {
        this.model = model;
        this.state = state;
    }

    /**
     * Element publication path: the destination is the element's own address, but the app key
     * index is read from the group, so group and its app key must both be present or this throws a
     * NullPointerException.
     */
    public LightControlClientRequest(Model model, T state, ElementImpl element, GroupImpl group, LightControlElementPublicationHandler handler) {
        this(model, state);
        this.serverAddress = element.getAddress();
        this.elementPublicationHandler = handler;
        this.appKeyIndex = group.getAppKey().getKeyIndex();
    }

    /**
     * Group publication path: marks the request as a group request and takes address, source
     * addresses and app key from the same group; the plain group handler is left null.
     */
    public LightControlClientRequest(Model model, T state, GroupImpl group, LightControlGroupPublicationHandler handler) {
        this(model, state);
        this.isGroupRequest = true;
        this.sourceAddresses = group.getSourceAddresses();
        this.serverAddress = group.getAddress();
        this.groupPublicationHandler = handler;
        this.appKeyIndex = group.getAppKey().getKeyIndex();
    }

    /**
     * Get jobs carry no flags, so this and the other element get constructors only copy the
     * destination and app key index from the job.
     */
    public LightControlClientRequest(LightControlElementGetPropertyJob job, Model model, T state) {
        this(model, state);
        assignDataFromJob(job);
    }

    public LightControlClientRequest(LightControlElementGetModeJob job, Model model, T state) {
        this(model, state);
        assignDataFromJob(job);
    }

    public LightControlClientRequest(LightControlElementGetOccupancyModeJob job, Model model, T state) {
        this(model, state);
        assignDataFromJob(job);
    }

    public LightControlClientRequest(LightControlElementGetOnOffJob job, Model model, T state) {
        this(model, state);
        assignDataFromJob(job);
    }

    /**
     * Set jobs copy their flags first; the order against assignDataFromJob does not matter because
     * that helper never touches flags.
     */
    public LightControlClientRequest(LightControlElementSetModeJob job, Model model, T state) {
        this(model, state);
        this.flags = job.getFlags();
        assignDataFromJob(job);
    }

    public LightControlClientRequest(LightControlElementSetPropertyJob job, Model model, T state) {
        this(model, state);
        this.flags = job.getFlags();
        assignDataFromJob(job);
    }

    public LightControlClientRequest(LightControlElementSetLightOnOffJob job, Model model, T state) {
        this(model, state);
        this.flags = job.getFlags();
        assignDataFromJob(job);
    }

    public LightControlClientRequest(LightControlElementSetOccupancyModeJob job, Model model, T state) {
        this(model, state);
        this.flags = job.getFlags();
        assignDataFromJob(job);
    }

    /**
     * Group get jobs resolve to the group overload of assignDataFromJob, which also fills the
     * handler and source addresses.
     */
    public LightControlClientRequest(LightControlGroupGetPropertyJob job, Model model, T state) {
        this(model, state);
        assignDataFromJob(job);
    }

    public LightControlClientRequest(LightControlGroupGetModeJob job, Model model, T state) {
        this(model, state);
        assignDataFromJob(job);
    }

    public LightControlClientRequest(LightControlGroupGetOccupancyModeJob job, Model model, T state) {
        this(model, state);
        assignDataFromJob(job);
    }

    public LightControlClientRequest(LightControlGroupGetLightOnOffJob job, Model model, T state) {
        this(model, state);
        assignDataFromJob(job);
    }

    /**
     * Same pattern as the element set constructors, but addressing comes from the job's group
     * rather than a destination address.
     */
    public LightControlClientRequest(LightControlGroupSetModeJob job, Model model, T state) {
        this(model, state);
        this.flags = job.getFlags();
        assignDataFromJob(job);
    }

    public LightControlClientRequest(LightControlGroupSetPropertyJob job, Model model, T state) {
        this(model, state);
        this.flags = job.getFlags();
        assignDataFromJob(job);
    }

    public LightControlClientRequest(LightControlGroupSetLightOnOffJob job, Model model, T state) {
        this(model, state);
        this.flags = job.getFlags();
        assignDataFromJob(job);
    }

    public LightControlClientRequest(LightControlGroupSetOccupancyModeJob job, Model model, T state) {
        this(model, state);
        this.flags = job.getFlags();
        assignDataFromJob(job);
    }

    public Model getModel() {
        return model;
    }

    public int getServerAddress() {
        return serverAddress;
    }

    public int getAppKeyIndex() {
        return appKeyIndex;
    }

    public T getState() {
        return state;
    }

    public LightControlMessageFlags getFlags() {
        return flags;
    }

    public LightControlGroupHandler getHandler() {
        return handler;
    }

    public Set<Integer> getSourceAddresses() {
        return sourceAddresses;
    }

    /**
     * False for element requests and true for both group construction paths, since only the group
     * paths assign it.
     */
    public boolean isGroupRequest() {
        return isGroupRequest;
    }

    public LightControlElementPublicationHandler getElementPublicationHandler() {
        return elementPublicationHandler;
    }

    public LightControlGroupPublicationHandler getGroupPublicationHandler() {
        return groupPublicationHandler;
    }

    /**
     * Element overload: the job's destination becomes the server address; handler and source
     * addresses are left untouched and therefore null.
     */
    private void assignDataFromJob(LightControlElementJobBase job) {
        this.serverAddress = job.getDst();
        this.appKeyIndex = job.getAppKeyIndex();
    }

    /**
     * Group overload: address and source addresses are both read from the job's group, so they
     * always describe the same group, while the app key index and handler come from the job
     * itself.
     */
    private void assignDataFromJob(LightControlGroupJobBase job) {
        this.isGroupRequest = true;
        this.serverAddress = job.getGroup().getAddress();
        this.appKeyIndex = job.getAppKeyIndex();
        this.handler = job.getHandler();
        this.sourceAddresses = job.getGroup().getSourceAddresses();
    }
}
