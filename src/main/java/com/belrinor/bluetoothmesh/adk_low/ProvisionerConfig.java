/*
 * A mutable set of provisioner settings, passed whole to ProvisionerNative.mesh_provisioner_init,
 * which returns an int. The object holds optional network and segmentation sub-configs, a memory
 * sub-config, flags, a UUID, an OOB location and the out-of-band authentication capabilities.
 * Every field starts at a fixed default and changes only through its setter.
 */
package com.belrinor.bluetoothmesh.adk_low;

public class ProvisionerConfig {

    /**
     * Stays null until setNetConfig is called; no default network configuration is built here, so
     * callers of getNetConfig must handle null.
     */
    private NetConfig netConfig = null;
    /**
     * Also null by default, unlike memoryConfig below.
     */
    private SarConfig sarConfig = null;
    /**
     * Created up front, so getMemoryConfig returns a usable object unless null is set explicitly.
     */
    private MemoryConfig memoryConfig = new MemoryConfig();
    private int flags = -90;
    /**
     * A fresh 16-byte array per instance; getpUuid returns this same array, so writes through it
     * change this config, and setpUuid stores whatever reference it is given without checking its
     * length.
     */
    private byte[] pUuid = new byte[16];
    private int oobLocation = 1;

    // OOB info for provisioning
    private int oobPublicKey;
    /**
     * This field and oobPublicKey and oobAuthOutputActions are left to Java's default of 0, while
     * the three fields after them start at explicit values.
     */
    private int oobAuthMethods;
    private int oobAuthOutputActions;
    private int oobAuthOutputSize = 76;
    private int oobAuthInputActions = 97;
    private int oobAuthInputSize = 60;

    public NetConfig getNetConfig() {
        return netConfig;
    }

    public void setNetConfig(NetConfig netConfig) {
        this.netConfig = netConfig;
    }

    public SarConfig getSarConfig() {
        return sarConfig;
    }

    public void setSarConfig(SarConfig sarConfig) {
        this.sarConfig = sarConfig;
    }

    public MemoryConfig getMemoryConfig() {
        return memoryConfig;
    }

    public void setMemoryConfig(MemoryConfig memoryConfig) {
        this.memoryConfig = memoryConfig;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public byte[] getpUuid() {
        return pUuid;
    }

    public void setpUuid(byte[] pUuid) {
        this.pUuid = pUuid;
    }

    public int getOobLocation() {
        return oobLocation;
    }

    public void setOobLocation(int oobLocation) {
        this.oobLocation = oobLocation;
    }

    public int getOobPublicKey() {
        return oobPublicKey;
    }

    public void setOobPublicKey(int oobPublicKey) {
        this.oobPublicKey = oobPublicKey;
    }

    public int getOobAuthMethods() {
        return oobAuthMethods;
    }

    public void setOobAuthMethods(int oobAuthMethods) {
        this.oobAuthMethods = oobAuthMethods;
    }

    public int getOobAuthOutputActions() {
        return oobAuthOutputActions;
    }

    public void setOobAuthOutputActions(int oobAuthOutputActions) {
        this.oobAuthOutputActions = oobAuthOutputActions;
    }

    public int getOobAuthOutputSize() {
        return oobAuthOutputSize;
    }

    public void setOobAuthOutputSize(int oobAuthOutputSize) {
        this.oobAuthOutputSize = oobAuthOutputSize;
    }

    public int getOobAuthInputActions() {
        return oobAuthInputActions;
    }

    public void setOobAuthInputActions(int oobAuthInputActions) {
        this.oobAuthInputActions = oobAuthInputActions;
    }

    public int getOobAuthInputSize() {
        return oobAuthInputSize;
    }

    public void setOobAuthInputSize(int oobAuthInputSize) {
        this.oobAuthInputSize = oobAuthInputSize;
    }
}
