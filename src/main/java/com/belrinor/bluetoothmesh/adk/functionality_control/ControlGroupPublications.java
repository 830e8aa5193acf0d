/*
 * Lets a caller listen for status messages published to one mesh group by light control, scene,
 * time and scheduler models. Each public subscribe overload forwards to one of four private
 * subscribePrivate variants. Each variant looks up the SIG model for the get request, wraps model,
 * request, group and handler into a client request, and registers it with the matching adapter
 * singleton together with a callback. When the adapter reports a result, the callback maps the
 * sender address to an element of the group and gives the handler a typed status, or passes on the
 * error. The returned MeshTask removes the handler from that same adapter.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.GenericProperty;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlGroupPublicationHandler;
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
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.SceneGroupPublicationHandler;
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
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerGroupPublicationHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerResponse;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerStatus;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.TimeGroupPublicationHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.base.TimeGetGroupRequest;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.base.TimeResponse;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.get.TimeGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.get.TimeTaiUtcDeltaGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.get.TimeZoneGet;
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

/**
 * Holds no state besides the group; each subscription it creates is registered with an adapter and
 * ended through the MeshTask returned for it.
 */
public class ControlGroupPublications {

    /**
     * Kept as GroupImpl because the callbacks need findElementByAddress to turn a sender address
     * into an element; the same group is also stored in every client request and passed to every
     * handler call.
     */
    private GroupImpl group;

    /**
     * Logging runs before the cast, so the group is logged even if the cast fails. The cast means
     * any Group that is not a GroupImpl fails here with ClassCastException, before any
     * subscription exists.
     */
    public ControlGroupPublications(Group group) {
        Logger.v(SubnetImpl.TAG, "ControlGroupPublications: group " + group);
        this.group = (GroupImpl) group;
    }

    /**
     * Each adapter getter fetches the singleton on every call instead of caching it, so
     * registration and a later cancel look the adapter up independently; these package-private
     * methods are the one place in this class where each adapter is obtained.
     */
    LightControlAdapter getAdapter() {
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

    /**
     * All eleven public overloads only fix which request type goes with which handler status type.
     * The second parameter type alone tells the four private variants apart, so a
     * LightControlGroupPublicationHandler always lands in the light control variant, a
     * SceneGroupPublicationHandler in the scene variant, and so on.
     */
    public MeshTask subscribe(LightControlModeGet lightControlModeGet, LightControlGroupPublicationHandler<LightControlModeStatus> handler) {
        return subscribePrivate(lightControlModeGet, handler);
    }

    public MeshTask subscribe(LightControlOccupancyModeGet occupancyModeGet, LightControlGroupPublicationHandler<LightControlOccupancyModeStatus> handler) {
        return subscribePrivate(occupancyModeGet, handler);
    }

    public MeshTask subscribe(LightControlLightOnOffGet lightOnOff, LightControlGroupPublicationHandler<LightControlLightOnOffStatus> handler) {
        return subscribePrivate(lightOnOff, handler);
    }

    public MeshTask subscribe(LightControlPropertyGet propertyGet, LightControlGroupPublicationHandler<LightControlPropertyStatus> handler) {
        return subscribePrivate(propertyGet, handler);
    }

    public MeshTask subscribe(SceneGet sceneGet, SceneGroupPublicationHandler<SceneStatus> handler) {
        return subscribePrivate(sceneGet, handler);
    }

    public MeshTask subscribe(SceneRegisterGet sceneRegisterGet, SceneGroupPublicationHandler<SceneRegisterStatus> handler) {
        return subscribePrivate(sceneRegisterGet, handler);
    }

    public MeshTask subscribe(TimeGet timeGet, TimeGroupPublicationHandler<TimeStatus> handler) {
        return subscribePrivate(timeGet, handler);
    }

    public MeshTask subscribe(TimeTaiUtcDeltaGet timeTaiUtcDeltaGet, TimeGroupPublicationHandler<TimeTaiUtcDeltaStatus> handler) {
        return subscribePrivate(timeTaiUtcDeltaGet, handler);
    }

    public MeshTask subscribe(TimeZoneGet timeZoneGet, TimeGroupPublicationHandler<TimeZoneStatus> handler) {
        return subscribePrivate(timeZoneGet, handler);
    }

    public MeshTask subscribe(SchedulerGet schedulerGet, SchedulerGroupPublicationHandler<SchedulerStatus> handler) {
        return subscribePrivate(schedulerGet, handler);
    }

    public MeshTask subscribe(SchedulerActionGet schedulerActionGet, SchedulerGroupPublicationHandler<SchedulerActionStatus> handler) {
        return subscribePrivate(schedulerActionGet, handler);
    }


    /**
     * Registers a light control notification for the group. The request is cast to GenericProperty
     * for the model lookup, so a request that meets the generic bounds but is not a
     * GenericProperty fails with ClassCastException, which the catch below does not handle.
     */
    private <T extends LightControlPrivate&LightControlGetRequest, U extends LightControlResponse> MeshTask subscribePrivate(T lcp, LightControlGroupPublicationHandler<U> handler) {
        try {
            // An ApiException anywhere in this block is reported to the handler and not thrown to
            // the caller.
            Model model = getStackModelFinder().getSigModel((GenericProperty) lcp);

            // The same handler object is stored in the request, captured by the callback below and
            // later passed to removeHandler by cancel.
            LightControlClientRequest<T> request = new LightControlClientRequest<>(model, lcp, group, handler);
            getAdapter().addNotification(request, new LightControlAdapter.LightControlClientCallback() {
                @Override
                public void result(LightControlClientRequest clientRequest, LightControlClientResponse response, ErrorType error) {
                    // An error from the adapter goes to handler.error with the group only; no
                    // element lookup or status is built.
                    if (error != null) {
                        handler.error(group, error);
                    } else {
                        // Element stays null when the adapter delivers no response, and the
                        // handler still receives success in that case.
                        ElementImpl element = null;
                        if (response != null) {
                            element = group.findElementByAddress(response.getSrc());
                        }
                        // The status is built by the state held in the captured request, not by
                        // the clientRequest argument, so its type follows the get request this
                        // subscription was made with.
                        handler.success(element, group, request.getState().createStatusFromResponse(response));
                    }
                }
            });

        } catch (ApiException ex) {
            // The error is reported before this method returns, and the caller still receives a
            // MeshTask below.
            handler.error(group, new ErrorType(ex));
        }

        // Cancel fetches the adapter again and hands it only the handler; the request built above
        // is not referenced.
        return new MeshTask() {
            @Override
            public void cancel() {
                getAdapter().removeHandler(handler);
            }
        };
    }

    /**
     * Scene variant with the same steps and error routing as the light control one; it differs in
     * the adapter used and in taking the status builder from request.getRequest().
     */
    private <T extends ScenePrivateBase&SceneGetRequest, U extends SceneResponse> MeshTask subscribePrivate(T sceneBase, SceneGroupPublicationHandler<U> handler) {
        try {
            Model model = getStackModelFinder().getSigModel((GenericProperty) sceneBase);

            SceneClientRequest<T> request = new SceneClientRequest<>(model, sceneBase, group, handler);
            getSceneAdapter().addNotification(request, new SceneAdapter.SceneClientCallback() {
                @Override
                public void result(SceneClientRequest clientRequest, SceneClientResponse response, ErrorType error) {
                    if (error != null) {
                        handler.error(group, error);
                    } else {
                        ElementImpl element = null;
                        if (response != null) {
                            element = group.findElementByAddress(response.getSrc());
                        }
                        handler.success(element, group, request.getRequest().createStatusFromResponse(response));
                    }
                }
            });

        } catch (ApiException ex) {
            handler.error(group, new ErrorType(ex));
        }

        return new MeshTask() {
            @Override
            public void cancel() {
                getSceneAdapter().removeHandler(handler);
            }
        };
    }

    /**
     * Time variant with the same sequence through the time adapter, including the GenericProperty
     * cast on the request before the model lookup.
     */
    private <T extends TimeBasePrivate&TimeGetGroupRequest, U extends TimeResponse> MeshTask subscribePrivate(T timeGetRequest, TimeGroupPublicationHandler<U> handler) {
        try {
            Model model = getStackModelFinder().getSigModel((GenericProperty) timeGetRequest);

            TimeClientRequest<T> request = new TimeClientRequest<>(model, timeGetRequest, group, handler);
            getTimeAdapter().addNotification(request, new TimeAdapter.TimeClientCallback() {
                @Override
                public void result(TimeClientRequest clientRequest, TimeClientResponse response, ErrorType error) {
                    if (error != null) {
                        handler.error(group, error);
                    } else {
                        ElementImpl element = null;
                        if (response != null) {
                            element = group.findElementByAddress(response.getSrc());
                        }
                        handler.success(element, group, request.getRequest().createStatusFromResponse(response));
                    }
                }
            });

        } catch (ApiException ex) {
            handler.error(group, new ErrorType(ex));
        }

        return new MeshTask() {
            @Override
            public void cancel() {
                getTimeAdapter().removeHandler(handler);
            }
        };
    }

    /**
     * Scheduler variant differs in two ways: the request goes to getSigModel without a
     * GenericProperty cast, and the status is built from the clientRequest passed to the callback
     * rather than from the captured request.
     */
    private <T extends SchedulerGetRequest, U extends SchedulerResponse> MeshTask subscribePrivate(T schedulerGet, SchedulerGroupPublicationHandler<U> handler) {
        try {
            Model model = getStackModelFinder().getSigModel(schedulerGet);

            SchedulerClientRequest<T> request = new SchedulerClientRequest<>(model, schedulerGet, group, handler);
            getSchedulerAdapter().addNotification(request, new SchedulerAdapter.SchedulerClientCallback() {
                @Override
                public void result(SchedulerClientRequest clientRequest, SchedulerClientResponse response, ErrorType error) {
                    if (error != null) {
                        handler.error(group, error);
                    } else {
                        ElementImpl element = null;
                        if (response != null) {
                            element = group.findElementByAddress(response.getSrc());
                        }
                        // The cast to U is unchecked at run time because of type erasure, so a
                        // status of another type would fail only where the handler uses it as U.
                        handler.success(element, group, (U) clientRequest.getSchedulerRequest().createStatusFromResponse(response));
                    }
                }
            });

        } catch (ApiException ex) {
            handler.error(group, new ErrorType(ex));
        }

        return new MeshTask() {
            @Override
            public void cancel() {
                getSchedulerAdapter().removeHandler(handler);
            }
        };
    }

    /**
     * A new StackModelFinder is created for every subscription instead of reusing one; like the
     * adapter getters it is package-private.
     */
    StackModelFinder getStackModelFinder() {
        return new StackModelFinder();
    }
}
