// Part of the phone's Bluetooth stand-in (stubs/host): Robolectric's shadow of BluetoothLeScanner,
// extended so that the devices in range (standin.devices.BluetoothPeripheral: the mesh lamps,
// MeshLamp, and the pairing plugin's BLE lights) advertise to each scan: once when it starts and
// again whenever a device's advertisement changes. The adapter's own LE scans come here too
// (standin.shadows.pairing.ScanningBluetoothAdapter). Named in robolectric.properties.
package standin.devices.mesh;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import standin.devices.BluetoothPeripheral;

@Implements(BluetoothLeScanner.class)
public class ShadowLampScanner extends ShadowBluetoothLeScanner {
    /** The running scans, with their filters (empty: none). */
    final Map<ScanCallback, List<ScanFilter>> scans = new ConcurrentHashMap<>();

    @Implementation
    @Override
    protected void startScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback) {
        // The settings go only to Robolectric. Each result is then delivered once, as
        // CALLBACK_TYPE_ALL_MATCHES, whereas Android applies the scan mode, callback type and
        // report delay given in ScanSettings.
        super.startScan(filters, settings, callback);
        scans.put(callback, filters != null ? filters : List.of());
        for (BluetoothPeripheral device : BluetoothPeripheral.IN_RANGE) {
            device.advertiseTo(this, callback);
        }
    }

    @Implementation
    @Override
    protected void stopScan(ScanCallback callback) {
        super.stopScan(callback);
        scans.remove(callback);
    }

    /** Whether the scan runs and one of its filters (or none) lets the result through. */
    public boolean hears(ScanCallback callback, ScanResult result) {
        List<ScanFilter> filters = scans.get(callback);
        if (filters == null) {
            return false;
        }
        boolean matches = filters.isEmpty();
        for (ScanFilter filter : filters) {
            matches |= filter.matches(result);
        }
        return matches;
    }

    /** The device advertises its present state to every running scan of the phone. */
    public static void advertise(BluetoothPeripheral device) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter.isEnabled()) {
            ShadowLampScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
            for (ScanCallback callback : scanner.scans.keySet()) {
                device.advertiseTo(scanner, callback);
            }
        }
    }
}
