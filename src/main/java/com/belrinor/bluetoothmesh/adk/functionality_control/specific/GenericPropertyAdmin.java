/*
 * Reads and writes one administrative property of a mesh node: its numeric identifier, its user
 * access level and a raw value of any length. For a read, createGenericState encodes only the
 * identifier as the get parameter. For a write, createGenericRequest joins the identifier, the
 * access byte and the value bytes. The private updateModel decodes a received status into the same
 * fields and returns this instance. So after a read, the same object can be changed and written
 * back.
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

public class GenericPropertyAdmin implements ControlValueSetSigModel<GenericPropertyAdmin>, ControlValueGetWithParamsSigModel<GenericPropertyAdmin> {

    private static final String TAG = GenericPropertyAdmin.class.getSimpleName();

    private Integer propertyId;
    private ACCESS access;
    /**
     * Opaque bytes: this class only copies, stores and sends them and never interprets their
     * content.
     */
    private byte[] propertyValue;

    private final GenericRequestType genericRequestType = GenericRequestType.PROPERTY_ADMIN;

    /**
     * Codes for how the property may be used; fromValue maps a received byte back and returns null
     * for any code outside 0x00 to 0x03.
     */
    public enum ACCESS {
        NOT_USER_PROPERTY(0x00),
        READ(0x01),
        WRITE(0x02),
        READ_WRITE(0x03);

        private final int value;

        ACCESS(int value) {
            this.value = value;
        }

        private static ACCESS fromValue(int value) {
            for (ACCESS access : ACCESS.values()) {
                if (access.getValue() == value) {
                    return access;
                }
            }
            return null;
        }

        public int getValue() {
            return value;
        }
    }

    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        Set<ModelIdentifier> set = new HashSet<>();
        set.add(ModelIdentifier.GenericPropertyClient);
        set.add(ModelIdentifier.GenericAdminPropertyServer);

        return set;
    }

    @Override
    public ModelIdentifier getModelIdentifier() {
        return ModelIdentifier.GenericPropertyClient;
    }

    @Override
    public GenericStateType getGenericStateType() {
        return GenericStateType.PROPERTY_ADMIN;
    }

    @Override
    public GenericPropertyAdmin updateModel(GenericState genericState, GenericState genericTargetState, Integer remainingTime) {
        Logger.v(TAG, "updateModel: with generic state " + genericState);
        // Target state and remaining time are ignored because this state has no transition.
        if (genericState != null && genericState.getKind() == getGenericStateType()) {
            return updateModel(genericState.getData());
        }
        return null;
    }

    private GenericPropertyAdmin updateModel(byte[] rcvData) {
        // At least three bytes are needed for the identifier and the access byte; the value itself
        // may be empty.
        if (rcvData != null && (rcvData.length >= 3)) {
            propertyId = Utils.convertUint16ToInt(rcvData, 0);
            // An unknown access code is stored as null, which makes createGenericRequest return
            // null until setAccess is called.
            access = ACCESS.fromValue(Utils.convertUint8ToInt(rcvData, 2));
            // Everything after offset 2 becomes the value: a five-byte payload gives a two-byte
            // value, and exactly three bytes give an empty array rather than null.
            propertyValue = Arrays.copyOfRange(rcvData, 3, rcvData.length);
            return this;
        }
        return null;
    }

    @Override
    public GenericRequest createGenericRequest() {
        Logger.v(TAG, "createGenericRequest:adminPropertyId=" + propertyId + "adminUserAccess=" + access + "adminPropertyValue=" + Arrays.toString(propertyValue));
        // All three fields are required because the request carries them together in a fixed
        // order.
        if ((propertyId == null) || (access == null) || (propertyValue == null)) {
            return null;
        }
        // Layout: the 16-bit identifier, then one access byte, then the raw value bytes, so the
        // value length is the total length minus 3.
        byte[] dataToSend = Utils.joinByteArrays(
                Utils.convertIntToUint16(propertyId),
                Utils.convertIntToUint8(access.getValue()),
                propertyValue
        );
        return new GenericRequest(genericRequestType, dataToSend);
    }

    @Override
    public GenericState createGenericState() {
        Logger.d(TAG,  "createGenericGetRequest" + "propertyId=" + propertyId);
        // A get needs only the identifier to name the property to read, so access and value may
        // still be unset here.
        if (propertyId == null) {
            return null;
        }
        byte[] dataToSend = Utils.convertIntToUint16(propertyId);
        // Uses the same state kind that updateModel accepts.
        return new GenericState(getGenericStateType(), dataToSend);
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

    public byte[] getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(byte[] propertyValue) {
        this.propertyValue = propertyValue;
    }
}
