// Part of the phone's Bluetooth stand-in (stubs/host): a device in the phone's Bluetooth range as
// the one set of Bluetooth shadows sees it (standin.devices.mesh.ShadowLampScanner for LE scans,
// standin.shadows.pairing.ScanningBluetoothAdapter for the adapter's LE scans, which go through
// that scanner, and standin.devices.mesh.ShadowLampGatt for GATT links). The mesh lamps
// (standin.devices.mesh.MeshLamp) and the pairing plugin's BLE lights
// (standin.devices.pairing.BleLight) are such devices: each scan that starts hears those in
// range, and on a link to one the device hears what the app does.
package standin.devices;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.le.ScanCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.devices.mesh.ShadowLampScanner;

public interface BluetoothPeripheral {
    /** The devices in range: each scan that starts hears them. */
    List<BluetoothPeripheral> IN_RANGE = new CopyOnWriteArrayList<>();

    /** One advertisement to a running scan, later on the main looper, when the scan hears it. */
    void advertiseTo(ShadowLampScanner scanner, ScanCallback callback);

    // What the app does on a link to the device (ShadowLampGatt).

    default void onRead(BluetoothGattCharacteristic characteristic) {
    }

    default void onWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
    }

    default void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
    }

    default void onDisconnect(BluetoothGatt gatt) {
    }
}
