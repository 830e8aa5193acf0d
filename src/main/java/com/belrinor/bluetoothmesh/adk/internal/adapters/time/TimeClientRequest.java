/*
 * Describes one outstanding time-model request or publication subscription, carrying what
 * TimeAdapter needs to send it and to match incoming statuses against it: element, server or group
 * address, app key index, optional group source addresses and the typed payload. The job-based
 * constructors build get and set requests from an element or group job and record the status event
 * expected back. The two model-based constructors build notification subscriptions that name the
 * model to subscribe and the handler that owns them. Fields are set only in constructors, so a
 * request never changes after creation, and TimeAdapter finds it again by identity.
 */
package com.belrinor.bluetoothmesh.adk.internal.adapters.time;

import com.belrinor.bluetoothmesh.adk.functionality_control.time.TimeElementPublicationHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.TimeGroupHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.TimeGroupPublicationHandler;
import com.belrinor.bluetoothmesh.adk.internal.data_model.element.ElementImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base.TimeBasePrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.TimeGetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.TimeGetGroupJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.TimeRoleGetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.TimeRoleSetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.TimeSetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.TimeTaiUtcDeltaGetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.TimeTaiUtcDeltaGetGroupJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.TimeTaiUtcDeltaSetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.TimeZoneGetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.TimeZoneGetGroupJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.TimeZoneSetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base.TimeElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base.TimeGroupJobBase;
import com.belrinor.bluetoothmesh.adk_low.Model;
import com.belrinor.bluetoothmesh.adk_low.TimeCallback;

import java.util.Set;

/**
 * T is the payload type; TimeAdapter consults its matchesResponse, and getRequest returns it.
 */
public class TimeClientRequest<T extends TimeBasePrivate> {

    /**
     * Set only by the notification constructors; job-based requests leave it null.
     */
    private Model model;
    /**
     * Left at 0 by the notification constructors, which set no element.
     */
    private int element;
    private int serverAddress;
    private int appKeyIndex;
    /**
     * Set only when the request is built from a group job; removeHandler(TimeGroupHandler)
     * compares against it.
     */
    private TimeGroupHandler handler;
    /**
     * Set only by the job-based constructors; notification requests leave it null.
     */
    private TimeCallback.EVENT_TYPE eventType;
    private TimeElementPublicationHandler elementPublicationHandler;
    private TimeGroupPublicationHandler groupPublicationHandler;
    /**
     * Decides which adapter list holds the request; it is true for group jobs and group
     * publications.
     */
    private boolean isGroupRequest;
    /**
     * Group members whose responses also count as replies; null for element requests.
     */
    private Set<Integer> sourceAddresses;
    private T request;

    /**
     * Shared start of the two notification constructors.
     */
    private TimeClientRequest(Model model, T request) {
        this.model = model;
        this.request = request;
    }

    /**
     * Subscription to publications from one element: the element's address is the server address,
     * while the app key index comes from the given group. isGroupRequest stays false, so the
     * adapter files the request with element notifications.
     */
    public TimeClientRequest(Model model, T request, ElementImpl elementImpl, GroupImpl group, TimeElementPublicationHandler handler) {
        this(model, request);
        this.serverAddress = elementImpl.getAddress();
        this.elementPublicationHandler = handler;
        appKeyIndex = group.getAppKey().getKeyIndex();
    }

    /**
     * Subscription to a group's publications: the group address becomes the server address, and
     * the group's source addresses let answers from individual members match too.
     */
    public TimeClientRequest(Model model, T request, GroupImpl group, TimeGroupPublicationHandler handler) {
        this(model, request);
        this.isGroupRequest = true;
        sourceAddresses = group.getSourceAddresses();
        serverAddress = group.getAddress();
        groupPublicationHandler = handler;
        appKeyIndex = group.getAppKey().getKeyIndex();
    }

    /**
     * Time get for one element, expecting a time status. The other job constructors differ only in
     * the expected event and the job type, whose declared type selects the element or group
     * initCommon overload at compile time.
     */
    public TimeClientRequest(TimeGetElementJob timeGetElementJob, int element, T request) {
        eventType = TimeCallback.EVENT_TYPE.MESH_TIME_EVENT_TIME_STATUS;
        this.request = request;
        initCommon(timeGetElementJob, element);
    }

    public TimeClientRequest(TimeZoneGetElementJob timeZoneGetElementJob, int element, T request) {
        eventType = TimeCallback.EVENT_TYPE.MESH_TIME_EVENT_TIME_ZONE_STATUS;
        this.request = request;
        initCommon(timeZoneGetElementJob, element);
    }

    public TimeClientRequest(TimeTaiUtcDeltaGetElementJob timeTaiUtcDeltaGetElementJob, int element, T request) {
        eventType = TimeCallback.EVENT_TYPE.MESH_TIME_EVENT_TAI_UTC_DELTA_STATUS;
        this.request = request;
        initCommon(timeTaiUtcDeltaGetElementJob, element);
    }

    public TimeClientRequest(TimeRoleGetElementJob timeRoleGetElementJob, int element, T request) {
        eventType = TimeCallback.EVENT_TYPE.MESH_TIME_EVENT_TIME_ROLE_STATUS;
        this.request = request;
        initCommon(timeRoleGetElementJob, element);
    }

    /**
     * A time set expects the same time status as a time get.
     */
    public TimeClientRequest(TimeSetElementJob timeSetElementJob, int element, T request) {
        eventType = TimeCallback.EVENT_TYPE.MESH_TIME_EVENT_TIME_STATUS;
        this.request = request;
        initCommon(timeSetElementJob, element);
    }

    public TimeClientRequest(TimeZoneSetElementJob timeZoneSetElementJob, int element, T request) {
        // Here initCommon runs before the payload and event are stored; the order does not matter,
        // because initCommon touches neither field.
        initCommon(timeZoneSetElementJob, element);
        this.request = request;
        eventType = TimeCallback.EVENT_TYPE.MESH_TIME_EVENT_TIME_ZONE_STATUS;
    }

    public TimeClientRequest(TimeTaiUtcDeltaSetElementJob timeTaiUtcDeltaSetElementJob, int element, T request) {
        eventType = TimeCallback.EVENT_TYPE.MESH_TIME_EVENT_TAI_UTC_DELTA_STATUS;
        this.request = request;
        initCommon(timeTaiUtcDeltaSetElementJob, element);
    }

    public TimeClientRequest(TimeRoleSetElementJob timeRoleSetElementJob, int element, T request) {
        eventType = TimeCallback.EVENT_TYPE.MESH_TIME_EVENT_TIME_ROLE_STATUS;
        this.request = request;
        initCommon(timeRoleSetElementJob, element);
    }

    public TimeClientRequest(TimeGetGroupJob timeGetGroupJob, int element, T request) {
        eventType = TimeCallback.EVENT_TYPE.MESH_TIME_EVENT_TIME_STATUS;
        this.request = request;
        initCommon(timeGetGroupJob, element);
    }

    public TimeClientRequest(TimeZoneGetGroupJob timeZoneGetGroupJob, int element, T request) {
        initCommon(timeZoneGetGroupJob, element);
        this.request = request;
        eventType = TimeCallback.EVENT_TYPE.MESH_TIME_EVENT_TIME_ZONE_STATUS;
    }

    public TimeClientRequest(TimeTaiUtcDeltaGetGroupJob timeTaiUtcDeltaGetGroupJob, int element, T request) {
        eventType = TimeCallback.EVENT_TYPE.MESH_TIME_EVENT_TAI_UTC_DELTA_STATUS;
        this.request = request;
        initCommon(timeTaiUtcDeltaGetGroupJob, element);
    }

    /**
     * Element job: the job's destination becomes the server address, and no source set or group
     * handler is recorded.
     */
    private void initCommon(TimeElementJobBase timeElementJobBase, int element) {
        this.element = element;
        appKeyIndex = timeElementJobBase.getAppKeyIndex();
        serverAddress = timeElementJobBase.getDst();
    }

    /**
     * Group job: marks the request as a group one and copies the group's address, its member
     * source addresses and the job's handler, so the adapter can match member answers and cancel
     * by handler.
     */
    private void initCommon(TimeGroupJobBase timeGroupJobBase, int element) {
        this.element = element;
        isGroupRequest = true;
        appKeyIndex = timeGroupJobBase.getAppKeyIndex();
        serverAddress = timeGroupJobBase.getGroup().getAddress();
        sourceAddresses = timeGroupJobBase.getGroup().getSourceAddresses();
        handler = timeGroupJobBase.getHandler();
    }

    public Model getModel() {
        return model;
    }

    public int getElement() {
        return element;
    }

    public int getServerAddress() {
        return serverAddress;
    }

    public int getAppKeyIndex() {
        return appKeyIndex;
    }

    public TimeGroupHandler getHandler() {
        return handler;
    }

    public Set<Integer> getSourceAddresses() {
        return sourceAddresses;
    }

    public boolean isGroupRequest() {
        return isGroupRequest;
    }

    public TimeElementPublicationHandler getElementPublicationHandler() {
        return elementPublicationHandler;
    }

    public TimeGroupPublicationHandler getGroupPublicationHandler() {
        return groupPublicationHandler;
    }

    public TimeCallback.EVENT_TYPE getEventType() {
        return eventType;
    }

    public T getRequest() {
        return request;
    }

}
