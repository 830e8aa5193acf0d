/*
 * Queues Bluetooth mesh control requests addressed to one group: generic, vendor, sensor,
 * scheduler, scene, light control and time models. Each method wraps its request in a job, fills
 * in the group, handler and request data, and hands the job to the network's FlowControl queue.
 * Results reach the caller asynchronously through the supplied handler or callback, not through
 * return values. Most methods return a MeshTask whose cancel cancels the queued job and then
 * removes the handler. The target group and the flow-control queue are fixed when the object is
 * built and shared by every request it sends.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control;

import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.ControlRequestParameters;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.SensorPropertiesGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.get.ControlValueGetSensorModel;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.get.ControlValueGetSigModel;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.get.ControlValueGetWithParamsSigModel;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.set.ControlValueSetSensorSetupModel;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.set.ControlValueSetSigModel;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.set.ControlValueSetVendorModel;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlGroupHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlMessageFlags;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.base.LightControlGetRequest;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.base.LightControlResponse;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.base.LightControlSetRequest;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.SceneGroupHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.base.SceneControlRequest;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.base.SceneGetRequest;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.base.SceneResponse;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.get.SchedulerGetRequest;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.set.SchedulerSetRequest;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerGroupHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerResponse;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.TimeGroupHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.base.TimeResponse;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControl;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.ControlRemoveHandler;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.base.ControlValueGetSensorModelPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.base.ControlValueSetSensorSetupModelPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.jobs.ControlGroupGetJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.jobs.ControlGroupGetWithParamsJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.jobs.ControlGroupSetJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.jobs.ControlGroupSetVendorJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.jobs.base.LightControlGroupJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.base.SceneControlRequestPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.base.SceneGetRequestPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base.SceneControlGroupJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base.SceneGetGroupJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scheduler.jobs.SchedulerGroupJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlGroupSensorGetJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlGroupSensorSetJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base.TimeGetGroupRequestPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.jobs.base.TimeGetGroupJobBase;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;

public class ControlGroup {
    private static final String TAG = ControlGroup.class.getSimpleName();
    /**
     * Stored as GroupImpl so its subnet and network can be reached; it becomes the destination of
     * every job this object builds.
     */
    private final GroupImpl group;
    /**
     * The network's shared job queue, looked up once in the constructor; every method enqueues
     * into this same instance.
     */
    private final FlowControl flowControl;

    public ControlGroup(Group group) {
        Logger.v(TAG, "ControlGroup: group " + group);
        // The group passed in must be a GroupImpl; any other Group implementation fails here with
        // a ClassCastException.
        this.group = (GroupImpl) group;
        // Walks group to subnet to network to reach the FlowControl, so requests go through the
        // queue of the network the group belonged to at construction time.
        flowControl = this.group.getSubnetImpl().getNetworkImpl().getFlowControl();
    }

    public Group getGroup(){
        return group;
    }

// ----------------------------------------------------------------------------
// Generic Models

    public <T extends ControlValueGetSigModel> MeshTask getStatus(T model, GenericGroupHandler<T> handler){
        // Sends a plain get to the group for a generic SIG model; the reply arrives later through
        // the handler.
        Logger.d(TAG, "getStatus: getting status of model " + model);
        ControlGroupGetJob job = new ControlGroupGetJob(model, group, handler);
        // Once enqueued the job runs under FlowControl's scheduling, so all job fields must
        // already be set here.
        flowControl.enqueueJob(job);
        // Cancelling has two steps: the job is cancelled first, then the same handler object is
        // passed to removeHandler.
        return new MeshTask() {
            @Override
            public void cancel() {
                job.cancel();
                getControlRemoveHandler().removeHandler(handler);
            }
        };
    }

    /**
     * Package-private factory; each call builds a new ControlRemoveHandler, and every cancel()
     * except the time one goes through it.
     */
    ControlRemoveHandler getControlRemoveHandler() {
        return new ControlRemoveHandler();
    }

    /**
     * Like getStatus, but the job also carries the caller's ControlRequestParameters, which the
     * set job receives unchanged.
     */
    public <T extends ControlValueSetSigModel> MeshTask setStatus(T model, ControlRequestParameters parameters, GenericGroupHandler<T> handler){
        Logger.d(TAG, "setStatus: setting status for model " + model);
        ControlGroupSetJob job = new ControlGroupSetJob<>(model, group, parameters, handler);
        flowControl.enqueueJob(job);
        return new MeshTask() {
            @Override
            public void cancel() {
                job.cancel();
                getControlRemoveHandler().removeHandler(handler);
            }
        };
    }

    /**
     * This overload is chosen at compile time by the model's static type: models bounded by
     * ControlValueGetWithParamsSigModel get a ControlGroupGetWithParamsJob instead of a
     * ControlGroupGetJob.
     */
    public <T extends ControlValueGetWithParamsSigModel> MeshTask getStatus(T model, GenericGroupHandler<T> handler){
        Logger.d(TAG, "getStatus: getting status of model " + model);
        ControlGroupGetWithParamsJob job = new ControlGroupGetWithParamsJob<>(model, group, handler);
        flowControl.enqueueJob(job);
        return new MeshTask() {
            @Override
            public void cancel() {
                job.cancel();
                getControlRemoveHandler().removeHandler(handler);
            }
        };
    }

    /**
     * Vendor set returns void, so there is no MeshTask to cancel and no handler removal; the
     * outcome is reported only through the callback.
     */
    public <T extends ControlValueSetVendorModel> void setStatus(T model, SetVendorGroupStatusCallback callback){
        Logger.d(TAG, "setStatus: setting status for model " + model);
        ControlGroupSetVendorJob<T> job = new ControlGroupSetVendorJob<>(model, group, callback);
        flowControl.enqueueJob(job);
    }

// ----------------------------------------------------------------------------
// Sensor Models

    public <T extends ControlValueGetSensorModel> MeshTask getSensorStatus(T model, SensorPropertiesGet properties, GetGroupSensorStatusHandler<T> handler){
        Logger.d(TAG, "getSensorStatus: for request " + model + " and properties " + properties);

        // Every sensor get model must also implement ControlValueGetSensorModelPrivate; otherwise
        // this cast throws before anything is queued.
        ControlValueGetSensorModelPrivate controlValueGetSensorModelPrivate = (ControlValueGetSensorModelPrivate) model;
        // The model supplies its own job subclass, and this method then injects group, handler,
        // requested properties and the model itself before enqueueing.
        ControlGroupSensorGetJobBase job = controlValueGetSensorModelPrivate.provideGroupJob();
        job.setGroupImpl(group);
        job.setHandler(handler);
        job.setSensorPropertiesGet(properties);
        job.setModel(model);
        flowControl.enqueueJob(job);
        return new MeshTask() {
            @Override
            public void cancel() {
                job.cancel();
                getControlRemoveHandler().removeHandler(handler);
            }
        };
    }

    /**
     * The handler is typed by U, a sensor get model, not by the setup model T being sent, so its
     * type parameter does not follow from the request.
     */
    public <T extends ControlValueSetSensorSetupModel, U extends ControlValueGetSensorModel> MeshTask setSensorSetupValue(T model, SetGroupSensorStatusHandler<U> handler){
        Logger.d(TAG, "setSensorSetupValue: for request " + model);

        // The setup model must implement ControlValueSetSensorSetupModelPrivate, or this cast
        // throws a ClassCastException.
        ControlValueSetSensorSetupModelPrivate controlValueSetSensorSetupModelPrivate = (ControlValueSetSensorSetupModelPrivate) model;
        ControlGroupSensorSetJobBase job = controlValueSetSensorSetupModelPrivate.provideGroupJob();
        job.setGroupImpl(group);
        job.setHandler(handler);
        // Unlike getSensorStatus, no SensorPropertiesGet is set; the job receives only group,
        // handler and model.
        job.setModel(model);
        flowControl.enqueueJob(job);
        return new MeshTask() {
            @Override
            public void cancel() {
                job.cancel();
                getControlRemoveHandler().removeHandler(handler);
            }
        };
    }


// ----------------------------------------------------------------------------
// Scheduler Models

    public <REQ extends SchedulerSetRequest<REQ, RES>, RES extends SchedulerResponse> MeshTask setScheduleRegister(REQ request, SchedulerGroupHandler<RES> handler) {
        // The request's own type parameters tie it to its response type RES, so the handler's
        // response type is checked at compile time.
        Logger.d(TAG, "setSchedulerRegister: for request " + request);
        // The request builds its matching scheduler job; its flags are copied onto the job, which
        // the get variant below does not do.
        SchedulerGroupJob<REQ, RES> job = request.getSchedulerGroupJob();
        job.setHandler(handler);
        job.setFlags(request.getFlags());
        job.setGroup(group);
        job.setRequest(request);
        flowControl.enqueueJob(job);
        return new MeshTask() {
            @Override
            public void cancel() {
                job.cancel();
                getControlRemoveHandler().removeHandler(handler);
            }
        };
    }


    public <REQ extends SchedulerGetRequest<REQ, RES>, RES extends SchedulerResponse> MeshTask getScheduleRegister(REQ request, SchedulerGroupHandler<RES> handler) {
        Logger.d(TAG, "getSchedulerRegister: for request " + request);
        // Same job-filling sequence as setScheduleRegister, minus setFlags, so the get job keeps
        // whatever flags provideGroupJob gave it.
        SchedulerGroupJob<REQ, RES> job = request.getSchedulerGroupJob();
        job.setHandler(handler);
        job.setGroup(group);
        job.setRequest(request);

        flowControl.enqueueJob(job);
        return new MeshTask() {
            @Override
            public void cancel() {
                job.cancel();
                getControlRemoveHandler().removeHandler(handler);
            }
        };
    }

// ----------------------------------------------------------------------------
// Scene Models

    public <T extends SceneGetRequest, U extends SceneResponse> MeshTask getSceneValue(T request, SceneGroupHandler<U> handler) {
        Logger.d(TAG, "getSceneValue: for request " + request);
        // The request must implement SceneGetRequestPrivate to provide a group job; the variable
        // name says control, but this is the get-request type.
        SceneGetRequestPrivate sceneControlRequestPrivate = (SceneGetRequestPrivate) request;
        SceneGetGroupJobBase<T, U> job = sceneControlRequestPrivate.provideGroupJob();
        job.setGroup(group);
        job.setHandler(handler);
        job.setRequest(request);
        flowControl.enqueueJob(job);
        return new MeshTask() {
            @Override
            public void cancel() {
                job.cancel();
                getControlRemoveHandler().removeHandler(handler);
            }
        };
    }

    public <T extends SceneControlRequest, U extends SceneResponse> MeshTask changeSceneRegister(T request, SceneGroupHandler<U> handler) {
        Logger.d(TAG, "changeSceneRegister: for request " + request);
        // Scene control requests must implement SceneControlRequestPrivate; its provideGroupJob
        // yields a job typed to the same T and U.
        SceneControlRequestPrivate sceneControlRequestPrivate = (SceneControlRequestPrivate) request;
        SceneControlGroupJobBase<T, U> job = sceneControlRequestPrivate.provideGroupJob();
        job.setGroup(group);
        job.setHandler(handler);
        job.setRequest(request);
        // Flags come from the request itself, as for scheduler set requests.
        job.setFlags(request.getFlags());
        flowControl.enqueueJob(job);
        return new MeshTask() {
            @Override
            public void cancel() {
                job.cancel();
                getControlRemoveHandler().removeHandler(handler);
            }
        };
    }

// ----------------------------------------------------------------------------
// LightControl Models

    public <T extends LightControlGetRequest, U extends LightControlResponse> MeshTask getLightControlValue(T request, LightControlGroupHandler<U> handler) {
        Logger.d(TAG, "getLightControlValue: for request " + request);

        // No cast is needed here, since LightControlGetRequest itself exposes provideGroupJob.
        LightControlGroupJobBase<T, U> job = request.provideGroupJob();
        job.setGroup(group);
        job.setHandler(handler);
        job.setState(request);
        // Get requests always use acknowledged flags built here, whatever the request holds.
        job.setFlags(LightControlMessageFlags.withAcknowledged(true));
        flowControl.enqueueJob(job);
        return new MeshTask() {
            @Override
            public void cancel() {
                job.cancel();
                getControlRemoveHandler().removeHandler(handler);
            }
        };
    }

    public <T extends LightControlSetRequest, U extends LightControlResponse> MeshTask setLightControlValue(T request, LightControlGroupHandler<U> handler) {
        Logger.d(TAG, "setLightControlValue: for request " + request);

        LightControlGroupJobBase<T, U> job = request.provideGroupJob();
        job.setGroup(group);
        job.setHandler(handler);
        job.setState(request);
        // Set requests carry their own flags, so the caller decides whether the set is
        // acknowledged.
        job.setFlags(request.getFlags());
        flowControl.enqueueJob(job);
        return new MeshTask() {
            @Override
            public void cancel() {
                job.cancel();
                getControlRemoveHandler().removeHandler(handler);
            }
        };
    }

// ----------------------------------------------------------------------------
// Time Models

    public <T extends TimeGetGroupRequestPrivate, U extends TimeResponse> MeshTask getTimeValue(T request, TimeGroupHandler<U> handler) {
        Logger.d(TAG, "getTimeValue: for request " + request);
        // The type bound is already TimeGetGroupRequestPrivate, so the request yields its job
        // directly without a cast.
        TimeGetGroupJobBase<T, U> timeGetGroupJobBase = request.provideGroupJob();
        timeGetGroupJobBase.setGroup(group);
        timeGetGroupJobBase.setHandler(handler);
        timeGetGroupJobBase.setRequest(request);
        flowControl.enqueueJob(timeGetGroupJobBase);

        return new MeshTask() {
            @Override
            public void cancel() {
                timeGetGroupJobBase.cancel();
                // removeHandler is called here on the class name, which the language allows only
                // for a static method; the other tasks reach that same static method through a new
                // instance.
                ControlRemoveHandler.removeHandler(handler);
            }
        };
    }
}
