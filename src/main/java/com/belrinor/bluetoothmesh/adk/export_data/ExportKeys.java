/*
 * Serializes the key material of a set of mesh networks into one JSON string. export walks each
 * network's subnets and adds one net-key object per subnet, then one app-key object per group and
 * one dev-key object per node of that subnet, so an entry listed by two subnets appears twice. The
 * three arrays and the IV index from the shared adapter singleton form one object. Any exception
 * during the walk is logged and rethrown as ExportKeysException. Each create method skips fields
 * whose source is null, so an entry may be an empty object.
 */
package com.belrinor.bluetoothmesh.adk.export_data;

import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.data_model.key.AppKey;
import com.belrinor.bluetoothmesh.adk.data_model.key.NetKey;
import com.belrinor.bluetoothmesh.adk.data_model.network.Network;
import com.belrinor.bluetoothmesh.adk.data_model.node.Node;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.Subnet;
import com.belrinor.bluetoothmesh.adk.internal.adapters.IvIndexAdapter;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk.internal.util.Utils;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class responsible for exporting keys from network to the JSON format.
 */
public class ExportKeys {

    private static final String TAG = ExportKeys.class.getSimpleName();
    /**
     * Stored by reference and read only when export runs, so changes made to the set after
     * construction show up in the export.
     */
    private final Set<Network> networks;
    private static final String INDEX_KEY = "index";
    private static final String OLD_VALUE_KEY = "oldValue";
    private static final String VALUE_KEY = "value";

    public ExportKeys(Set<Network> networks) {
        Logger.v(TAG, "ExportKeys: " + networks);
        this.networks = networks;

    }

    /**
     * Performs export of the keys of the networks.
     * @return Exported keys as a JSON {@link String}.
     * @throws ExportKeysException thrown when the exporting fails.
     */
    public String export() throws ExportKeysException {
        Logger.d(TAG, "keys export: begin");

        JSONArray netKeysArray = new JSONArray();
        JSONArray appKeysArray = new JSONArray();
        JSONArray devKeysArray = new JSONArray();

        // Catching Exception wraps runtime failures too, such as a null subnet list, so callers
        // see only ExportKeysException.
        try {

            for (Network network : networks) {
                for (Subnet subnet : network.getSubnets()) {
                    JSONObject netkey = createNetKey(subnet);
                    netKeysArray.put(netkey);

                    for (Group group : subnet.getGroups()) {
                        JSONObject appKey = createAppKey(group);
                        appKeysArray.put(appKey);
                    }

                    for (Node node : subnet.getNodes()) {
                        JSONObject devKey = createDevKey(node);
                        devKeysArray.put(devKey);
                    }
                }
            }

            JSONObject obj = new JSONObject();
            obj.put("netKeys", netKeysArray);
            obj.put("devKeys", devKeysArray);
            obj.put("appKeys", appKeysArray);
            // One IV index for the whole export, read from the adapter singleton rather than from
            // any single network.
            obj.put("ivIndex", getIvIndexAdapter().getCurrentIndex());

            Logger.d(TAG, "keys export: success");
            return obj.toString();
        } catch (Exception e) {
            Logger.e(TAG, "keys export: error", e);
            throw new ExportKeysException(e);
        }
    }

    /**
     * Package-private and non-static, so a subclass in this package can supply a different
     * adapter.
     */
    IvIndexAdapter getIvIndexAdapter() {
        return IvIndexAdapter.getInstance();
    }

    JSONObject createNetKey(Subnet subnet) throws JSONException {
        Logger.v(TAG, "createNetKey: " + subnet);
        JSONObject netKey = new JSONObject();

        if (subnet.getNetKey() != null) {
            NetKey key = subnet.getNetKey();
            // Indexes are written as decimal strings, so key index 5 becomes "5" rather than the
            // JSON number 5.
            netKey.put(INDEX_KEY, String.valueOf(key.getKeyIndex()));
            // Key bytes become one hex string without separators, e.g. bytes 0x0A 0xFF give "0AFF"
            // (letter case depends on Utils).
            netKey.put(VALUE_KEY, Utils.convertByteToNoSpacesHex(key.getKey()));
            
            // Old key might be null
            if (key.getOldKey() != null) {
                netKey.put(OLD_VALUE_KEY, Utils.convertByteToNoSpacesHex(key.getOldKey()));
            }
        }

        return netKey;
    }

    JSONObject createAppKey(Group group) throws JSONException {
        Logger.v(TAG, "createAppKey: " + group);
        JSONObject appKey = new JSONObject();

        // The bound index comes from the group's own subnet, not from the subnet the export loop
        // is visiting.
        if (group.getSubnet() != null) {
            NetKey netKey = group.getSubnet().getNetKey();
            if (netKey != null) {
                appKey.put("boundNetKeyIndex", String.valueOf(netKey.getKeyIndex()));
            }
        }

        AppKey key = group.getAppKey();
        // With no app key the entry holds at most boundNetKeyIndex, and no index or value.
        if (key != null) {
            appKey.put(INDEX_KEY, String.valueOf(key.getKeyIndex()));
            appKey.put(VALUE_KEY, Utils.convertByteToNoSpacesHex(key.getKey()));

            if (key.getOldKey() != null) {
                appKey.put(OLD_VALUE_KEY, Utils.convertByteToNoSpacesHex(key.getOldKey()));
            }
        }

        return appKey;
    }

    JSONObject createDevKey(Node node) throws JSONException {
        Logger.v(TAG, "createDevKey: " + node);
        JSONObject devKey = new JSONObject();

        if (node.getPrimaryElementAddress() != null) {
            // The address is written as its toString form, so its format follows that class.
            devKey.put("primaryAddress", node.getPrimaryElementAddress().toString());
        }

        if (node.getDevKey() != null) {
            devKey.put(VALUE_KEY, Utils.convertByteToNoSpacesHex(node.getDevKey().getKey()));
        }

        if (node.getUuid() != null) {
            // The UUID bytes use the same separator-free hex encoding as the key values.
            devKey.put("uuid", Utils.convertByteToNoSpacesHex(node.getUuid()));
        }

        return devKey;
    }

}
