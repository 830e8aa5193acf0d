// Part of the Dart-side stand-in (stubs/host): "!wifi {ssid, bssid, frequency, ip}" connects the
// phone to that Wi-Fi network (frequency in MHz, ip the phone's address on it); "!wifi null"
// disconnects it.
package standin.host.commands;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.Map;

import standin.host.HostCommand;
import standin.host.Session;

public class Wifi implements HostCommand {
    @Override
    public Object run(Object argument, Session session) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (argument != null) {
            Map<?, ?> network = (Map<?, ?>) argument;
            shadowOf(info).setSSID((String) network.get("ssid"));
            shadowOf(info).setBSSID((String) network.get("bssid"));
            shadowOf(info).setFrequency(((Number) network.get("frequency")).intValue());
            shadowOf(info).setInetAddress(InetAddress.getByName((String) network.get("ip")));
        }
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        return argument;
    }
}
