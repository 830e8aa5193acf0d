// Stand-in for a light that the older version's music sync drives over UDP (stubs/host): it
// listens on a UDP port of this machine, to which it points the system property udplight.address
// (where the app's UDP client sends instead of the light's address, port 8900). It reads each
// packet as UdpAdapter lays it out: "SZ" "00", app id (2 bytes), length (4), then 16 zero bytes
// and the data, or, for a light with a password, the data encrypted with it (4 key bytes, the
// byte sum, the XOR-ed salt, serial and data). It takes the data if the password, the salt and a
// rising serial match, and keeps the last command: 00 02 (first LED, last LED, r, g, b)... sets
// colours, 00 04 (on, value) the fade-out mode. Others count as rejected.
package standin.devices.legacy;

import com.calvoria.quantum.utils.DataUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class UdpLight implements AutoCloseable {
    /** host:port that it listens on. */
    public final String address;
    private final String password;
    private final int salt;
    private final DatagramSocket socket;
    private int lastSerial = Integer.MIN_VALUE;
    private int taken;
    private int rejected;
    private final List<List<Integer>> colours = new ArrayList<>();
    private List<Integer> fade;

    /** A light without a password takes plain packets; one with a password, the salt too. */
    public UdpLight(String password, int salt) throws IOException {
        this.password = password;
        this.salt = salt;
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        address = socket.getLocalAddress().getHostAddress() + ":" + socket.getLocalPort();
        System.setProperty("udplight.address", address);
        Thread listener = new Thread(this::listen, "UdpLight");
        listener.setDaemon(true);
        listener.start();
    }

    /** What it has taken: {taken, rejected, colours [[first, last, r, g, b]...], fade [on, value]}. */
    public synchronized Map<String, Object> state() {
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("taken", taken);
        state.put("rejected", rejected);
        state.put("colours", new ArrayList<>(colours));
        state.put("fade", fade);
        return state;
    }

    @Override
    public void close() {
        if (address.equals(System.getProperty("udplight.address"))) {
            System.clearProperty("udplight.address");
        }
        socket.close();
    }

    private void listen() {
        byte[] buffer = new byte[2048];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                byte[] data = data(Arrays.copyOf(packet.getData(), packet.getLength()));
                synchronized (this) {
                    if (data == null || !take(data)) {
                        rejected++;
                    } else {
                        taken++;
                    }
                }
            } catch (IOException e) {
                // closed
            }
        }
    }

    /** The packet's data, or null when its header, length, password, salt or serial is wrong. */
    private byte[] data(byte[] packet) {
        ByteBuffer in = ByteBuffer.wrap(packet);
        if (packet.length < 10 || in.get() != 'S' || in.get() != 'Z' || in.get() != '0' || in.get() != '0') {
            return null;
        }
        in.getShort();
        int length = in.getInt();
        if (length != in.remaining()) {
            return null;
        }
        if (password == null) {
            byte[] zeros = new byte[16];
            in.get(zeros);
            return Arrays.equals(zeros, new byte[16]) ? Arrays.copyOfRange(packet, in.position(), packet.length) : null;
        }
        int[] key = new int[4];
        for (int i = 0; i < key.length; i++) {
            key[i] = in.get() & 0xff;
        }
        int sum = in.getInt();
        int[] cipher = DataUtil.getUnsignedByte(Arrays.copyOfRange(packet, in.position(), packet.length));
        byte[] secret = password.getBytes();
        int[] passKey = DataUtil.loopXOr(DataUtil.getUnsignedByte(secret), secret.length, key, key.length, 1, secret.length);
        int[] plain = DataUtil.loopXOr(cipher, cipher.length, passKey, passKey.length, 1, cipher.length);
        byte[] clear = new byte[plain.length];
        int check = 0;
        for (int i = 0; i < plain.length; i++) {
            clear[i] = (byte) plain[i];
            check += plain[i];
        }
        ByteBuffer inner = ByteBuffer.wrap(clear);
        if (check != sum || clear.length < 8 || inner.getInt() != salt) {
            return null;
        }
        int serial = inner.getInt();
        if (serial <= lastSerial) {
            return null;
        }
        lastSerial = serial;
        return Arrays.copyOfRange(clear, 8, clear.length);
    }

    private boolean take(byte[] data) {
        if (data.length >= 2 && data[0] == 0 && data[1] == 2 && (data.length - 2) % 5 == 0) {
            colours.clear();
            for (int at = 2; at < data.length; at += 5) {
                List<Integer> group = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    group.add(data[at + i] & 0xff);
                }
                colours.add(group);
            }
            return true;
        } else if (data.length == 4 && data[0] == 0 && data[1] == 4) {
            fade = Arrays.asList(data[2] & 0xff, data[3] & 0xff);
            return true;
        }
        return false;
    }
}
