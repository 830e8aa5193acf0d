/*
 * Contract for a provisioner: a renamable name, a UUID, and the lists of unicast, group and scene
 * address ranges allocated to it.
 */
package com.belrinor.bluetoothmesh.adk.data_model.provisioner;

import java.util.List;
import java.util.UUID;

public interface Provisioner {
    String getName();

    UUID getUuid();

    void setName(String name) throws ProvisionerChangeNameException;

    List<AddressRange> getAllocatedUnicastRange();

    List<AddressRange> getAllocatedGroupRange();

    List<AddressRange> getAllocatedSceneRange();
}
