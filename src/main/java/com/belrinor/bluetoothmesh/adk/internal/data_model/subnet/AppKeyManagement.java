package com.belrinor.bluetoothmesh.adk.internal.data_model.subnet;

import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.Subnet;
import com.belrinor.bluetoothmesh.adk.internal.data_model.provisioner.ProvisionerImpl;

import java.util.HashSet;
import java.util.Set;

/**
 * Picks group addresses by scanning the groups of every subnet in the given subnet's network.
 */
public class AppKeyManagement {

    /**
     * Returns the lowest group address from 0xC000 to 0xFEFF not used in the network, e.g. 0xC002
     * if 0xC000 and 0xC001 are taken; null when all 16128 are used.
     */
    public Integer getFirstAvailableAddress(SubnetImpl subnet) {
        Set<Integer> addresses = new HashSet<>();
        for (Subnet networkSubnet : subnet.getNetwork().getSubnets()) {
            for (Group group: networkSubnet.getGroups()) {
                addresses.add(group.getAddress());
            }
        }

        for (int i = ProvisionerImpl.GROUP_LOW_LIMIT; i <= ProvisionerImpl.GROUP_HIGH_LIMIT; i++) {
            if (!addresses.contains(i)) {
                return i;
            }
        }

        return null;
    }

}
