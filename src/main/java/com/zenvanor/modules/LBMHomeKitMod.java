/*
 * Drives Wi-Fi provisioning of a device over its soft access point in stages: open a session, read
 * the device identifier, send network credentials, apply them, then poll until the device reports
 * its connection state. Every public request method takes the callback serial first, matching the
 * number callFunction puts in front of the arguments. Each answers asynchronously by calling
 * JNIStub straight from the response listener, with 0 first for success and -1 for failure,
 * without posting to the GL thread. All calls share the one session field, so prepareSession must
 * establish it before the other requests do anything.
 */
package com.zenvanor.modules;

import android.util.Log;

import com.calvoria.cololight_pair_plugin.third.espressif.provision.security.Security;
import com.calvoria.cololight_pair_plugin.third.espressif.provision.security.Security0;
import com.calvoria.cololight_pair_plugin.third.espressif.provision.session.Session;
import com.calvoria.cololight_pair_plugin.third.espressif.provision.transport.ResponseListener;
import com.calvoria.cololight_pair_plugin.third.espressif.provision.transport.SoftAPTransport;
import com.calvoria.cololight_pair_plugin.third.espressif.provision.transport.Transport;
import com.espressif.provision.utils.MessageUtil;
import com.calvoria.mslict.JNIStub;

import espressif.Constants;
import espressif.WifiConstants;

import java.nio.charset.Charset;

public class LBMHomeKitMod {
    private final static String TAG = "LBMHomeKitMod";
    private final static String PROVISIONING_DEVSN_PATH = "prov-devsn";
    private final static String PROVISIONING_CONFIG_PATH = "prov-config";

    /**
     * These status texts are returned as the second element of an error result from
     * pollForWifiConnectionStatus.
     */
    private static final String WIFI_STATUS_DISCONNECTED = "disconnected";
    private static final String WIFI_STATUS_CONNECTED = "connected";
    private static final String WIFI_STATUS_CONNECT_FAILED = "connect failed";
    private static final String WIFI_STATUS_AUTH_ERR = "authorize error";
    private static final String WIFI_STATUS_NETWORK_NOT_FOUND = "unknown error";
    private static final String WIFI_STATUS_UNRECOGNIZED = "unrecognized";
    private static final String WIFI_STATUS_UNKNOWN = "unknown error";

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static LBMHomeKitMod getInstance() {
        if (s_instance == null)
            s_instance = new LBMHomeKitMod();

        return s_instance;
    }

    private static LBMHomeKitMod s_instance;

    /**
     * Null until prepareSession runs and again after stopConfig. Every request method returns
     * without any callback while the session is null or not yet established.
     */
    private Session session;

    /**
     * Any earlier session's transport task is stopped first. The outcome arrives later through the
     * listener: {0} on the success callback, or {-1} on the error callback.
     */
    public void prepareSession(final int cbSn, final String deviceID) {
        if (this.session != null)
            this.stopConfig();

        Transport transport;
        Security security = new Security0();
        transport = new SoftAPTransport("192.168.4.1:80");
        this.session = new Session(transport, security);
        this.session.sessionListener = new Session.SessionListener() {
            @Override
            public void OnSessionEstablished() {
                JNIStub.ReturnCallerSuccess(cbSn, new Object[]{0});
            }

            @Override
            public void OnSessionEstablishFailed(Exception e) {
                JNIStub.ReturnCallerError(cbSn, new Object[]{-1});
            }
        };
        session.init(null);
    }

    /**
     * Returns with no callback at all when there is no established session, so the caller gets no
     * answer in that case.
     */
    public void getDeviceUUID(final int cbSn) {
        if (session == null)
            return;
        if (!session.isEstablished())
            return;
        session.getTransport().sendConfigData(PROVISIONING_DEVSN_PATH, "ESP".getBytes(), new ResponseListener() {
            @Override
            public void onSuccess(byte[] returnData) {
                // The reply bytes are read as UTF-8 text and returned as {0, text}.
                String devUUID = new String(returnData, Charset.forName("UTF-8"));
                JNIStub.ReturnCallerSuccess(cbSn, new Object[]{0, devUUID});
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                // Failures also go through ReturnCallerSuccess, carrying -1 and the exception
                // text. The caller must therefore check the first element rather than which
                // callback fired.
                JNIStub.ReturnCallerSuccess(cbSn, new Object[]{-1, e.toString()});
            }
        });
    }

    /**
     * The credentials are encoded with the session's security object, and that same object decodes
     * the reply, so both steps use the one session's security.
     */
    public void sendConfigInfo(final int cbSn, String ssid, String passwd) {
        if (session == null)
            return;
        if (!session.isEstablished())
            return;

        final Security security = session.getSecurity();
        session.getTransport().sendConfigData(PROVISIONING_CONFIG_PATH,
                MessageUtil.createSetWifiConfigRequest(ssid, passwd, security),
                new ResponseListener() {
                    @Override
                    public void onSuccess(byte[] returnData) {
                        // Only a reply status of Success counts. Any other status gives {-1,
                        // message} on the error callback.
                        if (MessageUtil.processSetWifiConfigResponse(returnData, security) == Constants.Status.Success) {
                            JNIStub.ReturnCallerSuccess(cbSn, new Object[]{0});
                        } else {
                            JNIStub.ReturnCallerError(cbSn, new Object[]{-1, "Could not sent wifi credentials to device"});
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        JNIStub.ReturnCallerError(cbSn, new Object[]{-1, e.toString()});
                    }
                }
        );
    }

    /**
     * Asks the device to apply the credentials sent earlier. Unlike sendConfigInfo, both a bad
     * status and a transport failure come back on the success callback, with -1 first.
     */
    public void applyConfigInfo(final int cbSn) {
        if (session == null)
            return;
        if (!session.isEstablished())
            return;

        final Security security = session.getSecurity();
        session.getTransport().sendConfigData(PROVISIONING_CONFIG_PATH,
                MessageUtil.createApplyConfigRequest(security),
                new ResponseListener() {
                    @Override
                    public void onSuccess(byte[] returnData) {
                        if (MessageUtil.processApplyConfigResponse(returnData, security) == Constants.Status.Success) {
                            JNIStub.ReturnCallerSuccess(cbSn, new Object[]{0});
                        } else {
                            JNIStub.ReturnCallerSuccess(cbSn, new Object[]{-1});
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        JNIStub.ReturnCallerSuccess(cbSn, new Object[]{-1, e.toString()});
                    }
                }
        );
    }

    /**
     * Queries the device's station state. While the device reports Connecting, the listener waits
     * 5 seconds and sends a fresh query, so one call yields a single final callback after any
     * number of rounds. If the session is stopped between rounds, the new query returns with no
     * callback.
     */
    public void pollForWifiConnectionStatus(final int sn) {
        if (session == null)
            return;
        if (!session.isEstablished())
            return;

        final Security security = session.getSecurity();
        session.getTransport().sendConfigData(PROVISIONING_CONFIG_PATH,
                MessageUtil.createGetWifiConfigStatusRequest(security),
                new ResponseListener() {
                    @Override
                    public void onSuccess(byte[] returnData) {
                        // The decoded reply is read as {state, failure reason}, and the reason is
                        // consulted only for ConnectionFailed.
                        Object[] statusAndFailInfo = MessageUtil.processGetWifiConfigStatusResponse(returnData, security);
                        for (int i = 0;i < statusAndFailInfo.length;i++) {
                            Log.d(TAG, "pollForWifiConnectionStatus==onSuccess: " + statusAndFailInfo[i]);
                        }
                        WifiConstants.WifiStationState status = (WifiConstants.WifiStationState) statusAndFailInfo[0];
                        WifiConstants.WifiConnectFailedReason wifiReason = (WifiConstants.WifiConnectFailedReason) statusAndFailInfo[1];
                        boolean available = false;
                        String errInfo = WIFI_STATUS_UNKNOWN;

                        if (status == WifiConstants.WifiStationState.Connecting) {
                            // still connecting: wait and poll again
                            try {
                                Thread.sleep(5000);
                                // Returning here means this round sends no callback; the next
                                // round answers instead.
                                pollForWifiConnectionStatus(sn);
                                return;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                // An interrupted wait ends polling and reports the exception text
                                // as the error.
                                errInfo = e.toString();
                            }
                        } else if (status == WifiConstants.WifiStationState.Connected) {
                            available = true;
                            errInfo = WIFI_STATUS_CONNECTED;
                        } else {
                            if (status == WifiConstants.WifiStationState.Disconnected) {
                                errInfo = WIFI_STATUS_DISCONNECTED;
                            } else if (status == WifiConstants.WifiStationState.UNRECOGNIZED) {
                                errInfo = WIFI_STATUS_UNRECOGNIZED;
                            } else if (status == WifiConstants.WifiStationState.ConnectionFailed) {
                                // Example: ConnectionFailed with AuthError gives {-1, "authorize
                                // error"}, while a reason not tested here keeps "connect failed".
                                errInfo = WIFI_STATUS_CONNECT_FAILED;
                                if (wifiReason == WifiConstants.WifiConnectFailedReason.NetworkNotFound) {
                                    errInfo = WIFI_STATUS_NETWORK_NOT_FOUND;
                                } else if (wifiReason == WifiConstants.WifiConnectFailedReason.UNRECOGNIZED) {
                                    errInfo = WIFI_STATUS_UNRECOGNIZED;
                                } else if (wifiReason == WifiConstants.WifiConnectFailedReason.AuthError) {
                                    errInfo = WIFI_STATUS_AUTH_ERR;
                                }
                            }
                        }

                        if (available) {
                            JNIStub.ReturnCallerSuccess(sn, new Object[]{0});
                        } else {
                            JNIStub.ReturnCallerError(sn, new Object[]{-1, errInfo});
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        JNIStub.ReturnCallerError(sn, new Object[]{-1, e.toString()});
                    }
                }
        );
    }

    /**
     * Does nothing when there is no session. Otherwise it stops the transport task and drops the
     * session, so later request calls return silently until prepareSession runs again.
     */
    public void stopConfig() {
        if (this.session != null) {
            Transport transport = this.session.getTransport();
            if (transport != null) {
                transport.stopTask();
            }
            this.session = null;
        }
    }
}
