// Stand-in for a light waiting for EspTouch (stubs/host): it listens for the network's
// credentials on a UDP port of this machine, as the EspTouch stand-in (stubs/main) sends them:
// SSID, BSSID and password, each after a byte with its length. On each such datagram it keeps the
// network and answers the sender with its own BSSID (UTF-8). The EspTouch stand-in finds it
// through the system property esptouch.targets, to which the light adds its host:port.
package standin.devices.pairing;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.StringJoiner;

public final class EspTouchLight implements AutoCloseable {
    public final String bssid;
    /** host:port that it listens on. */
    public final String address;
    private final DatagramSocket socket;
    private volatile String[] network;

    public EspTouchLight(String bssid) throws IOException {
        this.bssid = bssid;
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        address = socket.getLocalAddress().getHostAddress() + ":" + socket.getLocalPort();
        String targets = System.getProperty("esptouch.targets");
        System.setProperty("esptouch.targets", (targets == null ? "" : targets + ",") + address);
        Thread listener = new Thread(this::listen, "EspTouchLight " + bssid);
        listener.setDaemon(true);
        listener.start();
    }

    /** The network it was given: {ssid, bssid, password}, or null. */
    public String[] network() {
        return network;
    }

    @Override
    public void close() {
        StringJoiner others = new StringJoiner(",");
        for (String target : System.getProperty("esptouch.targets", "").split(",")) {
            if (!target.isEmpty() && !target.equals(address)) {
                others.add(target);
            }
        }
        if (others.length() == 0) {
            System.clearProperty("esptouch.targets");
        } else {
            System.setProperty("esptouch.targets", others.toString());
        }
        socket.close();
    }

    private void listen() {
        byte[] buffer = new byte[512];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                String[] fields = fields(Arrays.copyOf(packet.getData(), packet.getLength()));
                if (fields != null) {
                    network = fields;
                    byte[] answer = bssid.getBytes(StandardCharsets.UTF_8);
                    // A real EspTouch device answers with its BSSID and IP address in binary. This
                    // light answers with the BSSID text only, in UTF-8.
                    socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                // closed
            }
        }
    }

    private static String[] fields(byte[] data) {
        String[] fields = new String[3];
        int at = 0;
        for (int i = 0; i < fields.length; i++) {
            // Each field is one length byte followed by that many bytes. With data
            // {2,'a','b',0,1,'x'}, the fields are "ab", "" and "x".
            if (at >= data.length || at + 1 + (data[at] & 0xff) > data.length) {
                return null;
            }
            fields[i] = new String(data, at + 1, data[at] & 0xff, StandardCharsets.UTF_8);
            at += 1 + (data[at] & 0xff);
        }
        // Trailing bytes after the third field make the whole datagram rejected, so no network is
        // kept and no answer is sent.
        return at == data.length ? fields : null;
    }
}
