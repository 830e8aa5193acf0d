/*
 * Keeps a registry of Bluetooth LE lights keyed by MAC address, scans for them, opens GATT links
 * to them and exchanges length-framed messages. registerManagedDevice creates a ManagedDevice that
 * owns one ManagedDeviceConnection. Its BluetoothGattCallback reports to
 * mManagedDeviceConnectionAware, which calls every BluetoothMgrAware listener, mostly through
 * LBMBleMeshMod.runOnUiThread with a main-looper Handler. A device counts as available only after
 * service discovery succeeds; sends, reads and notification setup refuse to run before that. Call
 * initialize first: it resolves the adapter and starts a thread that retries registered devices
 * every 10 seconds until destroy.
 */
package com.calvoria.cololight_pair_plugin.manager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import com.calvoria.ble_mesh_plugin.ble_mesh.LBMBleMeshMod;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class BluetoothMgr {
    private static final String TAG = "BluetoothMgr";

    /**
     * The device types are distinct powers of two, so callers can OR them into a mask: for example
     * 2 | 8 = 10 selects Mix and Strip in getManagedDeviceIdentifiers and startDiscovery.
     */
    public static final int Device_Bluetooth_Esp32_Quan = 1;
    public static final int Device_Bluetooth_Cololight_Mix = 2;
    public static final int Device_Bluetooth_Cololight_Tri = 4;
    public static final int Device_Bluetooth_Cololight_Strip = 8;

    /**
     * Status codes passed to deviceStatusChanged and returned by getManagedDeviceStatus; Available
     * outranks Online when both could apply.
     */
    public static final int DeviceStatus_Offline = 0;
    public static final int DeviceStatus_Available = 1;
    public static final int DeviceStatus_Online = 2;

    /**
     * getBluetoothState returns NotSupported only while mBluetoothAdapter is null, which is the
     * case before a successful initialize.
     */
    public static final int BluetoothState_PowerOn = 0;
    public static final int BluetoothState_PowerOff = 1;
    public static final int BluetoothState_NotSupported = 2;

    public static final String Msg_TL1 = "TL1";
    public static final String Attr_UUID = "UUID";
    public static final String Attr_SoftwareVersion = "SoftwareVersion";

    /**
     * Each device type has exactly one primary service UUID; the two lookup methods below map
     * between them in both directions, and scan results are typed by matching advertised UUIDs
     * against these.
     */
    public static final UUID ServiceUUID_QUANPrimary = UUID.fromString("ec963a75-839c-4986-a0e5-b130491c5552");
    public static final UUID ServiceUUID_CololightMixPrimary = UUID.fromString("ec963a75-839c-4986-a0e5-b130496d6978");
    public static final UUID ServiceUUID_CololightTriPrimary = UUID.fromString("ec963a75-839c-4986-a0e5-b13049646d78");
    public static final UUID ServiceUUID_CololightStripPrimary = UUID.fromString("ec963a75-839c-4986-a0e5-b1706c75736c");

    /**
     * Two-byte short UUIDs, given low byte first, which parseUUIDFrom widens to full 128-bit UUIDs
     * on BASE_UUID, so they compare equal to what BluetoothGatt reports for these services and
     * characteristics.
     */
    public static final UUID ServiceUUID_DeviceInfo = ScanRecord.parseUUIDFrom(new byte[]{(byte) 0x0a, (byte) 0x18});
    public static final UUID CharacteristicUUID_SN = ScanRecord.parseUUIDFrom(new byte[]{(byte) 0x25, (byte) 0x2a});
    public static final UUID CharacteristicUUID_SoftwareVersion = ScanRecord.parseUUIDFrom(new byte[]{(byte) 0x28, (byte) 0x2a});

    /**
     * Characteristics under a device's primary service: BulbWrite carries sendMessage,
     * BulbWriteWithNoResponse carries sendFastMessage, BulbNotification is subscribed after
     * discovery, and BulbRead is read when a notification's first byte has bit 0 set.
     */
    public static final UUID CharacteristicUUID_BulbWrite = UUID.fromString("AC7BC836-6B69-74B6-D64C-451CC52B476E");
    public static final UUID CharacteristicUUID_BulbRead = UUID.fromString("C4C617EA-9421-A2B7-2943-F02C88220111");
    public static final UUID CharacteristicUUID_BulbNotification = UUID.fromString("628C711D-334D-0CAA-474C-3E34A6DACD0C");
    public static final UUID CharacteristicUUID_BulbWriteWithNoResponse = UUID.fromString("4039DDF0-C2B8-1BB0-7B47-11B7B21E3F91");

    /**
     * Holds every known device type, in bit order; it is the set that isValidDeviceType checks and
     * that startDiscovery filters by mask.
     */
    public static final ArrayList<Integer> DeviceBluetooths;

    static {
        DeviceBluetooths = new ArrayList<Integer>();
        DeviceBluetooths.add(Device_Bluetooth_Esp32_Quan);
        DeviceBluetooths.add(Device_Bluetooth_Cololight_Mix);
        DeviceBluetooths.add(Device_Bluetooth_Cololight_Tri);
        DeviceBluetooths.add(Device_Bluetooth_Cololight_Strip);
    }

    /**
     * The list holds Integer, so == against the int argument unboxes and compares values, not
     * references; any value other than 1, 2, 4 or 8, including a combined mask such as 3, is
     * rejected.
     */
    static boolean isValidDeviceType(int deviceType) {
        for (int i = 0; i < DeviceBluetooths.size(); i++) {
            if (DeviceBluetooths.get(i) == deviceType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for an unknown type; downstream, getCharacteristic and sendMessageWithUUIDs
     * treat a null service UUID as a bad argument (null or 1002).
     */
    static UUID getPrimaryServiceUUIDByDeviceType(int deviceType) {
        if (deviceType == Device_Bluetooth_Esp32_Quan) {
            return ServiceUUID_QUANPrimary;
        } else if (deviceType == Device_Bluetooth_Cololight_Mix) {
            return ServiceUUID_CololightMixPrimary;
        } else if (deviceType == Device_Bluetooth_Cololight_Tri) {
            return ServiceUUID_CololightTriPrimary;
        } else if (deviceType == Device_Bluetooth_Cololight_Strip) {
            return ServiceUUID_CololightStripPrimary;
        }
        return null;
    }

    /**
     * Returns -1 for a null or unrecognized UUID; -1 fails isValidDeviceType and is ignored by
     * fireDeviceDiscovered.
     */
    static int getDeviceTypeByPrimaryServiceUUID(UUID u) {
        if (ServiceUUID_QUANPrimary.equals(u)) {
            return Device_Bluetooth_Esp32_Quan;
        } else if (ServiceUUID_CololightMixPrimary.equals(u)) {
            return Device_Bluetooth_Cololight_Mix;
        } else if (ServiceUUID_CololightTriPrimary.equals(u)) {
            return Device_Bluetooth_Cololight_Tri;
        } else if (ServiceUUID_CololightStripPrimary.equals(u)) {
            return Device_Bluetooth_Cololight_Strip;
        }
        return -1;
    }

    /**
     * Frames a payload as [length, 0, payload...]; for example, a 3-byte message becomes 5 bytes
     * starting 3, 0. Payloads over 127 bytes or null return null, which sendMessageWithUUIDs
     * reports as 1002. An empty payload packs to just two bytes.
     */
    static byte[] packageMessage(byte[] message) {
        if (message == null || message.length > 0x7f) {
            return null;
        }
        byte[] p = new byte[message.length + 2];
        p[0] = (byte) (message.length & 0xff);
        p[1] = (byte) 0;
        System.arraycopy(message, 0, p, 2, message.length);
        return p;
    }

    /**
     * Reverses packageMessage: the first byte must equal the payload length, and the second byte
     * is skipped unchecked. Input of two bytes or fewer returns null, and
     * fireDeviceMessageReceivedEvent drops null, so such frames reach no listener.
     */
    static byte[] unpackageMessage(byte[] p) {
        if (p == null || p.length <= 2) {
            return null;
        }
        if (p[0] != p.length - 2) {
            return null;
        }
        byte[] message = new byte[p.length - 2];
        System.arraycopy(p, 2, message, 0, p.length - 2);
        return message;
    }

    private static final int REQUEST_ENABLE_BT = 1;

    /**
     * These values equal BluetoothProfile.STATE_DISCONNECTED, STATE_CONNECTING and STATE_CONNECTED
     * (0, 1, 2), so the GATT callback and ManagedDevice can store and compare either set in
     * mConnectionState.
     */
    private static final int CONNECTION_STATE_DISCONNECTED = 0;
    private static final int CONNECTION_STATE_CONNECTING = 1;
    private static final int CONNECTION_STATE_CONNECTED = 2;

    private static final boolean DEBUG = false;

    private final Context mContext;
    protected final Context getContext() {
        return this.mContext;
    }

    private final Handler mHandler;
    /**
     * Guards only creation and clearing of mAutoConnectManagedDeviceChecker, so two initialize
     * calls cannot both start a checker thread.
     */
    private final Object mLock = new Object();

    private final Timer mTimerForTagClick;
    private final HashMap<String, TimerTask> mTaskMapForTagClick;

    private volatile int mPlayRGBW;

    /**
     * Listeners are kept unique, and null is ignored on add and remove; all access goes through
     * this list's monitor.
     */
    private final ArrayList<BluetoothMgrAware> mMgrAwares = new ArrayList<BluetoothMgrAware>();
    public void addMgrAware(BluetoothMgrAware aware) {
        if (aware == null) {
            return;
        }
        synchronized (mMgrAwares) {
            if (!mMgrAwares.contains(aware)) {
                mMgrAwares.add(aware);
            }
        }
    }
    public void removeMgrAware(BluetoothMgrAware aware) {
        if (aware == null) {
            return;
        }
        synchronized (mMgrAwares) {
            if (mMgrAwares.contains(aware)) {
                mMgrAwares.remove(aware);
            }
        }
    }
    /**
     * Returns a snapshot copy, so the fire methods can iterate while listeners are added or
     * removed on other threads.
     */
    protected BluetoothMgrAware[] getMgrAwares() {
        synchronized (mMgrAwares) {
            return mMgrAwares.toArray(new BluetoothMgrAware[mMgrAwares.size()]);
        }
    }

    /**
     * The Handler is bound to the main looper whatever thread constructs the manager; all UI-side
     * event dispatch goes through it.
     */
    public BluetoothMgr(Context context) {
        this.mContext = context;
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mTimerForTagClick = new Timer();
        this.mTaskMapForTagClick = new HashMap<String, TimerTask>();
    }

    /**
     * Returns -1 when the device lacks BLE, BluetoothManager or an adapter, leaving
     * mBluetoothAdapter null; on success returns 0. A repeat call re-resolves the adapter but does
     * not start a second checker thread.
     */
    public int initialize() {
        if (!getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Log.e(TAG, "Bluetooth LE is not supported");
            return -1;
        }
        final BluetoothManager bluetoothManager = (BluetoothManager) getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            Log.e(TAG, "BluetoothManager is not exist");
            return -1;
        }
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "BluetoothAdapter is not exist");
            return -1;
        }

        // Subscribes to adapter power changes; a registration failure is only printed, and
        // initialize still returns 0.
        try {
            final IntentFilter intent = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            getContext().registerReceiver(mBroadcastReceiver, intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The checker polls every 10 seconds. While auto-connect is on, it posts a pass that calls
        // connectIfDisconnected(true, 2) on each registered device, so a device that stays
        // connected without becoming available is reconnected after about two passes.
        synchronized (mLock) {
            if (mAutoConnectManagedDeviceChecker == null) {
                Log.e(TAG, "AutoConnectManagedDeviceChecker Create");
                mAutoConnectManagedDeviceChecker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (;;) {
                            // destroy nulls the field, so the loop ends at its next wake, up to 10
                            // seconds later. A later initialize creates a new thread, and the old
                            // one stops because it no longer matches the field.
                            if (mAutoConnectManagedDeviceChecker != Thread.currentThread()) {
                                break;
                            }
                            if (mAutoConnectManagedDevice) {
                                LBMBleMeshMod.runOnUiThread(mHandler, () -> {
                                    ManagedDevice[] mds = getManagedDevices();
                                    for (ManagedDevice md : mds) {
                                        md.connectIfDisconnected(true, 2);
                                    }
                                });
                            }
                            // Interrupting the thread only cuts the sleep short; the loop keeps
                            // running until the field changes.
                            try { Thread.sleep(10000); } catch (Exception exx) {}
                        }
                        Log.e(TAG, "AutoConnectManagedDeviceChecker Exit");
                    }
                }, "AutoConnectManagedDeviceChecker");
                mAutoConnectManagedDeviceChecker.start();
            }
        }

        return 0;
    }

    /**
     * Teardown order: stop the checker, close every GATT link while listeners can still hear the
     * resulting Offline events, run the adapter-off handling (which stops scanning), then
     * unregister the receiver. Failures at each step are printed so later steps still run.
     */
    public void destroy() {

        Log.e("mslict", "BluetoothMgr destroy");
        synchronized (mLock) {
            // Clearing the field is what makes the checker loop exit; see its identity test.
            mAutoConnectManagedDeviceChecker = null;
        }

        try {
            final ManagedDevice[] managedDevices = getManagedDevices();
            for (int i = 0; i < managedDevices.length; i++) {
                final ManagedDevice md = managedDevices[i];
                md.destroy();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Posted through the main-looper handler, so it runs after destroy returns. It
            // destroys the devices again, which is harmless because they are already disconnected.
            onBluetoothStateChanged(BluetoothAdapter.STATE_OFF);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            getContext().unregisterReceiver(mBroadcastReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Registered devices; they stay here when links drop or the adapter turns off and are removed
     * only by unregisterManagedDevice or clearRegisteredDevices.
     */
    private final ArrayList<ManagedDevice> mManagedDevices = new ArrayList<ManagedDevice>();
    public ManagedDevice[] getManagedDevices() {
        synchronized (mManagedDevices) {
            return mManagedDevices.toArray(new ManagedDevice[mManagedDevices.size()]);
        }
    }

    /**
     * Linear scan of a snapshot, matched with case-sensitive equals on the address string given at
     * registration; null returns null.
     */
    public ManagedDevice getManagedDeviceByIdentifier(String deviceIdentifier) {
        if (deviceIdentifier == null) {
            return null;
        }
        final ManagedDevice[] mds = this.getManagedDevices();
        for (int i = 0; i < mds.length; i++) {
            final ManagedDevice md = mds[i];
            if (deviceIdentifier.equals(md.getDeviceIdentifier())) {
                return md;
            }
        }
        return null;
    }

    /**
     * deviceType <= 0 disables the type filter; otherwise a device passes when its type shares a
     * bit with the mask. A negative deviceStatus returns every passing device. Online means
     * connected but not yet available, so a device is listed under at most one status. An
     * unrecognized status such as 5 returns an empty array.
     */
    public String[] getManagedDeviceIdentifiers(int deviceType, int deviceStatus) {
        final ManagedDevice[] mds = this.getManagedDevices();
        final ArrayList<String> identifiers = new ArrayList<String>();
        for (ManagedDevice md : mds) {
            // Example: mask 6 keeps types 2 and 4, since 2 & 6 = 2 and 4 & 6 = 4, and skips 8,
            // since 8 & 6 = 0.
            if (deviceType > 0 && (md.getDeviceType() & deviceType) <= 0) {
                continue;
            }
            if (deviceStatus < BluetoothMgr.DeviceStatus_Offline) {
                identifiers.add(md.getDeviceIdentifier());
            } else if (deviceStatus == BluetoothMgr.DeviceStatus_Offline && !md.isAvailable() && !md.isConnected()) {
                identifiers.add(md.getDeviceIdentifier());
            } else if (deviceStatus == BluetoothMgr.DeviceStatus_Online && md.isConnected() && !md.isAvailable()) {
                identifiers.add(md.getDeviceIdentifier());
            } else if (deviceStatus == BluetoothMgr.DeviceStatus_Available && md.isAvailable()) {
                identifiers.add(md.getDeviceIdentifier());
            }
        }
        return identifiers.toArray(new String[identifiers.size()]);
    }

    /**
     * Read by the checker thread on each pass; when false, the checker sleeps without touching
     * devices.
     */
    private volatile boolean mAutoConnectManagedDevice = true;
    public boolean isAutoConnectManagedDevice() {
        return this.mAutoConnectManagedDevice;
    }
    public void setAutoConnectManagedDevice(boolean autoConnect) {
        this.mAutoConnectManagedDevice = autoConnect;
    }

    private volatile Thread mAutoConnectManagedDeviceChecker;

    /**
     * Returns 1002 for a malformed address or a type outside the four known ones, and 1003 if the
     * address is already registered. Otherwise it returns 0 and, when the adapter is on, binds the
     * BluetoothDevice and starts connecting at once.
     */
    public int registerManagedDevice(String deviceIdentifier, int deviceType) {
        if (!BluetoothAdapter.checkBluetoothAddress(deviceIdentifier) || !isValidDeviceType(deviceType)) {
            return 1002;
        }

        ManagedDevice md = null;
        // The duplicate check and the add happen under one lock, so two concurrent registrations
        // of the same address cannot both succeed; the nested getManagedDevices lock is the same
        // monitor and re-entrant.
        synchronized (mManagedDevices) {
            if (getManagedDeviceByIdentifier(deviceIdentifier) != null) {
                return 1003;
            }
            md = new ManagedDevice(deviceIdentifier, deviceType, mManagedDeviceConnectionAware);
            this.mManagedDevices.add(md);
        }
        // With the adapter off, the device is only recorded; a later scan hit or checker pass
        // binds and connects it.
        if (isBluetoothEnabled()) {
            md.boundBluetoothDeviceSelf();
            md.reconnect();
        }
        return 0;
    }

    /**
     * Removes the device from the registry before destroying it, so no checker pass can reconnect
     * it. destroy fires an Offline event if it was connected. Returns 1004 for an unknown address.
     */
    public int unregisterManagedDevice(String deviceIdentifier) {

        if (deviceIdentifier == null) {
            return 1002;
        }
        ManagedDevice md = null;
        synchronized (mManagedDevices) {
            md = getManagedDeviceByIdentifier(deviceIdentifier);
            if (md == null) {
                return 1004;
            }
            this.mManagedDevices.remove(md);
        }
        md.destroy();
        return 0;
    }

    /**
     * Destroys each device while holding the registry lock, so the Offline events it fires run
     * with that lock held.
     */
    public int clearRegisteredDevices() {
        synchronized (mManagedDevices) {
            for (ManagedDevice md : mManagedDevices) {
                md.destroy();
            }
            mManagedDevices.clear();
        }
        return 0;
    }

    /**
     * Connects only a disconnected device, and unlike reconnect it fires no Offline event first;
     * returns -1 for an unknown device, adapter off or a thrown exception.
     */
    @Deprecated
    public int connectToManagedDevice(String deviceIdentifier) {
        final ManagedDevice md = this.getManagedDeviceByIdentifier(deviceIdentifier);
        if (md == null) {
            return -1;
        }
        if (!isBluetoothEnabled()) {
            return -1;
        }
        if (md.isDisconnected()) {
            try {
                md.boundBluetoothDeviceSelf();
                md.setAvailable(false);
                md.getConnection().connect();
            } catch (Exception ex) {
                ex.printStackTrace();
                return -1;
            }
        }
        return 0;
    }

    /**
     * Marks the device unavailable and requests a GATT disconnect. The later disconnect callback
     * destroys the device, but it stays registered, so auto-connect may bring it back.
     */
    @Deprecated
    public int disconnectWithManagedDevice(String deviceIdentifier) {
        final ManagedDevice md = this.getManagedDeviceByIdentifier(deviceIdentifier);
        if (md == null) {
            return -1;
        }
        if (!isBluetoothEnabled()) {
            return -1;
        }
        if (!md.isDisconnected()) {
            try {
                md.setAvailable(false);
                md.getConnection().disconnect();
            } catch (Exception ex) {
                ex.printStackTrace();
                return -1;
            }
        }
        return 0;
    }

    /**
     * Returns 1004 unknown, 1005 not available, 1002 unknown attribute name, 1001 on exception.
     * Otherwise it returns the read result; 0 means the read was only queued, and the value
     * arrives later as deviceMessageReceived with msgType equal to attr.
     */
    public int getManagedDeviceAttr(String deviceIdentifier, String attr) {
        try {
            final ManagedDevice md = this.getManagedDeviceByIdentifier(deviceIdentifier);
            if (md == null) {
                return 1004;
            }
            // 先检测是否可用
            if (!md.isAvailable()) {
                return 1005;
            }
            final UUID service = ServiceUUID_DeviceInfo;
            UUID charac = null;
            if (Attr_UUID.equals(attr)) {
                charac = CharacteristicUUID_SN;
            } else if (Attr_SoftwareVersion.equals(attr)) {
                charac = CharacteristicUUID_SoftwareVersion;
            }
            if (charac == null) {
                return 1002;
            }
            ManagedDeviceConnection conn = md.getConnection();
            // The read is against the device-information service UUID, and readCharacteristic
            // returns 1002 when the device does not expose that service or characteristic.
            return conn.readCharacteristic(service, charac);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 1001;
    }

    /**
     * Availability is checked first, because an available device is also connected; Online
     * therefore means connected with services not yet discovered.
     */
    public int getManagedDeviceStatus(String deviceIdentifier) {
        final ManagedDevice md = this.getManagedDeviceByIdentifier(deviceIdentifier);
        if (md == null) {
            return 1004;
        }
        if (md.isAvailable()) {
            return BluetoothMgr.DeviceStatus_Available;
        }
        if (md.isConnected()) {
            return BluetoothMgr.DeviceStatus_Online;
        }
        return BluetoothMgr.DeviceStatus_Offline;
    }

    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Only fully on and fully off states are forwarded; the turning-on and turning-off transitions
     * are ignored.
     */
    private BroadcastReceiver mBroadcastReceiver =new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                if (state == BluetoothAdapter.STATE_ON) {
                    onBluetoothStateChanged(BluetoothAdapter.STATE_ON);
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    onBluetoothStateChanged(BluetoothAdapter.STATE_OFF);
                }
            }
        }
    };

    /**
     * Posted through the main-looper handler so it runs in order with scan and GATT events.
     * Turning on resumes a manual scan. Turning off destroys every device but keeps them
     * registered, so the checker or a scan hit reconnects them later.
     */
    private void onBluetoothStateChanged(int state) {
        LBMBleMeshMod.runOnUiThread(mHandler, new Runnable() {
            @Override
            public void run() {
                if (state == BluetoothAdapter.STATE_ON) {
                    if (mManualScanning) {
                        startScanLeDevice();
                    }
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    ManagedDevice[] mds = getManagedDevices();
                    for (int i = 0; i < mds.length; i++) {
                        mds[i].destroy();
                    }
                    stopScanLeDevice();
                }
            }
        });
    }

    /**
     * Reports the adapter's current enabled flag each call rather than a cached value.
     */
    public int getBluetoothState() {
        if (mBluetoothAdapter == null) {
            return BluetoothState_NotSupported;
        }
        if (mBluetoothAdapter.isEnabled()) {
            return BluetoothState_PowerOn;
        }
        return BluetoothState_PowerOff;
    }

    boolean isBluetoothEnabled() {
        return getBluetoothState() == BluetoothState_PowerOn;
    }

    /**
     * Returns 1006 if initialize never found an adapter. The mask picks known types, for example 5
     * gives [1, 4]; a mask matching none gives null, which the scan callback treats as accepting
     * any known type.
     */
    public int startDiscovery(int deviceTypes) {
        if (this.mBluetoothAdapter == null) {
            return 1006;
        }

        int[] dts = null;
        {
            final ArrayList<Integer> list = new ArrayList<Integer>();
            for (int i = 0; i < DeviceBluetooths.size(); i++) {
                final int dt = DeviceBluetooths.get(i);
                if ((dt & deviceTypes) > 0) {
                    list.add(dt);
                }
            }
            if (list.size() > 0) {
                dts = new int[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    dts[i] = list.get(i);
                }
            }
        }
        mManualScanning = true;
        mManualScanDeviceTypes = dts;
        // If the adapter is off, the scan below returns 1006. mManualScanning is already true, so
        // the STATE_ON broadcast after the user enables Bluetooth starts the scan.
        if (!this.mBluetoothAdapter.isEnabled()) {
            if (getContext() instanceof Activity) {
                final Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                ((Activity)getContext()).startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            }
        }
        // The return code reflects only the immediate scan start; mManualScanning stays set even
        // when it fails.
        return this.startScanLeDevice();
    }

    public int stopDiscovery() {
        mManualScanning = false;
        mManualScanDeviceTypes = null;
        return this.stopScanLeDevice();
    }

    public boolean isDiscovering() {
        return mManualScanning;
    }

    /**
     * mScanning tracks the adapter scan, mManualScanning whether unregistered devices are
     * reported, and mManualScanDeviceTypes the accepted types; a running scan also serves
     * registered devices.
     */
    private volatile boolean mScanning;
    private volatile boolean mManualScanning;
    private volatile int[] mManualScanDeviceTypes;

    /**
     * Restarts the scan if one is running, so repeated calls never stack callbacks. Returns 1006
     * when the adapter is off and 1001 when the platform refuses or throws.
     */
    int startScanLeDevice() {
        if (!this.isBluetoothEnabled()) {
            return 1006;
        }

        if (this.mScanning) {
            stopScanLeDevice();
        }
        this.mScanning = true;
        try {
            // A null UUID filter reports every advertiser; type filtering is done in the callback
            // from the parsed service UUIDs.
            if (!mBluetoothAdapter.startLeScan(null, mLeScanCallback)) {
                return 1001;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return 1001;
        }
        return 0;
    }

    /**
     * Safe to call before initialize because of the null check; always clears mScanning, even if
     * stopLeScan throws.
     */
    int stopScanLeDevice() {
        this.mScanning = false;
        try {
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return 1001;
        }
        return 0;
    }

    @Deprecated
    void boundBluetoothDevices() {
        if (!this.isBluetoothEnabled()) {
            return;
        }

        final Set<BluetoothDevice> bds = mBluetoothAdapter.getBondedDevices();

        for (BluetoothDevice bd : bds) {

            final ManagedDevice md = this.getManagedDeviceByIdentifier(bd.getAddress());
            if (md == null) {// 非托管的设备
                continue;
            }
            if (md.getBoundBluetoothDevice() == null) {
                md.boundBluetoothDevice(bd);
                md.reconnect();
            }
        }
    }

    /**
     * Runs on the platform's scan thread. Parsing happens there, and the registry lookup and event
     * dispatch are posted through the main-looper handler.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecordRaw) {
            // A malformed advertisement is dropped before posting, so even a registered device is
            // not reconnected from that packet.
            final ScanRecord scanRecord = ScanRecord.parseFromBytes(scanRecordRaw);
            if (scanRecord == null) {
                Log.e(TAG, "OnLeScanCallback. Fail to parse ScanRecord., deviceAddress=" + device.getAddress() + ", scanRecordRaw="+ Arrays.toString(scanRecordRaw));
                return;
            }

            LBMBleMeshMod.runOnUiThread(mHandler, () -> {
                final ManagedDevice md = getManagedDeviceByIdentifier(device.getAddress());
                if (md != null) {
                    // A registered device seen in a scan is rebound to this BluetoothDevice and
                    // reconnected only when unbound or disconnected. Connecting moves it out of
                    // the disconnected state, so later hits do not repeat this; registered devices
                    // are never reported as discovered.
                    if (md.getBoundBluetoothDevice() == null || md.isDisconnected()) {
                        md.boundBluetoothDevice(device);
                        md.reconnect();
                    }
                    return;
                }
                if (!mManualScanning) {
                    return;
                }
                // 手动扫描到设备，通知UI进行显示
                final String deviceName = scanRecord.getDeviceName();
                final UUID[] serviceUUIDs = scanRecord.getServiceUUIDArray();
                int dt = -1;
                // With no filter, the first advertised UUID of a known type decides. With a
                // filter, the inner break leaves only the inner loop, so a later matching UUID
                // overwrites an earlier one.
                for (int i = 0; i < serviceUUIDs.length; i++) {
                    final UUID u = serviceUUIDs[i];
                    final int dt2 = getDeviceTypeByPrimaryServiceUUID(u);
                    if (mManualScanDeviceTypes == null || mManualScanDeviceTypes.length == 0) {
                        if (isValidDeviceType(dt2)) {
                            dt = dt2;
                            break;
                        }
                    } else {
                        for (int j = 0; j < mManualScanDeviceTypes.length; j++) {
                            if (dt2 == mManualScanDeviceTypes[j]) {
                                dt = dt2;
                                break;
                            }
                        }
                    }
                }// end for
                // No advertised UUID matched an accepted type, so this advertiser is not reported.
                if (dt == -1) {
                    return;
                }
                fireDeviceDiscovered(device.getAddress(), dt, deviceName, rssi);
            });
        }
    };

    /**
     * When true, connect reuses the existing BluetoothGatt for the same address instead of opening
     * a new one.
     */
    private static final boolean REUSE_EXIST_BLUETOOTHGATT = true;

    /**
     * Bridges per-connection GATT callbacks to manager-level listener events; it is shared by
     * every ManagedDevice.
     */
    private ManagedDeviceConnectionAware mManagedDeviceConnectionAware = new ManagedDeviceConnectionAware() {
        @Override
        public void gattConnected(ManagedDeviceConnection managedDeviceConnection) {
            LBMBleMeshMod.runOnUiThread(mHandler, new Runnable() {
                @Override
                public void run() {
                    fireDeviceStatusChangedEvent(managedDeviceConnection.getManagedDevice(), DeviceStatus_Online, null);
                }
            });
        }

        @Override
        public void gattDisconnected(ManagedDeviceConnection managedDeviceConnection) {
            LBMBleMeshMod.runOnUiThread(mHandler, new Runnable() {
                @Override
                public void run() {
                    fireDeviceStatusChangedEvent(managedDeviceConnection.getManagedDevice(), DeviceStatus_Offline, null);
                }
            });
        }

        @Override
        public void gattServicesDiscovered(ManagedDeviceConnection managedDeviceConnection) {

            final ManagedDevice md = managedDeviceConnection.getManagedDevice();
            // Every type that registerManagedDevice accepts is listed, so this subscription runs
            // for each registered device.
            if (md.getDeviceType() == BluetoothMgr.Device_Bluetooth_Esp32_Quan ||
                md.getDeviceType() == BluetoothMgr.Device_Bluetooth_Cololight_Mix ||
                md.getDeviceType() == BluetoothMgr.Device_Bluetooth_Cololight_Tri ||
                md.getDeviceType() == BluetoothMgr.Device_Bluetooth_Cololight_Strip) {
                // Notification to client will be done
                managedDeviceConnection.setCharacteristicNotification(
                    getPrimaryServiceUUIDByDeviceType(md.getDeviceType()),
                    CharacteristicUUID_BulbNotification, true);
            }

            LBMBleMeshMod.runOnUiThread(mHandler, new Runnable() {
                @Override
                public void run() {
                    fireDeviceStatusChangedEvent(managedDeviceConnection.getManagedDevice(), DeviceStatus_Available, null);
                }
            });

        }

        @Override
        public void gattCharacteristicRead(ManagedDeviceConnection managedDeviceConnection, BluetoothGattCharacteristic characteristic) {
            if (CharacteristicUUID_BulbRead.equals(characteristic.getUuid())) {
                LBMBleMeshMod.runOnUiThread(mHandler, new Runnable() {
                    @Override
                    public void run() {
                        final byte[] message = unpackageMessage(characteristic.getValue());
                        fireDeviceMessageReceivedEvent(managedDeviceConnection.getManagedDevice(), Msg_TL1, message);
                    }
                });
            } else if (CharacteristicUUID_SN.equals(characteristic.getUuid()) ||
                    CharacteristicUUID_SoftwareVersion.equals(characteristic.getUuid())) {
                LBMBleMeshMod.runOnUiThread(mHandler, new Runnable() {
                    @Override
                    public void run() {
                        final byte[] message = characteristic.getValue();
                        String attr = null;
                        if (CharacteristicUUID_SN.equals(characteristic.getUuid())) {
                            attr = Attr_UUID;
                        } else if (CharacteristicUUID_SoftwareVersion.equals(characteristic.getUuid())) {
                            attr = Attr_SoftwareVersion;
                        }
                        fireDeviceMessageReceivedEvent(managedDeviceConnection.getManagedDevice(), attr, message);
                    }
                });
            }
        }

        @Override
        public void gattCharacteristicChanged(ManagedDeviceConnection managedDeviceConnection, BluetoothGattCharacteristic characteristic) {
            if (CharacteristicUUID_BulbNotification.equals(characteristic.getUuid())) {
                final byte[] data = characteristic.getValue();
                if (data == null || data.length < 1) {
                    return;
                }
                // The read result comes back through gattCharacteristicRead, not here.
                if ((data[0] & 0x01) > 0) {
                    final int RET = managedDeviceConnection.readCharacteristic(
                            getPrimaryServiceUUIDByDeviceType(managedDeviceConnection.getManagedDevice().getDeviceType()),
                            BluetoothMgr.CharacteristicUUID_BulbRead);
                    // 1001 means the stack refused the read. One retry runs on a new thread after
                    // 200 ms, and its result is only logged.
                    if (RET == 1001) {
                        Log.e(TAG, "Fail to readCharacteristic, new thread do again!");
                        (new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try { Thread.sleep(200); } catch (Exception e) {}
                                final UUID service = BluetoothMgr.getPrimaryServiceUUIDByDeviceType(managedDeviceConnection.getManagedDevice().getDeviceType());
                                final int RET = managedDeviceConnection.readCharacteristic(service, BluetoothMgr.CharacteristicUUID_BulbRead);
                                Log.e(TAG, "readCharacteristicOnThread RET:" + RET);
                            }
                        })).start();
                    }
                }
                if ((data[0] & 0x02) > 0) {
                    // Builds a message with the inline payload from offset 12; bytes 0 to 7 stay
                    // zero. For example, data of 5 bytes gives a 16-byte array with byte 11 set to
                    // 4 and data[1..4] copied into bytes 12 to 15.
                    final byte[] NOTIFY = new byte[data.length + 11];
                    NOTIFY[8] = 0;
                    NOTIFY[9] = 67;
                    NOTIFY[10] = 0;
                    NOTIFY[11] = (byte) (data.length - 1);
                    System.arraycopy(data, 1, NOTIFY, 12, data.length - 1);
                    LBMBleMeshMod.runOnUiThread(mHandler, new Runnable() {
                        @Override
                        public void run() {
                            fireDeviceMessageReceivedEvent(managedDeviceConnection.getManagedDevice(), Msg_TL1, NOTIFY);
                        }
                    });
                }
            } else {
                // A frame whose length byte does not match is unpacked to null and so reaches no
                // listener.
                LBMBleMeshMod.runOnUiThread(mHandler, new Runnable() {
                    @Override
                    public void run() {
                        final byte[] message = unpackageMessage(characteristic.getValue());
                        fireDeviceMessageReceivedEvent(managedDeviceConnection.getManagedDevice(), Msg_TL1, message);
                    }
                });
            }
        }

        @Override
        public void gattCharacteristicWrote(ManagedDeviceConnection managedDeviceConnection, BluetoothGattCharacteristic characteristic) {

        }
    };

    /**
     * Calls come from the GATT callback of ManagedDeviceConnection and also from
     * ManagedDevice.reconnect and destroy, which raise gattDisconnected themselves.
     */
    interface ManagedDeviceConnectionAware {
        void gattConnected(ManagedDeviceConnection managedDeviceConnection);
        void gattDisconnected(ManagedDeviceConnection managedDeviceConnection);
        void gattServicesDiscovered(ManagedDeviceConnection managedDeviceConnection);
        void gattCharacteristicRead(ManagedDeviceConnection managedDeviceConnection, BluetoothGattCharacteristic characteristic);
        void gattCharacteristicChanged(ManagedDeviceConnection managedDeviceConnection, BluetoothGattCharacteristic characteristic);
        void gattCharacteristicWrote(ManagedDeviceConnection managedDeviceConnection, BluetoothGattCharacteristic characteristic);
    }

    /**
     * Wraps one BluetoothGatt for one ManagedDevice. Most operations return 0 for queued, 1002 for
     * no GATT or a missing characteristic, 1005 when the device is not available, and 1001 when
     * the stack refuses.
     */
    class ManagedDeviceConnection {

        private final ManagedDevice mManagedDevice;
        public final ManagedDevice getManagedDevice() {
            return this.mManagedDevice;
        }

        private final ManagedDeviceConnectionAware mAware;

        /**
         * When true, the connected callback starts service discovery at once; availability depends
         * on that discovery finishing.
         */
        private volatile boolean mAutoDiscoverServices = true;
        public final boolean isAutoDiscoverServices() {
            return this.mAutoDiscoverServices;
        }
        public final void setAutoDiscoverServices(boolean autoDiscoverServices) {
            this.mAutoDiscoverServices = autoDiscoverServices;
        }

        /**
         * Written both here with CONNECTION_STATE_* values and by the callback with
         * BluetoothProfile values, which are numerically identical.
         */
        private volatile int mConnectionState = CONNECTION_STATE_DISCONNECTED;
        public int getConnectionState() {
            return this.mConnectionState;
        }

        private String mBluetoothDeviceAddress;
        private BluetoothGatt mBluetoothGatt;

        public ManagedDeviceConnection(ManagedDevice managedDevice, ManagedDeviceConnectionAware aware) {
            this.mManagedDevice = managedDevice;
            this.mAware = aware;
        }

        /**
         * Requires adapter on and a bound BluetoothDevice. It reuses the cached BluetoothGatt for
         * the same address, or otherwise opens a new one with autoConnect false. true means only
         * that a connection attempt started; the outcome arrives in onConnectionStateChange.
         */
        public boolean connect() {
            if (!isBluetoothEnabled() || this.mManagedDevice == null || this.mManagedDevice.getDeviceIdentifier() == null) {
                Log.e(TAG, "ManagedDeviceConnection.connect BluetoothAdapter not initialized or unspecified address.");
                return false;
            }
            final BluetoothDevice bleDevice = this.mManagedDevice.getBoundBluetoothDevice();
            if (bleDevice == null) {
                Log.e(TAG, "ManagedDeviceConnection.connect " + this.mManagedDevice.getDeviceIdentifier() + " Device not found, Unable to connect.");
                return false;
            }

            final String deviceAddress = this.mManagedDevice.getDeviceIdentifier();
            if (REUSE_EXIST_BLUETOOTHGATT) {
                BluetoothGatt bg = this.mBluetoothGatt;

                // After close the cached GATT is null, so a destroyed device always takes the
                // new-connection path below.
                if (this.mBluetoothDeviceAddress != null && deviceAddress.equals(this.mBluetoothDeviceAddress) && bg != null) {
                    // A live or pending link is dropped first so that bg.connect starts a fresh
                    // attempt; reconnect has already disconnected, so this branch is skipped on
                    // that path.
                    if (this.mConnectionState == CONNECTION_STATE_CONNECTED || this.mConnectionState == CONNECTION_STATE_CONNECTING) {
                        try {
                            bg.disconnect();
                            this.mConnectionState = CONNECTION_STATE_DISCONNECTED;
                        } catch (Exception ex) {
                            // nop
                        }
                    }
                    if (bg.connect()) {
                        this.mConnectionState = CONNECTION_STATE_CONNECTING;
                        return true;
                    } else {
                        return false;
                    }// end if
                }// end if
            }

            final BluetoothGatt bg = bleDevice.connectGatt(BluetoothMgr.this.getContext(), false, this.mGattCallback);
            if (bg == null) {
                return false;
            }// end if

            this.mBluetoothGatt = bg;
            this.mBluetoothDeviceAddress = deviceAddress;
            this.mConnectionState = CONNECTION_STATE_CONNECTING;
            return true;
        }

        /**
         * Sets the local state to disconnected immediately, without waiting for the callback; does
         * not close the GATT, so connect can reuse it.
         */
        public void disconnect() {
            final BluetoothGatt bg = this.mBluetoothGatt;
            if (bg == null) {
                Log.e(TAG, "ManagedDeviceConnection.disconnect " + this.mManagedDevice.getDeviceIdentifier() + " BluetoothConnection not initialized.");
                return;
            }
            bg.disconnect();
            this.mConnectionState = CONNECTION_STATE_DISCONNECTED;
        }

        /**
         * Releases the GATT and forgets the address, so the next connect must open a new link.
         */
        public void close() {
            final BluetoothGatt bg = this.mBluetoothGatt;
            if (bg != null) {
                bg.close();
                this.mBluetoothGatt = null;
                this.mBluetoothDeviceAddress = null;
            }
        }

        /**
         * Returns 1005 unless the callback has recorded a connected state; results arrive in
         * onServicesDiscovered.
         */
        public int discoverServices() {
            final BluetoothGatt bg = this.mBluetoothGatt;
            if (bg == null) {
                return 1002;
            }
            if (this.getConnectionState() != CONNECTION_STATE_CONNECTED) {
                return 1005;
            }
            // Attempts to discover services after successful connection.
            return bg.discoverServices() ? 0 : 1001;
        }

        public List<BluetoothGattService> getSupportedGattServices() {
            final BluetoothGatt bg = this.mBluetoothGatt;
            if (bg == null) {
                return Collections.emptyList();
            }
            return bg.getServices();
        }

        public BluetoothGattService getSupportedGattService(UUID uuid) {
            final BluetoothGatt bg = this.mBluetoothGatt;
            if (bg == null || uuid == null) {
                return null;
            }
            return bg.getService(uuid);
        }

        /* BluetoothGattCharacteristic */

        public int readCharacteristic(UUID serviceUUID, UUID characteristicUUID) {
            return this.readCharacteristic(getCharacteristic(serviceUUID, characteristicUUID));
        }

        /**
         * Requires availability, so reads are refused until service discovery has succeeded on
         * this link.
         */
        public int readCharacteristic(BluetoothGattCharacteristic characteristic) {
            if (characteristic == null) {
                return 1002;
            }
            final BluetoothGatt bg = this.mBluetoothGatt;
            if (bg == null) {
                return 1002;
            }
            if (!this.getManagedDevice().isAvailable()) {
                return 1005;
            }
            // This is an asynchronous operation. The result of the read will be passed to the callback.
            return bg.readCharacteristic(characteristic) ? 0 : 1001;
        }

        public int writeCharacteristic(UUID serviceUUID, UUID characteristicUUID, byte[] data) {
            return this.writeCharacteristic(this.getCharacteristic(serviceUUID, characteristicUUID), data);
        }

        /**
         * Writes with the characteristic's own write type; both send paths reach here, and the
         * UUID picked decides acknowledged or unacknowledged delivery.
         */
        public int writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data) {
            final BluetoothGatt bg = this.mBluetoothGatt;
            if (bg == null || characteristic == null) {
                return 1002;
            }

            if (!this.getManagedDevice().isAvailable()) {
                return 1005;
            }
            // The value is stored on the shared characteristic object before the write is queued.
            characteristic.setValue(data);

            return bg.writeCharacteristic(characteristic) ? 0 : 1001;
        }

        public int setCharacteristicNotification(UUID serviceUUID, UUID characteristicUUID, boolean enabled) {
            BluetoothGattCharacteristic characteristic =this.getCharacteristic(serviceUUID, characteristicUUID);
            return this.setCharacteristicNotification(characteristic, enabled);
        }

        /**
         * The return code reflects only the local setCharacteristicNotification call; the
         * descriptor writes' results are not checked.
         */
        public int setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
            if (characteristic == null) {
                return 1002;
            }
            final BluetoothGatt bg = this.mBluetoothGatt;
            if (bg == null) {
                return 1002;
            }
            if (!this.getManagedDevice().isAvailable()) {
                Log.e(TAG, "Fail to setCharacteristicNotification, managed device was unavailable");
                return 1005;
            }

            boolean ret = bg.setCharacteristicNotification(characteristic, enabled);
            Log.e(TAG, "setCharacteristicNotification ret is " + ret);

            // Write the notification-enable value to every descriptor of the characteristic.
            final List<BluetoothGattDescriptor> descriptors =  characteristic.getDescriptors();
            Log.e(TAG, "setCharacteristicNotification descriptors size " + descriptors.size());
            for (BluetoothGattDescriptor descriptor : descriptors) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                bg.writeDescriptor(descriptor);
            }

            return ret ? 0 : 1001;
        }

        /**
         * Returns null when either UUID is null, no GATT exists, or the service or characteristic
         * is absent from the discovered services; all callers turn null into 1002.
         */
        public BluetoothGattCharacteristic getCharacteristic(UUID serviceUUID, UUID characteristicUUID) {
            if (serviceUUID == null || characteristicUUID == null) {
                return null;
            }
            final BluetoothGatt bg = this.mBluetoothGatt;
            if (bg == null) {
                Log.e(TAG, "ManagedDeviceConnection BluetoothConnection not initialized");
                return null;
            }
            final BluetoothGattService service =  bg.getService(serviceUUID);
            if (service == null) {
                Log.e(TAG, "ManagedDeviceConnection Not found BluetoothGattService for " + serviceUUID);
                // Lists the discovered services in the log to show what the device does expose.
                List<BluetoothGattService> all =  bg.getServices();
                for (int i=0; i<all.size(); i++) {
                    Log.e(TAG, "ManagedDeviceConnection has exist BluetoothGattService:" + all.get(i).getUuid());
                }
                return null;
            }
            final BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUUID);
            if (characteristic == null) {
                Log.e(TAG, "ManagedDeviceConnection Not found BluetoothGattCharacteristic for " + characteristicUUID);
                return null;
            }

            return characteristic;
        }

        /**
         * Runs on a Binder thread, not the main looper; the aware methods post to the main looper
         * before firing listener events.
         */
        private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // Set before gattConnected and discoverServices, because discoverServices
                    // returns 1005 unless the state is already connected.
                    mConnectionState = BluetoothProfile.STATE_CONNECTED;
                    if (mAware != null) { mAware.gattConnected(ManagedDeviceConnection.this); }
                    // Attempts to discover services. (executes the action asynchronously)
                    if (isAutoDiscoverServices()) {
                        try {
                            ManagedDeviceConnection.this.discoverServices();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // The state is set first, so the destroy below sees the device as disconnected
                    // and skips its own gattDisconnected; listeners get exactly one Offline event
                    // from the next line.
                    mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
                    getManagedDevice().setAvailable(false);
                    // Destroy closes the GATT and unbinds the device, so the next connection needs
                    // a new link and a rebind.
                    getManagedDevice().destroy();
                    if (mAware != null) { mAware.gattDisconnected(ManagedDeviceConnection.this); }
                }
            }

            @Override
            public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
                // On failure the device stays connected but unavailable; the checker's
                // connected-but-unavailable count then forces a reconnect.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    getManagedDevice().setAvailable(true);
                    if (mAware != null) { mAware.gattServicesDiscovered(ManagedDeviceConnection.this); }
                } else {
                    Log.e(TAG, "ManagedDeviceConnection onServicesDiscovered failed: " +status);
                }
            }

            @Override
            public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, int status) {
                // Failed reads are only logged, so a getManagedDeviceAttr request then produces no
                // message event.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    if (mAware != null) { mAware.gattCharacteristicRead(ManagedDeviceConnection.this, characteristic); }
                } else {
                    Log.e(TAG, "ManagedDeviceConnnection onCharacteristicRead failed: " + status);
                }
            }

            @Override
            public void onCharacteristicWrite(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    if (mAware != null) { mAware.gattCharacteristicWrote(ManagedDeviceConnection.this, characteristic); }
                }
            }

            @Override
            public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
                // Notifications are forwarded without a status check, in the order the stack
                // delivers them.
                if (mAware != null) { mAware.gattCharacteristicChanged(ManagedDeviceConnection.this, characteristic); }
            }
        };
    }

    /**
     * Registry entry for one address and type, holding availability, the bound BluetoothDevice and
     * the connection. reconnect, connectIfDisconnected and destroy synchronize on this object, so
     * they never interleave for one device.
     */
    public class ManagedDevice {
        private final String mDeviceIdentifier;
        public final String getDeviceIdentifier() {
            return mDeviceIdentifier;
        }

        private final int mDeviceType;
        public final int getDeviceType() {
            return mDeviceType;
        }

        private volatile boolean mIsAvailable;
        public boolean isAvailable() {
            return this.mIsAvailable;
        }
        /**
         * Every change of availability also resets the connected-but-unavailable counter used by
         * connectIfDisconnected.
         */
        public void setAvailable(boolean isAvailable) {
            this.mIsAvailable = isAvailable;
            this.mConnectedWithUnavailableNum = 0;
        }

        /**
         * Counts checker passes that found the device connected but unavailable; touched only
         * under this object's lock or by setAvailable.
         */
        private volatile int mConnectedWithUnavailableNum = 0;

        public ManagedDevice(String deviceIdentifier, int deviceType, ManagedDeviceConnectionAware aware) {
            this.mDeviceIdentifier = deviceIdentifier;
            this.mDeviceType = deviceType;
            this.mConnection = new ManagedDeviceConnection(this, aware);
            this.mConnectionAware = aware;
        }

        private final ManagedDeviceConnectionAware mConnectionAware;

        private final ManagedDeviceConnection mConnection;
        public final ManagedDeviceConnection getConnection() {
            return this.mConnection;
        }

        private volatile BluetoothDevice mBoundBluetoothDevice;
        public final BluetoothDevice getBoundBluetoothDevice() {
            return this.mBoundBluetoothDevice;
        }
        public final void boundBluetoothDevice(BluetoothDevice bluetoothDevice) {
            this.mBoundBluetoothDevice = bluetoothDevice;
        }
        /**
         * Binds using the registered address; any exception from getRemoteDevice is swallowed and
         * leaves the previous binding unchanged.
         */
        public final void boundBluetoothDeviceSelf() {
            try {
                if (mBluetoothAdapter != null) {
                    boundBluetoothDevice(mBluetoothAdapter.getRemoteDevice(getDeviceIdentifier()));
                }
            } catch (Exception e) {
            }
        }

        public int getConnectionState() {
            return this.mConnection.getConnectionState();
        }
        /**
         * Connecting counts as neither connected nor disconnected, so the checker and scan
         * callback leave a pending attempt alone.
         */
        public boolean isDisconnected() {
            return this.mConnection.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED;
        }
        public boolean isConnected() {
            return this.mConnection.getConnectionState() == BluetoothProfile.STATE_CONNECTED;
        }

        /**
         * Always drops the link and starts a new attempt. An Offline event is fired only if the
         * device was not disconnected beforehand. The device is rebound only when unbound, and
         * exceptions at each step are printed so the next step still runs.
         */
        public void reconnect() {
            synchronized (this) {
                final boolean wasDisconnected = this.isDisconnected();
                this.setAvailable(false);
                try {
                    this.mConnection.disconnect();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // wasDisconnected is captured before disconnect, because disconnect sets the state
                // to disconnected unconditionally.
                if (!wasDisconnected) {
                    try {
                        if (mConnectionAware != null) {
                            mConnectionAware.gattDisconnected(this.mConnection);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                try {
                    if (this.getBoundBluetoothDevice() == null) {
                        boundBluetoothDeviceSelf();
                    }
                    this.mConnection.connect();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * Does nothing for an available device. A connected but unavailable device has its counter
         * bumped, and reconnect runs once the count reaches the maximum; with 2, a device stuck
         * after discovery is reconnected on the second checker pass, about 20 seconds. Only a
         * disconnected or connecting device gets a new attempt.
         */
        public void connectIfDisconnected(boolean connectedAndUnavailableCheck, int maxConnectedButUnavailableNum) {
            synchronized (this) {
                if (this.isAvailable()) {
                    return;
                }
                if (this.isConnected()) {
                    if (connectedAndUnavailableCheck) {
                        this.mConnectedWithUnavailableNum++;
                        // reconnect calls setAvailable(false), which resets the counter to 0, so
                        // the next reconnect needs another full count.
                        if (this.mConnectedWithUnavailableNum >= maxConnectedButUnavailableNum) {
                            this.reconnect();
                        }
                    }
                    return;
                }
                // Also resets the counter before the connection attempt.
                this.setAvailable(false);
                try {
                    if (this.getBoundBluetoothDevice() == null) {
                        boundBluetoothDeviceSelf();
                    }
                    this.mConnection.connect();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * Marks the device unavailable, disconnects it and fires Offline only if it was not
         * already disconnected. It then closes the GATT and clears the binding, so reconnecting
         * needs a new bind. The device stays in the registry unless the caller removes it.
         */
        public void destroy() {
            synchronized (this) {
                // When called from the disconnected callback the state is already disconnected, so
                // no second Offline event is fired.
                final boolean wasDisconnected = this.isDisconnected();
                this.setAvailable(false);
                if (!wasDisconnected) {
                    try {
                        this.mConnection.disconnect();
                    } catch (Exception exx) {
                        exx.printStackTrace();
                    }
                }
                if (!wasDisconnected) {
                    try {
                        if (mConnectionAware != null) {
                            mConnectionAware.gattDisconnected(this.mConnection);
                        }
                    } catch (Exception exx) {
                        exx.printStackTrace();
                    }
                }
                try {
                    this.mConnection.close();
                } catch (Exception exx) {
                    exx.printStackTrace();
                }
                // Cleared last so no connect can reuse a BluetoothDevice paired with a closed
                // GATT.
                boundBluetoothDevice(null);
            }
        }
    }

    /**
     * Guarded by its own monitor; the getter returns a snapshot copy.
     */
    private final ArrayList<String> mAttachedPlayDeviceIdentifiers = new ArrayList<String>();

    private String[] getAttachedPlayManagedDeviceIdentifiers() {
        synchronized (mAttachedPlayDeviceIdentifiers) {
            return mAttachedPlayDeviceIdentifiers.toArray(new String[mAttachedPlayDeviceIdentifiers.size()]);
        }
    }

    @Deprecated
    private ManagedDevice[] getAttachedPlayManagedDevices() {
        String[] identifiers = getAttachedPlayManagedDeviceIdentifiers();
        ArrayList<ManagedDevice> list = new ArrayList<ManagedDevice>();
        for (String identifier : identifiers) {
            ManagedDevice md = getManagedDeviceByIdentifier(identifier);
            if(md != null) {
                list.add(md);
            }
        }
        return list.toArray(new ManagedDevice[list.size()]);
    }

    public int sendMessage(String deviceIdentifier, byte[] message) {
        final String[] deviceIdentifiers = new String[] { deviceIdentifier };
        return this.sendMessage(deviceIdentifiers, message);
    }

    /**
     * Sends the framed message to each device in turn through the acknowledged characteristic.
     * Returns 0 if every send queued, 1007 if some succeeded and some failed, otherwise the last
     * failure code; for example codes 0, 1005, 0 give 1007, and 1005, 1002 give 1002.
     */
    public int sendMessage(String[] deviceIdentifiers, byte[] message) {
        if (deviceIdentifiers == null || deviceIdentifiers.length <= 0 || message == null) {
            return 1002;
        }

        int RET = 0;
        int SUCCESS_COUNT = 0;
        for (String deviceIdentifier : deviceIdentifiers) {
            int ret = sendMessageWithCharacteristic(deviceIdentifier, message, CharacteristicUUID_BulbWrite);
            if (ret != 0) {
                RET = ret;
            }
            if (ret == 0) {
                SUCCESS_COUNT++;
            }
        }

        if (SUCCESS_COUNT > 0 && RET != 0) {
            return 1007;
        }
        return RET;
    }

    public int sendFastMessage(String deviceIdentifier, byte[] message) {
        final String[] deviceIdentifiers = new String[] { deviceIdentifier };
        return this.sendFastMessage(deviceIdentifiers, message);
    }

    /**
     * Same aggregation as sendMessage, but through the write-without-response characteristic.
     */
    public int sendFastMessage(String[] deviceIdentifiers, byte[] message) {
        if (deviceIdentifiers == null || deviceIdentifiers.length <= 0 || message == null) {
            return 1002;
        }

        int RET = 0;
        int SUCCESS_COUNT = 0;
        for (String deviceIdentifier : deviceIdentifiers) {
            int ret = sendMessageWithCharacteristic(deviceIdentifier, message, CharacteristicUUID_BulbWriteWithNoResponse);
            if (ret != 0) {
                RET = ret;
            }
            if (ret == 0) {
                SUCCESS_COUNT++;
            }
        }

        if (SUCCESS_COUNT > 0 && RET != 0) {
            return 1007;
        }
        return RET;
    }

    /**
     * Frames first, so an oversized message fails with 1002 before the device is looked up. An
     * unknown or unavailable device returns 1005, an exception 1001, and otherwise the
     * writeCharacteristic code.
     */
    private int sendMessageWithUUIDs(String identifier, byte[] message, boolean needPackage, UUID primaryServiceUUID, UUID characteristicUUID) {
        if (identifier == null || message == null || primaryServiceUUID == null || characteristicUUID == null) {
            return 1002;
        }
        try {
            if (needPackage) {
                // 数据添加帧头等数据
                message = packageMessage(message);
            }
            if (message == null) {
                Log.e(TAG, "Fail to sendMessageWithCharacteristic, packageMessage is null");
                return 1002;
            }
            final ManagedDevice md = this.getManagedDeviceByIdentifier(identifier);
            if (md == null || !md.isAvailable()) {
                Log.e(TAG, "Fail to sendMessageWithCharacteristic, managedDevice is unavailable");
                return 1005;
            }
            return md.getConnection().writeCharacteristic(primaryServiceUUID, characteristicUUID, message);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 1001;
    }

    /**
     * An unregistered identifier leaves the service UUID null, so it returns 1002 rather than a
     * not-found code.
     */
    private int sendMessageWithCharacteristic(String identifier, byte[] message, UUID characteristicUUID) {
        ManagedDevice md = getManagedDeviceByIdentifier(identifier);
        UUID primaryServiceUUID = null;
        if (md != null) {
            primaryServiceUUID = getPrimaryServiceUUIDByDeviceType(md.getDeviceType());
        }
        return sendMessageWithUUIDs(identifier, message, true, primaryServiceUUID, characteristicUUID);
    }

    /**
     * Listener callbacks; in the shown code, discovery, status and GATT message events arrive on
     * the main looper, while the Offline events fired by reconnect and destroy come from their
     * callers via the aware bridge.
     */
    public interface BluetoothMgrAware {
        void deviceDiscovered(String deviceIdentifier, int deviceType, String deviceName, int rssi);
        void deviceStatusChanged(String deviceIdentifier, int deviceStatus, String fail);
        void deviceMessageReceived(String deviceIdentifier, String msgType, byte[] message);
    }

    /**
     * Ignores a null address or type -1; each listener runs in its own try, so one failing
     * listener does not stop the rest.
     */
    private void fireDeviceDiscovered(String deviceIdentifier, int deviceType, String deviceName, int rssi) {
        if (deviceIdentifier == null || deviceType == -1) {
            return;
        }

        final BluetoothMgrAware[] awares = this.getMgrAwares();
        for (int i = 0; i < awares.length; i++) {
            try {
                awares[i].deviceDiscovered(deviceIdentifier, deviceType, deviceName, rssi);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * A null failure text becomes an empty string, so listeners never receive null for fail.
     */
    private void fireDeviceStatusChangedEvent(ManagedDevice md, int deviceStatus, String fail) {
        if (md == null) {
            return;
        }
        if (fail == null) {
            fail = "";
        }

        final BluetoothMgrAware[] awares = this.getMgrAwares();
        for (int i = 0; i < awares.length; i++) {
            try {
                awares[i].deviceStatusChanged(md.getDeviceIdentifier(), deviceStatus, fail);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Null messages, such as failed unframing, are dropped here rather than delivered.
     */
    private void fireDeviceMessageReceivedEvent(ManagedDevice md, String msgType, byte[] message) {
        if (md == null || message == null) {
            return;
        }

        final BluetoothMgrAware[] awares = this.getMgrAwares();
        for (int i = 0; i < awares.length; i++) {
            try {
                awares[i].deviceMessageReceived(md.getDeviceIdentifier(), msgType, message);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Immutable view of one advertisement, filled by parseFromBytes; collections are not copied,
     * so callers share the parsed instances.
     */
    public static final class ScanRecord {
        private static final String TAG = "ScanRecord";

        /**
         * Data type for "service UUID, 16 bit partial".
         */
        private static final int DATA_TYPE_SERVICE_UUIDS_16_BIT_PARTIAL = 0x02;

        private static final int DATA_TYPE_SERVICE_UUIDS_16_BIT_COMPLETE = 0x03;

        /**
         * Data type for "service UUID, 128 bit partial".
         */
        private static final int DATA_TYPE_SERVICE_UUIDS_128_BIT_PARTIAL = 0x06;

        private static final int DATA_TYPE_SERVICE_UUIDS_128_BIT_COMPLETE = 0x07;

        private static final int DATA_TYPE_SERVICE_UUIDS_32_BIT_PARTIAL = 0x04;

        private static final int DATA_TYPE_SERVICE_UUIDS_32_BIT_COMPLETE = 0x05;

        /**
         * Data type for "local name short".
         */
        private static final int DATA_TYPE_LOCAL_NAME_SHORT = 0x08;

        /**
         * Data type for "local name complete".
         */
        private static final int DATA_TYPE_LOCAL_NAME_COMPLETE = 0x09;

        /**
         * Data type for "tx power level".
         */
        private static final int DATA_TYPE_TX_POWER_LEVEL = 0x0A;

        /**
         * Data type for "service data".
         */
        private static final int DATA_TYPE_SERVICE_DATA = 0x16;

        /**
         * Data type for "manufacturer specific data".
         */
        private static final int DATA_TYPE_MANUFACTURER_SPECIFIC_DATA = 0xFF;

        /**
         * Data type for advertising flags.
         */
        private static final int DATA_TYPE_FLAGS = 0x01;

        /**
         * The base UUID for converting 16 bit UUID to 128 bit UUID.
         */
        public static final UUID BASE_UUID = UUID.fromString("00000000-0000-1000-8000-00805F9B34FB");

        // Flags of the advertising data.
        private final int mAdvertiseFlags;

        /**
         * Null, not empty, when the advertisement had no service UUIDs; use getServiceUUIDArray
         * for a null-free result.
         */
        private final List<UUID> mServiceUUIDs;

        // each pair has the mManufacturerId as the first element and mManufacturerSpecificData as the
        // second element.
        private final SparseArray<byte[]> mManufacturerSpecificData;

        /**
         * Keys are UUIDs widened from the two-byte prefix of each service-data field; a repeated
         * UUID keeps the last value.
         */
        private final Map<UUID, byte[]> mServiceData;

        // Transmission power level(in dB).
        private final int mTxPowerLevel;

        // Local name of the Bluetooth LE device.
        private final String mDeviceName;

        // Raw bytes of scan record.
        private final byte[] mBytes;

        /**
         * Returns the advertising flags indicating the discoverable mode and capability of the device.
         * Returns -1 if the flag field is not set.
         */
        public int getAdvertiseFlags() {
            return mAdvertiseFlags;
        }

        /**
         * Returns a list of service UUIDs within the advertisement that are used to identify the
         * bluetooth GATT services.
         */
        public List<UUID> getServiceUUIDs() {
            return mServiceUUIDs;
        }

        /**
         * Returns an empty array instead of null, so the scan callback can loop over it directly.
         */
        public UUID[] getServiceUUIDArray() {
            if (this.mServiceUUIDs == null) {
                return new UUID[0];
            }
            return this.mServiceUUIDs.toArray(new UUID[this.mServiceUUIDs.size()]);
        }

        /**
         * Returns a sparse array of manufacturer identifier and its corresponding manufacturer specific
         * data.
         */
        public SparseArray<byte[]> getManufacturerSpecificData() {
            return mManufacturerSpecificData;
        }

        /**
         * Returns the manufacturer specific data associated with the manufacturer id. Returns
         * {@code null} if the {@code manufacturerId} is not found.
         */
        public byte[] getManufacturerSpecificData(int manufacturerId) {
            return mManufacturerSpecificData.get(manufacturerId);
        }

        /**
         * Returns a map of service UUID and its corresponding service data.
         */
        public Map<UUID, byte[]> getServiceData() {
            return mServiceData;
        }

        /**
         * Returns the service data byte array associated with the {@code serviceUuid}. Returns {@code
         * null} if the {@code serviceDataUuid} is not found.
         */
        public byte[] getServiceData(UUID serviceDataUuid) {
            if (serviceDataUuid == null) {
                return null;
            }
            return mServiceData.get(serviceDataUuid);
        }

        /**
         * Returns the transmission power level of the packet in dBm. Returns {@link
         * Integer#MIN_VALUE} if the field is not set. This value can be used to calculate the path loss
         * of a received packet using the following equation:
         * <p>
         * <code>pathloss = txPowerLevel - rssi</code>
         */
        public int getTxPowerLevel() {
            return mTxPowerLevel;
        }

        /**
         * Returns the local name of the BLE device.
         */
        public String getDeviceName() {
            return mDeviceName;
        }

        /**
         * Returns raw bytes of scan record.
         */
        public byte[] getBytes() {
            return mBytes;
        }

        private ScanRecord(List<UUID> serviceUuids,
                           SparseArray<byte[]> manufacturerData,
                           Map<UUID, byte[]> serviceData,
                           int advertiseFlags,
                           int txPowerLevel,
                           String localName,
                           byte[] bytes) {
            mServiceUUIDs = serviceUuids;
            mManufacturerSpecificData = manufacturerData;
            mServiceData = serviceData;
            mDeviceName = localName;
            mAdvertiseFlags = advertiseFlags;
            mTxPowerLevel = txPowerLevel;
            mBytes = bytes;
        }

        /**
         * Parse scan record bytes to {@link ScanRecord}.
         * <p>
         * All numerical multi-byte entities and values shall use little-endian <strong>byte</strong>
         * order.
         *
         * @param scanRecord The scan record of Bluetooth LE advertisement and/or scan response.
         */
        public static ScanRecord parseFromBytes(byte[] scanRecord) {
            // Reads length-type-value fields, where the length byte counts the type byte plus
            // data. Any read past the end throws inside the try, and the whole record becomes
            // null. Repeated name, flag or power fields keep the last value.
            if (scanRecord == null) {
                return null;
            }

            int currentPos = 0;
            int advertiseFlag = -1;
            List<UUID> serviceUuids = new ArrayList<UUID>();
            String localName = null;
            int txPowerLevel = Integer.MIN_VALUE;

            SparseArray<byte[]> manufacturerData = new SparseArray<byte[]>();
            Map<UUID, byte[]> serviceData = new HashMap<UUID, byte[]>();

            try {
                // Example: bytes 2,1,6,3,3,0x34,0x12 give a flags field of value 6, then one
                // 16-bit service UUID 0x1234.
                while (currentPos < scanRecord.length) {
                    // length is unsigned int.
                    final int length = scanRecord[currentPos++] & 0xFF;
                    // A zero length marks padding at the end of the record, so parsing stops
                    // there.
                    if (length == 0) {
                        break;
                    }
                    // Note the length includes the length of the field type itself.
                    final int dataLength = length - 1;
                    // fieldType is unsigned int.
                    final int fieldType = scanRecord[currentPos++] & 0xFF;
                    switch (fieldType) {
                        case DATA_TYPE_FLAGS:
                            advertiseFlag = scanRecord[currentPos] & 0xFF;
                            break;
                        case DATA_TYPE_SERVICE_UUIDS_16_BIT_PARTIAL:
                        case DATA_TYPE_SERVICE_UUIDS_16_BIT_COMPLETE:
                            parseServiceUUID(scanRecord, currentPos, dataLength, 2, serviceUuids);
                            break;
                        case DATA_TYPE_SERVICE_UUIDS_32_BIT_PARTIAL:
                        case DATA_TYPE_SERVICE_UUIDS_32_BIT_COMPLETE:
                            parseServiceUUID(scanRecord, currentPos, dataLength, 4, serviceUuids);
                            break;
                        case DATA_TYPE_SERVICE_UUIDS_128_BIT_PARTIAL:
                        case DATA_TYPE_SERVICE_UUIDS_128_BIT_COMPLETE:
                            parseServiceUUID(scanRecord, currentPos, dataLength, 16, serviceUuids);
                            break;
                        case DATA_TYPE_LOCAL_NAME_SHORT:
                        case DATA_TYPE_LOCAL_NAME_COMPLETE:
                            localName = new String(extractBytes(scanRecord, currentPos, dataLength));
                            break;
                        case DATA_TYPE_TX_POWER_LEVEL:
                            // Kept as a signed byte, so power levels can be negative.
                            txPowerLevel = scanRecord[currentPos];
                            break;
                        case DATA_TYPE_SERVICE_DATA:
                            // The first two bytes of the service data are service data UUID in little
                            // endian. The rest bytes are service data.
                            int serviceUuidLength = 2;
                            // The data length excludes the two UUID bytes; a field shorter than
                            // two bytes makes the copy throw, which yields a null record.
                            byte[] serviceDataUuidBytes = extractBytes(scanRecord, currentPos, serviceUuidLength);
                            UUID serviceDataUuid = BluetoothMgr.ScanRecord.parseUUIDFrom(serviceDataUuidBytes);
                            byte[] serviceDataArray = extractBytes(scanRecord, currentPos + serviceUuidLength, dataLength - serviceUuidLength);
                            serviceData.put(serviceDataUuid, serviceDataArray);
                            break;
                        // The manufacturer id is little-endian: bytes 0x34, 0x12 give 0x1234, and
                        // the remaining dataLength - 2 bytes are stored under it.
                        case DATA_TYPE_MANUFACTURER_SPECIFIC_DATA:
                            // The first two bytes of the manufacturer specific data are
                            // manufacturer ids in little endian.
                            int manufacturerId = ((scanRecord[currentPos + 1] & 0xFF) << 8)
                                    + (scanRecord[currentPos] & 0xFF);
                            byte[] manufacturerDataBytes = extractBytes(scanRecord, currentPos + 2, dataLength - 2);
                            manufacturerData.put(manufacturerId, manufacturerDataBytes);
                            break;
                        default:
                            // Just ignore, we don't handle such data type.
                            break;
                    }
                    // Advances by the declared length whatever the case read, so unknown types are
                    // skipped cleanly.
                    currentPos += dataLength;
                }

                // Converted to null so getServiceUUIDs matches the null-when-absent convention.
                if (serviceUuids.isEmpty()) {
                    serviceUuids = null;
                }
                return new BluetoothMgr.ScanRecord(serviceUuids, manufacturerData, serviceData,
                        advertiseFlag, txPowerLevel, localName, scanRecord);
            } catch (Exception e) {
                Log.e(TAG, "unable to parse scan record: " + Arrays.toString(scanRecord));
                // As the record is invalid, ignore all the parsed results for this packet.
                return null;
            }
        }

        @Override
        public String toString() {
            return "ScanRecord{mAdvertiseFlags=" + mAdvertiseFlags + ", mServiceUUIDs=" + mServiceUUIDs
                    + ", mManufacturerSpecificData=" + mManufacturerSpecificData
                    + ", mServiceData=" + mServiceData
                    + ", mTxPowerLevel=" + mTxPowerLevel + ", mDeviceName='" + mDeviceName + "', mBytes="
                    + Arrays.toString(mBytes) + "}";
        }

        // Parse service UUIDs.
        private static int parseServiceUUID(byte[] scanRecord, int currentPos, int dataLength,
                                            int uuidLength, List<UUID> serviceUuids) {
            // Splits the field into fixed-size UUIDs; if the length is not a multiple of the size,
            // the last copy overruns the field or the array and may throw.
            while (dataLength > 0) {
                byte[] uuidBytes = extractBytes(scanRecord, currentPos,
                        uuidLength);
                UUID uuid = BluetoothMgr.ScanRecord.parseUUIDFrom(uuidBytes);
                if (uuid != null) {
                    serviceUuids.add(uuid);
                }
                dataLength -= uuidLength;
                currentPos += uuidLength;
            }
            // The position is returned, but parseFromBytes ignores it and advances by dataLength
            // itself.
            return currentPos;
        }

        // Helper method to extract bytes from byte array.
        private static byte[] extractBytes(byte[] scanRecord, int start, int length) {
            // Throws on a negative length or out-of-range bounds; parseFromBytes relies on this to
            // reject truncated records.
            byte[] bytes = new byte[length];
            System.arraycopy(scanRecord, start, bytes, 0, length);
            return bytes;
        }

        // Helper method to parse uuid from byte array.
        public static UUID parseUUIDFrom(byte[] uuidBytes) {
            // Accepts only 2, 4 or 16 bytes; anything else returns null, which parseServiceUUID
            // skips.
            if (uuidBytes == null) {
                return null;
            }

            final int length = uuidBytes.length;
            if (length != 2 && length != 4 && length != 16) {
                return null;
            }

            // 128 bit.
            if (length == 16) {
                // A 128-bit UUID arrives low byte first, so bytes 8 to 15 read little-endian form
                // the high half and bytes 0 to 7 the low half.
                ByteBuffer buf = ByteBuffer.wrap(uuidBytes).order(ByteOrder.LITTLE_ENDIAN);
                long msb = buf.getLong(8);
                long lsb = buf.getLong(0);
                return new UUID(msb, lsb);
            }

            // 16 or 32 bit.
            long shortUuid;
            if (length == 2) {
                shortUuid = uuidBytes[0] & 0xFF;
                shortUuid += (uuidBytes[1] & 0xFF) << 8;
            } else {
                shortUuid = uuidBytes[0] & 0xFF;
                shortUuid += (uuidBytes[1] & 0xFF) << 8;
                shortUuid += (uuidBytes[2] & 0xFF) << 16;
                shortUuid += (uuidBytes[3] & 0xFF) << 24;
            }
            // The short value sits in bits 32 to 63 of BASE_UUID: for 0x1234 the high half becomes
            // 0x0000123400001000, giving 00001234-0000-1000-8000-00805F9B34FB.
            long msb = BASE_UUID.getMostSignificantBits() + (shortUuid << 32);
            long lsb = BASE_UUID.getLeastSignificantBits();
            return new UUID(msb, lsb);
        }
    }
}
