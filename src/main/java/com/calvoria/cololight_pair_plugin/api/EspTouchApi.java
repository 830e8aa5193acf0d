/*
 * Connects a Flutter method channel to ESP-Touch provisioning of a device onto the phone's current
 * Wi-Fi. startProvisioning checks location permission and the Wi-Fi link, and takes the SSID and
 * BSSID from the current connection when the caller gave neither. It then starts an EsptouchTask
 * on a background thread and answers at once with code 0. The real outcome arrives later as an
 * onEspProvisionResult event, emitted on the main thread through EventManager. The esptouchTask
 * field is the only shared state: while it is non-null a second start is refused, and
 * stopProvisioning, destroy and the result listener clear it.
 */
package com.calvoria.cololight_pair_plugin.api;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchListener;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.espressif.iot.esptouch.util.TouchNetUtil;
import com.calvoria.cololight_pair_plugin.exception.UninitializedException;
import com.calvoria.cololight_pair_plugin.manager.EventManager;
import com.calvoria.cololight_pair_plugin.model.EspProvisionResult;
import com.calvoria.cololight_pair_plugin.model.EspProvisionStatus;
import com.calvoria.cololight_pair_plugin.model.Event;
import com.calvoria.cololight_pair_plugin.util.NetUtil;
import com.calvoria.ble_mesh_plugin.ble_mesh.model.ResponseUtil;
import com.calvoria.ble_mesh_plugin.ble_mesh.LBMBleMeshMod;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;

public class EspTouchApi extends ApiBase {
    private static final String TAG = "EspTouchApi";

    /**
     * Non-null while a provisioning run is active. It is assigned on the worker thread in
     * startConfigTask and cleared by the listener, stopProvisioning or destroy.
     */
    private EsptouchTask esptouchTask;

    /**
     * Main-looper handler passed to runOnUiThread, so provision events are emitted from the main
     * thread and not from the worker thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public EspTouchApi(Context context, BinaryMessenger binaryMessenger) {
        super(context, binaryMessenger);
    }

    @Override
    protected String getChannelName() {
        return "cololight_pair_plugin_esp_touch_method";
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String method = call.method;
        if (method.equals("startProvisioning")) {
            startProvisioning(call, result);
        } else if (method.equals("stopProvisioning")) {
            stopProvisioning(result);
        } else {
            result.notImplemented();
        }
    }

    private void startProvisioning(MethodCall call, MethodChannel.Result result) {
        // Only one run at a time: a start while esptouchTask is set returns 1001 and leaves the
        // running task alone.
        if (esptouchTask != null) {
            result.success(ResponseUtil.wrapErrResult(1001, "provisioning"));
            return;
        }

        HashMap<String, Object> arguments = call.arguments();
        if (arguments == null) {
            result.success(ResponseUtil.wrapErrResult(1002, "invalid arguments"));
            return;
        }

        // _checkEspTouchAvailable has already replied when it returns false, so nothing more is
        // sent here.
        if (_checkEspTouchAvailable(result)) {
            Object ssid = arguments.get("ssid");
            Object bssid = arguments.get("bssid");
            // The current connection is used only when both are missing. If a caller gives an ssid
            // but no bssid, the bssid stays null, fails the instanceof test below and the call
            // gets 1002.
            if (ssid == null && bssid == null) {
                WifiInfo wifiInfo = _getCurrWifiInfo(result);
                // Null means _getCurrWifiInfo has already replied with the 5G error.
                if (wifiInfo == null) {
                    return;
                }

                // Android quotes an SSID that decodes as UTF-8; the light is given the name itself.
                ssid = wifiInfo.getSSID().replaceAll("^\"(.*)\"$", "$1");
                bssid = wifiInfo.getBSSID();
            }
            Object password = arguments.get("password");
            if (ssid instanceof String && bssid instanceof String) {
                // errCode is 0 as soon as the thread is started, so this reply only says the run
                // began; success or failure comes later as an event.
                int errCode = startConfigTask((String) ssid, (String) bssid, password != null ? (String) password : null);
                HashMap<String, Object> data = ResponseUtil.wrapResult(errCode, "", null);
                result.success(data);
            } else {
                result.success(ResponseUtil.wrapErrResult(1002, "invalid arguments"));
            }
        }
    }

    private void stopProvisioning(MethodChannel.Result result) {
        if (esptouchTask != null) {
            esptouchTask.interrupt();
            esptouchTask = null;
        }
        // Answers code 0 even when no run was active, so repeated stops get the same reply.
        HashMap<String, Object> data = ResponseUtil.wrapErrResult(0, "stop provisioning");
        result.success(data);
    }

    private boolean _checkEspTouchAvailable(MethodChannel.Result result) {
        // Fine location permission is required before the local address is read, and without it
        // the call fails with 1008.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            result.success(ResponseUtil.wrapErrResult(1008, "location permission needed"));
            return false;
        } else {
            // A null local address is treated as no Wi-Fi connection and gives 1009.
            InetAddress localInetAddress = TouchNetUtil.getLocalInetAddress(context);
            if (localInetAddress == null) {
                result.success(ResponseUtil.wrapErrResult(1009, "not connected wifi"));
                return false;
            }
        }

        return true;
    }

    private WifiInfo _getCurrWifiInfo(MethodChannel.Result result) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // The band is judged from the frequency in MHz. On a 5G network the caller gets 1009 and
        // this returns null, so startProvisioning stops.
        boolean is5G = NetUtil.is5G(wifiInfo.getFrequency());
        if (is5G) {
            result.success(ResponseUtil.wrapErrResult(1009, "connected wifi is 5G"));
            return null;
        }

        return wifiInfo;
    }

    /**
     * 获取ESP-Touch配网结果监听
     */
    private IEsptouchListener iEsptouchListener = result -> {
        // A non-null result is a provisioned device: its IP (empty string if the address is
        // missing) and its BSSID go out as a success event. startConfigTask uses null as its
        // failure signal.
        if (result != null) {
            InetAddress inetAddress = result.getInetAddress();
            String ip = inetAddress != null ? inetAddress.getHostAddress() : "";
            String bssid = result.getBssid();
            EspProvisionResult provisionResult = new EspProvisionResult(EspProvisionStatus.success, ip, bssid);
            sendProvisionEvent(provisionResult);
        } else {
            EspProvisionResult provisionResult = new EspProvisionResult(EspProvisionStatus.failed, null, null);
            sendProvisionEvent(provisionResult);
        }

        // Clearing the field after any result lets a later startProvisioning go through.
        esptouchTask = null;
    };

    public int startConfigTask(String ssid, String bssid, String password) {
        // Checked here as well because startConfigTask is public and can be called without going
        // through startProvisioning.
        if (ssid == null || bssid == null) {
            return 1002;
        }

        new Thread(() -> {
            try {
                esptouchTask = new EsptouchTask(ssid, bssid, password, context);
                esptouchTask.setPackageBroadcast(true);
                esptouchTask.setEsptouchListener(iEsptouchListener);
                List<IEsptouchResult> resultList = esptouchTask.executeForResults(0); //(<=0为不限次数)
                // Only the first entry of the list is checked, and one failed event is sent if it
                // is unsuccessful or cancelled. An empty list sends nothing from here.
                if (resultList.size() > 0) {
                    IEsptouchResult last = resultList.get(0);
                    if (!last.isSuc() || last.isCancelled()) {
                        iEsptouchListener.onEsptouchResultAdded(null);
                    }
                }
            } catch (Exception e) {
                // Any exception, including one thrown while building the task, is reported as a
                // single failed event, and the listener then clears the field.
                e.printStackTrace();
                iEsptouchListener.onEsptouchResultAdded(null);
            }
        }).start();

        return 0;
    }

    private void sendProvisionEvent(EspProvisionResult provisionResult) {
        LBMBleMeshMod.runOnUiThread(handler, () -> {
            try {
                EventManager.getInstance().emitEvent(new Event("onEspProvisionResult", provisionResult));
            } catch (UninitializedException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();

        // Interrupts any active run and clears the field as stopProvisioning does, but sends no
        // reply.
        if (esptouchTask != null) {
            esptouchTask.interrupt();
            esptouchTask = null;
        }
    }
}
