/*
 * Holds a node's power-up behaviour as one of three values and converts it to and from a single
 * byte. Setting a state and calling createGenericRequest builds the outgoing request. updateModel
 * decodes the first byte of a status of the matching kind into the same instance and returns it.
 * It returns null when the status has the wrong kind, no data or an unknown byte. Unlike the
 * on/off control, it carries no target or transition time.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.specific;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.get.ControlValueGetSigModel;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.set.ControlValueSetSigModel;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk.internal.util.Utils;
import com.belrinor.bluetoothmesh.adk_low.GenericRequest;
import com.belrinor.bluetoothmesh.adk_low.GenericRequestType;
import com.belrinor.bluetoothmesh.adk_low.GenericState;
import com.belrinor.bluetoothmesh.adk_low.GenericStateType;

import java.util.HashSet;
import java.util.Set;

public class GenericOnPowerUp implements ControlValueGetSigModel<GenericOnPowerUp>, ControlValueSetSigModel<GenericOnPowerUp> {

    private static final String TAG = GenericOnPowerUp.class.getSimpleName();

    public enum STATE {
        OFF, ON, RESTORE;

        /**
         * Byte 0x00 maps to OFF, 0x01 to ON and 0x02 to RESTORE; any other byte, such as 0x03,
         * yields null.
         */
        public static STATE from(byte state) {
            switch (state) {
                case 0x00:
                    return OFF;
                case 0x01:
                    return ON;
                case 0x02:
                    return RESTORE;
                default:
                    return null;
            }
        }

        /**
         * Exact inverse of from for all three constants, so a decoded value round-trips to the
         * same byte.
         */
        public byte value() {
            switch (this) {
                case OFF:
                    return 0x00;
                case ON:
                    return 0x01;
                case RESTORE:
                    return 0x02;
                default:
                    return -1;
            }
        }
    }

    private STATE state;
    /**
     * Kind of request built by createGenericRequest, alongside the ON_POWER_UP state kind that
     * updateModel checks.
     */
    private GenericRequestType genericRequestType = GenericRequestType.ON_POWER_UP;

    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        Set<ModelIdentifier> set = new HashSet<>();
        set.add(ModelIdentifier.GenericPowerOnOffServer);
        set.add(ModelIdentifier.GenericPowerOnOffSetupServer);
        set.add(ModelIdentifier.GenericPowerOnOffClient);
        return set;
    }

    @Override
    public ModelIdentifier getModelIdentifier() {
        return ModelIdentifier.GenericPowerOnOffClient;
    }

    @Override
    public GenericStateType getGenericStateType() {
        return GenericStateType.ON_POWER_UP;
    }

    @Override
    public GenericRequest createGenericRequest() {
        Logger.v(TAG, "createGenericRequest: with state " + state);
        // A null state means nothing has been chosen or decoded yet, so no request is built.
        if (state == null) {
            return null;
        }
        byte[] dataToSend = Utils.convertIntToUint8(state.value());
        return new GenericRequest(genericRequestType, dataToSend);
    }

    @Override
    public GenericOnPowerUp updateModel(GenericState genericState, GenericState genericTargetState, Integer remainingTime) {
        Logger.v(TAG, "updateModel: with generic state " + genericState);
        if (genericState != null && genericState.getKind() == getGenericStateType()) {
            byte[] rcvData = genericState.getData();
            // Only the first byte is read; any extra bytes are ignored.
            if (rcvData != null && (rcvData.length >= 1)) {
                STATE state = STATE.from(rcvData[0]);
                // Rejecting before assigning keeps the previously held state when the byte is
                // unknown.
                if (state == null) {
                    return null;
                }
                this.state = state;
                return this;
            }
        }
        return null;
    }

    public STATE getState() {
        return state;
    }

    public void setState(STATE state) {
        this.state = state;
    }
}
