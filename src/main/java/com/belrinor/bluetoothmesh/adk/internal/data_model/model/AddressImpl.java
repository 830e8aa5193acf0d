/*
 * Holds a mesh address as an int value, optionally with the virtual label it was derived from; the
 * label constructor asks the mesh stack singleton to hash the label into the value.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.model;

import com.belrinor.bluetoothmesh.adk.data_model.model.Address;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk_low.ApiException;

import java.util.Objects;

public class AddressImpl implements Address {

    private static final String TAG = AddressImpl.class.getSimpleName();
    private int value;
    private byte[] virtualLabel;

    public AddressImpl() {
    }

    public AddressImpl(byte[] virtualLabel) {
        this();
        this.virtualLabel = virtualLabel;
        try {
            // If the stack call throws ApiException, the error is only logged, value stays 0 and
            // the label is still kept.
            value = BluetoothMeshImpl.getInstance().getMesh().getStack().mesh_crypto_virtual_addr_hash(virtualLabel);
        } catch (ApiException e) {
            Logger.e(TAG, "mesh_crypto_virtual_addr_hash error: " + e.toString());
        }
    }

    public AddressImpl(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public byte[] getVirtualLabel() {
        return virtualLabel;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash use value alone, so an address built from a label equals one built
        // directly from the same hashed int.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AddressImpl address = (AddressImpl) o;
        return value == address.value;
    }

    @Override
    public int hashCode() {
        return Objects.hash(value);
    }
}
