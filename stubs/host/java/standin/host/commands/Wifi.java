// Host command of the start (stubs/host): "!wifi {...}" sets the Wi-Fi state that Android's
// WifiManager reports, held here by Robolectric's ShadowWifiManager. Keys, each optional:
//   "connection": {"ssid", "bssid", "ip", "mac", "linkSpeed", "rssi", "frequency"} (each
//                 optional) joins that network; null leaves Wi-Fi without a connection (no
//                 BSSID, as Android reports).
//   "scanResults": [{"ssid", "bssid", "level", "frequency", "capabilities"}, ...] the last scan.
package standin.host.commands;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.WifiScanResultBuilder;

import standin.host.HostCommand;
import standin.host.Session;

public class Wifi implements HostCommand {
    @Override
    public Object run(Object argument, Session session) throws Exception {
        Map<?, ?> state = (Map<?, ?>) argument;
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        if (state.containsKey("connection")) {
            WifiInfo info = ShadowWifiInfo.newInstance();
            Map<?, ?> connection = (Map<?, ?>) state.get("connection");
            if (connection != null) {
                ShadowWifiInfo shadow = shadowOf(info);
                shadow.setSSID((String) connection.get("ssid"));
                shadow.setBSSID((String) connection.get("bssid"));
                if (connection.get("ip") != null) {
                    shadow.setInetAddress(InetAddress.getByName((String) connection.get("ip")));
                }
                shadow.setMacAddress((String) connection.get("mac"));
                shadow.setLinkSpeed(number(connection, "linkSpeed"));
                // A missing "rssi" becomes -1 here, unlike Android, where a WifiInfo with no known
                // signal reports WifiInfo.INVALID_RSSI (-127).
                shadow.setRssi(number(connection, "rssi"));
                shadow.setFrequency(number(connection, "frequency"));
                shadow.setSupplicantState(SupplicantState.COMPLETED);
            }
            shadowOf(wifiManager).setConnectionInfo(info);
        }
        if (state.containsKey("scanResults")) {
            List<ScanResult> results = new ArrayList<>();
            for (Object item : (List<?>) state.get("scanResults")) {
                Map<?, ?> network = (Map<?, ?>) item;
                results.add(new WifiScanResultBuilder()
                        .setSsid("\"" + network.get("ssid") + "\"")
                        .setBssid((String) network.get("bssid"))
                        .setRssi(((Number) network.get("level")).intValue())
                        .setFrequency(((Number) network.get("frequency")).intValue())
                        .setCapabilities((String) network.get("capabilities"))
                        .build());
            }
            shadowOf(wifiManager).setScanResults(results);
        }
        return argument;
    }

    private static int number(Map<?, ?> map, String key) {
        Object value = map.get(key);
        return value == null ? -1 : ((Number) value).intValue();
    }
}
