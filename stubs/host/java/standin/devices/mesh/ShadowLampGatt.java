// Part of the mesh lamp stand-in (stubs/host, standin.devices.mesh): Robolectric's shadow of
// BluetoothGatt, extended so that the lamp at the other end of a link hears what the app does on
// it: characteristic writes and reads, descriptor writes and the app's disconnect. Named in
// robolectric.properties; links to other devices behave as Robolectric's own.
package standin.devices.mesh;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothGatt;

@Implements(BluetoothGatt.class)
public class ShadowLampGatt extends ShadowBluetoothGatt {
    MeshLamp lamp;
    BluetoothGatt gatt;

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
    protected void disconnect() {
        if (lamp != null) {
            lamp.onDisconnect(gatt);
        }
        super.disconnect();
    }
}
