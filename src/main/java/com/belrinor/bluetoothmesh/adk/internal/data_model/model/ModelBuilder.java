/*
 * Creates model objects for an element: vendor models get a fixed name, SIG models are looked up
 * by numeric ID in ModelIdentifier and given a display name plus publish and subscribe support
 * flags, and sensor servers get a subclass that can hold sensors. The third and fourth
 * SigModelImpl arguments are supportPublish and supportSubscribe, in that order. No state is kept
 * between calls, so one builder can serve any number of elements.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.model;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.internal.data_model.element.ElementImpl;

public class ModelBuilder {

    /**
     * The identifier is passed through unchanged and every vendor model gets the same name "Vendor
     * model".
     */
    public VendorModelImpl buildVendorModel(int identifier, ElementImpl element) {
        return new VendorModelImpl(identifier, "Vendor model", element);
    }

    /**
     * Resolves the identifier to a ModelIdentifier constant and switches on it; the identifier
     * stored in the result is always the caller's int, never re-derived from the constant.
     */
    public SigModelImpl buildSigModel(int identifier, ElementImpl element) {

        // Stays null when no constant matches, which the check below turns into the unknown-model
        // result.
        ModelIdentifier modelIdentifier = null;
        // Linear scan over all constants; the first whose getId equals the identifier wins, so if
        // two constants shared an ID the earlier-declared one would be used.
        for (ModelIdentifier m : ModelIdentifier.values()) {
            if (m.getId() == identifier) {
                modelIdentifier = m;
                break;
            }
        }

        // An ID with no matching constant still yields a model, named "Model is not know" with
        // publish and subscribe both false, rather than null or an exception.
        if (modelIdentifier == null) {
            return new SigModelImpl(identifier, "Model is not know", false, false, element);
        }

        // Each case returns directly, so nothing falls through; a ModelIdentifier constant without
        // a case gets the unknown-model result from the default branch.
        switch (modelIdentifier) {
            // The Configuration and Health server and client models, the four cases here, are
            // built with both flags false.
            case ConfigurationServer:
                return new SigModelImpl(identifier, "Configuration Server", false, false, element);
            case ConfigurationClient:
                return new SigModelImpl(identifier, "Configuration Client", false, false, element);
            case HealthServer:
                return new SigModelImpl(identifier, "Health Server", false, false, element);
            case HealthClient:
                return new SigModelImpl(identifier, "Health Client", false, false, element);
            // Ordinary servers and clients from here on are built with both flags true unless
            // their case below sets otherwise.
            case GenericOnOffServer:
                return new SigModelImpl(identifier, "Generic OnOff Server", true, true, element);
            case GenericOnOffClient:
                return new SigModelImpl(identifier, "Generic OnOff Client", true, true, element);
            case GenericLevelServer:
                return new SigModelImpl(identifier, "Generic Level Server", true, true, element);
            case GenericLevelClient:
                return new SigModelImpl(identifier, "Generic Level Client", true, true, element);
            case GenericDefaultTransitionTimeServer:
                return new SigModelImpl(identifier, "Generic Default Transition Time Server", true, true, element);
            case GenericDefaultTransitionTimeClient:
                return new SigModelImpl(identifier, "Generic Default Transition Time Client", true, true, element);
            case GenericPowerOnOffServer:
                return new SigModelImpl(identifier, "Generic Power OnOff Server", true, true, element);
            // Most Setup Server variants, like this one, get supportPublish false and
            // supportSubscribe true.
            case GenericPowerOnOffSetupServer:
                return new SigModelImpl(identifier, "Generic Power OnOff Setup Server", false, true, element);
            case GenericPowerOnOffClient:
                return new SigModelImpl(identifier, "Generic Power OnOff Client", true, true, element);
            case GenericPowerLevelServer:
                return new SigModelImpl(identifier, "Generic Power Level Server", true, true, element);
            case GenericPowerLevelSetupServer:
                return new SigModelImpl(identifier, "Generic Power Level Setup Server", false, true, element);
            case GenericPowerLevelClient:
                return new SigModelImpl(identifier, "Generic Power Level Client", true, true, element);
            case GenericBatteryServer:
                return new SigModelImpl(identifier, "Generic Battery Server",  true, true, element);
            case GenericBatteryClient:
                return new SigModelImpl(identifier, "Generic Battery Client",  true, true, element);
            case GenericLocationServer:
                return new SigModelImpl(identifier, "Generic Location Server", true, true, element);
            case GenericLocationSetupServer:
                return new SigModelImpl(identifier, "Generic Location Setup Server", false, true, element);
            case GenericLocationClient:
                return new SigModelImpl(identifier, "Generic Location Client", true, true, element);
            // The four property servers and the property client are all built with both flags
            // true.
            case GenericAdminPropertyServer:
                return new SigModelImpl(identifier, "Generic Admin Property Server",  true, true, element);
            case GenericManufacturerPropertyServer:
                return new SigModelImpl(identifier, "Generic Manufacturer Property Server",  true, true, element);
            case GenericUserPropertyServer:
                return new SigModelImpl(identifier, "Generic User Property Server",  true, true, element);
            case GenericClientPropertyServer:
                return new SigModelImpl(identifier, "Generic Client Property Server", true, true, element);
            case GenericPropertyClient:
                return new SigModelImpl(identifier, "Generic Property Client", true, true, element);
            // The Sensor Server case yields a plain SigModelImpl with no sensor set; a
            // SensorServerModel comes only from buildSigSensorServerWithIdentifier.
            case SensorServer:
                return new SigModelImpl(identifier, "Sensor Server", true, true, element);
            // Unlike most setup servers, Sensor Setup Server is built with publish and subscribe
            // both true.
            case SensorSetupServer:
                return new SigModelImpl(identifier, "Sensor Setup Server", true, true, element);
            case SensorClient:
                return new SigModelImpl(identifier, "Sensor Client", true, true, element);
            case TimeServer:
                return new SigModelImpl(identifier, "Time Server", true, true, element);
            // Time Setup Server is the one setup server built with both flags false.
            case TimeSetupServer:
                return new SigModelImpl(identifier, "Time Setup Server", false, false, element);
            case TimeClient:
                return new SigModelImpl(identifier, "Time Client", true, true, element);
            case SceneServer:
                return new SigModelImpl(identifier, "Scene Server", true, true, element);
            case SceneSetupServer:
                return new SigModelImpl(identifier, "Scene Setup Server", false, true, element);
            case SceneClient:
                return new SigModelImpl(identifier, "Scene Client", true, true, element);
            case SchedulerServer:
                return new SigModelImpl(identifier, "Scheduler Server", true, true, element);
            case SchedulerSetupServer:
                return new SigModelImpl(identifier, "Scheduler Setup Server", false, true, element);
            case SchedulerClient:
                return new SigModelImpl(identifier, "Scheduler Client", true, true, element);
            case LightLightnessServer:
                return new SigModelImpl(identifier, "Light Lightness Server", true, true, element);
            case LightLightnessSetupServer:
                return new SigModelImpl(identifier, "Light Lightness Setup Server", false, true, element);
            case LightLightnessClient:
                return new SigModelImpl(identifier, "Light Lightness Client", true, true, element);
            case LightCTLServer:
                return new SigModelImpl(identifier, "Light CTL Server", true, true, element);
            case LightCTLSetupServer:
                return new SigModelImpl(identifier, "Light CTL Setup Server", false, true, element);
            case LightCTLClient:
                return new SigModelImpl(identifier, "Light CTL Client", true, true, element);
            case LightCTLTemperatureServer:
                return new SigModelImpl(identifier, "Light CTL Temperature Server", true, true, element);
            case LightHSLServer:
                return new SigModelImpl(identifier, "Light HSL Server", true, true, element);
            case LightHSLSetupServer:
                return new SigModelImpl(identifier, "Light HSL Setup Server", false, true, element);
            case LightHSLClient:
                return new SigModelImpl(identifier, "Light HSL Client", true, true, element);
            case LightHSLHueServer:
                return new SigModelImpl(identifier, "Light HSL Hue Server", true, true, element);
            case LightHSLSaturationServer:
                return new SigModelImpl(identifier, "Light HSL Saturation Server",  true, true, element);
            case LightxyLServer:
                return new SigModelImpl(identifier, "Light xyL Server", true, true, element);
            case LightxyLSetupServer:
                return new SigModelImpl(identifier, "Light xyL Setup Server", false, true, element);
            case LightxyLClient:
                return new SigModelImpl(identifier, "Light xyL Client", true, true, element);
            case LightLCServer:
                return new SigModelImpl(identifier, "Light LC Server", true, true, element);
            // Light LC Setup Server is also built with both flags true, like Sensor Setup Server.
            case LightLCSetupServer:
                return new SigModelImpl(identifier, "Light LC Setup Server", true, true, element);
            case LightLCClient:
                return new SigModelImpl(identifier, "Light LC Client", true, true, element);
            // Reached for any ModelIdentifier constant without its own case above; it gives the
            // same result as an unmatched ID.
            default:
                return new SigModelImpl(identifier, "Model is not know", false, false, element);
        }
    }

    /**
     * Ignores the ID when naming: whatever identifier is passed, the model is named "Sensor
     * Server" with both flags true, and the SensorServerModel subclass adds an updatable sensor
     * set.
     */
    public SensorServerModel buildSigSensorServerWithIdentifier(int identifier, ElementImpl element) {
        return new SensorServerModel(identifier, "Sensor Server", true, true, element);
    }

}
