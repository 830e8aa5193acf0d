// Part of the stand-in for the native mesh stack (stubs/host, standin.shadows.mesh): how a node's
// sensor server (0x1100) and sensor setup server (0x1101) answer the sensor client
// (ShadowSensorNative). The node holds its sensors: Present Ambient Temperature (0x004F, one
// byte in 0.5 degrees) and Present Ambient Light Level (0x004E, three bytes in 0.01 lux), each
// with its descriptor, a series of columns, its cadence and settings (0x0001 read-write, 0x0002
// read-only); the device stand-in may change the values. Sensor data is marshalled as the mesh
// specification's format A (length and property ID ahead of each value); a property the node
// lacks gets the status with nothing but its ID.
package standin.shadows.mesh;

import com.belrinor.bluetoothmesh.adk_low.Model;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

public final class SensorFamily {
    static final int SERVER = 0x1100;
    static final int SETUP_SERVER = 0x1101;
    static final int CLIENT = 0x1102;
    public static final int TEMPERATURE = 0x004F;
    public static final int LIGHT_LEVEL = 0x004E;
    static final int DESCRIPTOR_STATUS = 2;
    static final int CADENCE_STATUS = 5;
    static final int SETTINGS_STATUS = 7;
    static final int SETTING_STATUS = 10;
    static final int STATUS = 12;
    static final int COLUMN_STATUS = 14;
    static final int SERIES_STATUS = 16;

    /** One sensor of a node. */
    public static final class Sensor {
        public byte[] value;
        /** Positive and negative tolerance, sampling function, measurement period, update interval. */
        final int[] descriptor;
        /** Columns: raw X, column width, raw Y, each of the value's size. */
        final List<int[]> columns = new ArrayList<>();
        byte[] cadence;
        /** Setting property ID to {access, value}. */
        final Map<Integer, Object[]> settings = new TreeMap<>();

        Sensor(byte[] value, int... descriptor) {
            this.value = value;
            this.descriptor = descriptor;
            this.cadence = new byte[2 + 4 * value.length];
            settings.put(0x0001, new Object[] {3, new byte[] {5}});
            settings.put(0x0002, new Object[] {1, new byte[] {1}});
        }
    }

    private static final Map<MeshNode, Map<Integer, Sensor>> SENSORS = new WeakHashMap<>();

    private SensorFamily() {
    }

    /** The node's sensors by property ID. */
    public static Map<Integer, Sensor> sensors(MeshNode node) {
        return SENSORS.computeIfAbsent(node, n -> {
            Map<Integer, Sensor> sensors = new LinkedHashMap<>();
            Sensor temperature = new Sensor(new byte[] {45}, 4, 4, 1, 0x40, 0x40);
            for (int x = 0; x < 60; x += 20) {
                temperature.columns.add(new int[] {x, 20, x / 2 + 3});
            }
            sensors.put(TEMPERATURE, temperature);
            sensors.put(LIGHT_LEVEL, new Sensor(GenericFamily.le(3, 35000), 10, 10, 2, 0x40, 0x40));
            return sensors;
        });
    }

    static byte[] descriptors(MeshNode node, int propertyId) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<Integer, Sensor> entry : sensors(node).entrySet()) {
            if (propertyId == 0 || propertyId == entry.getKey()) {
                int[] d = entry.getValue().descriptor;
                out.writeBytes(GenericFamily.le(2, entry.getKey(), 3, d[0] | d[1] << 12, 1, d[2], 1, d[3], 1, d[4]));
            }
        }
        return out.size() > 0 ? out.toByteArray() : GenericFamily.le(2, propertyId);
    }

    /** Marshalled sensor data (format A) of that sensor, or of all for property 0. */
    static byte[] data(MeshNode node, int propertyId) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<Integer, Sensor> entry : sensors(node).entrySet()) {
            if (propertyId == 0 || propertyId == entry.getKey()) {
                byte[] value = entry.getValue().value;
                out.writeBytes(GenericFamily.le(2, (value.length - 1) << 1 | entry.getKey() << 5));
                out.writeBytes(value);
            }
        }
        return out.toByteArray();
    }

    /** The column that starts at raw X; just X when there is none. */
    static byte[] column(MeshNode node, int propertyId, byte[] rawX) {
        Sensor sensor = sensors(node).get(propertyId);
        int x = rawX.length > 0 ? rawX[0] & 0xFF : -1;
        if (sensor != null) {
            for (int[] column : sensor.columns) {
                if (column[0] == x) {
                    return new byte[] {(byte) column[0], (byte) column[1], (byte) column[2]};
                }
            }
        }
        return rawX.clone();
    }

    /** The columns with raw X from X1 to X2 (data holds both). */
    static byte[] series(MeshNode node, int propertyId, byte[] range) {
        Sensor sensor = sensors(node).get(propertyId);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int low = range.length > 0 ? range[0] & 0xFF : 0;
        int high = range.length > 1 ? range[range.length - 1] & 0xFF : 0xFF;
        for (int[] column : sensor != null ? sensor.columns : new ArrayList<int[]>()) {
            if (column[0] >= low && column[0] <= high) {
                out.writeBytes(new byte[] {(byte) column[0], (byte) column[1], (byte) column[2]});
            }
        }
        return out.toByteArray();
    }

    static byte[] cadence(MeshNode node, int propertyId, byte[] set) {
        Sensor sensor = sensors(node).get(propertyId);
        if (sensor == null) {
            return new byte[0];
        }
        if (set != null) {
            sensor.cadence = set.clone();
        }
        return sensor.cadence.clone();
    }

    static byte[] settings(MeshNode node, int propertyId) {
        Sensor sensor = sensors(node).get(propertyId);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int id : sensor != null ? sensor.settings.keySet() : new java.util.TreeSet<Integer>()) {
            out.writeBytes(GenericFamily.le(2, id));
        }
        return out.toByteArray();
    }

    /** A setting {ID, access, value}; a set changes a read-write one. Just the ID for a setting the sensor lacks. */
    static byte[] setting(MeshNode node, int propertyId, int settingId, byte[] set) {
        Sensor sensor = sensors(node).get(propertyId);
        Object[] setting = sensor != null ? sensor.settings.get(settingId) : null;
        if (setting == null) {
            return GenericFamily.le(2, settingId);
        }
        if (set != null && (int) setting[0] == 3) {
            setting[1] = set.clone();
        }
        byte[] value = (byte[]) setting[1];
        byte[] status = java.util.Arrays.copyOf(GenericFamily.le(2, settingId, 1, (int) setting[0]), 3 + value.length);
        System.arraycopy(value, 0, status, 3, value.length);
        return status;
    }

    /** The status goes from the server to the requesting local sensor client. */
    static void answer(MeshNode node, MeshNode.ModelState server, int nodeKeyIndex, int requester, int flags, int eventType, int propertyId, byte[] data) {
        MeshStack.get().statusToClients(node, nodeKeyIndex, requester, CLIENT, (Model model, Integer appKeyIndex) ->
                Jni.call("SensorCallbackNative", "mesh_sensor_model_message_handler_fn_cb", model, node.address + server.element,
                        requester, appKeyIndex, flags, eventType, propertyId, data));
    }
}
