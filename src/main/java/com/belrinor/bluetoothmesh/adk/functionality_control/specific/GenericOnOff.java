/*
 * Holds an on/off value that is sent to a mesh node and read back from it, converting between a
 * two-value enum and a single status byte. A caller sets the state and calls createGenericRequest
 * to build the outgoing request. When a status arrives, updateModel decodes the current byte and,
 * if a target state of the matching kind is also given, the target byte and the remaining time.
 * updateModel changes and returns this same instance, so one object carries the latest decoded
 * values between calls.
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

public class GenericOnOff implements ControlValueGetSigModel<GenericOnOff>, ControlValueSetSigModel<GenericOnOff> {

    private static final String TAG = GenericOnOff.class.getSimpleName();

    public enum STATE {
        ON, OFF;

        /**
         * Maps a raw byte to a state: 0x00 gives OFF, 0x01 gives ON, and any other byte, such as
         * 0x02, gives null, which updateModel treats as undecodable.
         */
        public static STATE from(byte state) {
            switch (state) {
                case 0x00:
                    return OFF;
                case 0x01:
                    return ON;
                default:
                    return null;
            }
        }

        /**
         * Inverse of from, so from(s.value()) returns s for both constants.
         */
        public byte value() {
            switch (this) {
                case OFF:
                    return 0x00;
                case ON:
                    return 0x01;
                default:
                    return -1;
            }
        }
    }

    /**
     * Current, target and remaining-time values from the last successful updateModel; state is
     * also the value createGenericRequest sends, so a decode overwrites a state set but not yet
     * sent.
     */
    private STATE state;
    private STATE targetState;
    private Integer remainingTime;
    private final GenericRequestType genericRequestType = GenericRequestType.ON_OFF;

    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        Set<ModelIdentifier> set = new HashSet<>();
        set.add(ModelIdentifier.GenericOnOffServer);
        set.add(ModelIdentifier.GenericOnOffClient);
        return set;
    }

    @Override
    public ModelIdentifier getModelIdentifier() {
        return ModelIdentifier.GenericOnOffClient;
    }

    @Override
    public GenericStateType getGenericStateType() {
        return GenericStateType.ON_OFF;
    }

    @Override
    public GenericRequest createGenericRequest() {
        Logger.v(TAG, "createGenericRequest: with state " + state);
        // No request can be built until a state has been set or decoded, so null means there is
        // nothing to send.
        if (state == null) {
            return null;
        }
        byte[] dataToSend = Utils.convertIntToUint8(state.value());
        return new GenericRequest(genericRequestType, dataToSend);
    }

    @Override
    public GenericOnOff updateModel(GenericState genericState, GenericState genericTargetState, Integer remainingTime) {
        Logger.v(TAG, "updateModel: with generic state " + genericState);
        if (genericState != null && genericState.getKind() == getGenericStateType()) {
            byte[] rcvData = genericState.getData();
            if (rcvData != null && (rcvData.length >= 1)) {
                STATE newState = STATE.from(rcvData[0]);
                // An unknown leading byte rejects the whole update and leaves every field as it
                // was, because this check comes before any assignment.
                if (newState == null) {
                    return null;
                }
                this.state = newState;

                // The target is optional: without a valid target state of the matching kind,
                // targetState and remainingTime keep their earlier values rather than being
                // cleared.
                if (genericTargetState != null && genericTargetState.getKind() == getGenericStateType()) {
                    byte[] rcvTargetData = genericTargetState.getData();
                    if (rcvTargetData != null && rcvTargetData.length >= 1) {
                        // An unknown target byte is stored as null without failing the update,
                        // since the current state has already been accepted.
                        targetState = STATE.from(rcvTargetData[0]);
                        this.remainingTime = remainingTime;
                    }
                }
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

    public STATE getTargetState() {
        return targetState;
    }

    public Integer getRemainingTime() {
        return remainingTime;
    }
}
