/*
 * Holds a minimum and maximum power level for a mesh node, plus the status code returned when they
 * are read. createGenericRequest packs min and then max as two 16-bit unsigned fields. A received
 * status is expected to carry one status byte followed by min and max, which the private
 * updateModel decodes into the same instance. Both paths share the min and max fields, so decoding
 * overwrites values that were set but not yet sent.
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

public class GenericPowerLevelRange implements ControlValueSetSigModel<GenericPowerLevelRange>, ControlValueGetSigModel<GenericPowerLevelRange> {

    private static final String TAG = GenericPowerLevelRange.class.getSimpleName();

    public enum STATUS {
        SUCCESS(0x00),
        CANNOT_SET_RANGE_MIN(0x01),
        CANNOT_SET_RANGE_MAX(0x02);

        private final int code;

        STATUS(int code) {
            this.code = code;
        }

        /**
         * Linear scan over the constants; a code not listed, such as 0x03, yields null.
         */
        private static STATUS fromCode(int code) {
            for (STATUS value : STATUS.values()) {
                if (value.getCode() == code) {
                    return value;
                }
            }
            return null;
        }

        public int getCode() {
            return code;
        }
    }

    private Integer min;
    private Integer max;
    /**
     * Filled only by decoding; it is never sent and stays null until a status arrives.
     */
    private STATUS status;

    private final GenericRequestType genericRequestType = GenericRequestType.POWER_LEVEL_RANGE;

    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        Set<ModelIdentifier> set = new HashSet<>();
        set.add(ModelIdentifier.GenericPowerLevelClient);
        set.add(ModelIdentifier.GenericPowerLevelServer);
        set.add(ModelIdentifier.GenericPowerLevelSetupServer);

        return set;
    }

    @Override
    public ModelIdentifier getModelIdentifier() {
        return ModelIdentifier.GenericPowerLevelClient;
    }

    @Override
    public GenericStateType getGenericStateType() {
        return GenericStateType.POWER_LEVEL_RANGE;
    }

    @Override
    public GenericPowerLevelRange updateModel(GenericState genericState, GenericState genericTargetState, Integer remainingTime) {
        Logger.v(TAG, "updateModel: with generic state " + genericState);
        if (genericState != null && genericState.getKind() == getGenericStateType()) {
            return updateModel(genericState.getData());
        }
        return null;
    }

    @Override
    public GenericRequest createGenericRequest() {
        Logger.v(TAG, "createGenericRequest:rangeMin=" + min + "rangeMax=" + max);
        // Both bounds are required, because the request always carries both.
        if ((min == null) || (max == null)) {
            return null;
        }
        // Example: min 1 and max 100 give two 16-bit fields, four bytes in total, with min first.
        byte[] dataToSend = Utils.joinByteArrays(Utils.convertIntToUint16(min), Utils.convertIntToUint16(max));
        return new GenericRequest(genericRequestType, dataToSend);
    }

    private GenericPowerLevelRange updateModel(byte[] rcvData) {
        // Five bytes are needed: the status at offset 0, min at offsets 1 and 2, and max at
        // offsets 3 and 4.
        if (rcvData != null && (rcvData.length >= 5)) {
            // An unknown status code stores null but does not stop min and max from being decoded.
            status = STATUS.fromCode(Utils.convertUint8ToInt(rcvData, 0));
            min = Utils.convertUint16ToInt(rcvData, 1);
            max = Utils.convertUint16ToInt(rcvData, 3);
            return this;
        }
        return null;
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
}
