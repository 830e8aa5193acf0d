/*
 * Turns the publish parameters of a SIG or vendor notification response into PublicationSettings:
 * it first picks the target, which is a virtual address, a known group, a known node or none, then
 * copies TTL, period, the two retransmit fields and the friendship flag. The static findGroup and
 * findNode lookups search every subnet of every network held by the BluetoothMeshImpl singleton,
 * and SubscriptionSettingsMapper reuses them.
 */
package com.belrinor.bluetoothmesh.adk.internal.notifications_control.jobs.mappers;

import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.data_model.node.Node;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.Subnet;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.network.NetworkImpl;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.adapter.response.SigNotificationResponse;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.adapter.response.VendorNotificationResponse;
import com.belrinor.bluetoothmesh.adk.internal.util.BitsCutter;
import com.belrinor.bluetoothmesh.adk.internal.util.MeshAddressUtils;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.PublicationSettings;
import com.belrinor.bluetoothmesh.adk_low.PublishParameters;

public class PublicationSettingsMapper {

    /**
     * A key index equal to this value means no key is set, so the address is not resolved.
     */
    private static final int MESH_CRYPTO_KEY_INDEX_INVALID = 0xFFFF;

    public PublicationSettings map(SigNotificationResponse response) {
        PublishParameters parameters = response.getParameters();
        return map(parameters);
    }

    public PublicationSettings map(VendorNotificationResponse response) {
        PublishParameters parameters = response.getPublishParameters();
        return map(parameters);
    }

    private PublicationSettings map(PublishParameters parameters) {
        PublicationSettings publicationSettings;

        // A valid virtual address takes priority over the key index. With a key index the address
        // is the group or node published to; one that no network holds, or no key index, gives the
        // default settings.
        if (MeshAddressUtils.isVirtualAddressValid(parameters.getVa())) {
            publicationSettings = new PublicationSettings(parameters.getVa());
        } else if (parameters.getKeyIndex() != MESH_CRYPTO_KEY_INDEX_INVALID) {
            Group group = findGroup(parameters.getAddr());
            // A group wins when both match; findNode runs only if no group has the address.
            Node node = group == null ? findNode(parameters.getAddr()) : null;
            publicationSettings = group != null ? new PublicationSettings(group) : node != null ? new PublicationSettings(node) : new PublicationSettings();
        } else {
            publicationSettings = new PublicationSettings();
        }
        // TTL and period are copied whichever target was chosen, including the default one.
        publicationSettings.setTtl(parameters.getTtl());
        publicationSettings.setPeriod(parameters.getPeriod());

        // Successive cuts of one cutter split the retransmit value: the first 3 bits give the
        // count, the next 5 the interval steps.
        BitsCutter cutter = new BitsCutter(parameters.getRetrans());
        publicationSettings.setRetransmitCount(cutter.cut(3));
        publicationSettings.setRetransmitIntervalSteps(cutter.cut(5));
        // Any nonzero friendcred value counts as set.
        publicationSettings.setFriendshipCredential(parameters.getFriendcred() != 0);

        return publicationSettings;
    }

    /**
     * The group of any network with this address, or null.
     */
    static Group findGroup(int address) {
        // Returns the first match in network, subnet, group order, so a same-address group in a
        // later network is never reached.
        for (NetworkImpl network : BluetoothMeshImpl.getInstance().getNetworksImpl()) {
            for (Subnet subnet : network.getSubnets()) {
                for (Group group : subnet.getGroups()) {
                    if (group.getAddress() == address) return group;
                }
            }
        }
        return null;
    }

    /**
     * The node of any network whose primary element has this address, or null.
     */
    static Node findNode(int address) {
        for (NetworkImpl network : BluetoothMeshImpl.getInstance().getNetworksImpl()) {
            for (Subnet subnet : network.getSubnets()) {
                for (Node node : subnet.getNodes()) {
                    // equals on the boxed address matches by value and gives false, not an
                    // exception, when a node reports a null primary element address.
                    if (Integer.valueOf(address).equals(node.getPrimaryElementAddress())) return node;
                }
            }
        }
        return null;
    }
}
