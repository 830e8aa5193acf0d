/*
 * Holds a lightness range, a min and a max, for a mesh client. createGenericRequest packs the set
 * bounds into a four-byte LIGHTNESS_RANGE request. updateModel parses a received state laid out as
 * a status byte, then min, then max, so received payloads carry one more byte than sent ones. Its
 * own nested STATUS enum maps the leading byte to a result.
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

public class LightningLightnessRange implements ControlValueGetSigModel<LightningLightnessRange>, ControlValueSetSigModel<LightningLightnessRange> {

    private static final String TAG = LightningLightnessRange.class.getSimpleName();

    private Integer min;
    private Integer max;
    private STATUS status;
    private final GenericRequestType genericRequestType = GenericRequestType.LIGHTNESS_RANGE;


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
        // Both min and max must be set. Otherwise null is returned and no request is sent.
        if (min == null || max == null) {
            return null;
        }

        byte[] data = new byte[4];
        // These locals shadow the fields. Min fills bytes 0-1 and max fills bytes 2-3, each using
        // convertIntToUint16.
        byte[] min = Utils.convertIntToUint16(this.min);
        byte[] max = Utils.convertIntToUint16(this.max);
        System.arraycopy(min,0,data,0,2);
        System.arraycopy(max,0,data,2,2);

        return new GenericRequest(genericRequestType, data);
    }

    @Override
    public LightningLightnessRange updateModel(GenericState state, GenericState targetState, Integer remainingTime) {
        Logger.v(TAG, "updateModel: with generic state " + state);

        // A null or mismatched state returns null. The target state and remaining time are not
        // used.
        if( state == null || state.getKind() != getGenericStateType())
            return null;

        byte[] data = state.getData();

        // Five bytes are needed: a status at 0, min at 1-2 and max at 3-4. A shorter payload
        // returns null and leaves all three fields as they were.
        if (data == null || data.length < 5) {
            return null;
        }

        // For example, a first byte of 0x01 yields CAN_NOT_SET_RANGE_MIN. An unlisted code sets
        // status to null, but the bounds are still parsed.
        status = STATUS.fromCode(data[0]);
        min = Utils.convertUint16ToInt(data,1);
        max = Utils.convertUint16ToInt(data,3);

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

    public enum STATUS {
        SUCCESS(0x00),
        CAN_NOT_SET_RANGE_MIN(0x01),
        CAN_NOT_SET_RANGE_MAX(0x02);

        private final int code;

        STATUS(final int code){
            this.code = code;
        }

        /**
         * A linear search over the three codes. Null is returned for no match, which includes
         * bytes above 0x7F because they are widened to negative ints.
         */
        public static STATUS fromCode(int code){
            for(STATUS status : values()){
                if(status.getCode() == code)
                    return status;
            }

            return null;
        }

        public int getCode() {
            return code;
        }
    }
}
