// Part of the mesh lamp stand-in (stubs/host, standin.devices.mesh): Robolectric's shadow of
// BluetoothLeScanner, extended so that the lamps in range (MeshLamp) advertise to each scan: once
// when it starts and again whenever a lamp's advertisement changes. Named in
// robolectric.properties.
package standin.devices.mesh;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

@Implements(BluetoothLeScanner.class)
public class ShadowLampScanner extends ShadowBluetoothLeScanner {
    /** The running scans, with their filters (empty: none). */
    final Map<ScanCallback, List<ScanFilter>> scans = new ConcurrentHashMap<>();

    @Implementation
    @Override
    protected void startScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback) {
        super.startScan(filters, settings, callback);
        scans.put(callback, filters != null ? filters : List.of());
        for (MeshLamp lamp : MeshLamp.inRange()) {
            lamp.advertiseTo(this, callback);
        }
    }

    @Implementation
    @Override
    protected void stopScan(ScanCallback callback) {
        super.stopScan(callback);
        scans.remove(callback);
    }
}
