/*
 * Handles jobs that read or change a model's publication settings and its subscription list (add,
 * remove, set, clear, get) by sending them through a SigNotificationControlAdapter. Each visit
 * wraps the job in a SigNotificationRequest and calls the matching adapter method. In the callback
 * it passes the error to FlowControl.jobDone together with a Runnable that delivers the response
 * and error to the job. Only publication set splits the outcome into handleSuccess and
 * handleError; every other job gets both values through one handle call. The adapter field is the
 * only state kept between visits.
 */
package com.belrinor.bluetoothmesh.adk.internal.flow_control.visitors;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.adapter.SigNotificationControlAdapter;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.adapter.request.SigNotificationRequest;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.adapter.response.SigNotificationResponse;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.PublicationSettingsGetJob;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.PublicationSettingsSetJob;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.SubscriptionSettingsAddJob;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.SubscriptionSettingsClearJob;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.SubscriptionSettingsGetJob;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.SubscriptionSettingsRemoveJob;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.SubscriptionSettingsSetJob;

public class SigNotificationControlVisitor extends FlowControlSubVisitor {

    /**
     * Each visitor starts with a new adapter. setAdapter, visible only inside this package,
     * replaces it, and each visit uses whichever adapter is in the field when it is called.
     */
    private SigNotificationControlAdapter adapter = new SigNotificationControlAdapter();

    public SigNotificationControlVisitor(FlowControlVisitor visitor) {
        super(visitor);
    }

    void setAdapter(SigNotificationControlAdapter adapter) {
        this.adapter = adapter;
    }

    public void visit(final PublicationSettingsGetJob job) {
        // Held in a final local so the anonymous callback can reach it. The callback reports to
        // this FlowControl even if the adapter answers later.
        final FlowControl flowControl = getVisitor().getFlowControl();

        SigNotificationRequest request = new SigNotificationRequest(job);
        adapter.getPublicationSettings(request, new SigNotificationControlAdapter.RequestCallback() {
            @Override
            public void result(SigNotificationRequest request, final SigNotificationResponse response, final ErrorType error) {
                // The job's handler is not called directly but handed to jobDone inside a
                // Runnable, leaving it to FlowControl whether and when the response reaches the
                // job.
                flowControl.jobDone(job, error, new Runnable() {
                    @Override
                    public void run() {
                        // The response and the error are both passed unchanged. The job must
                        // therefore cope with a null error on success, and with whatever response
                        // the adapter supplies alongside an error.
                        job.handle(response, error);
                    }
                });
            }
        });
    }

    public void visit(final PublicationSettingsSetJob job) {
        final FlowControl flowControl = getVisitor().getFlowControl();

        SigNotificationRequest request = new SigNotificationRequest(job);
        adapter.setPublicationSettings(request, new SigNotificationControlAdapter.RequestCallback() {
            @Override
            public void result(SigNotificationRequest request, final SigNotificationResponse response, final ErrorType error) {

                flowControl.jobDone(job, error, new Runnable() {
                    @Override
                    public void run() {
                        // A null error is the only success signal. On success handleSuccess gets
                        // the response; otherwise handleError gets the error and the response is
                        // dropped.
                        if (error == null) {
                            job.handleSuccess(response);
                        } else {
                            job.handleError(error);
                        }
                    }
                });
            }
        });
    }

    /**
     * Subscription add follows the same request, callback and jobDone pattern as the publication
     * get visit.
     */
    public void visit(final SubscriptionSettingsAddJob job) {
        final FlowControl flowControl = getVisitor().getFlowControl();

        SigNotificationRequest request = new SigNotificationRequest(job);
        adapter.addSubscriptionSettings(request, new SigNotificationControlAdapter.RequestCallback() {
            @Override
            public void result(SigNotificationRequest request, final SigNotificationResponse response, final ErrorType error) {
                flowControl.jobDone(job, error, new Runnable() {
                    @Override
                    public void run() {
                        job.handle(response, error);
                    }
                });
            }
        });
    }

    /**
     * Clearing builds the same kind of request from the job as the other subscription visits; only
     * the adapter method called differs.
     */
    public void visit(final SubscriptionSettingsClearJob job) {
        final FlowControl flowControl = getVisitor().getFlowControl();

        SigNotificationRequest request = new SigNotificationRequest(job);
        adapter.clearSubscriptionSettings(request, new SigNotificationControlAdapter.RequestCallback() {
            @Override
            public void result(SigNotificationRequest request, final SigNotificationResponse response, final ErrorType error) {
                flowControl.jobDone(job, error, new Runnable() {
                    @Override
                    public void run() {
                        job.handle(response, error);
                    }
                });
            }
        });
    }

    /**
     * Same pattern again, routed to the adapter's subscription get method.
     */
    public void visit(final SubscriptionSettingsGetJob job) {
        final FlowControl flowControl = getVisitor().getFlowControl();

        SigNotificationRequest request = new SigNotificationRequest(job);
        adapter.getSubscriptionSettings(request, new SigNotificationControlAdapter.RequestCallback() {
            @Override
            public void result(SigNotificationRequest request, final SigNotificationResponse response, final ErrorType error) {
                flowControl.jobDone(job, error, new Runnable() {
                    @Override
                    public void run() {
                        job.handle(response, error);
                    }
                });
            }
        });
    }

    /**
     * Removal likewise differs from add only in the adapter method called.
     */
    public void visit(final SubscriptionSettingsRemoveJob job) {
        final FlowControl flowControl = getVisitor().getFlowControl();

        SigNotificationRequest request = new SigNotificationRequest(job);
        adapter.removeSubscriptionSettings(request, new SigNotificationControlAdapter.RequestCallback() {
            @Override
            public void result(SigNotificationRequest request, final SigNotificationResponse response, final ErrorType error) {
                flowControl.jobDone(job, error, new Runnable() {
                    @Override
                    public void run() {
                        job.handle(response, error);
                    }
                });
            }
        });
    }

    /**
     * Subscription set reports through handle(response, error) like the other subscription visits,
     * not through the success and error split used by publication set.
     */
    public void visit(final SubscriptionSettingsSetJob job) {
        final FlowControl flowControl = getVisitor().getFlowControl();

        SigNotificationRequest request = new SigNotificationRequest(job);
        adapter.setSubscriptionSettings(request, new SigNotificationControlAdapter.RequestCallback() {
            @Override
            public void result(SigNotificationRequest request, final SigNotificationResponse response, final ErrorType error) {
                flowControl.jobDone(job, error, new Runnable() {
                    @Override
                    public void run() {
                        job.handle(response, error);
                    }
                });
            }
        });
    }
}
