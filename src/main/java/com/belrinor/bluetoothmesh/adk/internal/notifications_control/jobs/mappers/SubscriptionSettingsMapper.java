/*
 * Decodes the subscription list in a SIG notification response as consecutive 16-bit addresses and
 * turns each into SubscriptionSettings: unicast addresses resolve to nodes and group addresses to
 * groups through PublicationSettingsMapper's lookups, while virtual-address hashes are matched
 * against the virtual addresses the VirtualAddressAdapter returns. map gives only the first entry
 * or null; mapAsSet gives every entry, with duplicates merged by the HashSet.
 */
package com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.mappers;

import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.data_model.node.Node;
import com.belrinor.bluetoothmesh.adk.internal.adapters.VirtualAddressAdapter;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.adapter.response.SigNotificationResponse;
import com.belrinor.bluetoothmesh.adk.internal.util.MeshAddressUtils;
import com.belrinor.bluetoothmesh.adk.internal.util.Utils;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.SubscriptionSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SubscriptionSettingsMapper {

    /**
     * Every call builds a new adapter, and a subclass can override this to supply another one.
     */
    VirtualAddressAdapter virtualAddressAdapter() {
        return new VirtualAddressAdapter();
    }

    public SubscriptionSettings map(SigNotificationResponse response) {
        byte[] data = response.getData();
        List<SubscriptionSettings> subscriptionSettingsList = map(data);

        // Unicast and group entries keep their data order and virtual ones are appended after
        // them, so data holding a virtual hash then a group address yields the group's settings
        // here.
        if (subscriptionSettingsList.size() != 0) {
            return subscriptionSettingsList.get(0);
        }

        return null;
    }

    public Set<SubscriptionSettings> mapAsSet(SigNotificationResponse response) {
        byte[] data = response.getData();
        List<SubscriptionSettings> subscriptionSettingsList = map(data);

        return new HashSet<>(subscriptionSettingsList);
    }

    private List<SubscriptionSettings> map(byte[] data) {
        // Fewer than two bytes hold no address, so map returns null and mapAsSet an empty set.
        if (data == null || data.length < 2) {
            return new ArrayList<>();
        }

        List<SubscriptionSettings> result = new ArrayList<>();
        List<Integer> virtualHashes = new ArrayList<>();

        // Each step reads the pair starting at i - 1; with 5 bytes the pairs at 0 and 2 are read
        // and the last byte is ignored.
        for (int i = 1; i < data.length; i += 2) {
            int address = Utils.convertUint16ToInt(data, i - 1);

            if (MeshAddressUtils.isUnicastAddress(address)) {
                result.add(convertUnicastAddress(address));
            } else if (MeshAddressUtils.isGroupAddress(address)) {
                result.add(convertGroupAddress(address));
            } else if (MeshAddressUtils.isVirtualAddressHash(address)) {
                // Hashes are gathered and resolved together so the stored virtual addresses are
                // loaded once per call; an address in none of the three categories is dropped.
                virtualHashes.add(address);
            }
        }

        result.addAll(convertVirtualAddressHashes(virtualHashes));

        return result;
    }

    /**
     * An address that no network holds gives the default settings.
     */
    private SubscriptionSettings convertUnicastAddress(int address) {
        Node node = PublicationSettingsMapper.findNode(address);
        return node != null ? new SubscriptionSettings(node) : new SubscriptionSettings();
    }

    private SubscriptionSettings convertGroupAddress(int addr) {
        Group group = PublicationSettingsMapper.findGroup(addr);
        // An unknown group also yields default settings, so it keeps a place in the list, unlike
        // an unmatched hash.
        return group != null ? new SubscriptionSettings(group) : new SubscriptionSettings();
    }

    private List<SubscriptionSettings> convertVirtualAddressHashes(List<Integer> hashes) {
        if (hashes == null || hashes.size() == 0) {
            return new ArrayList<>();
        }

        List<SubscriptionSettings> result = new ArrayList<>();
        Map<Integer, byte[]> addressHashes = allRegisteredVirtualAddresses();

        for(Integer hash : hashes) {
            byte[] address = addressHashes.get(hash);
            // A hash with no stored address is dropped, so the result can be shorter than the hash
            // list.
            if (address == null) {
                continue;
            }
            result.add(new SubscriptionSettings(address));
        }

        return result;
    }

    private Map<Integer, byte[]> allRegisteredVirtualAddresses() {
        Map<Integer, byte[]> addressesMap = new HashMap<>();
        boolean isAllAddressesGot = false;
        int index = 0;

        // Indices are read from 0 upward until getAddress first throws; two addresses with the
        // same hash leave only the later one in the map.
        while (!isAllAddressesGot) {
            try {
                byte[] address = virtualAddressAdapter().getAddress(index++);
                try {
                    addressesMap.put(virtualAddressAdapter().calculateHash(address), address);
                } catch (Exception e) {
                    // an address whose hash can't be calculated is skipped
                }

            } catch (Exception e) {
                //most probably there is no more virtual addresses stored in database
                isAllAddressesGot = true;
            }
        }

        return addressesMap;
    }
}
