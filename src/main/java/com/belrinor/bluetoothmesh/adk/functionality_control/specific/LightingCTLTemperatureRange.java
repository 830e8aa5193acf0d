/*
 * Reads and writes the range of temperatures a CTL temperature server allows, as a minimum and a
 * maximum. The setters fill min and max for createGenericRequest, which packs them into four
 * bytes. updateModel decodes a status reply of at least five bytes into status, min and max. The
 * nested enum maps the reply's first byte to a result code, and since status has no setter it is
 * only filled by a decoded reply.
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

public class LightingCTLTemperatureRange implements ControlValueGetSigModel<LightingCTLTemperatureRange>, ControlValueSetSigModel<LightingCTLTemperatureRange> {
    private static final String TAG = LightingCTLTemperatureRange.class.getSimpleName();

    private STATUS status;
    private Integer min;
    private Integer max;

    private final GenericRequestType genericRequestType = GenericRequestType.CTL_TEMPERATURE_RANGE;

    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        Set<ModelIdentifier> result = new HashSet<>();
        result.add(ModelIdentifier.LightCTLTemperatureServer);
        result.add(ModelIdentifier.LightCTLClient);
        return result;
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

        if (min == null || max == null) {
            return null;
        }

        byte[] data = new byte[4];
        System.arraycopy(Utils.convertIntToUint16(min), 0, data, 0, 2);
        System.arraycopy(Utils.convertIntToUint16(max), 0, data, 2, 2);
        return new GenericRequest(genericRequestType, data);

    }

    /**
     * Result codes that a range status reply carries in its first byte.
     */
    public enum STATUS {
        SUCCESS(0x00),
        CAN_NOT_SET_RANGE_MIN(0x01),
        CAN_NOT_SET_RANGE_MAX(0x02);

        private final int code;

        STATUS(int code) {
            this.code = code;
        }

        /**
         * Searches the values linearly and returns null for any code not listed, so getStatus can
         * be null even after updateModel returned this.
         */
        public static STATUS fromCode(int code) {
            for (STATUS status : STATUS.values()) {
                if (status.getCode() == code) {
                    return status;
                }
            }
            return null;
        }

        public int getCode() {
            return code;
        }
    }


    @Override
    public LightingCTLTemperatureRange updateModel(GenericState currentState, GenericState targetState, Integer transitionTime) {
        Logger.v(TAG, "updateModel: with generic state " + currentState);
        if (currentState == null || currentState.getKind() != getGenericStateType()) return null;
        return updateModel(currentState.getData());
    }

    // Layout: status byte, then min and max as uint16 each
    private LightingCTLTemperatureRange updateModel(byte[] data) {
        // Needs five bytes: one status byte followed by two 16-bit bounds. A four-byte reply, for
        // example, returns null and leaves status, min and max unchanged.
        if (data == null || data.length < 5) {
            return null;
        }

        // The status byte is widened to int for the lookup. Min is read from bytes 1-2 and max
        // from bytes 3-4; extra bytes are ignored.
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
}
