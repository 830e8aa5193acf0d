/*
 * Collects a provisioner's name, UUID and three lists of allocated address ranges (unicast, group,
 * scene), checks them and turns them into a ProvisionerImpl. Ranges are appended through the
 * create methods. The inherited validate() checks the UUID and then each range against its address
 * bounds. performImport then builds the model from copies of the lists.
 */
package com.belrinor.bluetoothmesh.adk.importer;

import com.belrinor.bluetoothmesh.adk.internal.data_model.provisioner.ProvisionerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class ProvisionerImport extends Validatable {

    private String name;
    private final UUID uuid;
    private final List<AddressRangeImport> allocatedUnicastRanges = new ArrayList<>();
    private final List<AddressRangeImport> allocatedGroupRanges = new ArrayList<>();
    private final List<AddressRangeImport> allocatedSceneRanges = new ArrayList<>();

    ProvisionerImport(UUID uuid) {
        this.uuid = uuid;
    }

    /**
     * The order here sets which error is reported first: the UUID check, then unicast, group and
     * scene ranges in insertion order. Bounds are inclusive, so a unicast range 0x0000-0x0010
     * fails on its low end, while 0xC000-0xFEFF passes as a group range. The name is not checked.
     */
    @Override
    void setValidators() {
        validators.add(new NotNullValidator(uuid, "ProvisionerImport.uuid"));
        for (AddressRangeImport ari : allocatedUnicastRanges) {
            validators.add(new RangeValidator(ari.getLowAddress(), ari.getHighAddress(), 0x0001, 0x7FFF, "ProvisionerImport.allocatedUnicastRange"));
        }
        for (AddressRangeImport ari : allocatedGroupRanges) {
            validators.add(new RangeValidator(ari.getLowAddress(), ari.getHighAddress(), 0xC000, 0xFEFF, "ProvisionerImport.allocatedGroupRange"));
        }
        for (AddressRangeImport ari : allocatedSceneRanges) {
            validators.add(new RangeValidator(ari.getLowAddress(), ari.getHighAddress(), 0x0001, 0xFFFF, "ProvisionerImport.allocatedSceneRange"));
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UUID getUuid() {
        return uuid;
    }

    /**
     * Read-only view over the live list; ranges are added only through createUnicastRange.
     */
    public List<AddressRangeImport> getAllocatedUnicastRanges() {
        return Collections.unmodifiableList(allocatedUnicastRanges);
    }

    public List<AddressRangeImport> getAllocatedGroupRanges() {
        return Collections.unmodifiableList(allocatedGroupRanges);
    }

    public List<AddressRangeImport> getAllocatedSceneRanges() {
        return Collections.unmodifiableList(allocatedSceneRanges);
    }

    /**
     * Each call appends a new range without checking for overlap or duplicates; its bounds are
     * checked only later, by validate.
     */
    public AddressRangeImport createUnicastRange(int lowAddress, int highAddress) {
        AddressRangeImport ari = new AddressRangeImport(lowAddress, highAddress);
        allocatedUnicastRanges.add(ari);
        return ari;
    }

    public AddressRangeImport createGroupRange(int lowAddress, int highAddress) {
        AddressRangeImport ari = new AddressRangeImport(lowAddress, highAddress);
        allocatedGroupRanges.add(ari);
        return ari;
    }

    public AddressRangeImport createSceneRange(int lowAddress, int highAddress) {
        AddressRangeImport ari = new AddressRangeImport(lowAddress, highAddress);
        allocatedSceneRanges.add(ari);
        return ari;
    }

    /**
     * Passes new ArrayList copies, so ranges created after this call do not reach the returned
     * ProvisionerImpl's lists.
     */
    ProvisionerImpl performImport() {
        return new ProvisionerImpl(name, uuid, new ArrayList<>(allocatedUnicastRanges), new ArrayList<>(allocatedGroupRanges), new ArrayList<>(allocatedSceneRanges));
    }
}
