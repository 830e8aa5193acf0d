/*
 * Runs one mesh storage migration: migrate loads the whole structure, lets the subclass edit it in
 * makeFixes, then sets getNewVersion on the store and saves. Any DatabaseException becomes a false
 * result instead of propagating.
 */
package com.belrinor.bluetoothmesh.adk.internal.database.migration;

import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseStructure;
import com.belrinor.bluetoothmesh.adk.internal.database.storage.BluetoothMeshStorage;

abstract class BluetoothMeshStorageMigration implements Migration {

    private BluetoothMeshStorage bluetoothMeshStorage;
    /**
     * Filled by migrate just before makeFixes, which is where subclasses read and change it.
     */
    DatabaseStructure databaseStructure;

    BluetoothMeshStorageMigration(BluetoothMeshStorage bluetoothMeshStorage) {
        this.bluetoothMeshStorage = bluetoothMeshStorage;
    }

    @Override
    public boolean migrate() {
        try {
            databaseStructure = bluetoothMeshStorage.loadData();

            makeFixes();

            saveDatabase();
        } catch (DatabaseException ignored) {
            return false;
        }
        return true;
    }

    private void saveDatabase() throws DatabaseException {
        bluetoothMeshStorage.setVersion(getNewVersion());
        bluetoothMeshStorage.saveData(databaseStructure);
    }


    public abstract void makeFixes();
}
