package com.belrinor.bluetoothmesh.adk.importer;

import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.keys.DevKeyImpl;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.Provisioner;

/**
 * Importable device key
 */
public class DevKeyImport extends Validatable {

    private final byte[] key;

    @Override
    void setValidators() {
        validators.add(new NotNullValidator(key, "Device key value"));
    }

    /**
     * Creates device key import
     * @param key key value
     */
    public DevKeyImport(byte[] key) {
        this.key = key;
    }

    public byte[] getKey() {
        return key;
    }

    /**
     * The index comes from the provisioner's device database entry for nodeUuid, so the node has
     * to be present there first. The stored key bytes are not passed to DevKeyImpl.
     */
    DevKeyImpl performImport(byte[] nodeUuid) throws ApiException {
        // the device key index is looked up in the provisioner's device database
        int devKeyIndex = getProvisioner().mesh_provisioner_ddb_get(nodeUuid).getDevKeyIndex();

        return new DevKeyImpl(devKeyIndex);
    }

    Provisioner getProvisioner() {
        return BluetoothMeshImpl.getInstance().getMesh().getProvisioner();
    }
}
