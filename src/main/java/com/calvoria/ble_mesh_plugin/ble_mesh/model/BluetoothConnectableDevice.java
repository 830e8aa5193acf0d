/*
 * connect opens the GATT link. The GATT callbacks then request the MTU, start service discovery
 * once per link, and hand the result to the pending RequestCallback. bluetoothGatt is both the
 * link and its identity: connect sets it, onLinkClosed clears it, and events from any other
 * BluetoothGatt are dropped. Each write keeps one callback per characteristic until its
 * confirmation, and subscriptions go one descriptor write at a time through a queue. onLinkClosed
 * fails outstanding writes and queued subscriptions and resets link state before telling the
 * library and listeners. The OTA upgrade is a chain of writes in which each confirmation starts
 * the next.
 */
package com.calvoria.ble_mesh_plugin.ble_mesh.model;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.util.Base64;
import android.util.Log;

import com.belrinor.bluetoothmesh.adk.connectable_device.ConnectableDevice;
import com.belrinor.bluetoothmesh.adk.connectable_device.ConnectableDeviceSubscriptionCallback;
import com.belrinor.bluetoothmesh.adk.connectable_device.ConnectableDeviceWriteCallback;
import com.belrinor.bluetoothmesh.adk.connectable_device.ProxyConnection;
import com.belrinor.bluetoothmesh.adk.connectable_device.RefreshBluetoothDeviceCallback;
import com.belrinor.bluetoothmesh.adk.connectable_device.RefreshGattServicesCallback;
import com.belrinor.bluetoothmesh.adk.provisioning.ProvisionerConnection;
import com.calvoria.ble_mesh_plugin.ble_mesh.LBMBleMeshMod;
import com.calvoria.ble_mesh_plugin.ble_mesh.event.Events;
import com.calvoria.ble_mesh_plugin.ble_mesh.exception.UninitializedException;
import com.calvoria.ble_mesh_plugin.ble_mesh.logic.BluetoothScanner;
import com.calvoria.ble_mesh_plugin.ble_mesh.manager.EventManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A scanned BLE device as the mesh library's ConnectableDevice: the GATT link, reads, writes and
 * subscriptions (mesh data goes to the library through updateData), the OTA upgrade and the
 * events that the device's own characteristics give to Flutter. Link state changes and values
 * are handled on the main thread; write results are passed on from the GATT callback thread,
 * because the library waits for them while it sends.
 */
@SuppressLint("MissingPermission")
public class BluetoothConnectableDevice extends ConnectableDevice {
    /**
     * An instance field, as the Kotlin callbacks read device.TAG.
     */
    public final String TAG = "BluetoothConnectableDevice";
    /**
     * The standard Client Characteristic Configuration descriptor. Writing
     * ENABLE_NOTIFICATION_VALUE to it makes the device send notifications.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * 517 is the largest ATT MTU a client can request on Android. The device may settle on less,
     * and onMtuChanged stores whatever is agreed.
     */
    private static final int MAX_MTU = 517;
    /**
     * The BLE default ATT MTU. It is used until a larger MTU is agreed and is restored when the
     * link closes.
     */
    private static final int DEFAULT_MTU = 23;
    /**
     * One-byte commands written to the OTA control characteristic to open and close the transfer.
     */
    private static final byte OTA_BEGIN = 0x00;
    private static final byte OTA_END = 0x03;
    /**
     * How long refreshBluetoothDevice scans for this address before it reports failure.
     */
    private static final long REFRESH_SCAN_TIMEOUT_MS = 10000;

    private final Context context;
    /**
     * Not final, because refreshBluetoothDevice replaces it. The name, service data and advertised
     * services are then read from the new record.
     */
    private ScanResult scanResult;
    private final String meshType;
    private final byte[] advertisementData;
    /**
     * The GATT callbacks post through this main-looper handler, so link state, discovery and the
     * subscription queue change on one thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Non-null from connect until onLinkClosed. Callbacks compare their gatt to it, so events from
     * an earlier, closed link are ignored.
     */
    private BluetoothGatt bluetoothGatt;
    /**
     * Set only by a successful discovery on the current link. Until then, hasService answers from
     * the advertisement.
     */
    private boolean servicesDiscovered = false;
    private int mtu = DEFAULT_MTU;
    private byte[] p1Value;
    private byte[] p2Value;
    /**
     * State of the running upgrade: otaImage is the image, otaOffset counts the bytes handed over,
     * and otaProcess gates every posted OTA step.
     */
    private boolean otaProcess = false;
    private byte[] otaImage;
    private int otaOffset;
    /** The pending service discovery: after a connect, or a refresh of the services. */
    private RequestCallback servicesRequest;
    /**
     * Keyed, so adding under an existing key replaces that listener. Listeners are told in
     * insertion order.
     */
    private final Map<String, DeviceConnectionCallback> deviceConnectionCallbacks = new LinkedHashMap<>();
    /**
     * Synchronized, because writeData fills it on the caller's thread and onCharacteristicWrite
     * empties it on the GATT callback thread. It holds one entry per characteristic, so a second
     * write to a characteristic whose first write is unanswered replaces the first callback.
     */
    private final Map<UUID, ConnectableDeviceWriteCallback> writeCallbacks = Collections.synchronizedMap(new HashMap<>());
    /**
     * Holds the callback of the descriptor write in progress. While it is non-empty, subscribe
     * queues new requests instead of starting them.
     */
    private final Map<UUID, ConnectableDeviceSubscriptionCallback> subscriptionCallbacks = new HashMap<>();
    /** Subscriptions waiting for the descriptor write in progress, as GATT runs one at a time. */
    private final ArrayList<Runnable> pendingSubscriptions = new ArrayList<>();

    /**
     * onDisconnectedFromDevice is called from onLinkClosed on the main thread, after the library
     * has been told of the disconnect.
     */
    public interface DeviceConnectionCallback {
        void onConnectedToDevice(BluetoothConnectableDevice device);

        void onDisconnectedFromDevice(BluetoothConnectableDevice device);
    }

    /**
     * The outcome of one service discovery. Exactly one method is called per discoverServices
     * request, unless the link closes first; onLinkClosed drops the request without calling it.
     */
    public interface RequestCallback {
        void success();

        void failure();
    }

    /**
     * The scanner is not needed here: a refresh makes its own scan for this address, so that it
     * finds the device whatever the shared scan is filtering for.
     *
     * @param advertisementData the advertisement to match the device with, when the scan result
     *                          lacks it (a device listed for reconnection); null takes the scan
     *                          record's
     */
    public BluetoothConnectableDevice(Context context, ScanResult scanResult, BluetoothScanner scanner, String meshType, byte[] advertisementData) {
        this.context = context;
        this.scanResult = scanResult;
        this.meshType = meshType;
        this.advertisementData = advertisementData;
    }

    public String getAddress() {
        return scanResult.getDevice().getAddress();
    }

    public String getMeshType() {
        return meshType;
    }

    /** The last value of the TL1_IDX1 characteristic, null before one arrives. */
    public byte[] getP1Value() {
        return p1Value;
    }

    /** The last value of the TL1_IDX2 characteristic, null before one arrives. */
    public byte[] getP2Value() {
        return p2Value;
    }

    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    public void addDeviceConnectionCallback(String key, DeviceConnectionCallback callback) {
        deviceConnectionCallbacks.put(key, callback);
    }

    public void removeDeviceConnectionCallback(String key) {
        deviceConnectionCallbacks.remove(key);
    }

    @Override
    public void connect() {
        // A link already exists or is being made, so a second connect does nothing until
        // onLinkClosed clears bluetoothGatt.
        if (bluetoothGatt != null) {
            return;
        }
        // Services from any earlier link must not answer hasService for this one.
        servicesDiscovered = false;
        // With autoConnect false, this is a direct LE connection attempt to this device rather
        // than a background wait.
        bluetoothGatt = scanResult.getDevice().connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        if (bluetoothGatt == null) {
            // connectGatt gave no client, so the library is told at once that the attempt failed.
            onConnectionError();
        }
    }

    /**
     * Without a GATT link this does nothing; otherwise the link-closed callback finishes it.
     */
    @Override
    public void disconnect() {
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
    }

    /**
     * The services are discovered and the MTU is settled; the library and the connection
     * callbacks learn of the link, and the device's TL1 characteristics are subscribed to.
     */
    public void notifyDeviceConnected() {
        // The library learns of the link before the listeners do, and the subscriptions start only
        // after both have been told.
        onConnected();
        // Iterates over a copy, so a listener may remove itself or others while being told.
        for (DeviceConnectionCallback callback : new ArrayList<>(deviceConnectionCallbacks.values())) {
            callback.onConnectedToDevice(this);
        }
        // Here hasService is answered by the discovered services. The second subscribe waits in
        // pendingSubscriptions while the first one's descriptor write is in progress.
        if (hasService(UuidConsts.INSTANCE.getMIX_SERVICE())) {
            subscribe(UuidConsts.INSTANCE.getMIX_SERVICE(), UuidConsts.INSTANCE.getTL1_IDX1_CHARAC(), new LoggingSubscriptionCallback(this));
            subscribe(UuidConsts.INSTANCE.getMIX_SERVICE(), UuidConsts.INSTANCE.getTL1_IDX2_CHARAC(), new LoggingSubscriptionCallback(this));
        }
    }

    private void onLinkClosed() {
        // Read before anything is reset, to choose between onDisconnected and onConnectionError
        // below.
        boolean wasConnected = isConnected();
        ArrayList<Runnable> failedWrites = new ArrayList<>();
        // Iterating a synchronized map requires holding its lock, because onCharacteristicWrite
        // may remove entries on the GATT thread. The callbacks are only collected here and run
        // later, after the lock is released and the state is reset.
        synchronized (writeCallbacks) {
            for (Map.Entry<UUID, ConnectableDeviceWriteCallback> entry : writeCallbacks.entrySet()) {
                UUID characteristicUUID = entry.getKey();
                ConnectableDeviceWriteCallback callback = entry.getValue();
                // The service is looked up now, while bluetoothGatt still holds the discovered
                // services. It gives null when no discovered service has the characteristic.
                UUID serviceUUID = serviceOf(characteristicUUID);
                failedWrites.add(() -> callback.onFailed(serviceUUID, characteristicUUID));
            }
            writeCallbacks.clear();
        }
        if (bluetoothGatt != null) {
            // close releases the client, so a later connect starts a new BluetoothGatt.
            bluetoothGatt.close();
        }
        bluetoothGatt = null;
        servicesDiscovered = false;
        servicesRequest = null;
        mtu = DEFAULT_MTU;
        subscriptionCallbacks.clear();
        // subscriptionCallbacks is already cleared and there is no link, so each queued subscribe
        // runs, finds no characteristic, reports onFail and starts the next one; the loop ends
        // with the queue empty.
        while (!pendingSubscriptions.isEmpty()) {
            runNextSubscription();
        }
        // Failed writes are reported after the reset. A callback that reacts by writing again
        // therefore finds no link and fails at once instead of registering on the closed link. A
        // running OTA upgrade ends here with OTA_ERR.
        for (Runnable failedWrite : failedWrites) {
            failedWrite.run();
        }
        // A link that never reached connected counts as a failed connection attempt.
        if (wasConnected) {
            onDisconnected();
        } else {
            onConnectionError();
        }
        for (DeviceConnectionCallback callback : new ArrayList<>(deviceConnectionCallbacks.values())) {
            callback.onDisconnectedFromDevice(this);
        }
    }

    @Override
    public byte[] getAdvertisementData() {
        // An advertisement given to the constructor wins over every scan record, including one
        // found by refreshBluetoothDevice.
        if (advertisementData != null) {
            return advertisementData;
        }
        ScanRecord scanRecord = scanResult.getScanRecord();
        return scanRecord != null ? scanRecord.getBytes() : null;
    }

    @Override
    public String getName() {
        ScanRecord scanRecord = scanResult.getScanRecord();
        // The advertised name is preferred. The system's cached device name is the fallback and
        // may be null.
        if (scanRecord != null && scanRecord.getDeviceName() != null) {
            return scanRecord.getDeviceName();
        }
        return scanResult.getDevice().getName();
    }

    @Override
    public int getMTU() {
        // 23 until onMtuChanged reports a successful negotiation on the current link.
        return mtu;
    }

    @Override
    public byte[] getServiceData(UUID uuid) {
        ScanRecord scanRecord = scanResult.getScanRecord();
        // Null when there is no scan record or the record has no data for that service.
        return scanRecord != null ? scanRecord.getServiceData(new ParcelUuid(uuid)) : null;
    }

    /**
     * Once the services of a link are discovered they answer; before that, the advertisement.
     */
    @Override
    public boolean hasService(UUID uuid) {
        if (bluetoothGatt != null && servicesDiscovered) {
            return bluetoothGatt.getService(uuid) != null;
        }
        ScanRecord scanRecord = scanResult.getScanRecord();
        return scanRecord != null && scanRecord.getServiceUuids() != null
                && scanRecord.getServiceUuids().contains(new ParcelUuid(uuid));
    }

    @Override
    public void refreshGattServices(RefreshGattServicesCallback callback) {
        // Without a link the request fails at once, through the same wrapper that the discovery
        // would use.
        RequestCallback request = new RefreshGattServicesRequestCallback(callback, this);
        if (bluetoothGatt == null) {
            request.failure();
            return;
        }
        try {
            // BluetoothGatt.refresh() drops the cached services; it is not public API.
            BluetoothGatt.class.getMethod("refresh").invoke(bluetoothGatt);
        } catch (ReflectiveOperationException e) {
            // A failing refresh call is only logged, and discovery runs either way.
            Log.w(TAG, "refresh: " + e);
        }
        // Stores the request in servicesRequest, and onServicesDiscovered answers it.
        discoverServices(request);
    }

    /**
     * Scans for this device's address to renew its advertisement, for instance after it was
     * provisioned.
     */
    @Override
    public void refreshBluetoothDevice(RefreshBluetoothDeviceCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The request fails straight away when the adapter is missing or off.
        BluetoothLeScanner scanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            callback.failure();
            return;
        }
        // One-element arrays let the timeout lambda and the anonymous callback share a mutable
        // flag and refer to the callback before it exists. finished makes the timeout and a match
        // exclusive: whichever comes first stops the scan and reports, and the other then does
        // nothing.
        final boolean[] finished = {false};
        final ScanCallback[] scanCallback = new ScanCallback[1];
        final Runnable timeout = () -> {
            if (!finished[0]) {
                finished[0] = true;
                scanner.stopScan(scanCallback[0]);
                callback.failure();
            }
        };
        scanCallback[0] = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                // The filter already selects this address. The check also drops any result that
                // arrives after completion.
                if (finished[0] || !getAddress().equals(result.getDevice().getAddress())) {
                    return;
                }
                finished[0] = true;
                scanner.stopScan(this);
                handler.removeCallbacks(timeout);
                // The new record replaces the stored one, so later reads of the name, service data
                // and services use it.
                scanResult = result;
                callback.success();
            }
        };
        // If no match arrives within 10 s of the scan starting, the timeout stops the scan and
        // reports failure.
        handler.postDelayed(timeout, REFRESH_SCAN_TIMEOUT_MS);
        scanner.startScan(Collections.singletonList(new ScanFilter.Builder().setDeviceAddress(getAddress()).build()),
                new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scanCallback[0]);
    }

    @Override
    public void writeData(UUID serviceUUID, UUID characteristicUUID, byte[] data, ConnectableDeviceWriteCallback callback) {
        // Write type 0 matches none of the WRITE_TYPE_* constants, so the library's writes keep
        // the characteristic's own write type.
        writeData(serviceUUID, characteristicUUID, data, 0, callback);
    }

    /**
     * @param writeType one of BluetoothGattCharacteristic's WRITE_TYPE_*; any other value keeps
     *                  the characteristic's own (no response when that is all it allows)
     */
    public void writeData(UUID serviceUUID, UUID characteristicUUID, byte[] data, int writeType, ConnectableDeviceWriteCallback callback) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUUID, characteristicUUID);
        // Null means there is no link, or the service or characteristic is missing, and the caller
        // is told at once.
        if (characteristic == null) {
            callback.onFailed(serviceUUID, characteristicUUID);
            return;
        }
        if (writeType == BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                || writeType == BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                || writeType == BluetoothGattCharacteristic.WRITE_TYPE_SIGNED) {
            characteristic.setWriteType(writeType);
        }
        characteristic.setValue(data);
        // Registered before the write starts, so the confirmation finds it whichever thread runs
        // first.
        writeCallbacks.put(characteristicUUID, callback);
        // A write the stack refuses to start never gets a confirmation, so its callback is removed
        // and told now.
        if (!bluetoothGatt.writeCharacteristic(characteristic)) {
            writeCallbacks.remove(characteristicUUID);
            callback.onFailed(serviceUUID, characteristicUUID);
        }
    }

    /**
     * The value arrives later, as an event (or, for mesh data, in the library).
     */
    public void readData(UUID serviceUUID, UUID characteristicUUID) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUUID, characteristicUUID);
        // A read that cannot start gives no event. A read that the device fails gives none either,
        // because onCharacteristicRead drops it.
        if (characteristic != null) {
            bluetoothGatt.readCharacteristic(characteristic);
        }
    }

    @Override
    public void subscribe(UUID serviceUUID, UUID characteristicUUID, ConnectableDeviceSubscriptionCallback callback) {
        // The queued closure calls subscribe again later, so the request is checked against the
        // state at that time. Queued requests run in arrival order.
        if (!subscriptionCallbacks.isEmpty()) {
            pendingSubscriptions.add(() -> subscribe(serviceUUID, characteristicUUID, callback));
            return;
        }
        BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUUID, characteristicUUID);
        // setCharacteristicNotification only enables local delivery. The device is asked to notify
        // through the descriptor written below.
        if (characteristic == null || !bluetoothGatt.setCharacteristicNotification(characteristic, true)) {
            callback.onFail(serviceUUID, characteristicUUID);
            // Every finish path, success or failure, starts the next queued request, so one
            // failure does not stall the queue.
            runNextSubscription();
            return;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        // With no configuration descriptor there is nothing to write, and local delivery alone
        // counts as subscribed.
        if (descriptor == null) {
            callback.onSuccess(serviceUUID, characteristicUUID);
            runNextSubscription();
            return;
        }
        // Registered before the write so onDescriptorWrite can find it. This entry is also what
        // makes later subscribe calls queue.
        subscriptionCallbacks.put(characteristicUUID, callback);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!bluetoothGatt.writeDescriptor(descriptor)) {
            subscriptionCallbacks.remove(characteristicUUID);
            callback.onFail(serviceUUID, characteristicUUID);
            runNextSubscription();
        }
    }

    private void runNextSubscription() {
        // Runs one queued request. That request's own finish path runs the next, so the queue
        // drains one descriptor write at a time.
        if (!pendingSubscriptions.isEmpty()) {
            pendingSubscriptions.remove(0).run();
        }
    }

    private UUID serviceOf(UUID characteristicUUID) {
        if (bluetoothGatt != null) {
            // Returns the first discovered service that contains the characteristic, so a
            // characteristic UUID repeated across services resolves to the first one. Returns null
            // without a link or a match.
            for (BluetoothGattService service : bluetoothGatt.getServices()) {
                if (service.getCharacteristic(characteristicUUID) != null) {
                    return service.getUuid();
                }
            }
        }
        return null;
    }

    /**
     * Sends the OTA image read from the app's assets: begin on the OTA control characteristic,
     * the image in MTU-sized pieces on the data characteristic, then end. Progress goes to Flutter
     * as OTA progress events.
     */
    public void startOtaUpgrade(String otaPath) {
        // The whole image is read into memory before anything is sent.
        byte[] image = readAsset(otaPath);
        // If the asset, the link or the OTA data characteristic is missing, the upgrade ends
        // before it starts with OTA_ERR at 0, and no write is made.
        if (image == null || !isConnected() || getCharacteristic(UuidConsts.INSTANCE.getOTA_SERVICE(), UuidConsts.INSTANCE.getOTA_DATA()) == null) {
            progressEvent("OTA_ERR", 0);
            return;
        }
        // The offset and flag are reset here, so a new upgrade after an error starts from the
        // first byte.
        otaImage = image;
        otaOffset = 0;
        setOtaProcess(true);
        progressEvent("OTA_START", 0);
        // The begin command. Its confirmation sends the first data piece through otaWriteCallback.
        writeData(UuidConsts.INSTANCE.getOTA_SERVICE(), UuidConsts.INSTANCE.getOTA_CONTROL(), new byte[]{OTA_BEGIN},
                BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, otaWriteCallback);
    }

    private final ConnectableDeviceWriteCallback otaWriteCallback = new ConnectableDeviceWriteCallback() {
        @Override
        public void onWrite(UUID serviceUUID, UUID characteristicUUID) {
            // The next write waits for the main thread, so that the pieces do not nest.
            handler.post(() -> {
                // A failure or a finished upgrade clears otaProcess, so confirmations that are
                // still queued are ignored.
                if (!otaProcess) {
                    return;
                }
                // Pieces are chosen by offset, not by which write was confirmed, so the begin
                // confirmation also sends the first piece.
                if (otaOffset < otaImage.length) {
                    // ATT uses 3 bytes of each write for its header, so a piece is mtu - 3 bytes
                    // or whatever remains. Example: with mtu 247, a 1000-byte image goes out as
                    // 244, 244, 244, 244 and 24 bytes; at the default 23 each piece is 20 bytes.
                    int length = Math.min(mtu - 3, otaImage.length - otaOffset);
                    byte[] piece = new byte[length];
                    System.arraycopy(otaImage, otaOffset, piece, 0, length);
                    otaOffset += length;
                    writeData(UuidConsts.INSTANCE.getOTA_SERVICE(), UuidConsts.INSTANCE.getOTA_DATA(), piece,
                            BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, otaWriteCallback);
                    // Sent after the offset has moved, so it counts bytes handed over, not bytes
                    // confirmed. After the first 244 of 1000 bytes it reports 24.
                    progressEvent("OTA_PROGRESS", otaProgress());
                } else if (UuidConsts.INSTANCE.getOTA_DATA().equals(characteristicUUID)) {
                    // All bytes are out and the last data piece is confirmed, so the end command
                    // follows on the control characteristic.
                    writeData(UuidConsts.INSTANCE.getOTA_SERVICE(), UuidConsts.INSTANCE.getOTA_CONTROL(), new byte[]{OTA_END},
                            BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, otaWriteCallback);
                } else {
                    // The device restarts after the end; the upgrade is over before the link drops.
                    setOtaProcess(false);
                    // With an empty image, the begin confirmation arrives here directly, so
                    // neither a data piece nor the end command is written.
                    progressEvent("OTA_DONE", 100);
                }
            });
        }

        @Override
        public void onFailed(UUID serviceUUID, UUID characteristicUUID) {
            // Any failed OTA write, including those failed by onLinkClosed, stops the upgrade and
            // reports OTA_ERR with the progress reached. Posting keeps this step on the main
            // thread with the other OTA steps.
            handler.post(() -> {
                if (!otaProcess) {
                    return;
                }
                setOtaProcess(false);
                progressEvent("OTA_ERR", otaProgress());
            });
        }
    };

    private int otaProgress() {
        // Integer percent of bytes handed over: 500 of 1000 gives 50. An absent or empty image
        // gives 0, which avoids dividing by zero.
        return otaImage == null || otaImage.length == 0 ? 0 : otaOffset * 100 / otaImage.length;
    }

    public boolean getBoolOTAdata() {
        return otaProcess;
    }

    public void setOtaProcess(boolean otaProcess) {
        // Setting it to false makes every OTA step still waiting on the handler return without
        // acting.
        this.otaProcess = otaProcess;
    }

    /**
     * Sends an OTA progress event: {device, payload: state, progress}.
     */
    public void progressEvent(String state, int progress) {
        HashMap<String, Object> args = new HashMap<>();
        // Uses the same device wrapper as the characteristic events, so Flutter can tell which
        // device reports.
        args.put("device", LBMBleMeshMod._wrapBleDevice(this));
        args.put("payload", state);
        args.put("progress", progress);
        emit(Events.BLE_DEVICE_OTA_PROGRESS, args);
    }

    private void emit(String key, HashMap<String, Object> args) {
        // If EventManager is not initialized, the stack trace is printed and the event is dropped;
        // no exception reaches the caller.
        try {
            EventManager.getInstance().emitEvent(new Event(key, args));
        } catch (UninitializedException e) {
            e.printStackTrace();
        }
    }

    /**
     * A value read or notified. Mesh data goes to the library; the device's own characteristics
     * become events {device, characteristic, payload}: the info and voltage parsed, anything else
     * as URL-safe Base64 (as Flutter writes it), a vendor message when no event names it.
     */
    private void onValue(BluetoothGattCharacteristic characteristic, byte[] value) {
        UUID uuid = characteristic.getUuid();
        // Proxy and provisioning output belongs to the mesh library. It gets the UUID of the
        // service that holds the characteristic, and no Flutter event is sent.
        if (ProxyConnection.MESH_PROXY_DATA_OUT.equals(uuid) || ProvisionerConnection.MESH_UNPROVISIONED_DATA_OUT.equals(uuid)) {
            updateData(characteristic.getService().getUuid(), uuid, value);
            return;
        }
        String key;
        Object payload;
        if (UuidConsts.INSTANCE.getMIX_INFO_CHARAC().equals(uuid)) {
            key = Events.BLE_DEVICE_INFO_RECEIVED;
            payload = ModelConverter.INSTANCE.parseMixInfoBytes(value);
        } else if (UuidConsts.INSTANCE.getVOLTAGE_CHARAC().equals(uuid)) {
            key = Events.BLE_DEVICE_VOLTAGE_RECEIVED;
            payload = ModelConverter.INSTANCE.parseMixVoltage(value);
        } else {
            // The TL1 values are also kept for getP1Value and getP2Value. Both use the same event
            // key, and Flutter tells them apart by the characteristic field.
            if (UuidConsts.INSTANCE.getTL1_IDX1_CHARAC().equals(uuid)) {
                p1Value = value;
                key = Events.BLE_DEVICE_IDX_CHANGED;
            } else if (UuidConsts.INSTANCE.getTL1_IDX2_CHARAC().equals(uuid)) {
                p2Value = value;
                key = Events.BLE_DEVICE_IDX_CHANGED;
            } else if (UuidConsts.INSTANCE.getAPDS_CHARAC().equals(uuid)) {
                key = Events.BLE_DEVICE_APDS_CHANGED;
            } else {
                key = Events.VENDOR_MSG_RECEIVED;
            }
            // URL_SAFE uses - and _ in place of + and /, and NO_WRAP leaves out line breaks. For
            // example, the bytes {-5} give "-w==".
            payload = Base64.encodeToString(value, Base64.URL_SAFE | Base64.NO_WRAP);
        }
        HashMap<String, Object> args = new HashMap<>();
        args.put("device", LBMBleMeshMod._wrapBleDevice(this));
        args.put("characteristic", uuid.toString());
        args.put("payload", payload);
        emit(key, args);
    }

    private void discoverServices(RequestCallback request) {
        // Only one request is held, so a later call replaces the pending one.
        servicesRequest = request;
        // When discoverServices returns false, no onServicesDiscovered follows, so the request is
        // cleared and failed here.
        if (!bluetoothGatt.discoverServices()) {
            servicesRequest = null;
            request.failure();
        }
    }

    private BluetoothGattCharacteristic getCharacteristic(UUID serviceUUID, UUID characteristicUUID) {
        // Every read, write and subscribe looks up its characteristic here, so each of them does
        // nothing to a missing link.
        if (bluetoothGatt == null) {
            return null;
        }
        BluetoothGattService service = bluetoothGatt.getService(serviceUUID);
        return service != null ? service.getCharacteristic(characteristicUUID) : null;
    }

    private byte[] readAsset(String path) {
        // Reads the whole asset through a 4 KiB buffer. An open or read error is logged and gives
        // null, which startOtaUpgrade reports as OTA_ERR.
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Log.e(TAG, "OTA image " + path + ": " + e);
            return null;
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Posted to the main thread, where bluetoothGatt is read and changed. The check then
            // drops events from a BluetoothGatt that was closed earlier.
            handler.post(() -> {
                if (gatt != bluetoothGatt) {
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // The MTU is settled first, then the services are discovered.
                    if (!gatt.requestMtu(MAX_MTU)) {
                        // If the MTU request cannot start, no onMtuChanged follows, so discovery
                        // starts here with the default MTU.
                        discoverServices(new ServicesDiscoveredCallback(BluetoothConnectableDevice.this));
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // Every disconnect goes through onLinkClosed, including a first connection
                    // that failed.
                    onLinkClosed();
                }
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int newMtu, int status) {
            handler.post(() -> {
                if (gatt != bluetoothGatt) {
                    return;
                }
                // A failed negotiation keeps the current MTU but still moves on to discovery.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    mtu = newMtu;
                }
                // Discovery starts once per link: never after the services are known, and never
                // while a request such as a refresh is pending. A later MTU change only updates
                // mtu.
                if (!servicesDiscovered && servicesRequest == null) {
                    discoverServices(new ServicesDiscoveredCallback(BluetoothConnectableDevice.this));
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            handler.post(() -> {
                // The request is taken and cleared before the checks, so one discovery answers at
                // most one request.
                RequestCallback request = servicesRequest;
                servicesRequest = null;
                if (gatt != bluetoothGatt || request == null) {
                    return;
                }
                // A failed discovery leaves servicesDiscovered false, so hasService keeps
                // answering from the advertisement.
                servicesDiscovered = status == BluetoothGatt.GATT_SUCCESS;
                if (servicesDiscovered) {
                    request.success();
                } else {
                    request.failure();
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Removing the entry before calling means a confirmation is delivered once. It also
            // means the callback can register the next write on the same characteristic without
            // that entry being cleared afterwards. A confirmation for a write no longer
            // registered, such as one already failed by onLinkClosed, is ignored.
            ConnectableDeviceWriteCallback callback = writeCallbacks.remove(characteristic.getUuid());
            if (callback == null) {
                return;
            }
            UUID service = characteristic.getService().getUuid();
            if (status == BluetoothGatt.GATT_SUCCESS) {
                callback.onWrite(service, characteristic.getUuid());
            } else {
                callback.onFailed(service, characteristic.getUuid());
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The value is read on the GATT thread. Failed reads and reads without a value produce
            // no event.
            final byte[] value = characteristic.getValue();
            if (status == BluetoothGatt.GATT_SUCCESS && value != null) {
                handler.post(() -> onValue(characteristic, value));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The value is captured before posting, so the handler works on this notification's
            // bytes even if a newer notification updates the characteristic in the meantime.
            final byte[] value = characteristic.getValue();
            handler.post(() -> onValue(characteristic, value));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            handler.post(() -> {
                // Posted, so the subscription queue advances on the main thread.
                BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
                ConnectableDeviceSubscriptionCallback callback = subscriptionCallbacks.remove(characteristic.getUuid());
                // A descriptor write that subscribe did not start has no entry; it is ignored and
                // does not advance the queue.
                if (callback == null) {
                    return;
                }
                UUID service = characteristic.getService().getUuid();
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    callback.onSuccess(service, characteristic.getUuid());
                } else {
                    callback.onFail(service, characteristic.getUuid());
                }
                // Whether it succeeded or failed, the next queued subscription starts now that
                // this descriptor write is done.
                runNextSubscription();
            });
        }
    };
}
