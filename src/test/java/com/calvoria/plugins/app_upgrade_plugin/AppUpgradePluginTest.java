/*
 * Exercises the app_upgrade_plugin method channel against per-store upgrade services configured
 * through the AppStore command. Before each test, setup clears the static token fields of two
 * helpers and builds four credential maps. The same maps feed both the service configuration and,
 * through call, the arguments the plugin sends. A test changes one credential in stores before
 * calling, so the service and the plugin disagree, and that mismatch is how refusals are produced.
 * Phone sets the device brand and installed store apps before each call, and the brand decides
 * which store's credentials are used.
 */
package com.calvoria.plugins.app_upgrade_plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;

import com.calvoria.plugins.app_upgrade_plugin.appstore.HUAWEIAppUpgradeHelper;
import com.calvoria.plugins.app_upgrade_plugin.appstore.OPPOAppUpgradeHelper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.host.AppStart;
import standin.host.commands.AppStore;
import standin.host.commands.Phone;

@RunWith(RobolectricTestRunner.class)
public class AppUpgradePluginTest {
    private static final String CHANNEL = "app_upgrade_plugin";
    /**
     * Reply for a successful check: code 0 and the version that the AppStore config lists for this
     * app's package.
     */
    private static final Map<String, Object> RELEASED = Map.of("code", 0, "data", Map.of("version", "2.3.0"));
    private static final Map<String, Object> REFUSAL = Map.of("code", -1, "msg", "refusal");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Credentials per store key, held in mutable maps so a test can change one entry before call
     * reads it.
     */
    private final Map<String, Map<String, Object>> stores = new HashMap<>();
    private AppStart app;

    @Before
    public void startStoresAndApp() throws Exception {
        // the helpers keep their tokens for the process: each test starts without
        for (Class<?> helper : new Class<?>[] {HUAWEIAppUpgradeHelper.class, OPPOAppUpgradeHelper.class}) {
            for (Field field : helper.getDeclaredFields()) {
                // Matched by name and set to null with a null target, so these fields are treated
                // as static; without this a token fetched in one test would be reused in the next.
                if (field.getName().equals("accessToken") || field.getName().equals("appid")) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        stores.put("huawei", new HashMap<>(Map.of("clientId", "hw-client", "clientSecret", "hw-secret")));
        stores.put("oppo", new HashMap<>(Map.of("clientId", "oppo-client", "clientSecret", "oppo-secret")));
        stores.put("vivo", new HashMap<>(Map.of("accessKey", "vivo-key", "accessSecret", "vivo-secret")));
        // This store's credentials also need a file path, so an empty temporary file is created
        // for it.
        stores.put("xiaomi", new HashMap<>(Map.of("userName", "mi-user", "password", "mi-password",
                "filePath", folder.newFile("xiaomi.cer").getPath())));
        Map<String, Object> config = new HashMap<>(Map.of("apps", Map.of("com.calvoria.quantum", "2.3.0")));
        // Map.copyOf gives the service a copy fixed at this moment, so later edits made by a test
        // reach only the plugin's arguments.
        stores.forEach((store, credentials) -> config.put(store, Map.copyOf(credentials)));
        new AppStore().run(config, null);
        app = AppStart.launch();
    }

    private Object call(String brand, List<String> storeApps, String method) throws Exception {
        new Phone().run(Map.of("brand", brand, "storeApps", storeApps), null);
        // Copied so that adding appIdKey leaves the shared huawei credentials unchanged for the
        // next call.
        Map<String, Object> huaWeiInfo = new HashMap<>(stores.get("huawei"));
        huaWeiInfo.put("appIdKey", "com.calvoria.quantum");
        Map<String, Object> arguments = Map.of("huaWeiInfo", huaWeiInfo, "oppoInfo", stores.get("oppo"),
                "vivoInfo", stores.get("vivo"), "xiaoMiInfo", stores.get("xiaomi"));
        // Every call sends all four stores' info; only the brand set through Phone decides which
        // one the plugin uses.
        return app.dart.call(CHANNEL, method, arguments).value();
    }

    @Test
    public void huaweiPhoneGetsTheReleasedVersion() throws Exception {
        assertEquals(RELEASED, call("HUAWEI", List.of(), "checkAppUpgrade"));
    }

    @Test
    public void oppoVivoAndXiaomiPhonesGetTheReleasedVersion() throws Exception {
        assertEquals(RELEASED, call("OPPO", List.of(), "checkAppUpgrade"));
        assertEquals(RELEASED, call("vivo", List.of(), "checkAppUpgrade"));
        assertEquals(RELEASED, call("Xiaomi", List.of(), "checkAppUpgrade"));
    }

    @Test
    public void otherBrandIsNotSupported() throws Exception {
        assertEquals(Map.of("code", -1, "msg", "not_support"), call("nokia", List.of(), "checkAppUpgrade"));
    }

    @Test
    public void refusedTokenGivesRefusal() throws Exception {
        // Only the plugin sees the wrong secret, since the service kept its own copy in setup; the
        // refusal shows this brand is served through the huawei credentials.
        stores.get("huawei").put("clientSecret", "wrong");

        assertEquals(REFUSAL, call("HONOR", List.of(), "checkAppUpgrade"));
    }

    @Test
    public void badSignatureGivesRefusal() throws Exception {
        // The same mismatch on the vivo secret gives a refusal, so this brand is served through
        // the vivo credentials.
        stores.get("vivo").put("accessSecret", "wrong");

        assertEquals(REFUSAL, call("iQOO", List.of(), "checkAppUpgrade"));
    }

    @Test
    public void gotoMarketAppDetailOpensTheBrandsStoreAppOnThisApp() throws Exception {
        // With its store app in storeApps, this brand gets code 0 and an intent for a market
        // details link on this package, aimed at that store app's package.
        assertEquals(Map.of("code", 0), call("Redmi", List.of("com.xiaomi.market"), "gotoMarketAppDetail"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.calvoria.quantum com.xiaomi.market",
                opened.getDataString() + " " + opened.getPackage());

        // A brand whose own store app is missing gets no_third_app, even though another brand's
        // store app is installed.
        assertEquals(Map.of("code", -1, "msg", "no_third_app"), call("OnePlus", List.of("com.xiaomi.market"), "gotoMarketAppDetail"));
    }

    @Test
    public void getMobileSupportedArmsJoinsTheAbis() throws Exception {
        // SUPPORTED_ABIS is overwritten so the joined result is predictable; the brand plays no
        // part here, so even an unsupported one works.
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[] {"arm64-v8a", "armeabi-v7a"});

        assertEquals("arm64-v8a,armeabi-v7a", call("nokia", List.of(), "getMobileSupportedArms"));
    }
}
