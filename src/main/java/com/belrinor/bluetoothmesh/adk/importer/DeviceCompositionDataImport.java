/*
 * Collects a node's device composition data for import: four feature-support flags and the CID,
 * PID, VID and CRPL numbers, each set through its own setter. Fields are boxed, so an unset value
 * stays null. setValidators registers a not-null check for all eight, so an incomplete record is
 * reported before performImport copies the values into a DeviceCompositionDataImpl.
 */
package com.belrinor.bluetoothmesh.adk.importer;

import com.belrinor.bluetoothmesh.adk.internal.data_model.dcd.DeviceCompositionDataImpl;

public class DeviceCompositionDataImport extends Validatable {
    /**
     * Boxed so null can mean "not provided". The setters take primitives, so once a field is set
     * it cannot be reset to null.
     */
    private Boolean supportsRelay;
    private Boolean supportsProxy;
    private Boolean supportsFriend;
    private Boolean supportsLowPower;
    private Integer cid;
    private Integer pid;
    private Integer vid;
    private Integer crpl;

    @Override
    void setValidators() {
        validators.add(new NotNullValidator(supportsRelay, "supports Relay"));
        validators.add(new NotNullValidator(supportsProxy, "supports Proxy"));
        validators.add(new NotNullValidator(supportsFriend, "supports Friend"));
        validators.add(new NotNullValidator(supportsLowPower, "supports Low Power"));

        validators.add(new NotNullValidator(cid, "CID"));
        validators.add(new NotNullValidator(pid, "PID"));
        validators.add(new NotNullValidator(vid, "VID"));
        validators.add(new NotNullValidator(crpl, "CRPL"));
    }

    /**
     * Package-private, so instances are created inside the importer package, with every field null
     * until its setter runs.
     */
    DeviceCompositionDataImport() {

    }

    public void setSupportsRelay(boolean supportsRelay) {
        this.supportsRelay = supportsRelay;
    }

    public void setSupportsProxy(boolean supportsProxy) {
        this.supportsProxy = supportsProxy;
    }

    public void setSupportsFriend(boolean supportsFriend) {
        this.supportsFriend = supportsFriend;
    }

    public void setSupportsLowPower(boolean supportsLowPower) {
        this.supportsLowPower = supportsLowPower;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public void setCrpl(int crpl) {
        this.crpl = crpl;
    }

    public Boolean getSupportsRelay() {
        return supportsRelay;
    }

    public Boolean getSupportsProxy() {
        return supportsProxy;
    }

    public Boolean getSupportsFriend() {
        return supportsFriend;
    }

    public Boolean getSupportsLowPower() {
        return supportsLowPower;
    }

    public Integer getCid() {
        return cid;
    }

    public Integer getPid() {
        return pid;
    }

    public Integer getVid() {
        return vid;
    }

    public Integer getCrpl() {
        return crpl;
    }

    /**
     * No null check is made here; the non-null guarantee comes only from the validators registered
     * in setValidators. Each call builds a new impl.
     */
    DeviceCompositionDataImpl performImport() {
        DeviceCompositionDataImpl impl = new DeviceCompositionDataImpl();
        impl.setSupportsRelay(supportsRelay);
        impl.setSupportsProxy(supportsProxy);
        impl.setSupportsFriend(supportsFriend);
        impl.setSupportsLowPower(supportsLowPower);
        impl.setCid(cid);
        impl.setPid(pid);
        impl.setVid(vid);
        impl.setCrpl(crpl);

        return impl;
    }
}
