/*
 * Describes a group to import: its address, the app key it is bound to, and an optional name,
 * virtual address and parent group. Validation requires a non-null app key and then validates that
 * key itself. performImport imports the key into the given subnet, builds a GroupImpl and keeps it
 * so that getImpl can return it later.
 */
package com.belrinor.bluetoothmesh.adk.importer;

import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.subnet.SubnetImpl;
import com.belrinor.bluetoothmesh.adk_low.ApiException;

import java.util.UUID;

public class GroupImport extends Validatable {
    private GroupImpl impl;

    private final int address;
    private final AppKeyImport appKey;
    private String name;
    private UUID virtualAddress;
    private GroupImport parentGroup;

    @Override
    void setValidators() {
        validators.add(new NotNullValidator(appKey, "GroupImport.appKey"));
        validators.add(new Validator(appKey));
    }

    GroupImport(int address, AppKeyImport appKey) {
        this.address = address;
        this.appKey = appKey;
    }

    GroupImpl performImport(SubnetImpl subnetImpl) throws ApiException {
        // A new GroupImpl is built on every call and replaces the stored one. The AppKeyImport
        // caches its impl, so groups sharing one AppKeyImport share one AppKeyImpl.
        impl = new GroupImpl(name, appKey.performImport(subnetImpl), address, subnetImpl);
        impl.setVirtualAddress(virtualAddress);
        return impl;
    }

    /**
     * Sets name
     * @param name name
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setVirtualAddress(UUID virtualAddress) {
        this.virtualAddress = virtualAddress;
    }

    public void setParentGroup(GroupImport parentGroup) {
        this.parentGroup = parentGroup;
    }

    public String getName() {
        return name;
    }

    public int getAddress() {
        return address;
    }

    public UUID getVirtualAddress() {
        return virtualAddress;
    }

    public GroupImport getParentGroup() {
        return parentGroup;
    }

    public AppKeyImport getAppKey() {
        return appKey;
    }

    /**
     * Null until performImport has run.
     */
    GroupImpl getImpl() {
        return impl;
    }
}
