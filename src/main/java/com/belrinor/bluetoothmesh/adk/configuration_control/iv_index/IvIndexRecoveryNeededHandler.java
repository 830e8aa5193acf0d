package com.belrinor.bluetoothmesh.adk.configuration_control.iv_index;

/**
 * Implementations decide whether the recovery to newIvIndex goes ahead.
 */
public interface IvIndexRecoveryNeededHandler {
    /**
     * Handle used to pass IV Index Recovery request
     * Application can use handle replay protection states like seqAuth to decide whether to allow or to
     * block Iv Index Recovery based on currently being executed provisioning and configuration transactions.
     *
     * @param newIvIndex new iv index
     * @param currentIvIndex  current iv index which may be used for default resolution
     */
    void handle(int newIvIndex, int currentIvIndex);
}
