/*
 * Turns sensor control jobs into sensor client requests, with one visit method for each job kind,
 * split into element jobs and group jobs. Each visit first resolves the sensor Model from the
 * job's property and the target's SIG models. If that lookup throws, the job is finished with the
 * error and nothing is sent. An element job is reported done to the flow control only when the
 * adapter callback fires, and its handleResult runs through the Runnable handed to jobDone. A
 * group job is first checked for cancellation, then reported done right after its request is
 * handed to the adapter, and its callback passes results straight to handleResult.
 */
package com.belrinor.bluetoothmesh.adk.internal.flow_control.visitors;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.GenericProperty;
import com.belrinor.bluetoothmesh.adk.internal.adapters.StackModelFinder;
import com.belrinor.bluetoothmesh.adk.internal.adapters.sensor.SensorAdapter;
import com.belrinor.bluetoothmesh.adk.internal.adapters.sensor.SensorClientRequest;
import com.belrinor.bluetoothmesh.adk.internal.adapters.sensor.SensorClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlElementSensorGetCadenceStatusJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlElementSensorGetColumnStatusJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlElementSensorGetDescriptionsJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlElementSensorGetJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlElementSensorGetSeriesStatusJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlElementSensorGetSettingJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlElementSensorGetSettingsJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlElementSensorSetCadenceJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlElementSensorSetSettingJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlGroupSensorGetCadenceStatusJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlGroupSensorGetColumnStatusJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlGroupSensorGetDescriptionsJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlGroupSensorGetJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlGroupSensorGetSeriesStatusJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlGroupSensorGetSettingJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlGroupSensorGetSettingsJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlGroupSensorSetCadenceJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlGroupSensorSetSettingJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlElementSensorJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlGroupSensorJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlSensorJobBase;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.Model;

/**
 * Sub-visitor whose completion reports all go through getVisitor().getFlowControl().jobDone,
 * reached from the parent FlowControlVisitor.
 */
public class FunctionalityControlSensorVisitor extends FlowControlSubVisitor {

    /**
     * Package-private no-argument constructor that hands no FlowControlVisitor to the superclass,
     * while every visit path ends in getVisitor().getFlowControl().
     */
    FunctionalityControlSensorVisitor() {
    }

    /**
     * The given visitor is kept by the superclass and supplies the flow control that receives each
     * jobDone call.
     */
    public FunctionalityControlSensorVisitor(FlowControlVisitor visitor) {
        super(visitor);
    }

    /**
     * A new finder is built on every call, so each getSensorModel lookup uses its own instance and
     * nothing is kept between jobs.
     */
    StackModelFinder getStackModelFinder() {
        return new StackModelFinder();
    }

    /**
     * All visit methods send through the adapter's shared instance; going through this
     * package-private method lets a subclass in the package supply another adapter.
     */
    SensorAdapter getSensorAdapter() {
        return SensorAdapter.getInstance();
    }

    //Region element
    public void visitControlElementSensorGetJob(ControlElementSensorGetJob job) {

        // A null model means getSensorModel has already finished the job with the lookup error, so
        // returning here keeps the job from being finished a second time.
        Model model = getSensorModel(job.getModel(), job);
        if (model == null)
            return;

        // The request carries both the job and the resolved model, and the adapter gets both.
        SensorClientRequest request = new SensorClientRequest(job, model);

        // Element Get: the flow control is not told the job is done until this callback fires.
        getSensorAdapter().get(request, new SensorAdapter.SensorClientCallback() {
            @Override
            public void result(SensorClientRequest request, SensorClientResponse response, ErrorType error) {
                // Completion goes through jobDone with a Runnable, so the flow control gets the
                // error and the response reaches handleResult only when that Runnable is run;
                // response may be null when error is set.
                jobDoneWithHandleResult(job, response, error);
            }
        });
    }

    public void visitControlElementSensorGetDescriptionsJob(ControlElementSensorGetDescriptionsJob job) {

        // Same lookup-then-send pattern as the Get job; only the adapter call differs.
        Model model = getSensorModel(job.getModel(), job);
        if (model == null)
            return;

        SensorClientRequest request = new SensorClientRequest(job, model);

        // Descriptor request, finished in the callback just like the other element jobs.
        getSensorAdapter().getDescriptor(request, new SensorAdapter.SensorClientCallback() {
            @Override
            public void result(SensorClientRequest request, SensorClientResponse response, ErrorType error) {
                jobDoneWithHandleResult(job, response, error);
            }
        });
    }

    public void visitControlElementSensorGetSettingsJob(ControlElementSensorGetSettingsJob job) {

        // A failed lookup stops here before any request is built.
        Model model = getSensorModel(job.getModel(), job);
        if (model == null)
            return;

        SensorClientRequest request = new SensorClientRequest(job, model);

        // Settings request; the callback completes the job through the shared helper.
        getSensorAdapter().getSettings(request, new SensorAdapter.SensorClientCallback() {
            @Override
            public void result(SensorClientRequest request, SensorClientResponse response, ErrorType error) {
                jobDoneWithHandleResult(job, response, error);
            }
        });
    }

    public void visitControlElementSensorGetSettingJob(ControlElementSensorGetSettingJob job) {

        // Same model lookup by the job's property against the element's SIG models.
        Model model = getSensorModel(job.getModel(), job);
        if (model == null)
            return;

        SensorClientRequest request = new SensorClientRequest(job, model);

        // Single setting request; response and error are forwarded unchanged.
        getSensorAdapter().getSetting(request, new SensorAdapter.SensorClientCallback() {
            @Override
            public void result(SensorClientRequest request, SensorClientResponse response, ErrorType error) {
                jobDoneWithHandleResult(job, response, error);
            }
        });
    }

    public void visitControlElementSensorGetCadenceStatusJob(ControlElementSensorGetCadenceStatusJob job) {

        // Cadence status lookup follows the same order: model, request, send.
        Model model = getSensorModel(job.getModel(), job);
        if (model == null)
            return;

        SensorClientRequest request = new SensorClientRequest(job, model);

        // Cadence get; job completion waits for the callback.
        getSensorAdapter().getCadence(request, new SensorAdapter.SensorClientCallback() {
            @Override
            public void result(SensorClientRequest request, SensorClientResponse response, ErrorType error) {
                jobDoneWithHandleResult(job, response, error);
            }
        });
    }

    public void visitControlElementSensorGetColumnStatusJob(ControlElementSensorGetColumnStatusJob job) {

        // Column status request resolves its model the same way.
        Model model = getSensorModel(job.getModel(), job);
        if (model == null)
            return;

        SensorClientRequest request = new SensorClientRequest(job, model);

        // Column request; the callback result is handed to jobDoneWithHandleResult.
        getSensorAdapter().getColumn(request, new SensorAdapter.SensorClientCallback() {
            @Override
            public void result(SensorClientRequest request, SensorClientResponse response, ErrorType error) {
                jobDoneWithHandleResult(job, response, error);
            }
        });
    }

    public void visitControlElementSensorGetSeriesStatusJob(ControlElementSensorGetSeriesStatusJob job) {

        // Series status request: a failed lookup has already finished the job.
        Model model = getSensorModel(job.getModel(), job);
        if (model == null)
            return;

        SensorClientRequest request = new SensorClientRequest(job, model);

        // Series request; completion happens only in the callback.
        getSensorAdapter().getSeries(request, new SensorAdapter.SensorClientCallback() {
            @Override
            public void result(SensorClientRequest request, SensorClientResponse response, ErrorType error) {
                jobDoneWithHandleResult(job, response, error);
            }
        });
    }

    public void visitControlElementSensorSetCadenceJob(ControlElementSensorSetCadenceJob job) {

        // The set cadence job resolves its model the same way as the get jobs.
        Model model = getSensorModel(job.getModel(), job);
        if (model == null)
            return;

        SensorClientRequest request = new SensorClientRequest(job, model);

        // Cadence set is sent through the same adapter and completed in the callback like the
        // gets.
        getSensorAdapter().setCadence(request, new SensorAdapter.SensorClientCallback() {
            @Override
            public void result(SensorClientRequest request, SensorClientResponse response, ErrorType error) {
                jobDoneWithHandleResult(job, response, error);
            }
        });
    }

    public void visitControlElementSensorSetSettingJob(ControlElementSensorSetSettingJob job) {

        // Set setting lookup; on failure the job is already finished.
        Model model = getSensorModel(job.getModel(), job);
        if (model == null)
            return;

        SensorClientRequest request = new SensorClientRequest(job, model);

        // Last element job kind; the setting write completes in the callback.
        getSensorAdapter().setSetting(request, new SensorAdapter.SensorClientCallback() {
            @Override
            public void result(SensorClientRequest request, SensorClientResponse response, ErrorType error) {
                jobDoneWithHandleResult(job, response, error);
            }
        });
    }

    //End region

    //Region group
    public void visitControlGroupSensorGetJob(ControlGroupSensorGetJob job) {

        // Group jobs are checked for cancellation before the model lookup, so a canceled job
        // finishes with TASK_CANCELED and a null response along the same path as a lookup error
        // and sends nothing; the element visits here make no such check.
        if (job.isCanceled()) {
            jobDoneWithHandleResult(job, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
            return;
        }

        // On lookup failure the job is already finished, so no request is sent and no second
        // jobDone follows.
        Model model = getSensorModel(job.getModel(), job);
        if (model == null)
            return;

        SensorClientRequest request = new SensorClientRequest(job, model);

        // The request is handed to the adapter first and the job is then reported done with a null
        // error and a null Runnable, so the flow control need not wait for this callback.
        getSensorAdapter().get(request, new SensorAdapter.SensorClientCallback() {
            @Override
            public void result(SensorClientRequest request, SensorClientResponse response, ErrorType error) {
                // handleResult is called directly rather than through jobDone, because by the time
                // this callback fires the job has already been reported done.
                job.handleResult(response, error);
            }
        });

        //group job is finished right away, responses are handled by the callback
        getVisitor().getFlowControl().jobDone(job, null, null);
    }

    public void visitControlGroupSensorGetDescriptionsJob(ControlGroupSensorGetDescriptionsJob job) {

        // Same cancellation check as every group visit; a canceled job goes through
        // jobDoneWithHandleResult and returns.
        if (job.isCanceled()) {
            jobDoneWithHandleResult(job, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
            return;
        }

        Model model = getSensorModel(job.getModel(), job);
        if (model == null)
            return;

        SensorClientRequest request = new SensorClientRequest(job, model);

        // Descriptor request for the group; its callback only feeds handleResult.
        getSensorAdapter().getDescriptor(request, new SensorAdapter.SensorClientCallback() {
            @Override
            public void result(SensorClientRequest request, SensorClientResponse response, ErrorType error) {
                job.handleResult(response, error);
            }
        });

        //group job is finished right away, responses are handled by the callback
        getVisitor().getFlowControl().jobDone(job, null, null);
    }

    public void visitControlGroupSensorGetSettingsJob(ControlGroupSensorGetSettingsJob job) {

        // Cancellation is checked before any lookup or send.
        if (job.isCanceled()) {
            jobDoneWithHandleResult(job, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
            return;
        }

        Model model = getSensorModel(job.getModel(), job);
        if (model == null)
            return;

        SensorClientRequest request = new SensorClientRequest(job, model);

        // Group settings request, reported done right after the adapter call.
        getSensorAdapter().getSettings(request, new SensorAdapter.SensorClientCallback() {
            @Override
            public void result(SensorClientRequest request, SensorClientResponse response, ErrorType error) {
                job.handleResult(response, error);
            }
        });

        //group job is finished right away, responses are handled by the callback
        getVisitor().getFlowControl().jobDone(job, null, null);
    }

    public void visitControlGroupSensorGetSettingJob(ControlGroupSensorGetSettingJob job) {

        // A canceled group setting get ends here with TASK_CANCELED.
        if (job.isCanceled()) {
            jobDoneWithHandleResult(job, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
            return;
        }

        Model model = getSensorModel(job.getModel(), job);
        if (model == null)
            return;

        SensorClientRequest request = new SensorClientRequest(job, model);

        // The group's single setting request sends its callback results straight to the job.
        getSensorAdapter().getSetting(request, new SensorAdapter.SensorClientCallback() {
            @Override
            public void result(SensorClientRequest request, SensorClientResponse response, ErrorType error) {
                job.handleResult(response, error);
            }
        });

        //group job is finished right away, responses are handled by the callback
        getVisitor().getFlowControl().jobDone(job, null, null);
    }

    public void visitControlGroupSensorGetCadenceStatusJob(ControlGroupSensorGetCadenceStatusJob job) {

        // The cancellation check comes before the model lookup, so a canceled job triggers no
        // ApiException path.
        if (job.isCanceled()) {
            jobDoneWithHandleResult(job, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
            return;
        }

        Model model = getSensorModel(job.getModel(), job);
        if (model == null)
            return;

        SensorClientRequest request = new SensorClientRequest(job, model);

        // Group cadence get; the flow control is told the job is done after the adapter call.
        getSensorAdapter().getCadence(request, new SensorAdapter.SensorClientCallback() {
            @Override
            public void result(SensorClientRequest request, SensorClientResponse response, ErrorType error) {
                job.handleResult(response, error);
            }
        });

        //group job is finished right away, responses are handled by the callback
        getVisitor().getFlowControl().jobDone(job, null, null);
    }

    public void visitControlGroupSensorGetColumnStatusJob(ControlGroupSensorGetColumnStatusJob job) {

        // Canceled column jobs are finished with a null response.
        if (job.isCanceled()) {
            jobDoneWithHandleResult(job, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
            return;
        }

        Model model = getSensorModel(job.getModel(), job);
        if (model == null)
            return;

        SensorClientRequest request = new SensorClientRequest(job, model);

        // Column request for the group; its results bypass the flow control.
        getSensorAdapter().getColumn(request, new SensorAdapter.SensorClientCallback() {
            @Override
            public void result(SensorClientRequest request, SensorClientResponse response, ErrorType error) {
                job.handleResult(response, error);
            }
        });

        //group job is finished right away, responses are handled by the callback
        getVisitor().getFlowControl().jobDone(job, null, null);
    }

    public void visitControlGroupSensorGetSeriesStatusJob(ControlGroupSensorGetSeriesStatusJob job) {

        // Same cancellation guard for series status.
        if (job.isCanceled()) {
            jobDoneWithHandleResult(job, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
            return;
        }

        Model model = getSensorModel(job.getModel(), job);
        if (model == null)
            return;

        SensorClientRequest request = new SensorClientRequest(job, model);

        // Series request; handleResult is reached only through this callback.
        getSensorAdapter().getSeries(request, new SensorAdapter.SensorClientCallback() {
            @Override
            public void result(SensorClientRequest request, SensorClientResponse response, ErrorType error) {
                job.handleResult(response, error);
            }
        });

        //group job is finished right away, responses are handled by the callback
        getVisitor().getFlowControl().jobDone(job, null, null);
    }

    public void visitControlGroupSensorSetCadenceJob(ControlGroupSensorSetCadenceJob job) {

        // Set cadence for a group also checks cancellation before sending.
        if (job.isCanceled()) {
            jobDoneWithHandleResult(job, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
            return;
        }

        Model model = getSensorModel(job.getModel(), job);
        if (model == null)
            return;

        SensorClientRequest request = new SensorClientRequest(job, model);

        // Cadence write for the group, reported done right after the adapter call.
        getSensorAdapter().setCadence(request, new SensorAdapter.SensorClientCallback() {
            @Override
            public void result(SensorClientRequest request, SensorClientResponse response, ErrorType error) {
                job.handleResult(response, error);
            }
        });

        //group job is finished right away, responses are handled by the callback
        getVisitor().getFlowControl().jobDone(job, null, null);
    }

    public void visitControlGroupSensorSetSettingJob(ControlGroupSensorSetSettingJob job) {

        // Last group job kind; canceled jobs finish with TASK_CANCELED.
        if (job.isCanceled()) {
            jobDoneWithHandleResult(job, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
            return;
        }

        Model model = getSensorModel(job.getModel(), job);
        if (model == null)
            return;

        SensorClientRequest request = new SensorClientRequest(job, model);

        // Setting write for the group; every result the callback receives goes to handleResult.
        getSensorAdapter().setSetting(request, new SensorAdapter.SensorClientCallback() {
            @Override
            public void result(SensorClientRequest request, SensorClientResponse response, ErrorType error) {
                job.handleResult(response, error);
            }
        });

        //group job is finished right away, responses are handled by the callback
        getVisitor().getFlowControl().jobDone(job, null, null);
    }

    //End region

    private Model getSensorModel(GenericProperty property, ControlElementSensorJobBase job) {
        Model model;
        try {
            // The property picks a model from the element's SIG models; if getSigModel throws
            // ApiException, no model is returned.
            model = getStackModelFinder().getSigModel(property, job.getElementImpl().getSigModelsImpl());
            return model;
        } catch (ApiException e) {
            // The ApiException is wrapped in an ErrorType and the job is finished with a null
            // response, so the flow control does not wait on a job that can never send.
            jobDoneWithHandleResult(job, null, new ErrorType(e));
            // Null tells the visit method to stop; the job is already done.
            return null;
        }
    }

    /**
     * Group overload; Java picks it over the element one by the static type of the job argument.
     */
    private Model getSensorModel(GenericProperty property, ControlGroupSensorJobBase job) {
        Model model;
        try {
            // Same lookup, but against the group's SIG models instead of an element's.
            model = getStackModelFinder().getSigModel(property, job.getGroupImpl().getSigModelsImpl());
            return model;
        } catch (ApiException e) {
            jobDoneWithHandleResult(job, null, new ErrorType(e));
            return null;
        }
    }

    /**
     * Shared completion path for both element and group jobs through their common base; the
     * parameters are captured by the anonymous Runnable below.
     */
    private void jobDoneWithHandleResult(final ControlSensorJobBase job, final SensorClientResponse response, final ErrorType error) {
        // The error goes to the flow control directly, while the response and error reach the job
        // only when the flow control runs this Runnable.
        getVisitor().getFlowControl().jobDone(job, error, new Runnable() {
            @Override
            public void run() {
                job.handleResult(response, error);
            }
        });
    }
}
