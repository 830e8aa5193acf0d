// Stand-in for the EspTouch library's UDP client (see EsptouchTask): sends each datagram to the
// given host and port. When the system property "udplight.address" (host:port; README, "Start")
// is set, datagrams go there instead, so that runs reach the light stand-in on this machine.
package com.espressif.iot.esptouch.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class UDPSocketClient {
    private final DatagramSocket socket;

    public UDPSocketClient() {
        try {
            socket = new DatagramSocket();
            socket.setBroadcast(true);
        } catch (SocketException e) {
            throw new IllegalStateException(e);
        }
    }

    public void sendData(byte[] data, String targetHostName, int targetPort) {
        String redirect = System.getProperty("udplight.address");
        if (redirect != null) {
            int colon = redirect.lastIndexOf(':');
            targetHostName = redirect.substring(0, colon);
            targetPort = Integer.parseInt(redirect.substring(colon + 1));
        }
        try {
            socket.send(new DatagramPacket(data, data.length, new InetSocketAddress(targetHostName, targetPort)));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
