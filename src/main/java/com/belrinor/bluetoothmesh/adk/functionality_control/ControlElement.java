package com.belrinor.bluetoothmesh.adk.functionality_control;

import com.belrinor.bluetoothmesh.adk.data_model.element.Element;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.ControlRequestParameters;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.SensorPropertiesGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.get.ControlValueGetSensorModel;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.get.ControlValueGetSigModel;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.get.ControlValueGetWithParamsSigModel;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.set.ControlValueSetSensorSetupModel;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.set.ControlValueSetSigModel;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.set.ControlValueSetVendorModel;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlElementCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlMessageFlags;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.base.LightControlGetRequest;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.base.LightControlResponse;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.base.LightControlSetRequest;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.SceneElementCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.base.SceneControlRequest;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.base.SceneGetRequest;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.base.SceneResponse;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.get.SchedulerGetRequest;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.set.SchedulerSetRequest;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerElementCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerResponse;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.TimeElementCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.base.TimeResponse;
import com.belrinor.bluetoothmesh.adk.internal.data_model.element.ElementImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControl;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.base.ControlValueGetSensorModelPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.base.ControlValueSetSensorSetupModelPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.jobs.ControlElementGetJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.jobs.ControlElementGetWithParamsJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.jobs.ControlElementSetJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.jobs.ControlElementSetVendorJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.base.SceneControlRequestPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.base.SceneGetRequestPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base.SceneControlElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base.SceneGetElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs.SchedulerElementJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlElementSensorGetJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlElementSensorSetJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base.TimeGetElementRequestPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base.TimeSetRequestPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base.TimeGetElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base.TimeSetElementJobBase;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;

/**
 * Class offers to control {@link Element} using {@link Model}.
 */
public class ControlElement {

    private static final String TAG = ControlElement.class.getSimpleName();
    private final ElementImpl element;
    private final FlowControl flowControl;
    private final GroupImpl group;

    /**
     * The element and group must be the SDK's own implementations; the casts throw otherwise.
     */
    public ControlElement(Element element, Group group) {
        Logger.v(TAG, "ControlElement: element " + element + ", in group " + group);
        this.element = (ElementImpl) element;
        this.group = (GroupImpl) group;
        // The flow control is captured once here, so later requests go to the queue of the network
        // the group belonged to at construction.
        this.flowControl = this.group.getSubnetImpl().getNetworkImpl().getFlowControl();
    }

    public Element getElement() {
        return element;
    }

    public Group getGroup() {
        return group;
    }

    /**
     * Send status get request to the element for the specific model.
     *
     * @param <T>           The type of the get value of the {@link ControlValueGetSigModel}.
     * @param getStatus     {@link ControlValueGetSigModel} status get which should be sent to element.
     * @param callback      {@link GetElementStatusCallback} called on failure/success.
     */
    public <T extends ControlValueGetSigModel> void getStatus(T getStatus, GetElementStatusCallback<T> callback) {
        Logger.d(TAG, "getStatus: getting status of model " + getStatus);

        ControlElementGetJob getJob = new ControlElementGetJob(getStatus, this.element, group, callback);
        flowControl.enqueueJob(getJob);
    }

    /**
     * Send status get with params request to the element for the specific model.
     *
     * @param <T>           The type of the get value of the {@link ControlValueGetWithParamsSigModel}.
     * @param getStatus     {@link ControlValueGetWithParamsSigModel} status get with params which should be sent to element.
     * @param callback      {@link GetElementStatusCallback} called on failure/success.
     */
    public <T extends ControlValueGetWithParamsSigModel> void getStatus(T getStatus, GetElementStatusCallback<T> callback) {
        Logger.d(TAG, "getStatus: getting status of model " + getStatus);

        ControlElementGetWithParamsJob getJob = new ControlElementGetWithParamsJob(getStatus, this.element, group, callback);
        flowControl.enqueueJob(getJob);
    }

    /**
     * Send status set request to the element for the specific model.
     *
     * @param <T>           The type of the set value of the {@link ControlValueSetSigModel}.
     * @param setStatus     {@link ControlValueSetSigModel} status set which should be sent to element.
     * @param setParameters {@link ControlRequestParameters} parameters used while sending status set.
     * @param callback      {@link SetElementStatusCallback} called on failure/success.
     */
    public <T extends ControlValueSetSigModel> void setStatus(T setStatus, ControlRequestParameters setParameters, SetElementStatusCallback<T> callback) {
        Logger.d(TAG, "setStatus: setting status for model " + setStatus);

        ControlElementSetJob setJob = new ControlElementSetJob(setStatus, this.element, this.group, setParameters, callback);
        flowControl.enqueueJob(setJob);
    }

    /**
     * Send vendor status set request to the element for the specific model.
     *
     * @param <T>           The type of the set value of the {@link ControlValueSetVendorModel}.
     * @param setStatus     {@link ControlValueSetVendorModel} vendor status set which should be sent to element.
     * @param callback      {@link SetVendorElementStatusCallback} called on failure/sucess.
     */
    public <T extends ControlValueSetVendorModel> void setStatus(T setStatus, SetVendorElementStatusCallback callback) {
        Logger.d(TAG, "setStatus: setting status for model " + setStatus);
        ControlElementSetVendorJob<T> setJob = new ControlElementSetVendorJob<>(setStatus, this.element, this.group, callback);
        flowControl.enqueueJob(setJob);
    }

    /**
     * Send sensor status get request to the element for the specific model.
     *
     * @param <T>           The type of the get value of the {@link ControlValueGetSensorModel}.
     * @param getStatus     {@link ControlValueGetSensorModel} status get which should be sent to element.
     * @param getProperties {@link SensorPropertiesGet} properties used to get the status.
     * @param callback      {@link GetElementSensorStatusCallback} called on failure/success.
     */
    public <T extends ControlValueGetSensorModel> void getSensorStatus(T getStatus, SensorPropertiesGet getProperties, GetElementSensorStatusCallback<T> callback) {
        Logger.d(TAG, "getSensorStatus: for status " + getStatus + " and properties " + getProperties);
        // The request must also implement the private interface, or this cast throws; the request
        // itself builds the job that fits its type.
        ControlElementSensorGetJobBase<T> job = ((ControlValueGetSensorModelPrivate) getStatus).provideElementJob();
        job.setElement(this.element);
        job.setGroupImpl(group);
        job.setCallback(callback);
        // The properties are passed through as given, with no check here.
        job.setSensorPropertiesGet(getProperties);
        job.setModel(getStatus);

        flowControl.enqueueJob(job);
    }

    /**
     * Send sensor status set request to the element for the specific model.
     *
     * @param <T>           The type of the set value of the {@link ControlValueSetSensorSetupModel}.
     * @param setStatus     {@link ControlValueSetSensorSetupModel} status set which should be sent to element.
     * @param callback      {@link SetElementSensorStatusCallback} called on failure/success.
     */
    public <T extends ControlValueSetSensorSetupModel> void setSensorSetupValue(T setStatus, SetElementSensorStatusCallback callback) {
        Logger.d(TAG, "setSensorSetupValue: for request " + setStatus);
        // As with sensor get, the request supplies its own job and must implement the private
        // interface.
        ControlElementSensorSetJobBase<T> job = ((ControlValueSetSensorSetupModelPrivate) setStatus).provideElementJob();

        job.setElement(this.element);
        job.setGroupImpl(this.group);
        job.setCallback(callback);
        job.setModel(setStatus);
        flowControl.enqueueJob(job);

    }

    /**
     * Request scene register value.
     *
     * @param <T>               request type
     * @param <U>               expected response type
     * @param sceneGetRequest   request
     * @param callback          callback
     */
    public <T extends SceneGetRequest, U extends SceneResponse> void getSceneValue(T sceneGetRequest, SceneElementCallback<U> callback) {
        Logger.d(TAG, "getSceneValue: for request " + sceneGetRequest);
        // The request picks the concrete job; the unchecked cast means a wrong response type U
        // shows up only when the callback runs.
        SceneGetElementJobBase<T, U> sceneGetElementJob = (SceneGetElementJobBase<T, U>) ((SceneGetRequestPrivate) sceneGetRequest).provideElementJob();
        sceneGetElementJob.setElement(this.element);
        sceneGetElementJob.setGroup(this.group);
        sceneGetElementJob.setCallback(callback);
        sceneGetElementJob.setRequest(sceneGetRequest);

        flowControl.enqueueJob(sceneGetElementJob);
    }

    /**
     * Change scene register value.
     *
     * @param <T>                   request type
     * @param <U>                   expected response type
     * @param sceneControlRequest   request
     * @param callback              callback
     */
    public <T extends SceneControlRequest, U extends SceneResponse> void changeSceneRegister(T sceneControlRequest, SceneElementCallback<U> callback) {
        Logger.d(TAG, "changeSceneRegister: for request " + sceneControlRequest);

        SceneControlElementJobBase<T, U> sceneControlElementJob = (SceneControlElementJobBase<T, U>) ((SceneControlRequestPrivate) sceneControlRequest).provideElementJob();

        sceneControlElementJob.setElement(this.element);
        sceneControlElementJob.setGroup(this.group);
        sceneControlElementJob.setCallback(callback);
        sceneControlElementJob.setRequest(sceneControlRequest);
        // Flags come from the request, so the caller decides whether the message is acknowledged.
        sceneControlElementJob.setFlags(sceneControlRequest.getFlags());

        flowControl.enqueueJob(sceneControlElementJob);
    }

    /**
     * Request light control register value.
     *
     * @param <T>                       request type
     * @param <U>                       expected response type
     * @param lightControlStateRequest  request
     * @param callback                  callback
     */
    public <T extends LightControlGetRequest, U extends LightControlResponse> void getLightControlValue(T lightControlStateRequest, LightControlElementCallback<U> callback) {
        Logger.d(TAG, "getLightControlValue: for request " + lightControlStateRequest);
        LightControlElementJobBase<T, U> lightControlElementJob = (LightControlElementJobBase<T, U>) lightControlStateRequest.provideElementJob();
        lightControlElementJob.setElement(this.element);
        lightControlElementJob.setGroup(this.group);
        lightControlElementJob.setCallback(callback);
        lightControlElementJob.setState(lightControlStateRequest);
        // Get requests are always sent acknowledged, since a reply is needed to report the value.
        lightControlElementJob.setFlags(LightControlMessageFlags.withAcknowledged(true));

        flowControl.enqueueJob(lightControlElementJob);
    }

    /**
     * Change light control register value.
     *
     * @param <T>                       request type
     * @param <U>                       expected response type
     * @param lightControlStateRequest  request
     * @param callback                  callback
     */
    public <T extends LightControlSetRequest, U extends LightControlResponse>  void setLightControlValue(T lightControlStateRequest, LightControlElementCallback<U> callback) {
        Logger.d(TAG, "setLightControlValue: for request " + lightControlStateRequest);
        LightControlElementJobBase<T, U> lightControlElementJob = (LightControlElementJobBase<T, U>) lightControlStateRequest.provideElementJob();
        lightControlElementJob.setElement(this.element);
        lightControlElementJob.setGroup(this.group);
        lightControlElementJob.setCallback(callback);
        lightControlElementJob.setState(lightControlStateRequest);
        // Unlike get, a set uses the request's own flags, so it may be unacknowledged.
        lightControlElementJob.setFlags(lightControlStateRequest.getFlags());

        flowControl.enqueueJob(lightControlElementJob);
    }

    /**
     * Request time get register value.
     *
     * @param <T>                   request type
     * @param <U>                   expected response type
     * @param timeGetRequest  request
     * @param callback              callback
     */
    public <T extends TimeGetElementRequestPrivate, U extends TimeResponse>  void getTimeValue(T timeGetRequest, TimeElementCallback<U> callback) {
        Logger.d(TAG, "getTimeValue: for request " + timeGetRequest);
        TimeGetElementJobBase<T, U> timeElementJob = (TimeGetElementJobBase<T, U>) timeGetRequest.provideElementJob();
        timeElementJob.setElement(this.element);
        timeElementJob.setGroup(this.group);
        timeElementJob.setCallback(callback);
        timeElementJob.setRequest(timeGetRequest);

        flowControl.enqueueJob(timeElementJob);
    }

    /**
     * Send time set request.
     *
     * @param <T>               request type
     * @param <U>               expected response type
     * @param timeSetRequest    request
     * @param callback          callback
     */
    public <T extends TimeSetRequestPrivate, U extends TimeResponse>  void setTimeValue(T timeSetRequest, TimeElementCallback<U> callback) {
        Logger.d(TAG, "changeTimeRegister: for request " + timeSetRequest);
        TimeSetElementJobBase<T, U> timeElementJob = (TimeSetElementJobBase<T, U>) timeSetRequest.provideElementJob();
        timeElementJob.setElement(this.element);
        timeElementJob.setGroup(this.group);
        timeElementJob.setCallback(callback);
        timeElementJob.setRequest(timeSetRequest);

        flowControl.enqueueJob(timeElementJob);
    }

    /**
     * Send set schedule request to the element for the specific model.
     *
     * @param REQ           The type of the {@link SchedulerSetRequest}.
     * @param RES           The type of the {@link SchedulerResponse}.
     * @param setStatus     {@link SchedulerSetRequest} status set which should be sent to element.
     * @param callback      {@link SchedulerElementCallback} called on failure/success.
     */
    public <REQ extends SchedulerSetRequest<REQ, RES>, RES extends SchedulerResponse> void setScheduleRegister(REQ setStatus, SchedulerElementCallback<RES> callback) {
        SchedulerElementJob<REQ, RES> schedulerSchedulerSetJob = setStatus.getSchedulerElementJob();
        schedulerSchedulerSetJob.setCallback(callback);
        schedulerSchedulerSetJob.setGroup(this.group);
        schedulerSchedulerSetJob.setElement(this.element);
        schedulerSchedulerSetJob.setRequest(setStatus);
        // Flags are taken from the request, so acknowledgement is the caller's choice.
        schedulerSchedulerSetJob.setFlags(setStatus.getFlags());
        flowControl.enqueueJob(schedulerSchedulerSetJob);
    }

    /**
     * Send get schedule request to the element for the specific model.
     *
     * @param REQ           The type of the {@link SchedulerGetRequest}.
     * @param RES           The type of the {@link SchedulerResponse}.
     * @param getStatus     {@link SchedulerGetRequest} status get which should be sent to element.
     * @param callback      {@link SchedulerElementCallback} called on failure/success.
     */
    public <REQ extends SchedulerGetRequest<REQ, RES>, RES extends SchedulerResponse> void getScheduleRegister(REQ getStatus, SchedulerElementCallback<RES> callback) {
        // No flags are set for get jobs; whatever default the job has is used.
        SchedulerElementJob<REQ, RES> schedulerGetJob = getStatus.getSchedulerElementJob();
        schedulerGetJob.setCallback(callback);
        schedulerGetJob.setGroup(this.group);
        schedulerGetJob.setElement(this.element);
        schedulerGetJob.setRequest(getStatus);
        flowControl.enqueueJob(schedulerGetJob);
    }
}
