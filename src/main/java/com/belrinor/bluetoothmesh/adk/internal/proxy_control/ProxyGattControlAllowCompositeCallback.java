package com.belrinor.bluetoothmesh.adk.internal.proxy_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.proxy_control.jobs.ProxyGattAllowPacketsSetJob;
import com.belrinor.bluetoothmesh.adk.internal.util.Pair;

import java.util.List;

/**
 * Callback to inform about the result of composite job that is allowing certain packets through proxy in one step.
 * Composite job is used internally
 */
public interface ProxyGattControlAllowCompositeCallback {

    /**
     * Callback informing about jobs that has been finished with success
     */
    void success(List<Pair<ProxyGattAllowPacketsSetJob, Object>> successes);

    /**
     * Callback informing about jobs that has been finished with error
     */
    void error(List<Pair<ProxyGattAllowPacketsSetJob, ErrorType>> errors);
}
