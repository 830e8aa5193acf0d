/*
 * Reads and writes the value of one user property. updateModel decodes a PROPERTY_USER state into
 * propertyId, access and the trailing value bytes. createGenericRequest sends propertyId followed
 * by the raw value for a set, and createGenericState sends propertyId alone for a get. Access
 * comes only from decoded states, as no setter exists for it.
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

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/*
Object representing Generic User Property state
 */
public class GenericPropertyUser implements
        ControlValueSetSigModel<GenericPropertyUser>,
        ControlValueGetWithParamsSigModel<GenericPropertyUser> {
    private static final String TAG = GenericPropertyUser.class.getSimpleName();

    private final GenericRequestType genericRequestType = GenericRequestType.PROPERTY_USER;

    private Integer propertyId;
    /**
     * Opaque bytes of any length, including empty. The getter and setter pass the array reference
     * itself, so later changes to that array alter the next request.
     */
    private byte[] propertyValue;
    private ACCESS access;

    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        Set<ModelIdentifier> modelIdentifiers = new HashSet<>();
        modelIdentifiers.add(ModelIdentifier.GenericPropertyClient);
        modelIdentifiers.add(ModelIdentifier.GenericUserPropertyServer);
        return modelIdentifiers;
    }

    @Override
    public ModelIdentifier getModelIdentifier() {
        return ModelIdentifier.GenericPropertyClient;
    }

    @Override
    public GenericStateType getGenericStateType() {
        return GenericStateType.PROPERTY_USER;
    }

    @Override
    public GenericPropertyUser updateModel(GenericState currentState, GenericState targetState, Integer remainingTime) {
        Logger.v(TAG, "updateModel: with generic state " + currentState);

        if (currentState == null || !(currentState.getKind() == this.getGenericStateType())) {
            return null;
        }

        return updateModel(currentState.getData());
    }

    private GenericPropertyUser updateModel(byte[] data) {
        // Three bytes minimum, for the id and access; a rejected payload leaves all three fields
        // unchanged.
        if (data == null || data.length < 3) {
            return null;
        }

        propertyId = Utils.convertUint16ToInt(data, 0);
        // Values 1, 2 and 3 map to READ, WRITE and READ_WRITE; any other byte gives null access,
        // yet the update still succeeds.
        access = ACCESS.fromValue(Utils.convertUint8ToInt(data, 2));
        // Everything after byte 2 is the value: a 5-byte payload gives a 2-byte copy, and a 3-byte
        // payload gives an empty array rather than null.
        propertyValue = Arrays.copyOfRange(data, 3, data.length);
        return this;
    }

    @Override
    public GenericRequest createGenericRequest() {
        Logger.v(TAG,"createGenericRequest:" + "userPropertyId=" + propertyId + "userPropertyValue=" + Arrays.toString(propertyValue));
        // Access is not checked because the set payload has no access byte, unlike the
        // manufacturer variant's payload.
        if (propertyId == null || propertyValue == null) {
            return null;
        }

        // The payload is the two id bytes followed by the value, so its length is 2 plus the value
        // length.
        byte[] payload = Utils.joinByteArrays(Utils.convertIntToUint16(propertyId), propertyValue);
        return new GenericRequest(genericRequestType ,payload);
    }

    @Override
    public GenericState createGenericState() {
        Logger.d(TAG,"createGenericState" + "propertyId=" + propertyId);
        // A get needs only the id, encoded as two bytes.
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

    public byte[] getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(byte[] propertyValue) {
        this.propertyValue = propertyValue;
    }

    public ACCESS getAccess() {
        return access;
    }

    public enum ACCESS {
        READ(1),
        WRITE(2),
        READ_WRITE(3);

        private final int value;

        ACCESS(int value) {
            this.value = value;
        }

        /**
         * Private, but reachable from the outer class; unmatched values return null.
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
