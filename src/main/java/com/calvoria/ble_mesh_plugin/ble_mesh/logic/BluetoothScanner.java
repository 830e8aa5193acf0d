/*
 * Holds the state of one LE scan and routes each result. startLeScan stores the service filter,
 * the map from reconnection addresses to advertisement hex, and the info callback, then builds the
 * filters and starts the system scan. The private leScanCallback sends each result either to the
 * info callback or to every added ScanCallback. stopLeScan ends the scan and clears the added
 * callbacks, so they must be added again for each new scan. The adapter-off listener and
 * onScanFailed keep leScanStarted in step with the system.
 */
package com.calvoria.ble_mesh_plugin.ble_mesh.logic;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.ParcelUuid;
import android.util.Log;

import com.calvoria.ble_mesh_plugin.ble_mesh.LBMBleMeshMod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One LE scan at a time. Results that carry the scanned service go to every added ScanCallback;
 * a device listed for reconnection whose advertisement lacks that service goes to the
 * RemoteDeviceInfoCallback with its stored advertisement hex instead.
 */
public class BluetoothScanner {
    private static final String TAG = "BluetoothScanner";
    /**
     * Copy-on-write, so a callback may add or remove callbacks while results are being delivered.
     */
    private final List<ScanCallback> scanCallbacks = new CopyOnWriteArrayList<>();
    /**
     * True from a successful startLeScan until stopLeScan, a scan failure other than
     * already-started, or the adapter turning off.
     */
    private boolean leScanStarted = false;
    /**
     * The service that startLeScan was given. When it is null, every result goes to the scan
     * callbacks.
     */
    private ParcelUuid serviceFilter;
    /**
     * Maps a device address to its stored advertisement hex. Each startLeScan replaces the map
     * rather than merging into it.
     */
    private HashMap<String, String> needReconnectDevice = new HashMap<>();
    private LBMBleMeshMod.RemoteDeviceInfoCallback remoteDeviceInfoCallback;

    private final ScanCallback leScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            String address = result.getDevice().getAddress();
            // Example: with a service filter set, a listed address whose advertisement lacks the
            // service goes to the info callback with its hex. The same address advertising the
            // service goes to the scan callbacks like any other device.
            if (!carriesService(result.getScanRecord(), serviceFilter) && needReconnectDevice.containsKey(address)) {
                // With no info callback, such a result is dropped and is not passed to the scan
                // callbacks either.
                if (remoteDeviceInfoCallback != null) {
                    remoteDeviceInfoCallback.execute(result, needReconnectDevice.get(address));
                }
                return;
            }
            for (ScanCallback callback : scanCallbacks) {
                callback.onScanResult(callbackType, result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.e(TAG, "onScanFailed: " + errorCode);
            // Already started: the earlier scan runs on, and stopLeScan must still stop it.
            if (errorCode != SCAN_FAILED_ALREADY_STARTED) {
                leScanStarted = false;
            }
        }
    };

    public BluetoothScanner(BluetoothStateReceiver bluetoothStateReceiver) {
        // The system stops every scan when the adapter turns off.
        bluetoothStateReceiver.addListener(enabled -> {
            if (!enabled) {
                leScanStarted = false;
            }
        });
    }

    /**
     * A null filter (or a null scan record) never counts as carrying the service, except that a
     * null filter lets every result through.
     */
    static boolean carriesService(ScanRecord scanRecord, ParcelUuid serviceUuid) {
        if (serviceUuid == null) {
            return true;
        }
        // getServiceUuids gives null when the advertisement lists no service UUIDs, and that case
        // counts as not carrying the service.
        return scanRecord != null && scanRecord.getServiceUuids() != null && scanRecord.getServiceUuids().contains(serviceUuid);
    }

    public boolean isLeScanStarted() {
        return leScanStarted;
    }

    public void addScanCallback(ScanCallback callback) {
        // Adding the same callback twice is ignored, so it is told each result once.
        if (!scanCallbacks.contains(callback)) {
            scanCallbacks.add(callback);
        }
    }

    public void removeScanCallback(ScanCallback callback) {
        scanCallbacks.remove(callback);
    }

    /**
     * Scans for the service (all devices when null) and for the listed reconnection addresses.
     * Returns false when the adapter is off or has no LE scanner.
     */
    @SuppressLint("MissingPermission")
    public boolean startLeScan(ParcelUuid serviceUuid, HashMap<String, String> needReconnectDevice, LBMBleMeshMod.RemoteDeviceInfoCallback callback) {
        // Checked first: with the adapter off nothing is stored, and the previous scan's fields
        // stay as they were.
        BluetoothLeScanner scanner = getLeScanner();
        if (scanner == null) {
            return false;
        }
        this.serviceFilter = serviceUuid;
        // A null map becomes an empty one, so the lookups in the scan callback need no null check.
        this.needReconnectDevice = needReconnectDevice != null ? needReconnectDevice : new HashMap<>();
        this.remoteDeviceInfoCallback = callback;

        // A null filter list asks the system for every advertising device, and carriesService then
        // lets all of them through to the scan callbacks.
        List<ScanFilter> filters = null;
        if (serviceUuid != null) {
            filters = new ArrayList<>();
            filters.add(new ScanFilter.Builder().setServiceUuid(serviceUuid).build());
            // The system reports a result that matches any one filter, so listed devices are found
            // by address even when they do not advertise the service. Without a service filter, no
            // address filters are built, because everything is scanned.
            for (String address : this.needReconnectDevice.keySet()) {
                filters.add(new ScanFilter.Builder().setDeviceAddress(address).build());
            }
        }
        // Low latency scans continuously and finds devices fastest, at the cost of power.
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        // Starting again while a scan is running makes the system report ALREADY_STARTED through
        // onScanFailed, which leaves leScanStarted true.
        scanner.startScan(filters, settings, leScanCallback);
        leScanStarted = true;
        return true;
    }

    /**
     * Stops the scan and drops the added callbacks, so the next scan starts with its own.
     */
    @SuppressLint("MissingPermission")
    public void stopLeScan() {
        BluetoothLeScanner scanner = getLeScanner();
        // With the adapter off, getLeScanner gives null, so stopScan is skipped and only the local
        // state is reset.
        if (scanner != null && leScanStarted) {
            scanner.stopScan(leScanCallback);
        }
        leScanStarted = false;
        scanCallbacks.clear();
    }

    private static BluetoothLeScanner getLeScanner() {
        // getDefaultAdapter gives null on devices without Bluetooth. The LE scanner is asked for
        // only when the adapter is on.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return null;
        }
        return adapter.getBluetoothLeScanner();
    }
}
