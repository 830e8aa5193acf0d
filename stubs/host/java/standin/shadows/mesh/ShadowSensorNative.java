// Stand-in for the native mesh stack ble_mesh_lib (stubs/host, standin.shadows.mesh): the
// Robolectric shadow of adk_low's SensorNative, the sensor client: descriptor, sensor, column and
// series gets go to the sensor servers that the destination addresses, cadence and settings to
// the sensor setup servers (MeshStack.clientRequest); the node's sensors answer (SensorFamily), a
// set when it is acknowledged (flag 0x02). Arguments in the order adk_low's SensorClient passes
// them.
package standin.shadows.mesh;

import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.Model;

import java.util.function.Function;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.belrinor.bluetoothmesh.adk_low.SensorNative", isInAndroidSdk = false)
public class ShadowSensorNative {
    private static final int ACKNOWLEDGED = 0x02;

    private static void send(Model model, int server, int appKeyIndex, int serverId, int flags, int eventType, int propertyId,
                             Function<MeshNode, byte[]> handle) throws ApiException {
        int src = MeshStack.get().provisionerAddress + model.getElem();
        MeshStack.get().clientRequest(model, appKeyIndex, server, serverId, (node, serverModel, nodeKeyIndex) -> {
            byte[] status = handle.apply(node);
            if ((flags & ACKNOWLEDGED) != 0) {
                SensorFamily.answer(node, serverModel, nodeKeyIndex, src, flags, eventType, propertyId, status);
            }
        });
    }

    /** The client keeps no state of its own here. */
    @Implementation
    protected static void mesh_sensor_client_init() {
    }

    @Implementation
    protected static void mesh_sensor_client_get_descriptor(Model model, int server, int appKeyIndex, int propertyId) throws ApiException {
        send(model, server, appKeyIndex, SensorFamily.SERVER, ACKNOWLEDGED, SensorFamily.DESCRIPTOR_STATUS, propertyId,
                node -> SensorFamily.descriptors(node, propertyId));
    }

    @Implementation
    protected static void mesh_sensor_client_get(Model model, int server, int appKeyIndex, int propertyId) throws ApiException {
        send(model, server, appKeyIndex, SensorFamily.SERVER, ACKNOWLEDGED, SensorFamily.STATUS, propertyId, node -> SensorFamily.data(node, propertyId));
    }

    @Implementation
    protected static void mesh_sensor_client_get_column(Model model, int server, int appKeyIndex, int propertyId, byte[] rawX) throws ApiException {
        send(model, server, appKeyIndex, SensorFamily.SERVER, ACKNOWLEDGED, SensorFamily.COLUMN_STATUS, propertyId,
                node -> SensorFamily.column(node, propertyId, rawX));
    }

    @Implementation
    protected static void mesh_sensor_client_get_series(Model model, int server, int appKeyIndex, int propertyId, byte[] range) throws ApiException {
        send(model, server, appKeyIndex, SensorFamily.SERVER, ACKNOWLEDGED, SensorFamily.SERIES_STATUS, propertyId,
                node -> SensorFamily.series(node, propertyId, range));
    }

    @Implementation
    protected static void mesh_sensor_client_get_cadence(Model model, int server, int appKeyIndex, int propertyId) throws ApiException {
        send(model, server, appKeyIndex, SensorFamily.SETUP_SERVER, ACKNOWLEDGED, SensorFamily.CADENCE_STATUS, propertyId,
                node -> SensorFamily.cadence(node, propertyId, null));
    }

    @Implementation
    protected static void mesh_sensor_client_set_cadence(Model model, int server, int appKeyIndex, int flags, int propertyId, byte[] cadence)
            throws ApiException {
        send(model, server, appKeyIndex, SensorFamily.SETUP_SERVER, flags, SensorFamily.CADENCE_STATUS, propertyId,
                node -> SensorFamily.cadence(node, propertyId, cadence));
    }

    @Implementation
    protected static void mesh_sensor_client_get_settings(Model model, int server, int appKeyIndex, int propertyId) throws ApiException {
        send(model, server, appKeyIndex, SensorFamily.SETUP_SERVER, ACKNOWLEDGED, SensorFamily.SETTINGS_STATUS, propertyId,
                node -> SensorFamily.settings(node, propertyId));
    }

    @Implementation
    protected static void mesh_sensor_client_get_setting(Model model, int server, int appKeyIndex, int propertyId, int settingId) throws ApiException {
        send(model, server, appKeyIndex, SensorFamily.SETUP_SERVER, ACKNOWLEDGED, SensorFamily.SETTING_STATUS, propertyId,
                node -> SensorFamily.setting(node, propertyId, settingId, null));
    }

    @Implementation
    protected static void mesh_sensor_client_set_setting(Model model, int server, int appKeyIndex, int flags, int propertyId, int settingId,
                                                         byte[] value) throws ApiException {
        send(model, server, appKeyIndex, SensorFamily.SETUP_SERVER, flags, SensorFamily.SETTING_STATUS, propertyId,
                node -> SensorFamily.setting(node, propertyId, settingId, value));
    }
}
