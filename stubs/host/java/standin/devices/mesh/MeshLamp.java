// Stand-in for a Bluetooth mesh lamp (stubs/host, standin.devices.mesh), on Robolectric's
// Bluetooth shadows. It carries a mesh node (standin.shadows.mesh.MeshNode) that the native
// stack stand-in provisions and configures. It advertises as an unprovisioned device (the mesh
// provisioning service with its UUID, and the lamp's own service, whose UUID the app's
// unprovisioned filter looks for), then as a proxy node (the mesh proxy service with node
// identity or network ID), and, restarted into its OTA loader, as "AppLoader". It accepts GATT links with the services the app
// uses (mesh provisioning or proxy, OTA, and the lamp's own characteristics, APDS among them),
// answers reads and writes, and notifies: a secure network beacon to a proxy client, a TL1 or
// APDS value or the status of a main write. OTA: 0x00 on the control characteristic restarts it into the loader; there 0x00
// begins an image, data writes add to it, 0x03 keeps it and restarts the lamp.
package standin.devices.mesh;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.belrinor.bluetoothmesh.adk_low.ConnectionCallback;
import com.calvoria.ble_mesh_plugin.ble_mesh.Converters;
import com.calvoria.ble_mesh_plugin.ble_mesh.LBMBleMeshMod;
import com.calvoria.ble_mesh_plugin.ble_mesh.model.UuidConsts;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.robolectric.shadow.api.Shadow;

import standin.devices.BluetoothPeripheral;
import standin.shadows.mesh.MeshIds;
import standin.shadows.mesh.MeshNode;

public final class MeshLamp implements BluetoothPeripheral {
    private static final Map<String, MeshLamp> IN_RANGE = new LinkedHashMap<>();
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Composition data page 0: company 0x1111, relay, proxy and friend, one element with the lamp's
     * SIG models (generic, sensor, time, scene, scheduler, lighting and light control servers) and
     * its vendor model 0x1111/0x1001.
     */
    private static final int[] SIG_MODELS = {0x0000, 0x0002, 0x1000, 0x1002, 0x1004, 0x1006, 0x1007, 0x1009, 0x100A, 0x100C, 0x100E, 0x100F,
        0x1011, 0x1012, 0x1013, 0x1014, 0x1100, 0x1101, 0x1200, 0x1201, 0x1203, 0x1204, 0x1206, 0x1207, 0x1300, 0x1301, 0x1303, 0x1304,
        0x1306, 0x130F, 0x1310};
    private static final int COMPANY = 0x1111;
    private static final int VENDOR_MODEL = 0x1001;
    private static final byte[] APP_LOADER_NAME = "AppLoader".getBytes(StandardCharsets.US_ASCII);
    private static final int RSSI = -50;

    public final String address;
    public final MeshNode node;
    final BluetoothDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<UUID, byte[]> values = new HashMap<>();
    private BluetoothGatt link;
    private boolean appLoader;
    private boolean provisioned;
    private ByteArrayOutputStream otaImage = new ByteArrayOutputStream();
    /** The last image the loader kept. */
    public byte[] firmware;
    /** What was written to the main write characteristic, in order. */
    public final List<byte[]> mainWrites = new ArrayList<>();

    private MeshLamp(String address) {
        this.address = address;
        ByteBuffer uuid = ByteBuffer.allocate(16);
        UUID name = UUID.nameUUIDFromBytes(address.getBytes(StandardCharsets.US_ASCII));
        uuid.putLong(name.getMostSignificantBits()).putLong(name.getLeastSignificantBits());
        this.node = new MeshNode(uuid.array(), composition());
        this.device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name());
        shadowOf(device).setGattConnectionInterceptor(this::onNewGatt);
        values.put(UuidConsts.INSTANCE.getMIX_INFO_CHARAC(), new byte[] {1, 1, 0, 0, 0, 1, 0, 0, 0});
        values.put(UuidConsts.INSTANCE.getTL1_IDX1_CHARAC(), new byte[] {1, 0, 0});
        values.put(UuidConsts.INSTANCE.getTL1_IDX2_CHARAC(), new byte[] {2, 0, 0});
        values.put(UuidConsts.INSTANCE.getVOLTAGE_CHARAC(), new byte[] {0x10, 0x0E, 1});
        values.put(UuidConsts.INSTANCE.getMIX_STATUS_CHARAC(), new byte[0]);
        values.put(UuidConsts.INSTANCE.getAPDS_CHARAC(), new byte[0]);
        node.changeListener = this::onNodeChanged;
    }

    /** Puts a new lamp (unprovisioned) with that Bluetooth address in range. */
    public static MeshLamp place(String address) {
        MeshLamp lamp = new MeshLamp(address);
        BluetoothPeripheral.IN_RANGE.remove(IN_RANGE.put(address, lamp));
        BluetoothPeripheral.IN_RANGE.add(lamp);
        MeshNode.IN_RANGE.add(lamp.node);
        lamp.advertise();
        return lamp;
    }

    /** Takes every lamp out of range; their links go silent. */
    public static void clear() {
        for (MeshLamp lamp : IN_RANGE.values()) {
            MeshNode.IN_RANGE.remove(lamp.node);
            BluetoothPeripheral.IN_RANGE.remove(lamp);
            lamp.link = null;
        }
        IN_RANGE.clear();
    }

    public static List<MeshLamp> inRange() {
        return new ArrayList<>(IN_RANGE.values());
    }

    private static byte[] composition() {
        ByteBuffer data = ByteBuffer.allocate(10 + 4 + SIG_MODELS.length * 2 + 4).order(ByteOrder.LITTLE_ENDIAN);
        data.putShort((short) COMPANY).putShort((short) 1).putShort((short) 1).putShort((short) 32).putShort((short) 0x0007);
        data.putShort((short) 0).put((byte) SIG_MODELS.length).put((byte) 1);
        for (int model : SIG_MODELS) {
            data.putShort((short) model);
        }
        data.putShort((short) COMPANY).putShort((short) VENDOR_MODEL);
        return data.array();
    }

    private String name() {
        return "Lamp-" + address.replace(":", "").substring(8);
    }

    /**
     * The lamp's own 128-bit service UUID as the advertisement carries it: the prefix that the
     * app's unprovisioned filter looks for, then the address's last six bytes.
     */
    private byte[] lampServiceUuid() {
        byte[] prefix = Converters.INSTANCE.hexStringAsByteArray(LBMBleMeshMod.MIX_ACID_SERVICE_UUID_PREFIX);
        byte[] suffix = Converters.INSTANCE.hexStringAsByteArray(address.replace(":", ""));
        return ByteBuffer.allocate(16).put(prefix).put(suffix).array();
    }

    // region advertising

    /** The raw advertisement (with the scan response) of the lamp's present state. */
    public byte[] advertisement() {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        if (appLoader) {
            structure(data, 0x01, new byte[] {0x06});
            structure(data, 0x09, APP_LOADER_NAME);
            return data.toByteArray();
        }
        structure(data, 0x01, new byte[] {0x06});
        int service = node.isProvisioned() ? MeshIds.PROXY_SERVICE : MeshIds.PROVISIONING_SERVICE;
        structure(data, 0x03, new byte[] {(byte) service, (byte) (service >> 8)});
        if (!node.isProvisioned()) {
            structure(data, 0x07, lampServiceUuid());
        }
        byte[] serviceData;
        if (node.isProvisioned()) {
            byte[] random = new byte[8];
            new SecureRandom().nextBytes(random);
            serviceData = MeshIds.proxyServiceData(node, node.netKeys.keySet().iterator().next(), random);
        } else {
            // The device UUID, then the OOB information (none).
            serviceData = ByteBuffer.allocate(18).put(node.uuid).array();
        }
        structure(data, 0x16, ByteBuffer.allocate(2 + serviceData.length).put((byte) service).put((byte) (service >> 8)).put(serviceData).array());
        structure(data, 0x09, name().getBytes(StandardCharsets.US_ASCII));
        return data.toByteArray();
    }

    private static void structure(ByteArrayOutputStream data, int type, byte[] content) {
        data.write(content.length + 1);
        data.write(type);
        data.writeBytes(content);
    }

    ScanResult scanResult() {
        // Every scan result reports the fixed RSSI of -50 dBm, where a real radio's reading varies
        // with distance and noise.
        return new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), RSSI, SystemClock.elapsedRealtimeNanos());
    }

    /** Advertises the present state to every running scan of the phone. */
    void advertise() {
        ShadowLampScanner.advertise(this);
    }

    /** One advertisement to a scan, on the main looper, when one of its filters (or none) lets it through. */
    @Override
    public void advertiseTo(ShadowLampScanner scanner, ScanCallback callback) {
        ScanResult result = scanResult();
        if (scanner.hears(callback, result)) {
            handler.post(() -> {
                if (IN_RANGE.get(address) == this && scanner.scans.containsKey(callback)) {
                    callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            });
        }
    }

    // endregion

    // region GATT

    private List<BluetoothGattService> services() {
        List<BluetoothGattService> services = new ArrayList<>();
        BluetoothGattService ota = new BluetoothGattService(UuidConsts.INSTANCE.getOTA_SERVICE(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        ota.addCharacteristic(characteristic(UuidConsts.INSTANCE.getOTA_CONTROL(), BluetoothGattCharacteristic.PROPERTY_WRITE));
        services.add(ota);
        if (appLoader) {
            ota.addCharacteristic(characteristic(UuidConsts.INSTANCE.getOTA_DATA(),
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE));
            return services;
        }
        ConnectionCallback.CONNECTION_SERVICE mesh = node.isProvisioned()
                ? ConnectionCallback.CONNECTION_SERVICE.PROXY : ConnectionCallback.CONNECTION_SERVICE.PROVISIONING;
        BluetoothGattService meshService = new BluetoothGattService(mesh.getService(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        meshService.addCharacteristic(characteristic(mesh.getDataIn(), BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE));
        meshService.addCharacteristic(characteristic(mesh.getDataOut(), BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        services.add(meshService);
        int readNotify = BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY;
        BluetoothGattService mix = new BluetoothGattService(UuidConsts.INSTANCE.getMIX_SERVICE(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        mix.addCharacteristic(characteristic(UuidConsts.INSTANCE.getMIX_INFO_CHARAC(), BluetoothGattCharacteristic.PROPERTY_READ));
        mix.addCharacteristic(characteristic(UuidConsts.INSTANCE.getTL1_IDX1_CHARAC(), readNotify | BluetoothGattCharacteristic.PROPERTY_WRITE));
        mix.addCharacteristic(characteristic(UuidConsts.INSTANCE.getTL1_IDX2_CHARAC(), readNotify | BluetoothGattCharacteristic.PROPERTY_WRITE));
        mix.addCharacteristic(characteristic(UuidConsts.INSTANCE.getVOLTAGE_CHARAC(), BluetoothGattCharacteristic.PROPERTY_READ));
        mix.addCharacteristic(characteristic(UuidConsts.INSTANCE.getMAIN_WRITE_CHARAC(), BluetoothGattCharacteristic.PROPERTY_WRITE));
        mix.addCharacteristic(characteristic(UuidConsts.INSTANCE.getMIX_STATUS_CHARAC(), readNotify));
        mix.addCharacteristic(characteristic(UuidConsts.INSTANCE.getAPDS_CHARAC(), readNotify | BluetoothGattCharacteristic.PROPERTY_WRITE));
        services.add(mix);
        return services;
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        int permissions = BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE;
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties, permissions);
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CHARACTERISTIC_CONFIG, permissions));
        }
        return characteristic;
    }

    /** The app opened a link: the lamp offers its services and accepts it, when in range. */
    private void onNewGatt(BluetoothGatt gatt) {
        // An out-of-range lamp leaves the link without any callback, where Android reports a
        // failed connection once its connect timeout passes.
        if (IN_RANGE.get(address) != this) {
            return;
        }
        ShadowLampGatt shadow = Shadow.extract(gatt);
        shadow.lamp = this;
        for (BluetoothGattService service : services()) {
            shadow.addDiscoverableService(service);
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    shadow.allowCharacteristicNotification(characteristic);
                }
            }
        }
        dropLink();
        link = gatt;
        handler.post(gatt::connect);
    }

    @Override
    public void onRead(BluetoothGattCharacteristic characteristic) {
        byte[] value = values.get(characteristic.getUuid());
        if (value != null) {
            characteristic.setValue(value);
        }
    }

    @Override
    public void onWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        UUID uuid = characteristic.getUuid();
        byte[] value = characteristic.getValue();
        if (UuidConsts.INSTANCE.getOTA_CONTROL().equals(uuid) && value.length == 1) {
            if (!appLoader && value[0] == 0x00) {
                handler.post(() -> restart(true));
            } else if (appLoader && value[0] == 0x00) {
                otaImage = new ByteArrayOutputStream();
            } else if (appLoader && value[0] == 0x03) {
                firmware = otaImage.toByteArray();
                handler.post(() -> restart(false));
            }
        } else if (UuidConsts.INSTANCE.getOTA_DATA().equals(uuid)) {
            otaImage.writeBytes(value);
        } else if (UuidConsts.INSTANCE.getTL1_IDX1_CHARAC().equals(uuid) || UuidConsts.INSTANCE.getTL1_IDX2_CHARAC().equals(uuid)
                || UuidConsts.INSTANCE.getAPDS_CHARAC().equals(uuid)) {
            values.put(uuid, value.clone());
            notifyLater(gatt, uuid, value.clone());
        } else if (UuidConsts.INSTANCE.getMAIN_WRITE_CHARAC().equals(uuid)) {
            mainWrites.add(value.clone());
            values.put(UuidConsts.INSTANCE.getMIX_STATUS_CHARAC(), value.clone());
            notifyLater(gatt, UuidConsts.INSTANCE.getMIX_STATUS_CHARAC(), value.clone());
        }
    }

    /** A proxy client subscribed to the proxy data out: the lamp sends its network's beacon. */
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
        UUID uuid = descriptor.getCharacteristic().getUuid();
        if (ConnectionCallback.CONNECTION_SERVICE.PROXY.getDataOut().equals(uuid) && node.isProvisioned()) {
            byte[] netKey = node.netKeys.values().iterator().next();
            notifyLater(gatt, uuid, MeshIds.beacon(netKey, node.ivIndex));
        }
    }

    @Override
    public void onDisconnect(BluetoothGatt gatt) {
        if (link == gatt) {
            link = null;
        }
    }

    /** A notification on the link, when the app subscribed to the characteristic. */
    private void notifyLater(BluetoothGatt gatt, UUID uuid, byte[] value) {
        handler.post(() -> {
            if (link != gatt) {
                return;
            }
            for (BluetoothGattService service : gatt.getServices()) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid);
                BluetoothGattDescriptor config = characteristic != null ? characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG) : null;
                if (config != null && java.util.Arrays.equals(config.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                    characteristic.setValue(value);
                    shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic, value);
                }
            }
        });
    }

    /** The lamp drops its link, as on a restart. */
    private void dropLink() {
        BluetoothGatt gatt = link;
        link = null;
        if (gatt != null && shadowOf(gatt).getGattCallback() != null) {
            shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, 0x13, BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    /** A node that was reset restarts (its link drops); any change is advertised. */
    private void onNodeChanged() {
        if (provisioned && !node.isProvisioned()) {
            handler.post(() -> restart(false));
        }
        provisioned = node.isProvisioned();
        advertise();
    }

    private void restart(boolean intoAppLoader) {
        dropLink();
        appLoader = intoAppLoader;
        advertise();
    }

    // endregion
}
