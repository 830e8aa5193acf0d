/*
 * Holds an address to import, either as a numeric value or as a virtual label, and turns it into
 * an AddressImpl. A validator rejects the address when both forms are null. performImport prefers
 * the numeric value whenever one is set.
 */
package com.belrinor.bluetoothmesh.adk.importer;

import com.belrinor.bluetoothmesh.adk.internal.data_model.model.AddressImpl;

import java.util.Arrays;
import java.util.Objects;

/**
 * Importable address
 */
public class AddressImport extends Validatable {
    private Integer value;
    private byte[] virtualLabel;

    @Override
    void setValidators() {
        validators.add(new Validating() {
            @Override
            public ImportError validate() {
                // The int constructor always sets value, so this case arises only from the byte[]
                // constructor given null.
                if (value == null && virtualLabel == null) {
                    return new ImportError("Address should have a value or non-null virtual label");
                }
                return null;
            }
        });
    }

    AddressImport(byte[] virtualLabel) {
        this.virtualLabel = virtualLabel;
    }

    AddressImport(int value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }

    public byte[] getVirtualLabel() {
        return virtualLabel;
    }

    AddressImpl performImport() {
        // An address built from a label has a null value and takes the label path below.
        if (value != null) {
            return new AddressImpl(value.intValue());
        }

        return new AddressImpl(virtualLabel);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AddressImport ai = (AddressImport) o;

        // Labels are compared by content, so two imports holding equal bytes are equal. hashCode
        // uses Arrays.hashCode to match.
        return (Objects.equals(value, ai.value) && Arrays.equals(virtualLabel, ai.virtualLabel));
    }

    @Override
    public int hashCode() {
        return Objects.hash(value) * 31 + Arrays.hashCode(virtualLabel);
    }
}
