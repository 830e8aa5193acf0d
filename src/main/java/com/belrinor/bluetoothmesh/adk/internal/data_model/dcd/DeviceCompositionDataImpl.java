/*
 * Holds the header fields of a device composition data record. The one-argument constructor
 * decodes them from a byte array: four 16-bit values at offsets 0, 2, 4 and 6, and a feature bit
 * field at offset 8. The no-argument constructor and the setters fill the fields one by one
 * instead, and in that case data stays null. Equality and hash code depend only on the raw bytes,
 * not on the decoded fields.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.dcd;

import com.belrinor.bluetoothmesh.adk.data_model.dcd.DeviceCompositionData;
import com.belrinor.bluetoothmesh.adk.internal.util.Utils;

import java.util.Arrays;

public class DeviceCompositionDataImpl implements DeviceCompositionData {
    private boolean supportsRelay;
    private boolean supportsProxy;
    private boolean supportsFriend;
    private boolean supportsLowPower;

    private int cid;
    private int pid;
    private int vid;
    private int crpl;
    private byte[] data;

    /**
     * The array must reach at least the 16-bit read that starts at offset 8; bytes after that are
     * kept in data but are not decoded here.
     */
    public DeviceCompositionDataImpl(byte[] data) {
        int features = Utils.convertUint16ToInt(data, 8);

        // Each feature is one bit: bit 0 is relay, bit 1 proxy, bit 2 friend and bit 3 low power.
        // For example, features 0x0005 sets relay and friend only, and bits above 3 are ignored.
        supportsRelay = (features & 1) != 0;
        supportsProxy = (features & 2) != 0;
        supportsFriend = (features & 4) != 0;
        supportsLowPower = (features & 8) != 0;

        cid = Utils.convertUint16ToInt(data, 0);
        pid = Utils.convertUint16ToInt(data, 2);
        vid = Utils.convertUint16ToInt(data, 4);
        crpl = Utils.convertUint16ToInt(data, 6);

        // The array is stored as given, without a copy, and equals and hashCode compare it.
        this.data = data;
    }

    /**
     * Every field keeps its default: false flags, zero values and null data.
     */
    public DeviceCompositionDataImpl() {

    }

    /**
     * Returns the stored array itself, so changes made by a caller also show in equals and
     * hashCode.
     */
    public byte[] getData() {
        return data;
    }

    @Override
    public boolean supportsRelay() {
        return supportsRelay;
    }

    @Override
    public boolean supportsProxy() {
        return supportsProxy;
    }

    @Override
    public boolean supportsFriend() {
        return supportsFriend;
    }

    @Override
    public boolean supportsLowPower() {
        return supportsLowPower;
    }

    @Override
    public int getCid() {
        return cid;
    }

    @Override
    public int getPid() {
        return pid;
    }

    @Override
    public int getVid() {
        return vid;
    }

    @Override
    public int getCrpl() {
        return crpl;
    }

    /**
     * Setters change only the decoded fields and leave data untouched, so they never affect
     * equality.
     */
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


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        DeviceCompositionDataImpl that = (DeviceCompositionDataImpl) obj;
        // Compares the byte contents. Two instances whose data are both null count as equal, even
        // if their decoded fields differ.
        return Arrays.equals(this.data, that.data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }
}
