/*
 * Sends scene jobs to the scene adapter and reports when they are done to the flow control. Each
 * visit method finds the SIG model for the job's request through getModel. It wraps the job, model
 * and request in a SceneClientRequest and calls the matching adapter operation: get, getRegister,
 * store, delete or recall. Element jobs wait for the adapter callback, then report jobDone with
 * the error and hand over handleResult to run later. Group jobs check for cancellation first and
 * report jobDone right after sending, with no error. Their callback responses go straight to
 * handleResult. When the model lookup fails, getModel has already completed the job, so the visit
 * just returns.
 */
package com.belrinor.bluetoothmesh.adk.internal.flow_control.visitors;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.adapters.StackModelFinder;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scene.SceneAdapter;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scene.SceneClientRequest;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scene.SceneClientResponse;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.base.SceneRequestPrivate;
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
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.scene.jobs.base.SceneJobBase;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.Model;

public class FunctionalityControlSceneVisitor extends FlowControlSubVisitor {

    public FunctionalityControlSceneVisitor(FlowControlVisitor visitor) {
        super(visitor);
    }

    /**
     * Builds a new finder on each call; getModel uses it once per job.
     */
    StackModelFinder getStackModelFinder() {
        return new StackModelFinder();
    }

    /**
     * Returns the shared adapter instance, so all visits send through the same adapter.
     */
    SceneAdapter getAdapter() {
        return SceneAdapter.getInstance();
    }

    /**
     * Element jobs have no cancellation check; the job is completed only inside the adapter
     * callback, so flow control waits for the reply.
     */
    public void visit(SceneGetElementJob job) {
        // A null model means getModel has already reported the job done with the lookup error, so
        // returning here avoids a second jobDone.
        Model model = getModel(job.getRequest(), job);
        if (model == null) {
            return;
        }

        SceneClientRequest request = new SceneClientRequest<>(job, model, job.getRequest());
        getAdapter().get(request, new SceneAdapter.SceneClientCallback() {
            @Override
            public void result(SceneClientRequest request, SceneClientResponse response, ErrorType error) {
                // This is the only place this job reaches jobDone on the success path, whatever
                // error the adapter reports.
                jobDoneWithHandleResult(job, response, error);
            }
        });
    }

    /**
     * Same flow as the element get, but it calls the adapter's getRegister operation.
     */
    public void visit(SceneRegisterGetElementJob job) {
        Model model = getModel(job.getRequest(), job);
        if (model == null) {
            return;
        }

        SceneClientRequest request = new SceneClientRequest<>(job, model, job.getRequest());
        getAdapter().getRegister(request, new SceneAdapter.SceneClientCallback() {
            @Override
            public void result(SceneClientRequest request, SceneClientResponse response, ErrorType error) {
                jobDoneWithHandleResult(job, response, error);
            }
        });
    }

    /**
     * Same flow as the element get, but it calls the adapter's store operation.
     */
    public void visit(SceneStoreElementJob job) {
        Model model = getModel(job.getRequest(), job);
        if (model == null) {
            return;
        }

        SceneClientRequest request = new SceneClientRequest<>(job, model, job.getRequest());
        getAdapter().store(request, new SceneAdapter.SceneClientCallback() {
            @Override
            public void result(SceneClientRequest request, SceneClientResponse response, ErrorType error) {
                jobDoneWithHandleResult(job, response, error);
            }
        });
    }

    /**
     * Same flow as the element get, but it calls the adapter's delete operation.
     */
    public void visit(SceneDeleteElementJob job) {
        Model model = getModel(job.getRequest(), job);
        if (model == null) {
            return;
        }

        SceneClientRequest request = new SceneClientRequest<>(job, model, job.getRequest());
        getAdapter().delete(request, new SceneAdapter.SceneClientCallback() {
            @Override
            public void result(SceneClientRequest request, SceneClientResponse response, ErrorType error) {
                jobDoneWithHandleResult(job, response, error);
            }
        });
    }

    /**
     * Group jobs differ from element jobs: a canceled job ends before any lookup or send, and flow
     * control is released without waiting for a reply.
     */
    public void visit(SceneGetGroupJob job) {
        if (job.isCanceled()) {
            // Completes through flow control with TASK_CANCELED, so the job's handler still runs
            // with a null response.
            jobDoneWithHandleResult(job, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
            return;
        }

        Model model = getModel(job.getRequest(), job);
        if (model == null) {
            return;
        }

        SceneClientRequest request = new SceneClientRequest<>(job, model, job.getRequest());
        getAdapter().get(request, new SceneAdapter.SceneClientCallback() {
            @Override
            public void result(SceneClientRequest request, SceneClientResponse response, ErrorType error) {
                // Calls handleResult directly, not through flow control, because jobDone for this
                // job was already reported below; the handler gets the response each time the
                // adapter invokes this callback.
                job.handleResult(response, error);
            }
        });

        // Reports the job done right after sending, with a null error and no Runnable, so flow
        // control can move on before any response arrives.
        getVisitor().getFlowControl().jobDone(job, null, null);
    }

    /**
     * Same group flow as SceneGetGroupJob, but it calls the adapter's getRegister operation.
     */
    public void visit(SceneRegisterGetGroupJob job) {
        if (job.isCanceled()) {
            jobDoneWithHandleResult(job, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
            return;
        }

        Model model = getModel(job.getRequest(), job);
        if (model == null) {
            return;
        }

        SceneClientRequest request = new SceneClientRequest<>(job, model, job.getRequest());
        getAdapter().getRegister(request, new SceneAdapter.SceneClientCallback() {
            @Override
            public void result(SceneClientRequest request, SceneClientResponse response, ErrorType error) {
                job.handleResult(response, error);
            }
        });

        getVisitor().getFlowControl().jobDone(job, null, null);
    }

    /**
     * Same group flow as SceneGetGroupJob, but it calls the adapter's store operation.
     */
    public void visit(SceneStoreGroupJob job) {
        if (job.isCanceled()) {
            jobDoneWithHandleResult(job, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
            return;
        }

        Model model = getModel(job.getRequest(), job);
        if (model == null) {
            return;
        }

        SceneClientRequest request = new SceneClientRequest<>(job, model, job.getRequest());
        getAdapter().store(request, new SceneAdapter.SceneClientCallback() {
            @Override
            public void result(SceneClientRequest request, SceneClientResponse response, ErrorType error) {
                job.handleResult(response, error);
            }
        });

        getVisitor().getFlowControl().jobDone(job, null, null);
    }

    /**
     * Same group flow as SceneGetGroupJob, but it calls the adapter's delete operation.
     */
    public void visit(SceneDeleteGroupJob job) {
        if (job.isCanceled()) {
            jobDoneWithHandleResult(job, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
            return;
        }

        Model model = getModel(job.getRequest(), job);
        if (model == null) {
            return;
        }

        SceneClientRequest request = new SceneClientRequest<>(job, model, job.getRequest());
        getAdapter().delete(request, new SceneAdapter.SceneClientCallback() {
            @Override
            public void result(SceneClientRequest request, SceneClientResponse response, ErrorType error) {
                job.handleResult(response, error);
            }
        });

        getVisitor().getFlowControl().jobDone(job, null, null);
    }

    /**
     * Same group flow as SceneGetGroupJob, but it calls the adapter's recall operation.
     */
    public void visit(SceneRecallGroupJob job) {
        if (job.isCanceled()) {
            jobDoneWithHandleResult(job, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
            return;
        }

        Model model = getModel(job.getRequest(), job);
        if (model == null) {
            return;
        }

        SceneClientRequest request = new SceneClientRequest<>(job, model, job.getRequest());
        getAdapter().recall(request, new SceneAdapter.SceneClientCallback() {
            @Override
            public void result(SceneClientRequest request, SceneClientResponse response, ErrorType error) {
                job.handleResult(response, error);
            }
        });

        getVisitor().getFlowControl().jobDone(job, null, null);
    }

    /**
     * Element recall has the same flow as the other element jobs: no cancellation check, and it
     * completes only in the callback.
     */
    public void visit(SceneRecallElementJob job) {
        Model model = getModel(job.getRequest(), job);
        if (model == null) {
            return;
        }

        SceneClientRequest request = new SceneClientRequest<>(job, model, job.getRequest());
        getAdapter().recall(request, new SceneAdapter.SceneClientCallback() {
            @Override
            public void result(SceneClientRequest request, SceneClientResponse response, ErrorType error) {
                jobDoneWithHandleResult(job, response, error);
            }
        });
    }

    /**
     * Looks up the model among the SIG models of the job's group, matched against the request;
     * element jobs also go through job.getGroup(). On ApiException it completes the job with the
     * exception wrapped in an ErrorType and returns null, and callers must then return without
     * calling jobDone again.
     */
    Model getModel(SceneRequestPrivate request, SceneJobBase job) {
        try {
            return getStackModelFinder().getSigModel(request, job.getGroup().getSigModelsImpl());
        } catch (ApiException e) {
            jobDoneWithHandleResult(job, null, new ErrorType(e));
            return null;
        }
    }

    /**
     * Passes the error to flow control together with a Runnable that calls the job's handleResult
     * with the same response and error. The handler runs only when flow control invokes that
     * Runnable, not here.
     */
    private void jobDoneWithHandleResult(SceneJobBase job, SceneClientResponse response, ErrorType error) {
        getVisitor().getFlowControl().jobDone(job, error, new Runnable() {
            @Override
            public void run() {
                job.handleResult(response, error);
            }
        });
    }

}
