// Stand-in for Espressif's provisioning library (no registry serves it): the transport over the
// device's own Wi-Fi access point. Each message is posted over HTTP to http://<address>/<path>, one
// at a time on a worker thread, and the device's answer (or the failure) goes to the listener on
// that thread. stopTask stops the worker, interrupting what it is doing. The system property
// "softap.address" (host:port), when set, stands in for the address given (README, "Start").
package com.calvoria.cololight_pair_plugin.third.espressif.provision.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SoftAPTransport implements Transport {
    private static final String SESSION_PATH = "prov-session";
    private static final int TIMEOUT_MILLIS = 10000;
    private final String address;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public SoftAPTransport(String baseUrl) {
        this.address = System.getProperty("softap.address", baseUrl);
    }

    @Override
    public void sendSessionData(byte[] data, ResponseListener listener) {
        sendConfigData(SESSION_PATH, data, listener);
    }

    @Override
    public void sendConfigData(String path, byte[] data, ResponseListener listener) {
        worker.execute(() -> {
            byte[] answer;
            try {
                answer = post(path, data);
            } catch (IOException e) {
                listener.onFailure(e);
                return;
            }
            listener.onSuccess(answer);
        });
    }

    @Override
    public void stopTask() {
        worker.shutdownNow();
    }

    private byte[] post(String path, byte[] data) throws IOException {
        URL url = new URL("http://" + address + "/" + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data);
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } finally {
            connection.disconnect();
        }
    }
}
