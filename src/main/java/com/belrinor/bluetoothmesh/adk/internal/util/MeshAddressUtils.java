/*
 * Classifies 16-bit mesh addresses by range and checks virtual labels. The unicast limits and the
 * group low limit come from ProvisionerImpl, and the rest are local.
 */
package com.belrinor.bluetoothmesh.adk.internal.util;

import com.belrinor.bluetoothmesh.adk.internal.data_model.provisioner.ProvisionerImpl;

/**
 * Address ranges of the mesh: unicast 0x0001-0x7FFF, virtual 0x8000-0xBFFF, group 0xC000-0xFFFF.
 */
public class MeshAddressUtils {
    private static final int VIRTUAL_LOW_LIMIT = 0x8000;
    private static final int VIRTUAL_HIGH_LIMIT = 0xBFFF;
    private static final int GROUP_HIGH_LIMIT = 0xFFFF;
    private static final int VIRTUAL_LABEL_LENGTH = 16;

    public static boolean isVirtualAddressValid(byte[] virtualAddress) {
        // Null or any length other than 16 bytes is rejected, and the content is not checked.
        return virtualAddress != null && virtualAddress.length == VIRTUAL_LABEL_LENGTH;
    }

    public static boolean isUnicastAddress(int address) {
        // Both bounds are inclusive, as they are in every check here.
        return address >= ProvisionerImpl.UNICAST_LOW_LIMIT && address <= ProvisionerImpl.UNICAST_HIGH_LIMIT;
    }

    public static boolean isVirtualAddressHash(int address) {
        // For example, 0x8001 is a virtual hash and 0xBFFF is the last one.
        return address >= VIRTUAL_LOW_LIMIT && address <= VIRTUAL_HIGH_LIMIT;
    }

    public static boolean isGroupAddress(int address) {
        // Only the upper bound 0xFFFF is local, so the lower bound moves with ProvisionerImpl.
        return address >= ProvisionerImpl.GROUP_LOW_LIMIT && address <= GROUP_HIGH_LIMIT;
    }
}
