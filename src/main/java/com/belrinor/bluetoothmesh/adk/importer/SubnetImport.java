/*
 * Describes a subnet by its network key, name, optional key refresh state and groups, checks them,
 * and builds a SubnetImpl. performImport stores the result so that getImpl can return it
 * afterwards; before that, getImpl returns null.
 */
package com.belrinor.bluetoothmesh.adk.importer;

import com.belrinor.bluetoothmesh.adk.internal.data_model.network.NetworkImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.subnet.SubnetImpl;
import com.belrinor.bluetoothmesh.adk_low.ApiException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SubnetImport extends Validatable {

    private final NetKeyImport netKey;
    private String name;
    private SubnetSecurityImport subnetSecurity;
    private final Set<GroupImport> groups = new HashSet<>();
    private SubnetImpl impl;

    SubnetImport(NetKeyImport netKey) {
        this.netKey = netKey;
    }

    /**
     * Checks the key for null, then runs the key's and each group's own validators; the first
     * error found is returned.
     */
    @Override
    void setValidators() {
        validators.add(new NotNullValidator(netKey, "SubnetImport.netKey"));
        validators.add(new Validator(netKey));
        for (GroupImport gi : groups) {
            validators.add(new Validator(gi));
        }
    }

    /*
     * Parameters:
     *   address - Group address
     *   appKey - Application key used by the group
     */
    public GroupImport createGroup(int address, AppKeyImport appKey) {
        GroupImport gi = new GroupImport(address, appKey);
        groups.add(gi);
        return gi;
    }

    /**
     * Replaces any earlier security data. Without it, the key is imported with refresh phase 0 and
     * no SubnetSecurityImpl is set.
     */
    public SubnetSecurityImport createSubnetSecurity(int keyRefreshPhase, long keyRefreshTimestamp) {
        return subnetSecurity = new SubnetSecurityImport(keyRefreshPhase, keyRefreshTimestamp);
    }

    SubnetImpl performImport(NetworkImpl impl) throws ApiException {

        // The subnet is marked primary when the key index is 0.
        this.impl = new SubnetImpl(name,
                (netKey.getIndex() == 0),
                netKey.performImport(subnetSecurity != null ? subnetSecurity.getKeyRefreshPhase() : 0),
                impl);

        for (GroupImport gi : groups) {
            this.impl.addGroup(gi.performImport(this.impl));
        }

        // Set parent groups
        for (GroupImport gi : groups) {
            GroupImport parentGroup = gi.getParentGroup();
            if (parentGroup != null) {
                gi.getImpl().setParentGroup(parentGroup.getImpl());
            }
        }

        if (subnetSecurity != null) {
            this.impl.setSubnetSecurity(subnetSecurity.performImport(this.impl));
        }

        return this.impl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SubnetSecurityImport getSubnetSecurity() {
        return subnetSecurity;
    }

    public NetKeyImport getNetKey() {
        return netKey;
    }

    public Set<GroupImport> getGroups() {
        return Collections.unmodifiableSet(groups);
    }

    SubnetImpl getImpl() {
        return impl;
    }
}
