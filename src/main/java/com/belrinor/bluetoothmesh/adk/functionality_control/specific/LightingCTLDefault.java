/*
 * Gets and sets the default lightness, temperature and delta UV of a CTL light.
 * createGenericRequest packs the three fields into a fixed six-byte CTL_DEFAULT payload.
 * updateModel unpacks a CTL_DEFAULT state from the same offsets, reading delta UV as signed. The
 * supported models are the CTL Server, CTL Setup Server and CTL Client.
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

/*
Object representing Lighting CTL Default state
 */
public class LightingCTLDefault implements
        ControlValueGetSigModel<LightingCTLDefault>,
        ControlValueSetSigModel<LightingCTLDefault> {
    private static final String TAG = LightingCTLDefault.class.getSimpleName();

    private final GenericRequestType genericRequestType = GenericRequestType.CTL_DEFAULT;

    private Integer lightness; //0-65535
    private Integer temperature; //uint16
    private Integer deltaUv; //int16

    @Override
    public Set<ModelIdentifier> getSupportedModelIdentifiers() {
        Set<ModelIdentifier> supportedModels = new HashSet<>();
        supportedModels.add(ModelIdentifier.LightCTLServer);
        supportedModels.add(ModelIdentifier.LightCTLSetupServer);
        supportedModels.add(ModelIdentifier.LightCTLClient);
        return supportedModels;
    }

    @Override
    public ModelIdentifier getModelIdentifier() {
        return ModelIdentifier.LightCTLClient;
    }

    @Override
    public GenericStateType getGenericStateType() {
        return GenericStateType.CTL_DEFAULT;
    }

    @Override
    public GenericRequest createGenericRequest() {
        Logger.v(TAG, "createGenericRequest: with lightness " + lightness + " temperature " + temperature + " deltaUv " + deltaUv);
        // All three values are required; if any one is null, no request is built.
        if (lightness == null || temperature == null || deltaUv == null) {
            return null;
        }
        // Lightness sits at bytes 0-1, temperature at 2-3 and delta UV at 4-5, matching the
        // offsets updateModel reads. Each encoded array must hold at least two bytes, or arraycopy
        // throws IndexOutOfBoundsException.
        byte[] payload = new byte[6];
        byte[] lightnessPayload = Utils.convertIntToUint16(lightness);
        byte[] temperaturePayload = Utils.convertIntToUint16(temperature);
        // Delta UV goes through the same 16-bit encoder as the unsigned fields, while decoding
        // uses the signed convertInt16ToInt.
        byte[] deltaUvPayload = Utils.convertIntToUint16(deltaUv);
        System.arraycopy(lightnessPayload, 0, payload, 0, 2);
        System.arraycopy(temperaturePayload, 0, payload, 2, 2);
        System.arraycopy(deltaUvPayload, 0, payload, 4, 2);
        return new GenericRequest(genericRequestType, payload);
    }

    @Override
    public LightingCTLDefault updateModel(GenericState currentState, GenericState mTargetState, Integer transitionTime) {
        Logger.v(TAG, "updateModel: with generic state " + currentState);
        // A null or wrong-kind state returns null and leaves the three fields as they were.
        if (currentState == null || currentState.getKind() != this.getGenericStateType()) {
            return null;
        }

        return updateModel(currentState.getData());
    }

    private LightingCTLDefault updateModel(byte[] data) {
        // Fewer than six bytes are rejected before any field changes, so the three values are
        // always replaced together; extra bytes are ignored.
        if (data == null || data.length < 6) {
            return null;
        }

        lightness = Utils.convertUint16ToInt(data, 0);
        temperature = Utils.convertUint16ToInt(data, 2);
        // Signed read for the int16 field, unlike the two unsigned reads above it.
        deltaUv = Utils.convertInt16ToInt(data, 4);
        return this;
    }

    public Integer getLightness() {
        return lightness;
    }

    public void setLightness(Integer lightness) {
        this.lightness = lightness;
    }

    public Integer getTemperature() {
        return temperature;
    }

    public void setTemperature(Integer temperature) {
        this.temperature = temperature;
    }

    public Integer getDeltaUv() {
        return deltaUv;
    }

    public void setDeltaUv(Integer deltaUv) {
        this.deltaUv = deltaUv;
    }
}
