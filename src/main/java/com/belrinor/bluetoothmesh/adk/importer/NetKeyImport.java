/*
 * Carries one network key's index, current key bytes and optional old key bytes, and builds the
 * runtime key object for a phase the caller supplies.
 */
package com.belrinor.bluetoothmesh.adk.importer;

import com.belrinor.bluetoothmesh.adk.internal.data_model.keys.NetKeyImpl;
import com.belrinor.bluetoothmesh.adk_low.ApiException;

public class NetKeyImport extends Validatable {

    private final int index;
    private final byte[] key;
    private final byte[] oldKey;

    public NetKeyImport(int index, byte[] key, byte[] oldKey) {
        this.index = index;
        this.key = key;
        this.oldKey = oldKey;
    }

    @Override
    void setValidators() {
        // Only key must be non-null; oldKey is passed on unchecked and may be null.
        validators.add(new NotNullValidator(key,"NetKeyImport.key"));
    }

    NetKeyImpl performImport(int phase) throws ApiException {
        // The phase is not stored here, and an ApiException from building NetKeyImpl propagates to
        // the caller.
        return new NetKeyImpl(key, oldKey, index, phase);
    }

    public int getIndex() {
        return index;
    }

    public byte[] getKey() {
        return key;
    }

    public byte[] getOldKey() {
        return oldKey;
    }
}
