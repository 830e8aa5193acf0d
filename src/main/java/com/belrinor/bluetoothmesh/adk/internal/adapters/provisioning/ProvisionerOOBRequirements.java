/*
 * Turns provisioner OOB settings into the integer form read through package-private getters: a
 * public key value, bitfields of allowed auth methods, output actions and input actions, and the
 * minimum and maximum OOB data length. parse chooses between building from a ProvisionerOOB and a
 * fixed set of defaults when given null. Each bitfield is built by adding the getValue of every
 * allowed enum entry.
 */
package com.belrinor.bluetoothmesh.adk.internal.adapters.provisioning;

import com.belrinor.bluetoothmesh.adk.provisioning.ProvisionerOOB;

public class ProvisionerOOBRequirements {

    private final int publicKey;
    private final int authMethods;
    private final int outputActions;
    private final int inputActions;
    private final int minSize;
    private final int maxSize;

    public ProvisionerOOBRequirements(int publicKey, int authMethods, int outputActions, int inputActions, int minSize, int maxSize) {
        this.publicKey = publicKey;
        this.authMethods = authMethods;
        this.outputActions = outputActions;
        this.inputActions = inputActions;
        this.minSize = minSize;
        this.maxSize = maxSize;
    }

    private ProvisionerOOBRequirements(ProvisionerOOB provisionerOOB) {
        // Takes the numeric value of the allowed-public-key enum as it is, without any mapping.
        this.publicKey = provisionerOOB.isPublicKeyAllowed().getValue();
        this.authMethods = createAuthMethodsBitfield(provisionerOOB);
        this.outputActions = createOutputActionsBitfield(provisionerOOB);
        this.inputActions = createInputActionsBitfield(provisionerOOB);
        this.minSize = provisionerOOB.minLengthOfOOBData();
        this.maxSize = provisionerOOB.maxLengthOfOOBData();
    }

    /**
     * Used only by parse when no settings are given; it delegates to the public constructor with
     * fixed values for all six fields.
     */
    private ProvisionerOOBRequirements() {
        //defaults
        this(0, 0x000F, 0x001F, 0x000F, 0x01, 0x08);
    }

    /**
     * Note, parse DOES handle nulls.
     *
     * @param provisionerOOB OOB settings, can be null.
     * @return ProvisionerOOBRequirements
     */
    public static ProvisionerOOBRequirements parse(ProvisionerOOB provisionerOOB) {
        // A null argument never reaches the private per-field constructor, so the create helpers
        // never see a null ProvisionerOOB.
        if (provisionerOOB == null) {
            return new ProvisionerOOBRequirements();
        } else {
            return new ProvisionerOOBRequirements(provisionerOOB);
        }
    }

    int getPublicKey() {
        return publicKey;
    }

    int getAuthMethods() {
        return authMethods;
    }

    int getOutputActions() {
        return outputActions;
    }

    int getInputActions() {
        return inputActions;
    }

    int getMinSize() {
        return minSize;
    }

    int getMaxSize() {
        return maxSize;
    }

    /**
     * Adds rather than ORs the values, so the result matches a bitwise OR only when the entries
     * share no bits; for example, values 0x01 and 0x04 give 0x05, and an empty collection gives 0.
     */
    private int createAuthMethodsBitfield(ProvisionerOOB provisionerOOB) {
        int bitfield = 0x00;

        for (ProvisionerOOB.AUTH_METHODS_ALLOWED authMethod : provisionerOOB.getAllowedAuthMethods()) {
            bitfield += authMethod.getValue();
        }

        return bitfield;
    }

    /**
     * Same summing rule as the auth methods, applied to the allowed output actions.
     */
    private int createOutputActionsBitfield(ProvisionerOOB provisionerOOB) {
        int bitfield = 0x00;

        for (ProvisionerOOB.OUTPUT_ACTIONS_ALLOWED outputAction : provisionerOOB.getAllowedOutputActions()) {
            bitfield += outputAction.getValue();
        }

        return bitfield;
    }

    /**
     * Same summing rule again, applied to the allowed input actions.
     */
    private int createInputActionsBitfield(ProvisionerOOB provisionerOOB) {
        int bitfield = 0x00;

        for (ProvisionerOOB.INPUT_ACTIONS_ALLOWED inputAction : provisionerOOB.getAllowedInputActions()) {
            bitfield += inputAction.getValue();
        }

        return bitfield;
    }
}
