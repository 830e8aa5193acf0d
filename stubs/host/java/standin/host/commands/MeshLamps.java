// Host command of the start (stubs/host): "!meshLamps [<Bluetooth address>, ...]" puts new mesh
// lamps (standin.devices.mesh.MeshLamp, unprovisioned) in range for the run, in place of those
// there were; the phone's Bluetooth is on and the app holds the Bluetooth permissions (as the
// user grants them when the app asks). "!meshLamps" without an argument
// reports the lamps: address, device UUID, unicast address (0 while unprovisioned), the vendor
// messages that reached its node (opcode and parameters in hex) and the size of the last OTA
// image it kept.
package standin.host.commands;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;

import com.calvoria.ble_mesh_plugin.ble_mesh.Converters;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import standin.devices.mesh.MeshLamp;
import standin.host.HostCommand;
import standin.host.Session;

public class MeshLamps implements HostCommand {
    @Override
    public Object run(Object argument, Session session) {
        if (argument != null) {
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            MeshLamp.clear();
            for (Object address : (List<?>) argument) {
                MeshLamp.place((String) address);
            }
        }
        List<Object> lamps = new ArrayList<>();
        for (MeshLamp lamp : MeshLamp.inRange()) {
            Map<String, Object> state = new LinkedHashMap<>();
            state.put("address", lamp.address);
            state.put("uuid", Converters.INSTANCE.bytesToHex(lamp.node.uuid));
            state.put("unicast", lamp.node.address);
            List<Object> messages = new ArrayList<>();
            for (Object[] message : lamp.node.vendorMessages) {
                messages.add(Converters.INSTANCE.bytesToHex((byte[]) message[3]) + " " + Converters.INSTANCE.bytesToHex((byte[]) message[4]));
            }
            state.put("vendorMessages", messages);
            state.put("firmware", lamp.firmware != null ? lamp.firmware.length : 0);
            lamps.add(state);
        }
        return lamps;
    }
}
