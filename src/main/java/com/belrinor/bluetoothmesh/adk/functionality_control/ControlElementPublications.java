/*
 * Lets a caller receive the status messages that one element publishes to one group, for light
 * control, scene, time and scheduler client messages. Each public subscribe overload passes its
 * request and handler to one of four generic helpers, picked by the handler type. The helper finds
 * the stack model for the request and wraps model, request, element, group and handler in a client
 * request. It then registers that request as a notification with the matching singleton adapter.
 * Results reach the handler either as an error or as a status built from the response, and the
 * returned MeshTask's cancel removes the handler or callback from that same adapter.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.element.Element;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.GenericProperty;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlElementPublicationHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.base.LightControlGetRequest;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.base.LightControlResponse;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.get.LightControlLightOnOffGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.get.LightControlModeGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.get.LightControlOccupancyModeGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.get.LightControlPropertyGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.status.LightControlLightOnOffStatus;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.status.LightControlModeStatus;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.status.LightControlOccupancyModeStatus;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.status.LightControlPropertyStatus;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.SceneElementPublicationHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.base.SceneGetRequest;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.base.SceneResponse;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.request.SceneGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.request.SceneRegisterGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.response.SceneRegisterStatus;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.response.SceneStatus;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.get.SchedulerActionGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.get.SchedulerGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.get.SchedulerGetRequest;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerActionStatus;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerElementPublicationCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerResponse;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerStatus;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.TimeElementPublicationHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.base.TimeGetElementRequest;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.base.TimeResponse;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.get.TimeGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.get.TimeRoleGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.get.TimeTaiUtcDeltaGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.get.TimeZoneGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.status.TimeRoleStatus;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.status.TimeStatus;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.status.TimeTaiUtcDeltaStatus;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.status.TimeZoneStatus;
import com.belrinor.bluetoothmesh.adk.internal.adapters.StackModelFinder;
import com.belrinor.bluetoothmesh.adk.internal.adapters.light_control.LightControlAdapter;
import com.belrinor.bluetoothmesh.adk.internal.adapters.light_control.LightControlClientRequest;
import com.belrinor.bluetoothmesh.adk.internal.adapters.light_control.LightControlClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scene.SceneAdapter;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scene.SceneClientRequest;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scene.SceneClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scheduler.SchedulerAdapter;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scheduler.request.SchedulerClientRequest;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scheduler.response.SchedulerClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.adapters.time.TimeAdapter;
import com.belrinor.bluetoothmesh.adk.internal.adapters.time.TimeClientRequest;
import com.belrinor.bluetoothmesh.adk.internal.adapters.time.TimeClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.data_model.element.ElementImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.subnet.SubnetImpl;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.base.LightControlPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.base.ScenePrivateBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.time.base.TimeBasePrivate;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.Model;

public class ControlElementPublications {

    /**
     * Held as the internal implementation types because the client requests are built from
     * ElementImpl and GroupImpl. The constructor's casts throw ClassCastException for any other
     * Element or Group implementation.
     */
    private ElementImpl element;
    private GroupImpl group;

    /**
     * Only stores the two targets and registers nothing. Subscriptions start only through the
     * subscribe overloads, and each one reuses this element and group.
     */
    public ControlElementPublications(Element element, Group group) {
        Logger.v(SubnetImpl.TAG, "ControlElementPublications: element " + element + ", in group " + group);
        this.element = (ElementImpl) element;
        this.group = (GroupImpl) group;
    }

    /*
        Light Control
     */

    public MeshTask subscribe(LightControlModeGet get, LightControlElementPublicationHandler<LightControlModeStatus> handler) {
        // The handler's parameter type picks the light-control helper, and the status type it
        // names (here LightControlModeStatus) becomes U there. That pairing is what makes the
        // helper's unchecked cast of the built status correct.
        return subscribePrivate(get, handler);
    }

    public MeshTask subscribe(LightControlOccupancyModeGet get, LightControlElementPublicationHandler<LightControlOccupancyModeStatus> handler) {
        return subscribePrivate(get, handler);
    }

    public MeshTask subscribe(LightControlLightOnOffGet get, LightControlElementPublicationHandler<LightControlLightOnOffStatus> handler) {
        return subscribePrivate(get, handler);
    }

    public MeshTask subscribe(LightControlPropertyGet get, LightControlElementPublicationHandler<LightControlPropertyStatus> handler) {
        return subscribePrivate(get, handler);
    }

    /**
     * Scene requests go to the helper that registers with SceneAdapter. The status type from the
     * handler decides what the built response is cast to.
     */
    public MeshTask subscribe(SceneGet get, SceneElementPublicationHandler<SceneStatus> handler) {
        return subscribePrivate(get, handler);
    }

    public MeshTask subscribe(SceneRegisterGet get, SceneElementPublicationHandler<SceneRegisterStatus> handler) {
        return subscribePrivate(get, handler);
    }

    /**
     * Time requests go to the helper that registers with TimeAdapter. Each of the four time gets
     * is paired with its own status type in the same way.
     */
    public MeshTask subscribe(TimeGet get, TimeElementPublicationHandler<TimeStatus> handler) {
        return subscribePrivate(get, handler);
    }

    public MeshTask subscribe(TimeRoleGet get, TimeElementPublicationHandler<TimeRoleStatus> handler) {
        return subscribePrivate(get, handler);
    }

    public MeshTask subscribe(TimeTaiUtcDeltaGet get, TimeElementPublicationHandler<TimeTaiUtcDeltaStatus> handler) {
        return subscribePrivate(get, handler);
    }

    public MeshTask subscribe(TimeZoneGet get, TimeElementPublicationHandler<TimeZoneStatus> handler) {
        return subscribePrivate(get, handler);
    }

    /**
     * Scheduler subscriptions take a SchedulerElementPublicationCallback rather than a handler.
     * Their task removes the subscription with removeCallback instead of removeHandler.
     */
    public MeshTask subscribe(SchedulerGet get, SchedulerElementPublicationCallback<SchedulerStatus> callback) {
        return subscribePrivate(get, callback);
    }

    public MeshTask subscribe(SchedulerActionGet get, SchedulerElementPublicationCallback<SchedulerActionStatus> callback) {
        return subscribePrivate(get, callback);
    }

    /**
     * T must be both a light-control private request and a get request. The first supplies what
     * the client request needs, and the second marks it as a query whose status the element
     * publishes.
     */
    private <T extends LightControlPrivate & LightControlGetRequest, U extends LightControlResponse> MeshTask subscribePrivate(final T lcp, final LightControlElementPublicationHandler<U> handler) {
        try {
            // The cast to GenericProperty is needed for the model lookup. A request that is not
            // one throws ClassCastException, which the catch below does not handle, because it
            // catches only ApiException.
            Model model = getStackModelFinder().getSigModel((GenericProperty) lcp);
            final LightControlClientRequest clientRequest = new LightControlClientRequest<>(model, lcp, element, group, handler);
            // The anonymous callback captures clientRequest, element, group and handler. That lets
            // every result the adapter delivers for this notification be sent to the right handler
            // with the right target.
            getAdapter().addNotification(
                    clientRequest,
                    new LightControlAdapter.LightControlClientCallback() {
                        @Override
                        public void result(LightControlClientRequest request, LightControlClientResponse response, ErrorType errorType) {
                            // A non-null error takes precedence, and the response is then not read
                            // at all.
                            if (errorType != null) {
                                handler.error(element, group, errorType);
                            } else {
                                // The status comes from the request's state object, not from the
                                // callback's request argument. The unchecked cast to U depends on
                                // the public overload having paired the get with its matching
                                // status type.
                                handler.success(element, group, (U) clientRequest.getState().createStatusFromResponse(response));
                            }
                        }
                    }
            );
        } catch (ApiException e) {
            // A failure during lookup or registration is reported to the handler before this
            // method returns. The caller still gets a task back.
            handler.error(element, group, new ErrorType(e));
        }
        // The task is returned whether or not setup succeeded. Cancelling one whose setup threw
        // still asks the adapter to remove the handler.
        return new MeshTask() {
            @Override
            public void cancel() {
                // Removal is by handler identity, so cancel uses the same handler object that was
                // captured at subscription.
                getAdapter().removeHandler(handler);
            }
        };
    }


    private <T extends ScenePrivateBase & SceneGetRequest, U extends SceneResponse> MeshTask subscribePrivate(final T sceneRequest, final SceneElementPublicationHandler<U> handler) {
        try {
            // The same GenericProperty cast as in the light-control helper applies. A scene
            // request that is not one fails outside the catch.
            Model model = getStackModelFinder().getSigModel((GenericProperty) sceneRequest);
            final SceneClientRequest clientRequest = new SceneClientRequest<>(model, sceneRequest, element, group, handler);
            getSceneAdapter().addNotification(
                    clientRequest,
                    new SceneAdapter.SceneClientCallback() {
                        @Override
                        public void result(SceneClientRequest request, SceneClientResponse response, ErrorType errorType) {
                            if (errorType != null) {
                                handler.error(element, group, errorType);
                            } else {
                                // Scene and time status objects come from getRequest() on the
                                // captured client request, where light control uses getState().
                                handler.success(element, group, (U) clientRequest.getRequest().createStatusFromResponse(response));
                            }
                        }
                    }
            );
        } catch (ApiException e) {
            handler.error(element, group, new ErrorType(e));
        }
        return new MeshTask() {
            @Override
            public void cancel() {
                // Scene removal uses SceneAdapter, the same singleton the handler was registered
                // with.
                getSceneAdapter().removeHandler(handler);
            }
        };
    }

    private <T extends TimeBasePrivate & TimeGetElementRequest, U extends TimeResponse> MeshTask subscribePrivate(final T tbp, final TimeElementPublicationHandler<U> handler) {
        try {
            // The model is looked up with the same GenericProperty cast as the other non-scheduler
            // helpers.
            Model model = getStackModelFinder().getSigModel((GenericProperty) tbp);
            final TimeClientRequest clientRequest = new TimeClientRequest<>(model, tbp, element, group, handler);
            getTimeAdapter().addNotification(
                    clientRequest,
                    new TimeAdapter.TimeClientCallback() {
                        @Override
                        public void result(TimeClientRequest request, TimeClientResponse response, ErrorType errorType) {
                            if (errorType != null) {
                                handler.error(element, group, errorType);
                            } else {
                                // The time status is built from the captured client request's
                                // getRequest(). Its cast to U relies on the overload pairing of
                                // get and status type.
                                handler.success(element, group, (U) clientRequest.getRequest().createStatusFromResponse(response));
                            }
                        }
                    }
            );
        } catch (ApiException e) {
            handler.error(element, group, new ErrorType(e));
        }
        return new MeshTask() {
            @Override
            public void cancel() {
                getTimeAdapter().removeHandler(handler);
            }
        };
    }

    /**
     * Unlike the other helpers, this one passes the request to getSigModel directly without
     * casting to GenericProperty.
     */
    private <T extends SchedulerGetRequest, U extends SchedulerResponse> MeshTask subscribePrivate(final T request, final SchedulerElementPublicationCallback<U> callback) {
        try {
            Model model = getStackModelFinder().getSigModel(request);
            final SchedulerClientRequest clientRequest = new SchedulerClientRequest<>(model, request, element, group, callback);
            getSchedulerAdapter().addNotification(
                    clientRequest,
                    new SchedulerAdapter.SchedulerClientCallback() {
                        @Override
                        public void result(SchedulerClientRequest request, SchedulerClientResponse response, ErrorType errorType) {
                            // A non-null error goes to the callback's error method, and the
                            // response is then not read.
                            if (errorType != null) {
                                callback.error(element, group, errorType);
                            } else {
                                // Here request is the callback parameter, which shadows the outer
                                // request. The status is therefore built from the client request
                                // the adapter hands back, not from the captured clientRequest.
                                callback.success(element, group, (U) request.getSchedulerRequest().createStatusFromResponse(response));
                            }
                        }
                    }
            );
        } catch (ApiException e) {
            callback.error(element, group, new ErrorType(e));
        }
        return new MeshTask() {
            @Override
            public void cancel() {
                // The scheduler adapter removes subscriptions by callback, matching the callback
                // object given to subscribe.
                getSchedulerAdapter().removeCallback(callback);
            }
        };
    }

    //************************************* HELPERS *****************************************

    LightControlAdapter getAdapter() {
        // Each adapter is fetched from its singleton on every call. Registration and cancel
        // therefore reach the same instance. These accessors are package-private, so same-package
        // subclasses can substitute them.
        return LightControlAdapter.getInstance();
    }

    SceneAdapter getSceneAdapter() {
        return SceneAdapter.getInstance();
    }

    SchedulerAdapter getSchedulerAdapter() {
        return SchedulerAdapter.getInstance();
    }

    TimeAdapter getTimeAdapter() {
        return TimeAdapter.getInstance();
    }

    StackModelFinder getStackModelFinder() {
        // A new finder is created on every call, so lookups share no finder state.
        return new StackModelFinder();
    }

}
