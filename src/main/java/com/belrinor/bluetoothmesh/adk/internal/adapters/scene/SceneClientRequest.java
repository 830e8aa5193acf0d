/*
 * Carries everything SceneAdapter needs to send a scene request and match its replies: the target
 * model, server address, app key index, flags and typed request payload, plus the member source
 * addresses for group requests. There are three kinds of constructor. Two subscription forms take
 * an element or group plus a publication handler. Five element-job forms and five group-job forms
 * copy their settings from a job. The group forms set isGroupRequest, which decides which
 * SceneAdapter list holds the entry and whether sourceAddresses is consulted in matching.
 */
package com.belrinor.bluetoothmesh.adk.internal.adapters.scene;

import com.belrinor.bluetoothmesh.adk.functionality_control.scene.SceneElementPublicationHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.SceneGroupHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.SceneGroupPublicationHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.SceneMessageFlags;
import com.belrinor.bluetoothmesh.adk.internal.data_model.element.ElementImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.base.ScenePrivateBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.SceneDeleteElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.SceneDeleteGroupJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.SceneGetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.SceneGetGroupJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.SceneRecallElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.SceneRecallGroupJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.SceneRegisterGetElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.SceneRegisterGetGroupJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.SceneStoreElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.SceneStoreGroupJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base.SceneElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base.SceneGroupJobBase;
import com.belrinor.bluetoothmesh.adk_low.Model;

import java.util.Set;

public class SceneClientRequest<T extends ScenePrivateBase> {

    private int serverAddress;
    private Model model;
    private SceneElementPublicationHandler elementPublicationHandler;
    private SceneGroupPublicationHandler groupPublicationHandler;
    private Set<Integer> sourceAddresses;
    private int appKeyIndex;
    private boolean isGroupRequest;

    private T request;
    private SceneMessageFlags flags;
    private SceneGroupHandler handler;

    /**
     * Every public constructor chains here first, so the model and payload are always set.
     */
    private SceneClientRequest(Model model, T request) {
        this.model = model;
        this.request = request;
    }

    /**
     * Element subscription form: the address comes from the element and the app key index from the
     * group's app key. Flags and handler stay null, and isGroupRequest stays false.
     */
    public SceneClientRequest(Model model, T request, ElementImpl element, GroupImpl group, SceneElementPublicationHandler elementPublicationHandler) {
        this(model, request);

        this.serverAddress = element.getAddress();
        this.elementPublicationHandler = elementPublicationHandler;
        this.appKeyIndex = group.getAppKey().getKeyIndex();
    }

    /**
     * Group subscription form: the group address becomes the server address, and the group's
     * source addresses allow replies from its members to match.
     */
    public SceneClientRequest(Model model, T request, GroupImpl group, SceneGroupPublicationHandler groupPublicationHandler) {
        this(model, request);

        this.isGroupRequest = true;
        this.sourceAddresses = group.getSourceAddresses();
        this.serverAddress = group.getAddress();
        this.groupPublicationHandler = groupPublicationHandler;
        this.appKeyIndex = group.getAppKey().getKeyIndex();
    }

    /**
     * The job's static type decides which initCommon overload runs. These forms leave handler
     * null, so removeHandler(SceneGroupHandler) never matches them.
     */
    public SceneClientRequest(SceneGetElementJob job, Model model, T request) {
        this(model, request);
        initCommon(job);
    }

    public SceneClientRequest(SceneRegisterGetElementJob job, Model model, T request) {
        this(model, request);
        initCommon(job);
    }

    public SceneClientRequest(SceneStoreElementJob job, Model model, T request) {
        this(model, request);
        initCommon(job);
    }

    public SceneClientRequest(SceneDeleteElementJob job, Model model, T request) {
        this(model, request);
        initCommon(job);
    }

    public SceneClientRequest(SceneRecallElementJob job, Model model, T request) {
        this(model, request);
        initCommon(job);
    }

    /**
     * Group job forms also keep the job's handler, which lets removeHandler(SceneGroupHandler)
     * find and cancel this request.
     */
    public SceneClientRequest(SceneGetGroupJob job, Model model, T request) {
        this(model, request);
        this.handler = job.getHandler();
        initCommon(job);
    }

    public SceneClientRequest(SceneRegisterGetGroupJob job, Model model, T request) {
        this(model, request);
        this.handler = job.getHandler();
        initCommon(job);
    }

    public SceneClientRequest(SceneStoreGroupJob job, Model model, T request) {
        this(model, request);
        this.handler = job.getHandler();
        initCommon(job);
    }

    public SceneClientRequest(SceneRecallGroupJob job, Model model, T request) {
        this(model, request);
        this.handler = job.getHandler();
        initCommon(job);
    }

    public SceneClientRequest(SceneDeleteGroupJob job, Model model, T request) {
        this(model, request);
        this.handler = job.getHandler();
        initCommon(job);
    }

    /**
     * The job's destination becomes the server address that reply sources are compared with.
     */
    private void initCommon(SceneElementJobBase job) {
        this.appKeyIndex = job.getAppKeyIndex();
        this.serverAddress = job.getDst();
        this.flags = job.getFlags();
    }

    /**
     * Uses the job group's address as the server address and its source addresses for multicast
     * matching.
     */
    private void initCommon(SceneGroupJobBase job) {
        this.isGroupRequest = true;
        this.appKeyIndex = job.getAppKeyIndex();
        this.serverAddress = job.getGroup().getAddress();
        this.sourceAddresses = job.getGroup().getSourceAddresses();
        this.flags = job.getFlags();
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

    public SceneGroupHandler getHandler() {
        return handler;
    }

    /**
     * Null for element requests; findMulticastValue checks for null before using it.
     */
    public Set<Integer> getSourceAddresses() {
        return sourceAddresses;
    }

    public boolean isGroupRequest() {
        return isGroupRequest;
    }

    public T getRequest() {
        return request;
    }

    /**
     * Null for the two publication-handler constructors; store, delete and recall read
     * getAcknowledged from it.
     */
    public SceneMessageFlags getFlags() {
        return flags;
    }

    public SceneElementPublicationHandler getElementPublicationHandler() {
        return elementPublicationHandler;
    }

    public SceneGroupPublicationHandler getGroupPublicationHandler() {
        return groupPublicationHandler;
    }
}
