/*
 * Serves the BLE method channel. Each call is dispatched by name to a BluetoothMgr operation, the
 * arguments are checked by type, and the reply is a code/msg map. Failures also go through
 * result.success: 1002 means invalid arguments and 1005 means the device is unavailable. Any other
 * code is the manager's own return value. The class also subscribes to BluetoothMgr callbacks and
 * forwards discovery, status and message callbacks as events through EventManager.
 */
package com.calvoria.cololight_pair_plugin.api;

import android.content.Context;

import com.calvoria.cololight_pair_plugin.exception.UninitializedException;
import com.calvoria.cololight_pair_plugin.manager.BluetoothMgr;
import com.calvoria.cololight_pair_plugin.manager.EventManager;
import com.calvoria.cololight_pair_plugin.model.BluetoothMessagePayload;
import com.calvoria.cololight_pair_plugin.model.BluetoothScanResult;
import com.calvoria.cololight_pair_plugin.model.BluetoothStatusPayload;
import com.calvoria.cololight_pair_plugin.model.Event;
import com.calvoria.ble_mesh_plugin.ble_mesh.model.ResponseUtil;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public class BluetoothApi extends ApiBase {
    /**
     * Set by setupBluetoothManager, which the constructor calls after ApiBase has already
     * registered this object as the channel's handler.
     */
    private BluetoothMgr bluetoothMgr;

    public BluetoothApi(Context context, BinaryMessenger messenger) {
        super(context, messenger);

        setupBluetoothManager();
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "getBluetoothState":
                getBluetoothState(result);
                break;
            case "startSearchingBleDevice":
                startSearchingBleDevice(call, result);
                break;
            case "terminateSearchBleDevice":
                terminateSearchBleDevice(result);
                break;
            case "registerDevice":
                registerDevice(call, result);
                break;
            case "unregisterDevice":
                unregisterDevice(call, result);
                break;
            case "isDeviceConnected":
                isDeviceConnected(call, result);
                break;
            case "sendMessage":
                sendMessage(call, result);
                break;
            case "getDeviceAttr":
                getDeviceAttr(call, result);
                break;
            case "clearRegisteredDevices":
                clearRegisteredDevices(call, result);
                break;
            default:
                // Unknown method names get the standard not-implemented reply, not a code map.
                result.notImplemented();
        }
    }

    private void getBluetoothState(MethodChannel.Result result) {
        // The manager's state integer is passed through as-is under "state", and the reply code is
        // always 0.
        int bluetoothStateInt = this.bluetoothMgr.getBluetoothState();
        HashMap<String, Object> payload = new HashMap<>();
        payload.put("state", bluetoothStateInt);
        result.success(ResponseUtil.wrapResult(0, "", payload));
    }

    private void startSearchingBleDevice(MethodCall call, MethodChannel.Result result) {
        HashMap<String, Object> arguments = call.arguments();
        // If arguments are missing, the reply is 1002 before any field is read.
        if (arguments == null) {
            result.success(ResponseUtil.wrapErrResult(1002, "invalid arguments"));
            return;
        }
        Object maskObj = arguments.get("mask");
        // Flutter's standard codec delivers Dart ints that fit in 32 bits as Integer and larger
        // ones as Long. A mask over 32 bits therefore fails this check and gets 1002. A mask of 3
        // reaches startDiscovery(3).
        if (maskObj instanceof Integer) {
            int resultCode = this.bluetoothMgr.startDiscovery((int) maskObj);
            // The manager's return code becomes the reply code, with an empty msg and a null
            // payload.
            result.success(ResponseUtil.wrapResult(resultCode, "", null));
        }
        else {
            result.success(ResponseUtil.wrapErrResult(1002, "invalid arguments"));
        }
    }

    private void terminateSearchBleDevice(MethodChannel.Result result) {
        // Needs no arguments, and the manager's return code is replied as-is.
        int resultCode = this.bluetoothMgr.stopDiscovery();
        result.success(ResponseUtil.wrapResult(resultCode, "", null));
    }

    private void registerDevice(MethodCall call, MethodChannel.Result result) {
        HashMap<String, Object> arguments = call.arguments();
        if (arguments == null) {
            result.success(ResponseUtil.wrapErrResult(1002, "invalid arguments"));
            return;
        }
        Object identifierObj = arguments.get("identifier");
        Object maskObj = arguments.get("mask");
        // Both values must have the right type. For example, {"identifier":"dev1","mask":2} calls
        // registerManagedDevice("dev1", 2), while a missing mask gives 1002.
        if (identifierObj instanceof String && maskObj instanceof Integer) {
            String identifier = (String) identifierObj;
            int mask = (int) maskObj;
            int resultCode = this.bluetoothMgr.registerManagedDevice(identifier, mask);
            result.success(ResponseUtil.wrapResult(resultCode, "", null));
        }
        else {
            result.success(ResponseUtil.wrapErrResult(1002, "invalid arguments"));
        }
    }

    private void unregisterDevice(MethodCall call, MethodChannel.Result result) {
        HashMap<String, Object> arguments = call.arguments();
        if (arguments == null) {
            result.success(ResponseUtil.wrapErrResult(1002, "invalid arguments"));
            return;
        }
        Object identifierObj = arguments.get("identifier");
        if (identifierObj instanceof String) {
            String identifier = (String) identifierObj;
            int resultCode = this.bluetoothMgr.unregisterManagedDevice(identifier);
            result.success(ResponseUtil.wrapResult(resultCode, "", null));
        }
        else {
            result.success(ResponseUtil.wrapErrResult(1002, "invalid arguments"));
        }
    }

    private void isDeviceConnected(MethodCall call, MethodChannel.Result result) {
        HashMap<String, Object> arguments = call.arguments();
        if (arguments == null) {
            result.success(ResponseUtil.wrapErrResult(1002, "invalid arguments"));
            return;
        }
        Object identifierObj = arguments.get("identifier");
        if (identifierObj instanceof String) {
            String identifier = (String) identifierObj;
            int status = this.bluetoothMgr.getManagedDeviceStatus(identifier);
            // Only DeviceStatus_Available gives code 0. Every other status is reported as 1005
            // "unavailable", without saying which status it was.
            if (status == BluetoothMgr.DeviceStatus_Available) {
                result.success(ResponseUtil.wrapResult(0, "", null));
            }
            else {
                result.success(ResponseUtil.wrapErrResult(1005, "unavailable"));
            }
        }
        else {
            result.success(ResponseUtil.wrapErrResult(1002, "invalid arguments"));
        }
    }

    private void sendMessage(MethodCall call, MethodChannel.Result result) {
        HashMap<String, Object> arguments = call.arguments();
        if (arguments == null) {
            result.success(ResponseUtil.wrapErrResult(1002, "invalid arguments"));
            return;
        }
        Object identifierObj = arguments.get("identifier");
        Object messageObj = arguments.get("message");
        // A Dart Uint8List arrives as byte[]. A plain List<int> arrives as a List, so it fails
        // this check and gets 1002.
        if (identifierObj instanceof String && messageObj instanceof byte[]) {
            String identifier = (String) identifierObj;
            byte[] message = (byte[]) messageObj;
            // Whether the message was delivered shows only in the returned code.
            int resultCode = this.bluetoothMgr.sendMessage(identifier, message);
            result.success(ResponseUtil.wrapResult(resultCode, "", null));
        }
        else {
            result.success(ResponseUtil.wrapErrResult(1002, "invalid arguments"));
        }
    }

    private void getDeviceAttr(MethodCall call, MethodChannel.Result result) {
        HashMap<String, Object> arguments = call.arguments();
        if (arguments == null) {
            result.success(ResponseUtil.wrapErrResult(1002, "invalid arguments"));
            return;
        }
        Object identifierObj = arguments.get("identifier");
        Object attrKeyObj = arguments.get("attrName");
        // Both values must be strings, or the reply is 1002.
        if (attrKeyObj instanceof String && identifierObj instanceof String) {
            String identifier = (String) identifierObj;
            String attrKey = (String) attrKeyObj;
            int resultCode = this.bluetoothMgr.getManagedDeviceAttr(identifier, attrKey);
            // The reply carries only the manager's code; no attribute value is put in the payload.
            result.success(ResponseUtil.wrapResult(resultCode, "", null));
        }
        else {
            result.success(ResponseUtil.wrapErrResult(1002, "invalid arguments"));
        }
    }

    private void clearRegisteredDevices(MethodCall call, MethodChannel.Result result) {
        // Ignores any call arguments.
        int resultCode = this.bluetoothMgr.clearRegisteredDevices();
        result.success(ResponseUtil.wrapResult(resultCode, "", null));
    }

    @Override
    protected String getChannelName() {
        // Passed to ApiBase when the channel is created.
        return "cololight_pair_plugin_ble_method";
    }

    private void setupBluetoothManager() {
        bluetoothMgr = new BluetoothMgr(context);
        // The manager is initialized before the listener is added.
        bluetoothMgr.initialize();

        // Each callback turns into one event. UninitializedException is caught and printed here,
        // so it is not thrown back into BluetoothMgr.
        bluetoothMgr.addMgrAware(new BluetoothMgr.BluetoothMgrAware() {
            @Override
            public void deviceDiscovered(String identifier, int mask, String deviceName, int rssi) {
                try {
                    // Dart tells these events apart by their keys: onBleDiscovered,
                    // onBleDeviceStatusChanged and onBleDeviceMessageReceived.
                    Event event = new Event("onBleDiscovered", new BluetoothScanResult(identifier, mask, deviceName, rssi));
                    EventManager.getInstance().emitEvent(event);
                } catch (UninitializedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void deviceStatusChanged(String identifier, int status, String message) {
                try {
                    Event event =
                            new Event("onBleDeviceStatusChanged", new BluetoothStatusPayload(identifier, status, message));
                    EventManager.getInstance().emitEvent(event);
                } catch (UninitializedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void deviceMessageReceived(String identifier, String command, byte[] data) {
                try {
                    Event event =
                            new Event("onBleDeviceMessageReceived", new BluetoothMessagePayload(identifier, command, data));
                    EventManager.getInstance().emitEvent(event);
                } catch (UninitializedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void destroy() {
        // The channel handler is removed first, so no new call reaches the manager while it is
        // being destroyed.
        super.destroy();

        bluetoothMgr.destroy();
    }
}
