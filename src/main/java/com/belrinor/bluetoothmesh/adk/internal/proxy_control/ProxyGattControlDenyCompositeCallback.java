package com.belrinor.bluetoothmesh.adk.internal.proxy_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.proxy_control.jobs.ProxyGattDenyPacketsSetJob;
import com.belrinor.bluetoothmesh.adk.internal.util.Pair;

import java.util.List;

/**
 * Callback to inform about the result of composite job that is denying certain packets through proxy in one step.
 * Composite job is used internally
 */
public interface ProxyGattControlDenyCompositeCallback {

    /**
     * Callback informing about jobs that has been finished with success
     */
    void success(List<Pair<ProxyGattDenyPacketsSetJob, Object>> successes);

    /**
     * Callback informing about jobs that has been finished with error
     */
    void error(List<Pair<ProxyGattDenyPacketsSetJob, ErrorType>> errors);
}
