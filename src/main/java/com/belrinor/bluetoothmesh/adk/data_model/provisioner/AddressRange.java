/*
 * Immutable pair of low and high addresses, compared and hashed by both fields together and
 * printed in hexadecimal.
 */
package com.belrinor.bluetoothmesh.adk.data_model.provisioner;

import java.util.Objects;

public class AddressRange {
    private final Integer lowAddress;
    private final Integer highAddress;
    /**
     * @param lowAddress Provisioner range lower address
     * @param highAddress Provisioner range higher address
     */
    public AddressRange(int lowAddress, int highAddress) {
        this.lowAddress = lowAddress;
        this.highAddress = highAddress;
    }

    public Integer getLowAddress() {
        return lowAddress;
    }

    public Integer getHighAddress() {
        return highAddress;
    }

    @Override
    public int hashCode() {
        return Objects.hash(lowAddress, highAddress);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AddressRange)) return false;
        AddressRange addressRange = (AddressRange) o;
        // Both fields are filled from int parameters, so neither is ever null and these equals
        // calls cannot throw.
        return lowAddress.equals(addressRange.lowAddress) &&
                highAddress.equals(addressRange.highAddress);
    }

    @Override
    public String toString() {
        // Example: new AddressRange(1, 0x7fff) prints (0x1, 0x7fff); a negative value prints with
        // a minus sign after 0x, as Integer.toString does.
        return "(0x" + Integer.toString(lowAddress, 16) + ", 0x" + Integer.toString(highAddress, 16) + ")";
    }

}
