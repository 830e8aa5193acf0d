/*
 * Maps a numeric SIG server model id to the ModelIdentifier of the client model that talks to it.
 * getModelClientIdentifier first finds the ModelIdentifier constant whose getId() equals the
 * number, then passes that constant to a switch table that picks the client. Several servers share
 * one client, and any id with no matching constant or no switch entry gives null.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.model;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;

public class SigModelServerToClient {

    /**
     * Several servers map to the same client: LightCTLTemperatureServer goes to LightCTLClient,
     * and the HSL Hue and Saturation servers go to LightHSLClient. The caller must pass a non-null
     * constant, because a switch on a null enum throws NullPointerException.
     */
    private static ModelIdentifier serverClientMap(ModelIdentifier serverModelIdentifier) {
        switch (serverModelIdentifier) {
            case ConfigurationServer:
                return ModelIdentifier.ConfigurationClient;
            case HealthServer:
                return ModelIdentifier.HealthClient;
            case GenericOnOffServer:
                return ModelIdentifier.GenericOnOffClient;
            case GenericLevelServer:
                return ModelIdentifier.GenericLevelClient;
            case GenericDefaultTransitionTimeServer:
                return ModelIdentifier.GenericDefaultTransitionTimeClient;
            case GenericPowerOnOffServer:
                return ModelIdentifier.GenericPowerOnOffClient;
            case GenericPowerLevelServer:
                return ModelIdentifier.GenericPowerLevelClient;
            case GenericBatteryServer:
                return ModelIdentifier.GenericBatteryClient;
            case GenericLocationServer:
                return ModelIdentifier.GenericLocationClient;
            // The name of the returned client differs from the server's name here:
            // GenericClientPropertyServer maps to GenericPropertyClient.
            case GenericClientPropertyServer:
                return ModelIdentifier.GenericPropertyClient;
            case SensorServer:
                return ModelIdentifier.SensorClient;
            case TimeServer:
                return ModelIdentifier.TimeClient;
            case SceneServer:
                return ModelIdentifier.SceneClient;
            case SchedulerServer:
                return ModelIdentifier.SchedulerClient;
            case LightLightnessServer:
                return ModelIdentifier.LightLightnessClient;
            case LightCTLServer:
                return ModelIdentifier.LightCTLClient;
            case LightCTLTemperatureServer:
                return ModelIdentifier.LightCTLClient;
            case LightHSLServer:
                return ModelIdentifier.LightHSLClient;
            case LightHSLHueServer:
                return ModelIdentifier.LightHSLClient;
            case LightHSLSaturationServer:
                return ModelIdentifier.LightHSLClient;
            case LightxyLServer:
                return ModelIdentifier.LightxyLClient;
            case LightLCServer:
                return ModelIdentifier.LightLCClient;
            // Client models and any server not listed above fall through to null, so a client id
            // passed in also gives null.
            default:
                return null;
        }
    }

    /**
     * Given a model id of a SIG server model, get the Model Identifier of its corresponding Client model
     *
     * @param sigModelIdServer Model Identifier of a server SIG model
     * @return Model Identifier of the client SIG model, if given argument identifier was belonging to a server model. Otherwise null.
     */
    public static ModelIdentifier getModelClientIdentifier(int sigModelIdServer) {
        ModelIdentifier serverModelIdentifier = null;

        // This is a linear scan over every enum constant, and it stops at the first match in
        // declaration order. If two constants shared an id, only the earlier one would be used.
        for (ModelIdentifier modelIdentifier : ModelIdentifier.values()) {
            if (modelIdentifier.getId() == sigModelIdServer) {
                serverModelIdentifier = modelIdentifier;
                break;
            }
        }

        // This guard is what turns an unknown number into null rather than a NullPointerException
        // from the enum switch in serverClientMap.
        if (serverModelIdentifier != null) {
            return serverClientMap(serverModelIdentifier);
        } else {
            return null;
        }
    }
}
