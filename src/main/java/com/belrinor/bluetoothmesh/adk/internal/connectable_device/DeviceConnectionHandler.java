/*
 * Turns a device's stream of connection events into one answer per connect or disconnect request,
 * and all of its work runs as tasks posted to the main looper. If the device is already in the
 * requested state, the result is reported directly. Otherwise the internal ConnectionListener is
 * attached and the device's connect or disconnect is called. handleResult keeps the caller's
 * listener after a successful connection, so a later error or disconnection still reaches it. An
 * error or a disconnection detaches the internal listener and clears the caller's listener, which
 * ends the request.
 */
package com.belrinor.bluetoothmesh.adk.internal.connectable_device;

import android.os.Handler;
import android.os.Looper;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.connectable_device.ConnectableDevice;

/**
 * Connects or disconnects a ConnectableDevice and reports the result
 * to a listener on the main thread.
 */
public class DeviceConnectionHandler {

    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final ConnectableDevice connectableDevice;
    /**
     * This field is the listener of the current request. It is null once a final result has been
     * delivered, and later device events are then ignored.
     */
    private DeviceConnectionHandlerListener deviceConnectionHandlerListener;
    private final ConnectableDevice.ConnectionListener connectionListener = new ConnectableDevice.ConnectionListener() {
        @Override
        public void onConnected() {
            handleResult(true, null);
        }

        @Override
        public void onError(ErrorType error) {
            handleResult(false, error);
        }

        @Override
        public void onDisconnected() {
            handleResult(false, null);
        }
    };

    public DeviceConnectionHandler(ConnectableDevice connectableDevice) {
        this.connectableDevice = connectableDevice;
    }

    public void connect(final DeviceConnectionHandlerListener deviceConnectionHandlerListener) {
        // Here success is reported without attaching the internal listener, so later events from
        // the device do not reach this caller.
        if(connectableDevice.isConnected()) {
            this.deviceConnectionHandlerListener = deviceConnectionHandlerListener;
            handleResult(true, null);
        } else {
            // The listener is attached and connect is called in the same main-thread task, so the
            // listener is in place before the device can report anything.
            execute(new Runnable() {
                @Override
                public void run() {
                    setupListeners(deviceConnectionHandlerListener);
                    connectableDevice.connect();
                }
            });
        }
    }

    public void disconnect(final DeviceConnectionHandlerListener deviceConnectionHandlerListener) {
        // A device that is already disconnected gets an immediate onDisconnected without any
        // device call.
        if(!connectableDevice.isConnected()) {
            this.deviceConnectionHandlerListener = deviceConnectionHandlerListener;
            handleResult(false, null);
        } else {
            execute(new Runnable() {
                @Override
                public void run() {
                    setupListeners(deviceConnectionHandlerListener);
                    connectableDevice.disconnect();
                }
            });
        }
    }

    private void setupListeners(DeviceConnectionHandlerListener deviceConnectionHandlerListener) {
        this.deviceConnectionHandlerListener = deviceConnectionHandlerListener;
        connectableDevice.addConnectionListener(connectionListener);
    }

    /**
     * An error takes priority over the result flag. With no error, true becomes onConnected and
     * false becomes onDisconnected.
     */
    private void handleResult(final boolean result, final ErrorType error) {
        execute(new Runnable() {
            @Override
            public void run() {
                // With no pending request, the event is dropped.
                if(deviceConnectionHandlerListener != null) {
                    if(error != null) {
                        connectableDevice.removeConnectionListener(connectionListener);
                        deviceConnectionHandlerListener.onError(error);
                        deviceConnectionHandlerListener = null;
                    } else if (result) {
                        // The listener stays attached after onConnected, so a later disconnection
                        // or error is still delivered to the same caller.
                        deviceConnectionHandlerListener.onConnected();
                    } else {
                        connectableDevice.removeConnectionListener(connectionListener);
                        deviceConnectionHandlerListener.onDisconnected();
                        deviceConnectionHandlerListener = null;
                    }
                }
            }
        });
    }

    private void execute(Runnable runnable) {
        // Even calls made on the main thread are queued. Listeners are therefore never called
        // synchronously from inside connect or disconnect.
        uiHandler.post(runnable);
    }

    public interface DeviceConnectionHandlerListener {
        void onConnected();
        void onError(ErrorType error);
        void onDisconnected();
    }
}
