/*
 * Reads and sets the access level of one manufacturer property. updateModel decodes a
 * PROPERTY_MANUF state into propertyId and access. createGenericRequest encodes both fields into a
 * set payload, and createGenericState encodes only propertyId for a get. Callers fill the fields
 * through the setters or a prior update before building either message.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.specific;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.get.ControlValueGetWithParamsSigModel;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.set.ControlValueSetSigModel;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk.internal.util.Utils;
import com.belrinor.bluetoothmesh.adk_low.GenericRequest;
import com.belrinor.bluetoothmesh.adk_low.GenericRequestType;
import com.belrinor.bluetoothmesh.adk_low.GenericState;
import com.belrinor.bluetoothmesh.adk_low.GenericStateType;

import java.util.HashSet;
import java.util.Set;

public class GenericPropertyManufacturer implements
        ControlValueSetSigModel<GenericPropertyManufacturer>,
        ControlValueGetWithParamsSigModel<GenericPropertyManufacturer> {
    private static final String TAG = GenericPropertyManufacturer.class.getSimpleName();

    private final GenericRequestType genericRequestType = GenericRequestType.PROPERTY_MANUF;

    private Integer propertyId;
    private ACCESS access;

    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        Set<ModelIdentifier> modelIdentifiers = new HashSet<>();
        modelIdentifiers.add(ModelIdentifier.GenericPropertyClient);
        modelIdentifiers.add(ModelIdentifier.GenericManufacturerPropertyServer);
        return modelIdentifiers;
    }

    @Override
    public ModelIdentifier getModelIdentifier() {
        return ModelIdentifier.GenericPropertyClient;
    }

    @Override
    public GenericStateType getGenericStateType() {
        return GenericStateType.PROPERTY_MANUF;
    }

    @Override
    public GenericPropertyManufacturer updateModel(GenericState currentState, GenericState targetState, Integer remainingTime) {
        Logger.v(TAG, "updateModel: with generic state " + currentState);

        if (currentState == null || !(currentState.getKind() == this.getGenericStateType())) {
            return null;
        }

        // Returns whatever the private byte parser returns, so a short payload also yields null.
        return updateModel(currentState.getData());
    }

    private GenericPropertyManufacturer updateModel(byte[] data) {
        // At least three bytes are needed, two for the id and one for access. Bytes past the third
        // are ignored, and a rejected payload leaves both fields unchanged.
        if (data == null || data.length < 3) {
            return null;
        }

        propertyId = Utils.convertUint16ToInt(data, 0);
        // A third byte other than 0 or 1 maps to null access, while propertyId is still stored and
        // this is returned.
        access = ACCESS.fromValue(Utils.convertUint8ToInt(data, 2));
        return this;
    }

    @Override
    public GenericRequest createGenericRequest() {
        Logger.v(TAG, "createGenericRequest:" + "manufacturerPropertyId=" + propertyId + "manufacturerUserAccess=" + access);
        // A set requires both fields; if either is missing, the method returns null and builds no
        // request.
        if (propertyId == null || access == null) {
            return null;
        }

        // The three-byte payload follows the order updateModel reads: the id, then access; for
        // example, READ adds a final byte of value 1.
        byte[] payload = Utils.joinByteArrays(Utils.convertIntToUint16(propertyId), Utils.convertIntToUint8(access.getValue()));
        return new GenericRequest(genericRequestType ,payload);
    }

    @Override
    public GenericState createGenericState() {
        Logger.d(TAG,"createGenericState" + "propertyId=" + propertyId);
        // The get carries only the id; access comes back in the decoded state.
        if (propertyId == null) {
            return null;
        }
        byte[] propertyIdBytes = Utils.convertIntToUint16(propertyId);
        return new GenericState(this.getGenericStateType(), propertyIdBytes);
    }

    public Integer getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(Integer propertyId) {
        this.propertyId = propertyId;
    }

    public ACCESS getAccess() {
        return access;
    }

    public void setAccess(ACCESS access) {
        this.access = access;
    }

    public enum ACCESS {
        NOT_USER_PROPERTY(0),
        READ(1);

        private final int value;

        ACCESS(int value) {
            this.value = value;
        }

        /**
         * Linear scan over the two constants; any unmatched value returns null, which the caller
         * stores as it is.
         */
        private static ACCESS fromValue(int aValue) {
            for (ACCESS type : ACCESS.values()) {
                if (type.getValue() == aValue)
                    return type;
            }
            return null;
        }

        public int getValue(){
            return value;
        }
    }
}
