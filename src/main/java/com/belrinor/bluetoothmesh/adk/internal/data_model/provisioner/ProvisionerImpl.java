/*
 * Holds a provisioner's name, UUID and the unicast, group and scene address ranges it may allocate
 * from, and two provisioners are equal when their UUIDs match. The no-argument constructor picks a
 * random UUID and gives each kind a single range covering its full span. The other constructor
 * stores the given lists as passed. Renaming saves the whole database through the
 * BluetoothMeshImpl singleton, and the range getters return read-only views of the stored lists.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.provisioner;

import com.belrinor.bluetoothmesh.adk.data_model.provisioner.AddressRange;
import com.belrinor.bluetoothmesh.adk.data_model.provisioner.Provisioner;
import com.belrinor.bluetoothmesh.adk.data_model.provisioner.ProvisionerChangeNameException;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class ProvisionerImpl implements Provisioner {

    /**
     * Each LOW/HIGH pair is an inclusive bound: the default ranges are built from them and
     * SubnetImpl checks group addresses with >= and <=, so 0x7FFF is itself a usable unicast
     * address and 0xFEFF a usable group address.
     */
    public static final int UNICAST_LOW_LIMIT = 0x0001;
    public static final int UNICAST_HIGH_LIMIT = 0x7FFF;
    public static final int GROUP_LOW_LIMIT = 0xC000;
    public static final int GROUP_HIGH_LIMIT = 0xFEFF;
    /**
     * Scene numbers start at 1 like unicast addresses, but the range runs to 0xFFFF, the top of a
     * 16-bit value.
     */
    public static final int SCENE_LOW_LIMIT = 0x0001;
    public static final int SCENE_HIGH_LIMIT = 0xFFFF;

    private String name;
    private UUID uuid;
    /**
     * These are mutable lists, while callers only ever see them through unmodifiable wrappers, so
     * changes must go through this class or through whoever supplied the lists to the second
     * constructor.
     */
    private List<AddressRange> allocatedUnicastRange = new ArrayList<>();
    private List<AddressRange> allocatedGroupRange = new ArrayList<>();
    private List<AddressRange> allocatedSceneRange = new ArrayList<>();

    public ProvisionerImpl() {
        // The random UUID is the provisioner's identity, since equals and hashCode look at nothing
        // else.
        uuid = UUID.randomUUID();
        allocatedUnicastRange.add(new AddressRange(UNICAST_LOW_LIMIT, UNICAST_HIGH_LIMIT));
        allocatedGroupRange.add(new AddressRange(GROUP_LOW_LIMIT, GROUP_HIGH_LIMIT));
        allocatedSceneRange.add(new AddressRange(SCENE_LOW_LIMIT, SCENE_HIGH_LIMIT));
    }

    /**
     * The lists are kept by reference, so later changes the caller makes to them show through the
     * getters; a null list makes the matching getter throw NullPointerException from
     * Collections.unmodifiableList.
     */
    public ProvisionerImpl(String name, UUID uuid, List<AddressRange> allocatedUnicastRange, List<AddressRange> allocatedGroupRange, List<AddressRange> allocatedSceneRange) {
        this.name = name;
        this.uuid = uuid;
        this.allocatedUnicastRange = allocatedUnicastRange;
        this.allocatedGroupRange = allocatedGroupRange;
        this.allocatedSceneRange = allocatedSceneRange;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) throws ProvisionerChangeNameException {
        // The name is assigned before the save, so when saveDatabase fails the new name stays in
        // memory while the exception reports the failed write.
        this.name = name;
        try {
            BluetoothMeshImpl.getInstance().saveDatabase();
        } catch (DatabaseException e) {
            throw new ProvisionerChangeNameException(e);
        }
    }

    @Override
    public UUID getUuid() {
        return uuid;
    }

    @Override
    public List<AddressRange> getAllocatedUnicastRange() {
        // The view tracks the backing list, so ranges added later through that list appear in a
        // view obtained earlier.
        return Collections.unmodifiableList(allocatedUnicastRange);
    }

    @Override
    public List<AddressRange> getAllocatedGroupRange() {
        return Collections.unmodifiableList(allocatedGroupRange);
    }

    @Override
    public List<AddressRange> getAllocatedSceneRange() {
        return Collections.unmodifiableList(allocatedSceneRange);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ProvisionerImpl that = (ProvisionerImpl) o;
        // Name and ranges are ignored, so two instances built from the same UUID with different
        // ranges compare equal.
        return Objects.equals(uuid, that.uuid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uuid);
    }
}
