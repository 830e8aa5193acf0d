/*
 * Describes a request that writes one Light LC property: a property number, held in the propertyID
 * field inherited from the private base, and its raw value bytes, plus message flags. The
 * accessors store and return values as given, with no checks.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.light_control.set;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlMessageFlags;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.base.LightControlSetRequest;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.set.LightControlPropertySetPrivate;

import java.util.HashSet;
import java.util.Set;

public class LightControlPropertySet extends LightControlPropertySetPrivate implements LightControlSetRequest {

    /**
     * A default flags object is used unless a constructor or setFlags supplies another.
     */
    private LightControlMessageFlags flags = new LightControlMessageFlags();
    /**
     * The value array is held by reference, not copied, so changes a caller makes to it after
     * construction or after setPropertyValue show in what getPropertyValue returns.
     */
    private byte[] propertyValue;

    public LightControlPropertySet(int propertyId, byte[] propertyValue) {
        this.propertyID = propertyId;
        this.propertyValue = propertyValue;
    }

    public LightControlPropertySet(int propertyId, byte[] propertyValue, LightControlMessageFlags flags) {
        this.propertyID = propertyId;
        this.propertyValue = propertyValue;
        this.flags = flags;
    }

    @Override
    public void setFlags(LightControlMessageFlags flags) {
        this.flags = flags;
    }

    @Override
    public LightControlMessageFlags getFlags() {
        return flags;
    }

    public void setPropertyId(int propertyId) {
        this.propertyID = propertyId;
    }

    public int getPropertyId() {
        return this.propertyID;
    }

    public void setPropertyValue(byte[] propertyValue) {
        this.propertyValue = propertyValue;
    }

    public byte[] getPropertyValue() {
        return this.propertyValue;
    }

    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        // As in the property get request, the second identifier is the setup server, not the plain
        // server.
        Set<ModelIdentifier> supportedIds = new HashSet<>();
        supportedIds.add(ModelIdentifier.LightLCClient);
        supportedIds.add(ModelIdentifier.LightLCSetupServer);
        return supportedIds;
    }


    @Override
    public ModelIdentifier getModelIdentifier() {
        return ModelIdentifier.LightLCClient;
    }
}
