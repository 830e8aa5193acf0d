/*
 * Holds a CTL temperature range, a min and a max, for a mesh client. createGenericRequest packs
 * the two values into a four-byte CTL_TEMPERATURE_RANGE request. updateModel reads a received
 * state whose payload starts with a status byte followed by min and max, so the incoming layout is
 * one byte longer than the outgoing one. The nested STATUS enum maps that leading byte to a
 * result, which is exposed through getStatus.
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

public class LightningCTLTemperatureRange implements ControlValueGetSigModel<LightningCTLTemperatureRange>, ControlValueSetSigModel<LightningCTLTemperatureRange> {

    private static final String TAG = LightningCTLTemperatureRange.class.getSimpleName();

    private Integer min;
    private Integer max;
    private STATUS status;

    private final GenericRequestType genericRequestType = GenericRequestType.CTL_TEMPERATURE_RANGE;


    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        Set<ModelIdentifier> set = new HashSet<>();
        set.add(ModelIdentifier.LightCTLTemperatureServer);
        set.add(ModelIdentifier.LightCTLClient);
        return set;
    }

    @Override
    public ModelIdentifier getModelIdentifier() {
        return ModelIdentifier.LightCTLClient;
    }

    @Override
    public GenericStateType getGenericStateType() {
        return GenericStateType.CTL_TEMPERATURE_RANGE;
    }

    @Override
    public GenericRequest createGenericRequest() {
        Logger.v(TAG, "createGenericRequest: with min " + min + " max " + max);
        // Both bounds are needed for the payload. If either one is unset, null is returned and no
        // request is built.
        if (min == null || max == null) {
            return null;
        }

        byte[] data = new byte[4];
        // These locals shadow the fields. Min goes into bytes 0-1 and max into bytes 2-3, each as
        // the two bytes from convertIntToUint16.
        byte[] min = Utils.convertIntToUint16(this.min);
        byte[] max = Utils.convertIntToUint16(this.max);
        System.arraycopy(min,0,data,0,2);
        System.arraycopy(max,0,data,2,2);

        return new GenericRequest(genericRequestType, data);
    }

    @Override
    public LightningCTLTemperatureRange updateModel(GenericState state, GenericState targetState, Integer remainingTime) {
        Logger.v(TAG, "updateModel: with generic state " + state);

        // A null state, or one of another kind, returns null without touching the fields. The
        // target state and remaining time are not used by this class.
        if( state == null || state.getKind() != getGenericStateType())
            return null;

        return updateModel(state.getData());
    }

    private LightningCTLTemperatureRange updateModel(byte[] data) {
        // At least five bytes are required: the status at index 0, min at 1-2 and max at 3-4. A
        // shorter payload returns null and leaves status, min and max as they were.
        if (data == null || data.length < 5) {
            return null;
        }

        // For example, a payload whose first byte is 0x02 gives CAN_NOT_SET_RANGE_MAX. A code
        // outside the enum leaves status null, but min and max are still read.
        status = STATUS.fromCode(data[0]);
        min = Utils.convertUint16ToInt(data, 1);
        max = Utils.convertUint16ToInt(data, 3);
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
         * Scans the three constants in order. Any unmatched code returns null, including received
         * bytes above 0x7F, which arrive sign-extended to negative ints.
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
