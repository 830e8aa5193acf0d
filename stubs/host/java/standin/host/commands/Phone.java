// Host command of the start (stubs/host): "!phone {"brand": "huawei", "storeApps": [...]}" sets the
// phone that the app runs on, as the Android host (Robolectric) holds it: its brand (ShadowBuild)
// and the store apps installed (ShadowPackageManager), each with an activity that opens market://
// links. The store apps of an earlier !phone are removed. Prints the brand.
package standin.host.commands;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;

import standin.host.HostCommand;
import standin.host.Session;

public final class Phone implements HostCommand {
    private static final List<String> installed = new ArrayList<>();

    @Override
    public Object run(Object argument, Session session) throws Exception {
        Map<?, ?> phone = (Map<?, ?>) argument;
        ShadowBuild.setBrand((String) phone.get("brand"));
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String name : installed) {
            packages.removePackage(name);
        }
        installed.clear();
        Object storeApps = phone.get("storeApps");
        for (Object name : storeApps instanceof List ? (List<?>) storeApps : Collections.emptyList()) {
            ComponentName market = new ComponentName((String) name, name + ".MarketActivity");
            packages.addActivityIfNotPresent(market);
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme("market");
            packages.addIntentFilterForActivity(market, filter);
            installed.add((String) name);
        }
        return phone.get("brand");
    }
}
