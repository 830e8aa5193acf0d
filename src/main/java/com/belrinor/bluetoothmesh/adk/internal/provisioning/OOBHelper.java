/*
 * Rates a provisioner's OOB options as HIGH or LOW security: a public key with static OOB, or an
 * alphabetic or numeric input or output action with at least 6 characters of OOB data, gives HIGH,
 * and anything else, including a null argument, gives LOW.
 */
package com.belrinor.bluetoothmesh.adk.internal.provisioning;

import com.belrinor.bluetoothmesh.adk.data_model.Security;
import com.belrinor.bluetoothmesh.adk.provisioning.ProvisionerOOB;

import java.util.Set;

class OOBHelper {

    static Security calculateSecurity(ProvisionerOOB provisionerOOB) {
        if (provisionerOOB == null)
            return Security.LOW;

        boolean hasPublicKey = provisionerOOB.isPublicKeyAllowed() == ProvisionerOOB.PUBLIC_KEY_ALLOWED.YES;
        boolean hasStaticOOB = provisionerOOB.getAllowedAuthMethods().contains(ProvisionerOOB.AUTH_METHODS_ALLOWED.STATIC_OBB);

        if (hasPublicKey && hasStaticOOB) {
            return Security.HIGH;
        } else {
            Set<ProvisionerOOB.INPUT_ACTIONS_ALLOWED> inputActions = provisionerOOB.getAllowedInputActions();
            Set<ProvisionerOOB.OUTPUT_ACTIONS_ALLOWED> outputActions = provisionerOOB.getAllowedOutputActions();

            // With a numeric output action but a minimum length of 4 this test fails and the
            // result is LOW; the action sets must be non-null.
            if ((inputActions.contains(ProvisionerOOB.INPUT_ACTIONS_ALLOWED.ALPHA) || inputActions.contains(ProvisionerOOB.INPUT_ACTIONS_ALLOWED.NUMERIC)
                    || outputActions.contains(ProvisionerOOB.OUTPUT_ACTIONS_ALLOWED.ALPHA) || outputActions.contains(ProvisionerOOB.OUTPUT_ACTIONS_ALLOWED.NUMERIC))
                    && provisionerOOB.minLengthOfOOBData() >= 6) {

                return Security.HIGH;
            }
        }

        return Security.LOW;
    }
}
