// Stand-in for Espressif's EspTouch library (no registry serves it). It does not rebuild the
// smart-config encoding by which devices pick the network's credentials out of the air: it sends
// them in one UDP datagram, again and again until the run ends, to the devices that listen on this
// machine, and makes one result per device that answers, with the BSSID it answers with and the
// address it answers from. The datagram holds the SSID, the BSSID and the password (UTF-8), each
// after a byte with its length. It goes to each host:port of the system property
// "esptouch.targets" (comma-separated; README, "Start"), else to the broadcast address on port
// 7001. A run ends when as many devices as expected have answered (any number when 0 or less),
// after a minute, or on interrupt.
package com.espressif.iot.esptouch;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EsptouchTask {
    private static final long RUN_MILLIS = 60000;
    private static final long RESEND_MILLIS = 500;
    private final byte[] request;
    private boolean broadcast;
    private IEsptouchListener listener;
    private volatile boolean interrupted;

    public EsptouchTask(String apSsid, String apBssid, String apPassword, Context context) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String field : new String[]{apSsid, apBssid, apPassword == null ? "" : apPassword}) {
            byte[] bytes = field.getBytes(StandardCharsets.UTF_8);
            out.write(bytes.length);
            out.write(bytes, 0, bytes.length);
        }
        this.request = out.toByteArray();
    }

    public EsptouchTask(String apSsid, String apBssid, String apPassword, boolean isSsidHidden, Context context) {
        this(apSsid, apBssid, apPassword, context);
    }

    public void setPackageBroadcast(boolean broadcast) {
        this.broadcast = broadcast;
    }

    public void setEsptouchListener(IEsptouchListener listener) {
        this.listener = listener;
    }

    public void interrupt() {
        interrupted = true;
    }

    /**
     * Unlike the EspTouch library, this stub does not refuse a second run of the same task or a
     * run on the main thread, where the library throws in both cases.
     */
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
        List<IEsptouchResult> results = new ArrayList<>();
        Set<String> answered = new HashSet<>();
        long end = System.currentTimeMillis() + RUN_MILLIS;
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setBroadcast(broadcast);
            List<InetSocketAddress> targets = targets();
            byte[] answer = new byte[256];
            long nextSend = 0;
            long now;
            while (!interrupted && (now = System.currentTimeMillis()) < end
                    && (expectTaskResultCount <= 0 || results.size() < expectTaskResultCount)) {
                if (now >= nextSend) {
                    for (InetSocketAddress target : targets) {
                        socket.send(new DatagramPacket(request, request.length, target));
                    }
                    nextSend = now + RESEND_MILLIS;
                }
                socket.setSoTimeout((int) Math.max(1, Math.min(nextSend, end) - now));
                DatagramPacket packet = new DatagramPacket(answer, answer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                String bssid = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                if (answered.add(bssid)) {
                    IEsptouchResult result = new Result(true, false, bssid, packet.getAddress());
                    results.add(result);
                    if (listener != null) {
                        listener.onEsptouchResultAdded(result);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (results.isEmpty()) {
            results.add(new Result(false, interrupted, null, null));
        }
        return results;
    }

    private static List<InetSocketAddress> targets() {
        List<InetSocketAddress> targets = new ArrayList<>();
        for (String target : System.getProperty("esptouch.targets", "255.255.255.255:7001").split(",")) {
            int colon = target.lastIndexOf(':');
            targets.add(new InetSocketAddress(target.substring(0, colon).trim(), Integer.parseInt(target.substring(colon + 1).trim())));
        }
        return targets;
    }

    private static final class Result implements IEsptouchResult {
        private final boolean suc;
        private final boolean cancelled;
        private final String bssid;
        private final InetAddress inetAddress;

        Result(boolean suc, boolean cancelled, String bssid, InetAddress inetAddress) {
            this.suc = suc;
            this.cancelled = cancelled;
            this.bssid = bssid;
            this.inetAddress = inetAddress;
        }

        @Override
        public boolean isSuc() {
            return suc;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public String getBssid() {
            return bssid;
        }

        @Override
        public InetAddress getInetAddress() {
            return inetAddress;
        }
    }
}
