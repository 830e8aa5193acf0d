/*
 * Drives Wi-Fi provisioning of a device through a Session built on SoftAPTransport at the fixed
 * BASE_URL with Security0. Flutter is expected to call establishSession first, then
 * queryDeviceUUID and setWifiInfo, then applyWifiInfo, then isWifiConnected, which keeps polling
 * while the device is still connecting. All of these share the single session field. Every call
 * after establishSession checks that the session is established and otherwise answers 1010, and
 * clearAll stops its transport and drops it. Replies always go through result.success with a
 * wrapped map whose code is 0 on success and 1001 for device or transport failures.
 */
package com.calvoria.cololight_pair_plugin.api;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.calvoria.cololight_pair_plugin.third.espressif.provision.security.Security;
import com.calvoria.cololight_pair_plugin.third.espressif.provision.security.Security0;
import com.calvoria.cololight_pair_plugin.third.espressif.provision.session.Session;
import com.calvoria.cololight_pair_plugin.third.espressif.provision.transport.ResponseListener;
import com.calvoria.cololight_pair_plugin.third.espressif.provision.transport.SoftAPTransport;
import com.calvoria.cololight_pair_plugin.third.espressif.provision.transport.Transport;
import com.espressif.provision.utils.MessageUtil;
import com.calvoria.ble_mesh_plugin.ble_mesh.model.ResponseUtil;

import espressif.Constants;
import espressif.WifiConstants;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;

public class HomeKitApi extends ApiBase {
    private static final String TAG = "HomekitApi";
    /**
     * Messages placed in the error reply of isWifiConnected, one for each station state or failure
     * reason.
     */
    private static final String WIFI_STATUS_DISCONNECTED = "disconnected";
    private static final String WIFI_STATUS_CONNECTED = "connected";
    private static final String WIFI_STATUS_AUTH_ERR = "authorize error";
    private static final String WIFI_STATUS_CONNECT_FAILED = "connect failed";
    private static final String WIFI_STATUS_UNKNOWN = "unknown error";
    private static final String WIFI_STATUS_NETWORK_NOT_FOUND = "unknown error";
    private static final String WIFI_STATUS_UNRECOGNIZED = "unrecognized";
    /**
     * Endpoint paths passed to the transport: prov-devsn answers the UUID query, and prov-config
     * takes the set, apply and status requests.
     */
    private static final String PROVISIONING_DEVSN_PATH = "prov-devsn";
    private static final String PROVISIONING_CONFIG_PATH = "prov-config";
    /**
     * Every request of every session goes to this fixed host and port.
     */
    private static final String BASE_URL = "192.168.4.1:80";
    /**
     * Null until establishSession and again after clearAll. Its isEstablished() gates every call
     * except establishSession and clearAll.
     */
    private Session session;

    public HomeKitApi(Context context, BinaryMessenger binaryMessenger) {
        super(context, binaryMessenger);
    }

    @Override
    protected String getChannelName() {
        return "cololight_pair_plugin_homekit_method";
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String method = call.method;

        if (method.equals("establishSession")) {
            establishSession(result);
        } else if (method.equals("queryDeviceUUID")) {
            queryDeviceUUID(result);
        } else if (method.equals("setWifiInfo")) {
            setWifiInfo(call, result);
        } else if (method.equals("applyWifiInfo")) {
            applyWifiInfo(result);
        } else if (method.equals("isWifiConnected")) {
            isWifiConnected(result);
        } else if (method.equals("clearAll")) {
            // clearAll itself sends nothing, so the reply with code 0 is made here.
            clearAll();
            HashMap<String, Object> data = ResponseUtil.wrapResult(0, "", null);
            result.success(data);
        } else {
            result.notImplemented();
        }
    }

    private void establishSession(MethodChannel.Result result) {
        // Any previous session is dropped first, so calling establishSession again starts fresh
        // instead of leaving an old transport running.
        clearAll();

        Security0 security = new Security0();
        SoftAPTransport transport = new SoftAPTransport(BASE_URL);
        session = new Session(transport, security);

        // The listener captures this call's result, so whichever of the two callbacks fires
        // answers it; nothing is replied until the session outcome is known.
        session.sessionListener = new Session.SessionListener() {
            @Override
            public void OnSessionEstablished() {
                HashMap<String, Object> data = ResponseUtil.wrapResult(0, "", null);
                result.success(data);
            }

            @Override
            public void OnSessionEstablishFailed(Exception e) {
                HashMap<String, Object> data = ResponseUtil.wrapErrResult(1001, e.toString());
                result.success(data);
            }
        };

        // Starts the session; the reply comes only from the listener set above.
        session.init(null);
    }

    private void queryDeviceUUID(MethodChannel.Result result) {
        if (!(session != null && session.isEstablished())) {
            HashMap<String, Object> data = ResponseUtil.wrapErrResult(1010, "Session is not established");
            result.success(data);
            return;
        }
        // The request body is the fixed bytes of "ESP", and the whole reply body is read as the
        // UUID.
        byte[] requestBytes = "ESP".getBytes();

        // The request is asynchronous; the Flutter reply is sent from whichever callback fires.
        session.getTransport().sendConfigData(PROVISIONING_DEVSN_PATH, requestBytes, new ResponseListener() {

            @Override
            public void onSuccess(byte[] returnData) {
                // Decodes the raw reply as UTF-8 and returns it under the key uuid in the extra
                // data.
                String uuid = new String(returnData, Charset.forName("UTF-8"));
                HashMap<String, Object> extData = new HashMap<String, Object>();
                extData.put("uuid", uuid);
                HashMap<String, Object> data = ResponseUtil.wrapResult(0, "", extData);
                result.success(data);
            }

            @Override
            public void onFailure(Exception e) {
                HashMap<String, Object> data = ResponseUtil.wrapErrResult(1001, e.toString());
                result.success(data);
            }
        });
    }

    private void setWifiInfo(MethodCall call, MethodChannel.Result result) {
        if (!(session != null && session.isEstablished())) {
            HashMap<String, Object> data = ResponseUtil.wrapErrResult(1010, "Session is not established");
            result.success(data);
            return;
        }
        HashMap<String, Object> arguments = call.arguments();
        if (arguments == null) {
            HashMap<String, Object> data = ResponseUtil.wrapErrResult(1002, "invalid arguments");
            result.success(data);
            return;
        }
        Object ssid = arguments.get("ssid");
        // The SSID must be a String. The password may be missing and is then passed on as null.
        if (!(ssid instanceof String)) {
            HashMap<String, Object> data = ResponseUtil.wrapErrResult(1002, "invalid arguments");
            result.success(data);
            return;
        }

        Object password = arguments.get("password");
        Security security = session.getSecurity();
        // The request is built with the session's Security, the same object used below to decode
        // the reply.
        byte[] request = MessageUtil.createSetWifiConfigRequest((String) ssid, password != null ? (String) password : null, security);
        session.getTransport().sendConfigData(PROVISIONING_CONFIG_PATH, request, new ResponseListener() {

            @Override
            public void onSuccess(byte[] returnData) {
                // Only Status.Success counts; any other status gives 1001 even though the
                // transport call itself succeeded.
                final Constants.Status status = MessageUtil.processSetWifiConfigResponse(returnData, security);
                if (status == Constants.Status.Success) {
                    HashMap<String, Object> data = ResponseUtil.wrapResult(0, "", null);
                    result.success(data);
                } else {
                    HashMap<String, Object> data = ResponseUtil.wrapErrResult(1001, "Failed to sent wifi credentials to device");
                    result.success(data);
                }
            }

            @Override
            public void onFailure(Exception e) {
                HashMap<String, Object> data = ResponseUtil.wrapErrResult(1001, e.toString());
                result.success(data);
            }
        });
    }

    /**
     * Meant to follow setWifiInfo: it sends no credentials of its own, only an apply request on
     * the same prov-config path.
     */
    private void applyWifiInfo(MethodChannel.Result result) {
        if (!(session != null && session.isEstablished())) {
            HashMap<String, Object> data = ResponseUtil.wrapErrResult(1010, "Session is not established");
            result.success(data);
            return;
        }
        Security security = session.getSecurity();
        byte[] request = MessageUtil.createApplyConfigRequest(security);
        session.getTransport().sendConfigData(PROVISIONING_CONFIG_PATH, request, new ResponseListener() {

            @Override
            public void onSuccess(byte[] returnData) {
                // As in setWifiInfo, only Status.Success gives code 0, and every other status
                // gives 1001.
                final Constants.Status status = MessageUtil.processApplyConfigResponse(returnData, security);
                if (status == Constants.Status.Success) {
                    HashMap<String, Object> data = ResponseUtil.wrapResult(0, "", null);
                    result.success(data);
                } else {
                    HashMap<String, Object> data = ResponseUtil.wrapErrResult(1001, "Failed to apply wifi credentials to device");
                    result.success(data);
                }
            }

            @Override
            public void onFailure(Exception e) {
                HashMap<String, Object> data = ResponseUtil.wrapErrResult(1001, e.toString());
                result.success(data);
            }
        });
    }

    private void isWifiConnected(MethodChannel.Result result) {
        if (!(session != null && session.isEstablished())) {
            HashMap<String, Object> data = ResponseUtil.wrapErrResult(1010, "Session is not established");
            result.success(data);
            return;
        }
        Security security = session.getSecurity();
        byte[] request = MessageUtil.createGetWifiConfigStatusRequest(security);
        session.getTransport().sendConfigData(PROVISIONING_CONFIG_PATH, request, new ResponseListener() {

            @Override
            public void onSuccess(byte[] returnData) {
                // The parsed reply is read as an array: index 0 holds the station state and index
                // 1 the failure reason.
                Object[] status = MessageUtil.processGetWifiConfigStatusResponse(returnData, security);
                Log.d(TAG, "pollForWifiConnectionStatus [onSuccess] status:" + Arrays.toString(status));

                String errMsg;
                boolean success = false;
                int errCode = 1001;
                WifiConstants.WifiStationState stationState = (WifiConstants.WifiStationState) status[0];
                WifiConstants.WifiConnectFailedReason connectFailedReason = (WifiConstants.WifiConnectFailedReason) status[1];

                if (stationState == WifiConstants.WifiStationState.Connecting) {
                    // Still connecting: wait and poll the status again
                    try {
                        // Blocks whichever thread delivers this callback for 5 seconds, then sends
                        // the status request again with the same result, so only the final poll
                        // that is not Connecting answers Flutter. For example, two Connecting
                        // replies followed by Connected answer with code 0 after about 10 seconds.
                        Thread.sleep(5000);
                        isWifiConnected(result);
                        return;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        errMsg = e.toString();
                    }
                } else if (stationState == WifiConstants.WifiStationState.Connected) {
                    success = true;
                    errCode = 0;
                    errMsg = WIFI_STATUS_CONNECTED;
                } else if (stationState == WifiConstants.WifiStationState.Disconnected) {
                    errMsg = WIFI_STATUS_DISCONNECTED;
                } else if (stationState == WifiConstants.WifiStationState.UNRECOGNIZED) {
                    errMsg = WIFI_STATUS_UNRECOGNIZED;
                } else if (stationState == WifiConstants.WifiStationState.ConnectionFailed) {
                    // Starts with the generic message and replaces it when the reason matches one
                    // below; any other reason keeps "connect failed".
                    errMsg = WIFI_STATUS_CONNECT_FAILED;
                    if (connectFailedReason == WifiConstants.WifiConnectFailedReason.NetworkNotFound) {
                        errMsg = WIFI_STATUS_NETWORK_NOT_FOUND;
                    } else if (connectFailedReason == WifiConstants.WifiConnectFailedReason.UNRECOGNIZED) {
                        errMsg = WIFI_STATUS_UNRECOGNIZED;
                    } else if (connectFailedReason == WifiConstants.WifiConnectFailedReason.AuthError) {
                        errMsg = WIFI_STATUS_AUTH_ERR;
                    }
                } else {
                    errMsg = WIFI_STATUS_UNKNOWN;
                }

                // Only the Connected state sets success, and every other state keeps errCode 1001.
                if (success) {
                    HashMap<String, Object> data = ResponseUtil.wrapResult(0, "", null);
                    result.success(data);
                } else {
                    HashMap<String, Object> data = ResponseUtil.wrapErrResult(errCode, errMsg);
                    result.success(data);
                }
            }

            @Override
            public void onFailure(Exception e) {
                HashMap<String, Object> data = ResponseUtil.wrapErrResult(1001, e.toString());
                result.success(data);
            }
        });
    }

    /**
     * Stops the transport's task and drops the session. It sends no reply, so callers answer on
     * their own.
     */
    private void clearAll() {
        if (session != null) {
            Transport transport = session.getTransport();
            if (transport != null) {
                transport.stopTask();
            }
            session = null;
        }
    }

    @Override
    public void destroy() {
        super.destroy();

        // Releases the session after the base-class cleanup when the plugin is torn down.
        clearAll();
    }
}
