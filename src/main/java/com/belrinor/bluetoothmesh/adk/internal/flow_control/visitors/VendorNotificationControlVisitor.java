/*
 * Executes the four vendor notification jobs. Each visit builds a request from the job and calls
 * the matching adapter method synchronously, turning an ApiException into an ErrorType. It then
 * reports the job as done to the flow control and hands over a Runnable that delivers the outcome
 * to the job's handle method. The outcome reaches the job only through that Runnable, never
 * directly from the visit. The adapter is the shared instance from getInstance unless it is
 * replaced through setAdapter.
 */
package com.belrinor.bluetoothmesh.adk.internal.flow_control.visitors;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.adapter.VendorNotificationControlAdapter;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.adapter.request.VendorNotificationRequest;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.adapter.response.VendorNotificationResponse;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.VendorIsRegisteredJob;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.VendorPublicationSettingsGetJob;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.VendorRegisterSettingsJob;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.VendorUnregisterSettingsJob;
import com.belrinor.bluetoothmesh.adk_low.ApiException;

public class VendorNotificationControlVisitor extends FlowControlSubVisitor {

    /**
     * Not final, so the package-private setter can swap it after construction.
     */
    private VendorNotificationControlAdapter adapter;

    public VendorNotificationControlVisitor(FlowControlVisitor visitor) {
        super(visitor);
        adapter = VendorNotificationControlAdapter.getInstance();
    }

    /**
     * Visits read the field each time they run, so the replacement applies to every visit made
     * after this call.
     */
    void setAdapter(VendorNotificationControlAdapter adapter) {
        this.adapter = adapter;
    }

    public void visit(VendorIsRegisteredJob job) {
        // Fetched from the parent visitor on every visit rather than being cached in a field.
        final FlowControl flowControl = getVisitor().getFlowControl();

        final VendorNotificationRequest request = new VendorNotificationRequest(job);

        // Stays null when the adapter throws. In that case errorType is set, and handle takes its
        // error branch without reading the response.
        VendorNotificationResponse response = null;
        ErrorType errorType = null;

        try {
            response = adapter.isRegistered(request);
        } catch (ApiException e) {
            errorType = new ErrorType(e);
        }

        // The anonymous Runnable can capture only effectively final locals, and response and
        // errorType are reassigned in try/catch, so final copies are made.
        final VendorNotificationResponse finalResponse = response;
        final ErrorType finalErrorType = errorType;

        // The error is passed to jobDone as well as inside the Runnable, so the flow control also
        // learns whether the job failed.
        flowControl.jobDone(job, errorType, new Runnable() {
            @Override
            public void run() {
                job.handle(request, finalResponse, finalErrorType);
            }
        });
    }

    public void visit(VendorPublicationSettingsGetJob job) {
        final FlowControl flowControl = getVisitor().getFlowControl();

        final VendorNotificationRequest request = new VendorNotificationRequest(job);

        VendorNotificationResponse response = null;
        ErrorType errorType = null;

        try {
            // Same pattern as the registration check: on an exception the response stays null and
            // only the error is delivered.
            response = adapter.getPublicationSettings(request);
        } catch (ApiException e) {
            errorType = new ErrorType(e);
        }

        final VendorNotificationResponse finalResponse = response;
        final ErrorType finalErrorType = errorType;

        flowControl.jobDone(job, errorType, new Runnable() {
            @Override
            public void run() {
                job.handle(request, finalResponse, finalErrorType);
            }
        });
    }

    public void visit(VendorRegisterSettingsJob job) {
        final FlowControl flowControl = getVisitor().getFlowControl();

        final VendorNotificationRequest request = new VendorNotificationRequest(job);
        ErrorType errorType = null;

        try {
            // registerSettings returns nothing, so there is no response to keep.
            adapter.registerSettings(request);
        } catch (ApiException e) {
            errorType = new ErrorType(e);
        }

        final ErrorType finalErrorType = errorType;

        flowControl.jobDone(job, errorType, new Runnable() {
            @Override
            public void run() {
                // A null response is passed because this job's handle never reads it.
                job.handle(request, null, finalErrorType);
            }
        });
    }

    public void visit(VendorUnregisterSettingsJob job) {
        final FlowControl flowControl = getVisitor().getFlowControl();

        final VendorNotificationRequest request = new VendorNotificationRequest(job);
        ErrorType errorType = null;

        try {
            // Like registration, this returns nothing, and the job receives only the possible
            // error.
            adapter.unregisterSettings(request);
        } catch (ApiException e) {
            errorType = new ErrorType(e);
        }

        final ErrorType finalErrorType = errorType;

        flowControl.jobDone(job, errorType, new Runnable() {
            @Override
            public void run() {
                // Null response is fine here too, since the unregister job's handle only checks
                // the error type.
                job.handle(request, null, finalErrorType);
            }
        });
    }

}
