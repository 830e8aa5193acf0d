/*
 * Rejects an import when the mesh singleton already holds any network, returning an error in that
 * case and null when none exists.
 */
package com.belrinor.bluetoothmesh.adk.importer;

import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;

import java.util.UUID;

public class NetworkCollisionValidator implements Validating {

    private UUID uuid;

    NetworkCollisionValidator(UUID uuid){
        this.uuid = uuid;
    }

    @Override
    public ImportError validate() {
        if (!BluetoothMeshImpl.getInstance().getNetworksImpl().isEmpty()) {
            // A null result from validate means the check passed.
            return new ImportError("There is already a network.");
        }
        return null;
    }
}
