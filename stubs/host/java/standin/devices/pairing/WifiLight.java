// Stand-in for a Wi-Fi light waiting to be set up (stubs/host): the provisioning endpoint that
// the light serves on its own access point (192.168.4.1:80), here an HTTP server on this machine.
//   POST /prov-session  security-0 session: a Sec0 session command is answered with Success
//   POST /prov-devsn    the light's serial, its UUID (UTF-8)
//   POST /prov-config   a WiFiConfigPayload: set config keeps the SSID and passphrase; apply makes
//                       the light join that network (station state Connecting for connectMillis,
//                       then Connected; Disconnected while it has nothing to join); get status
// Other paths, bad messages, and /prov-devsn or /prov-config before a session get HTTP 400.
// While it is up, the system property softap.address points the app's SoftAP transport at it.
package standin.devices.pairing;

import com.google.protobuf.InvalidProtocolBufferException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import espressif.Constants;
import espressif.WifiConfig.RespApplyConfig;
import espressif.WifiConfig.RespGetStatus;
import espressif.WifiConfig.RespSetConfig;
import espressif.WifiConfig.WiFiConfigMsgType;
import espressif.WifiConfig.WiFiConfigPayload;
import espressif.WifiConstants.WifiConnectedState;
import espressif.WifiConstants.WifiStationState;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class WifiLight implements AutoCloseable {
    /** SessionData { sec0 (10): Sec0Payload { sc (20): S0SessionCmd {} } } */
    private static final byte[] SESSION_COMMAND = {0x52, 0x03, (byte) 0xa2, 0x01, 0x00};
    /** SessionData { sec0 (10): Sec0Payload { msg (1): S0_Session_Response, sr (21): { status: Success } } } */
    private static final byte[] SESSION_RESPONSE = {0x52, 0x05, 0x08, 0x01, (byte) 0xaa, 0x01, 0x00};

    public final String uuid;
    /** host:port of the endpoint. */
    public final String address;
    private final long connectMillis;
    private final HttpServer server;
    private boolean session;
    private String ssid;
    private String passphrase;
    private long joinedAt = -1;

    public WifiLight(String uuid, long connectMillis) throws IOException {
        this.uuid = uuid;
        this.connectMillis = connectMillis;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        address = server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
        System.setProperty("softap.address", address);
    }

    /** The network it was given: {ssid, passphrase}. */
    public synchronized String[] network() {
        return new String[]{ssid, passphrase};
    }

    @Override
    public void close() {
        if (address.equals(System.getProperty("softap.address"))) {
            System.clearProperty("softap.address");
        }
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        byte[] request = exchange.getRequestBody().readAllBytes();
        byte[] answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), request);
        } catch (InvalidProtocolBufferException e) {
            answer = null;
        }
        if (answer == null) {
            exchange.sendResponseHeaders(400, -1);
        } else {
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        }
        exchange.close();
    }

    private byte[] answer(String path, byte[] request) throws InvalidProtocolBufferException {
        if (path.equals("/prov-session")) {
            // Only this exact Sec0 command opens a session. Any other body gets 400 and also ends
            // a session already open, so later /prov-devsn and /prov-config requests fail until a
            // new session.
            session = Arrays.equals(request, SESSION_COMMAND);
            return session ? SESSION_RESPONSE : null;
        } else if (!session) {
            return null;
        } else if (path.equals("/prov-devsn")) {
            return uuid.getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/prov-config")) {
            WiFiConfigPayload payload = config(WiFiConfigPayload.parseFrom(request));
            return payload == null ? null : payload.toByteArray();
        }
        return null;
    }

    private WiFiConfigPayload config(WiFiConfigPayload request) {
        WiFiConfigPayload.Builder answer = WiFiConfigPayload.newBuilder();
        switch (request.getMsg()) {
            case TypeCmdSetConfig:
                ssid = request.getCmdSetConfig().getSsid().toStringUtf8();
                passphrase = request.getCmdSetConfig().getPassphrase().toStringUtf8();
                // A new configuration resets the light to Disconnected until it is applied again.
                joinedAt = -1;
                return answer.setMsg(WiFiConfigMsgType.TypeRespSetConfig)
                        .setRespSetConfig(RespSetConfig.newBuilder().setStatus(Constants.Status.Success)).build();
            case TypeCmdApplyConfig:
                if (ssid != null) {
                    // Apply only records the time when an SSID was set, and it answers Success
                    // even when none was. The network is never checked, so the light always
                    // reaches Connected, never a failure with a reason as a real device may
                    // report.
                    joinedAt = System.currentTimeMillis();
                }
                return answer.setMsg(WiFiConfigMsgType.TypeRespApplyConfig)
                        .setRespApplyConfig(RespApplyConfig.newBuilder().setStatus(Constants.Status.Success)).build();
            case TypeCmdGetStatus:
                RespGetStatus.Builder status = RespGetStatus.newBuilder().setStatus(Constants.Status.Success);
                if (joinedAt < 0) {
                    status.setStaState(WifiStationState.Disconnected);
                } else if (System.currentTimeMillis() - joinedAt < connectMillis) {
                    status.setStaState(WifiStationState.Connecting);
                } else {
                    // Connected carries an empty WifiConnectedState, without the IP address, SSID,
                    // BSSID or channel that a real device fills in.
                    status.setStaState(WifiStationState.Connected).setConnected(WifiConnectedState.getDefaultInstance());
                }
                return answer.setMsg(WiFiConfigMsgType.TypeRespGetStatus).setRespGetStatus(status).build();
            default:
                return null;
        }
    }
}
