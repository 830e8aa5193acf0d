package com.belrinor.bluetoothmesh.adk.importer;

import com.belrinor.bluetoothmesh.adk.internal.data_model.keys.AppKeyImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.subnet.SubnetImpl;
import com.belrinor.bluetoothmesh.adk_low.ApiException;

/**
 * Importable application key; only the key is required, while oldKey may be null when the key was
 * not updated.
 */
public class AppKeyImport extends Validatable {
    private AppKeyImpl impl;
    private String name;
    private final int index;
    private final byte[] key;
    private final byte[] oldKey;

    /**
     * Creates appKey import
     * @param index index of the key
     * @param key value of the key
     * @param oldKey old value of key (pass null if not updated)
     */
    public AppKeyImport(int index, byte[] key, byte[] oldKey) {
        this.index = index;
        this.key = key;
        this.oldKey = oldKey;
    }

    @Override
    void setValidators() {
        validators.add(new NotNullValidator(key, "AppKeyImport.key"));
    }

    AppKeyImpl performImport(SubnetImpl subnetImpl) throws ApiException {
        // Built only once and reused, so groups that share this key get the same AppKeyImpl
        // instance.
        if (impl == null) {
            impl = new AppKeyImpl(key, oldKey, index, subnetImpl, name);
        }
        return impl;
    }

    public String getName() {
        return name;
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

    public void setName(String name) {
        this.name = name;
    }
}
