/*
 * Builds and parses the protobuf messages of a Wi-Fi provisioning exchange: setting station
 * credentials, applying them and querying connection status. Each create method wraps a command in
 * a WiFiConfigPayload, tags it with the matching message type, serializes it and passes the bytes
 * through the Security object's encrypt. Each process method decrypts the reply and reads the
 * matching response field. A null Security falls back to a new Security0 in every method.
 */
package com.espressif.provision.utils;

import com.calvoria.cololight_pair_plugin.third.espressif.provision.security.Security;
import com.calvoria.cololight_pair_plugin.third.espressif.provision.security.Security0;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import espressif.Constants.Status;
import espressif.WifiConfig.CmdApplyConfig;
import espressif.WifiConfig.CmdGetStatus;
import espressif.WifiConfig.CmdSetConfig;
import espressif.WifiConfig.WiFiConfigMsgType;
import espressif.WifiConfig.WiFiConfigPayload;
import espressif.WifiConstants.WifiConnectFailedReason;
import espressif.WifiConstants.WifiStationState;

public class MessageUtil {

    /**
     * Creates the 'CmdSetWifiConfig' request packet.
     *
     * @param ssid wifi AP ssid
     * @param password password of WIFI AP
     * @return properly formatted request packet to sent to the device
     */
    public static byte[] createSetWifiConfigRequest(String ssid, String password, Security security) {
        if (security == null) {
            security = new Security0();
        }

        CmdSetConfig msg;
        // A null password leaves the passphrase field out, while an empty string still sets it as
        // zero bytes. ssid must not be null, and getBytes uses the platform default charset.
        if (password != null) {
            msg = CmdSetConfig.newBuilder()
                    .setSsid(ByteString.copyFrom(ssid.getBytes()))
                    .setPassphrase(ByteString.copyFrom(password.getBytes()))
                    .build();
        } else {
            msg = CmdSetConfig.newBuilder()
                    .setSsid(ByteString.copyFrom(ssid.getBytes()))
                    .build();
        }

        // The type tag is set next to the command so both name the same operation.
        WiFiConfigPayload payload = WiFiConfigPayload.newBuilder()
                .setCmdSetConfig(msg)
                .setMsg(WiFiConfigMsgType.TypeCmdSetConfig)
                .build();

        // The whole serialized payload is encrypted, so the result can be sent as is.
        return security.encrypt(payload.toByteArray());
    }

    /**
     * Parses response for 'CmdSetWifiConfig'
     *
     * @param responseData data from device
     * @return Constants.Status success/failure of requested action
     */
    public static Status processSetWifiConfigResponse(byte[] responseData, Security security) {
        if (security == null) {
            security = new Security0();
        }

        byte[] decryptedData = security.decrypt(responseData);
        // Returned when the payload fails to parse; only protobuf parse errors are caught here,
        // and anything else thrown reaches the caller.
        Status status = Status.InvalidSession;

        try {
            WiFiConfigPayload payload = WiFiConfigPayload.parseFrom(decryptedData);
            // If the reply holds another response type, this getter returns an empty default
            // message instead of throwing, so the status is that message's default.
            status = payload.getRespSetConfig().getStatus();

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Creates the 'CmdApplyConfig' request packet.
     *
     * @return properly formatted request packet to sent to the device
     */
    public static byte[] createApplyConfigRequest(Security security) {
        if (security == null) {
            security = new Security0();
        }

        CmdApplyConfig msg;
        // The apply command has no fields; only the type tag says what to do.
        msg = CmdApplyConfig.newBuilder()
                .build();

        WiFiConfigPayload payload = WiFiConfigPayload.newBuilder()
                .setCmdApplyConfig(msg)
                .setMsg(WiFiConfigMsgType.TypeCmdApplyConfig)
                .build();

        return security.encrypt(payload.toByteArray());
    }

    /**
     * Parses response for 'CmdApplyConfig'
     *
     * @param responseData data from device
     * @return Constants.Status success/failure of requested action
     */
    public static Status processApplyConfigResponse(byte[] responseData, Security security) {
        if (security == null) {
            security = new Security0();
        }
        byte[] decryptedData = security.decrypt(responseData);
        // The same parse-failure fallback as the set-config parser.
        Status status = Status.InvalidSession;

        try {
            WiFiConfigPayload payload = WiFiConfigPayload.parseFrom(decryptedData);
            status = payload.getRespApplyConfig().getStatus();

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Creates the 'CmdGetStatus' request packet.
     *
     * @return properly formatted request packet to sent to the device
     */
    public static byte[] createGetWifiConfigStatusRequest(Security security) {
        if (security == null) {
            security = new Security0();
        }

        CmdGetStatus msg;
        // The status request, like apply, carries no fields.
        msg = CmdGetStatus.newBuilder()
                .build();

        WiFiConfigPayload payload = WiFiConfigPayload.newBuilder()
                .setCmdGetStatus(msg)
                .setMsg(WiFiConfigMsgType.TypeCmdGetStatus)
                .build();

        return security.encrypt(payload.toByteArray());
    }

    /**
     * Parses response for 'CmdGetStatus'
     *
     * @param responseData data from device
     * @return WifiStationState Object[0] status is Wifi connect state, Object[1] status is
     * std_wifi_connect_result.
     */
    public static Object[] processGetWifiConfigStatusResponse(byte[] responseData, Security security) {
        if (security == null) {
            security = new Security0();
        }
        WifiStationState status = WifiStationState.Disconnected;
        WifiConnectFailedReason wifiConnectFailedReason = WifiConnectFailedReason.UNRECOGNIZED;
        // A null reply returns Disconnected and UNRECOGNIZED before decryption; a reply that fails
        // to parse returns the same pair.
        if (responseData == null) {
            return new Object[]{status, wifiConnectFailedReason};

        }
        byte[] decryptedData = security.decrypt(responseData);

        try {
            WiFiConfigPayload payload = WiFiConfigPayload.parseFrom(decryptedData);
            // Callers read index 0 as a WifiStationState and index 1 as a WifiConnectFailedReason,
            // and must cast each from Object.
            status = payload.getRespGetStatus().getStaState();
            wifiConnectFailedReason = payload.getRespGetStatus().getFailReason();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return new Object[]{status, wifiConnectFailedReason};
    }
}
