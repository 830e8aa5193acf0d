/*
 * Declares the out-of-band provisioning contract: the OOB data and methods an implementation
 * accepts, and the request callbacks it answers. The enums ending in _ALLOWED hold bit-flag values
 * for capability sets. OUTPUT_ACTIONS and INPUT_ACTIONS hold zero-based indexes for a single
 * chosen action and map back from an int with fromInt. Each request callback answers with a
 * RESULT.
 */
package com.belrinor.bluetoothmesh.adk.provisioning;

import java.util.Set;

public interface ProvisionerOOB {

    enum PUBLIC_KEY_ALLOWED {
        NO(0),
        YES(1);

        private final int value;

        PUBLIC_KEY_ALLOWED(int type) {
            this.value = type;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The values are distinct powers of two, so a set can be folded into one mask by OR; for
     * example, STATIC_OBB with OUTPUT_OOB gives 2 | 4 = 6.
     */
    enum AUTH_METHODS_ALLOWED {
        NO_OBB(1),
        STATIC_OBB(2),
        OUTPUT_OOB(4),
        INPUT_OBB(8);

        private final int value;

        AUTH_METHODS_ALLOWED(int methods) {
            this.value = methods;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Each value is 1 shifted left by the index of the same-named OUTPUT_ACTIONS constant; for
     * example, NUMERIC is 8 = 1 << 3 and ALPHA is 16 = 1 << 4.
     */
    enum OUTPUT_ACTIONS_ALLOWED {
        BLINK(1),
        BEEP(2),
        VIBRATE(4),
        NUMERIC(8),
        ALPHA(16);

        private final int value;

        OUTPUT_ACTIONS_ALLOWED(int actions) {
            this.value = actions;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * These are indexes of one chosen action rather than flags, so they cannot be combined into a
     * mask.
     */
    enum OUTPUT_ACTIONS {
        BLINK(0),
        BEEP(1),
        VIBRATE(2),
        NUMERIC(3),
        ALPHA(4);

        private final int value;

        OUTPUT_ACTIONS(int action) {
            this.value = action;
        }

        public static OUTPUT_ACTIONS fromInt(int type) {
            // Linear scan over the constants; returns null when nothing matches, for example for 5
            // or any negative value.
            for (OUTPUT_ACTIONS e : values()) {
                if (e.getValue() == type) return e;
            }
            return null;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Like the output flags, each value is 1 shifted left by the index of the same-named
     * INPUT_ACTIONS constant; for example, TWIST is 2 = 1 << 1.
     */
    enum INPUT_ACTIONS_ALLOWED {
        PUSH(1),
        TWIST(2),
        NUMERIC(4),
        ALPHA(8);

        private final int value;

        INPUT_ACTIONS_ALLOWED(int actions) {
            this.value = actions;
        }

        public int getValue() {
            return value;
        }
    }

    enum INPUT_ACTIONS {
        PUSH(0),
        TWIST(1),
        NUMERIC(2),
        ALPHA(3);

        private final int value;

        INPUT_ACTIONS(int action) {
            this.value = action;
        }

        public static INPUT_ACTIONS fromInt(int type) {
            // Returns null for any int outside 0 to 3.
            for (INPUT_ACTIONS e : values()) {
                if (e.getValue() == type) return e;
            }
            return null;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Callbacks can report only these two codes; SUCCESS is the zero code.
     */
    enum RESULT {

        SUCCESS(0),
        ERROR(387);

        private final int value;

        RESULT(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    int maxLengthOfOOBData();
    int minLengthOfOOBData();
    PUBLIC_KEY_ALLOWED isPublicKeyAllowed();
    Set<INPUT_ACTIONS_ALLOWED> getAllowedInputActions();
    Set<OUTPUT_ACTIONS_ALLOWED> getAllowedOutputActions();
    Set<AUTH_METHODS_ALLOWED> getAllowedAuthMethods();
    RESULT oobPublicKeyRequest(byte[] publicKey, int keyOffset, int messageTimerSeconds);
    RESULT outputRequest(byte[] oobDeviceUuid, OUTPUT_ACTIONS outputActions, int outputSize);
    RESULT authRequest(byte[] oobDeviceUuid);
    @Deprecated
    void inputOobDisplay(byte[] oobDeviceUuid, INPUT_ACTIONS inputAction, int inputSize, byte[] authData);
}
