/*
 * Splits a light control property status payload into a numeric property id and the raw bytes of
 * its value, with equality and hashing based on content.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_control.light_control.status;

import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.status.LightControlPropertyStatus;
import com.belrinor.bluetoothmesh.adk.internal.util.Utils;

import java.util.Arrays;
import java.util.Objects;

public class LightControlPropertyStatusImpl implements LightControlPropertyStatus {

    private int propertyId;
    private byte[] propertyValue;

    /**
     * Bytes 0 and 1 give the id, and every byte from offset 2 to the end is copied as the value,
     * so a 2-byte payload yields an empty value.
     */
    public LightControlPropertyStatusImpl(byte[] data) {
        this.propertyId = Utils.convertUint16ToInt(data, 0);
        this.propertyValue = Arrays.copyOfRange(data, 2, data.length);
    }

    @Override
    public int getPropertyId() {
        return propertyId;
    }

    @Override
    public byte[] getPropertyValue() {
        // Returns the held array itself, so writes made by a caller show up in later equals and
        // hashCode results.
        return propertyValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LightControlPropertyStatusImpl that = (LightControlPropertyStatusImpl) o;
        return propertyId == that.propertyId &&
                Arrays.equals(propertyValue, that.propertyValue);
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(propertyId);
        result = 31 * result + Arrays.hashCode(propertyValue);
        return result;
    }
}
