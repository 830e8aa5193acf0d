// Stand-in for the phone's Bluetooth radio (stubs/host), Robolectric's BluetoothAdapter shadow
// with the BLE lights in range (standin.devices.pairing.BleLight): each LE scan that starts hears
// each light once, as a light coming into range is heard by the scans that run.
package standin.shadows.pairing;

import android.bluetooth.BluetoothAdapter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

@Implements(BluetoothAdapter.class)
public class ScanningBluetoothAdapter extends ShadowBluetoothAdapter {
    private final List<Consumer<BluetoothAdapter.LeScanCallback>> inRange = new ArrayList<>();

    /** A light comes into range: it is heard by the scans that run and by each scan that starts. */
    public void comeIntoRange(Consumer<BluetoothAdapter.LeScanCallback> light) {
        inRange.add(light);
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(getLeScanCallbacks())) {
            light.accept(scan);
        }
    }

    public void goOutOfRange(Consumer<BluetoothAdapter.LeScanCallback> light) {
        inRange.remove(light);
    }

    @Implementation
    @Override
    protected boolean startLeScan(UUID[] serviceUuids, BluetoothAdapter.LeScanCallback callback) {
        boolean started = super.startLeScan(serviceUuids, callback);
        if (started) {
            for (Consumer<BluetoothAdapter.LeScanCallback> light : new ArrayList<>(inRange)) {
                light.accept(callback);
            }
        }
        return started;
    }
}
