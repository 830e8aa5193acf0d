// Part of the phone's Bluetooth stand-in (stubs/host): Robolectric's BluetoothAdapter shadow, with
// the adapter's own LE scan (startLeScan / stopLeScan) run, as Android runs it, as a scan of the
// adapter's BluetoothLeScanner, so that the devices in range (standin.devices.BluetoothPeripheral,
// heard through standin.devices.mesh.ShadowLampScanner) reach the scan's LeScanCallback with their
// raw advertisement.
package standin.shadows.pairing;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.ParcelUuid;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

@Implements(BluetoothAdapter.class)
public class ScanningBluetoothAdapter extends ShadowBluetoothAdapter {
    @RealObject
    private BluetoothAdapter adapter;
    private final Map<BluetoothAdapter.LeScanCallback, ScanCallback> leScans = new ConcurrentHashMap<>();

    @Implementation
    @Override
    protected boolean startLeScan(UUID[] serviceUuids, BluetoothAdapter.LeScanCallback callback) {
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null || leScans.containsKey(callback) || !super.startLeScan(serviceUuids, callback)) {
            return false;
        }
        ScanCallback scan = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                // A device is heard while the scan runs, when it advertises every service that
                // the scan asks for.
                List<ParcelUuid> advertised = result.getScanRecord().getServiceUuids();
                if (leScans.get(callback) != this) {
                    return;
                }
                if (serviceUuids != null) {
                    for (UUID uuid : serviceUuids) {
                        if (advertised == null || !advertised.contains(new ParcelUuid(uuid))) {
                            return;
                        }
                    }
                }
                callback.onLeScan(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
            }
        };
        leScans.put(callback, scan);
        scanner.startScan(List.of(), new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scan);
        return true;
    }

    @Implementation
    @Override
    protected void stopLeScan(BluetoothAdapter.LeScanCallback callback) {
        super.stopLeScan(callback);
        ScanCallback scan = leScans.remove(callback);
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scan != null && scanner != null) {
            scanner.stopScan(scan);
        }
    }
}
