// Part of the Dart-side stand-in (stubs/host): "!bluetooth true" turns the phone's Bluetooth on,
// "!bluetooth false" off, telling the apps as Android does (ACTION_STATE_CHANGED, delivered
// before the command returns).
package standin.host.commands;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import standin.host.HostCommand;
import standin.host.Session;

public class Bluetooth implements HostCommand {
    @Override
    public Object run(Object argument, Session session) {
        int state = Boolean.TRUE.equals(argument) ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF;
        // Unlike Android, no turning-on or turning-off state comes between, and the broadcast
        // carries no EXTRA_PREVIOUS_STATE.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(state);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
        return argument;
    }
}
