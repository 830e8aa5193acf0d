/*
 * Listeners are kept in a copy-on-write list, so a listener added during delivery does not disturb
 * the loop. addListener does not check for duplicates, so a listener added twice is told twice.
 * Broadcasts with any other action are ignored. An intent without EXTRA_STATE reads as
 * BluetoothAdapter.ERROR, which matches neither settled state and is dropped.
 */
package com.calvoria.ble_mesh_plugin.ble_mesh.logic;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives ACTION_STATE_CHANGED (LBMBleMeshMod registers it) and tells its listeners when the
 * adapter turns on or off.
 */
public class BluetoothStateReceiver extends BroadcastReceiver {
    private static final String TAG = "BluetoothStateReceiver";
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public interface Listener {
        void onBluetoothStateChanged(boolean enabled);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        Log.d(TAG, "bluetooth state: " + state);
        // Only the settled states are passed on; TURNING_ON and TURNING_OFF are not.
        if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
            for (Listener listener : listeners) {
                // Every listener is told in the order it was added, with true for STATE_ON and
                // false for STATE_OFF.
                listener.onBluetoothStateChanged(state == BluetoothAdapter.STATE_ON);
            }
        }
    }
}
