// Part of the phone's Bluetooth stand-in (stubs/host): Robolectric's shadow of BluetoothGatt,
// extended so that the device at the other end of a link (standin.devices.BluetoothPeripheral: a
// mesh lamp, MeshLamp, or a BLE light of the pairing plugin) hears what the app does on it:
// characteristic writes and reads, descriptor writes and the app's disconnect. A reconnect
// (connect) connects only while that device is in range; a link opened while none was goes, as
// connectGatt does, to a device that has come into range since. Named in
// robolectric.properties; links to other devices behave as Robolectric's own.
package standin.devices.mesh;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;

import standin.devices.BluetoothPeripheral;

@Implements(BluetoothGatt.class)
public class ShadowLampGatt extends ShadowBluetoothGatt {
    /** The device at the other end, which the device sets when the app opens the link. */
    public BluetoothPeripheral lamp;
    @RealObject
    private BluetoothGatt gatt;

    @Implementation
    @Override
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (lamp != null) {
            lamp.onWrite(gatt, characteristic);
        }
        return super.writeCharacteristic(characteristic);
    }

    @Implementation
    @Override
    protected boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (lamp != null) {
            lamp.onRead(characteristic);
        }
        return super.readCharacteristic(characteristic);
    }

    @Implementation
    @Override
    protected boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
        boolean written = super.writeDescriptor(descriptor);
        if (lamp != null && written) {
            lamp.onDescriptorWrite(gatt, descriptor);
        }
        return written;
    }

    @Implementation
    @Override
    protected boolean connect() {
        // Android takes the request, and connects once the device is in range.
        if (lamp == null) {
            ShadowBluetoothDevice.BluetoothGattConnectionInterceptor device =
                    ReflectionHelpers.getField(Shadow.extract(gatt.getDevice()), "bluetoothGattConnectionInterceptor");
            if (device != null) {
                device.onNewGattConnection(gatt);
            }
            // With no lamp and no interceptor set on the device, this still returns true, although
            // nothing is connected.
            return true;
        }
        // While the lamp is out of range, this returns true without calling Robolectric's connect.
        // No connection state change follows from the call. Android's connect would start a
        // connection attempt.
        return !BluetoothPeripheral.IN_RANGE.contains(lamp) || super.connect();
    }

    @Implementation
    @Override
    protected void disconnect() {
        if (lamp != null) {
            lamp.onDisconnect(gatt);
        }
        super.disconnect();
    }
}
