/*
 * Holds a lightness range, a minimum and a maximum, plus the status code a device reports with it.
 * createGenericRequest packs min then max into a four-byte payload. updateModel parses a received
 * state laid out as one status byte, then min at offset 1 and max at offset 3. Setters and parsing
 * write the same min and max fields, so whichever runs last wins.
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

public class LightingLightnessRange implements ControlValueGetSigModel<LightingLightnessRange>, ControlValueSetSigModel<LightingLightnessRange> {

    private static final String TAG = LightingLightnessRange.class.getSimpleName();

    private final GenericRequestType genericRequestType = GenericRequestType.LIGHTNESS_RANGE;

    private Integer min;
    private Integer max;
    /**
     * Set only by updateModel. It is null before the first parse, and also when the status byte
     * matches no STATUS code.
     */
    private STATUS status;

    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        Set<ModelIdentifier> set = new HashSet<>();
        set.add(ModelIdentifier.LightLightnessServer);
        set.add(ModelIdentifier.LightLightnessSetupServer);
        set.add(ModelIdentifier.LightLightnessClient);
        return set;
    }

    @Override
    public ModelIdentifier getModelIdentifier() {
        return ModelIdentifier.LightLightnessClient;
    }

    @Override
    public GenericStateType getGenericStateType() {
        return GenericStateType.LIGHTNESS_RANGE;
    }

    @Override
    public GenericRequest createGenericRequest() {
        Logger.v(TAG, "createGenericRequest: with min " + min + " max " + max);
        // Both bounds are needed. If either is null the result is null rather than a partial
        // payload.
        if(min == null || max == null) {
            return null;
        }

        byte[] bytes_min = Utils.convertIntToUint16(min);
        byte[] bytes_max = Utils.convertIntToUint16(max);
        // Layout: min fills bytes 0 and 1, max fills bytes 2 and 3. For example, min 100 and max
        // 5000 give a four-byte payload with each value in its own two-byte slot. Two bytes are
        // copied from each conversion result.
        byte[] requestPayload = new byte[4];
        System.arraycopy(bytes_min,0,requestPayload,0,2);
        System.arraycopy(bytes_max,0,requestPayload,2,2);
        return new GenericRequest(genericRequestType, requestPayload);
    }

    @Override
    public LightingLightnessRange updateModel(GenericState genericState, GenericState targetGenericState, Integer remainingTime) {
        Logger.v(TAG, "updateModel: with generic state " + genericState);
        if(genericState == null) {
            return null;
        }
        if(genericState.getKind() != getGenericStateType()) {
            return null;
        }
        byte[] bytes = genericState.getData();
        // Five bytes are needed: one status byte plus two for min and two for max. Any bytes past
        // the fifth are ignored.
        if(bytes == null || bytes.length < 5) {
            return null;
        }
        // The byte is promoted to int with its sign, so a raw byte above 127 becomes negative and
        // matches no code. An unknown code gives a null status, but min and max are still parsed.
        this.status = STATUS.fromCode(bytes[0]);
        this.min = Utils.convertUint16ToInt(bytes, 1);
        this.max = Utils.convertUint16ToInt(bytes, 3);
        return this;
    }

    public Integer getMin() {
        return min;
    }

    public void setMin(Integer min) {
        this.min = min;
    }

    public Integer getMax() {
        return max;
    }

    public void setMax(Integer max) {
        this.max = max;
    }

    public STATUS getStatus() {
        return status;
    }

    /**
     * Status codes 0, 1 and 2 as carried in the first byte of a range state.
     */
    public enum STATUS {
        SUCCESS(0),
        CAN_NOT_SET_RANGE_MIN(1),
        CAN_NOT_SET_RANGE_MAX(2);

        private final int code;

        STATUS(int code) {
            this.code = code;
        }

        /**
         * Linear search over the constants. An unmatched code returns null, not an exception, so
         * callers must handle null.
         */
        public static STATUS fromCode(int code) {
            for(STATUS v : values()) {
                if(v.getCode() == code) {
                    return v;
                }
            }
            return null;
        }

        public int getCode() {
            return code;
        }
    }
}
