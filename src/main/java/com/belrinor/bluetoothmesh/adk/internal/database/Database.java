/*
 * Coordinates the SDK's stored data. It builds the secure, persistent, provision and key storages
 * and wires a migrator over them. It loads and saves network sets, wipes every store on clear, and
 * runs work inside a transaction spanning two stores. loadVersions and migrateIfNeeded act on the
 * same storages that the load and save paths use.
 */
package com.belrinor.bluetoothmesh.adk.internal.database;

import android.content.Context;

import com.belrinor.bluetoothmesh.adk.internal.data_model.network.NetworkImpl;
import com.belrinor.bluetoothmesh.adk.internal.database.migration.DatabaseMigrator;
import com.belrinor.bluetoothmesh.adk.internal.database.storage.BluetoothMeshStorage;
import com.belrinor.bluetoothmesh.adk.internal.database.storage.PersistentStorageJson;
import com.belrinor.bluetoothmesh.adk.internal.database.storage.ProvisionStorage;
import com.belrinor.bluetoothmesh.adk.internal.database.storage.SecureStorageJson;
import com.belrinor.bluetoothmesh.adk.internal.util.ApiExceptionThrowingRunnable;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.StorageCallback;

import java.util.HashSet;
import java.util.Set;

/**
 * <p>
 *     Interface to the stored data. Processes load and write data
 * </p>
 *
 */
public class Database {

    /**
     * In-memory networks, filled by loadDatabase and emptied by clearDatabase; getNetworks hands
     * out this live set rather than a copy.
     */
    private final Set<NetworkImpl> networks = new HashSet<>();
    public static final String DATABASE_VERSION = "1.0.1";
    public static final String PERSISTENT_DATABASE_VERSION = "2.0.0";
    BluetoothMeshStorage bluetoothMeshStorage;
    MeshDatabase meshDatabase;
    Storage storage;
    DatabaseMigrator databaseMigrator;

    public Database(Context context,
            DatabaseKeystore databaseKeystore
    ) {
        SecureStorageJson secureStorage = new SecureStorageJson(context);
        PersistentStorageJson persistentStorage = new PersistentStorageJson(context);
        ProvisionStorage provisionStorage = new ProvisionStorage(context);
        bluetoothMeshStorage = new BluetoothMeshStorage(context, databaseKeystore);
        meshDatabase = new MeshDatabase(secureStorage, persistentStorage, provisionStorage);
        storage = new Storage(context);
        databaseMigrator = new DatabaseMigrator(meshDatabase, storage);
        // Runs after databaseMigrator is created, because it sets fields on that object.
        setupDatabaseMigrator(bluetoothMeshStorage, persistentStorage);
    }

    public void loadVersions() {
        // Reads the stored version markers from both the key storage and the persistent store.
        bluetoothMeshStorage.loadVersionFromFile();
        meshDatabase.getPersistentStorage().loadVersionFromFile();
    }

    void setupDatabaseMigrator(BluetoothMeshStorage bluetoothMeshStorage,PersistentStorageJson persistentStorage) {
        databaseMigrator.setDatabase(bluetoothMeshStorage);
        databaseMigrator.setPersistentDatabase(persistentStorage);
    }

    /**
     * <p>
     *     Returns Set of the networks present in database.
     * </p>
     * @return networks present in database
     */
    public Set<NetworkImpl> getNetworks() {
        return networks;
    }

    /**
     * <p>
     *     Loads database
     * </p>
     * @throws DatabaseException if the data cannot be loaded
     */
    public void loadDatabase() throws DatabaseException {
        // If either load throws, the method exits before the clear, so the previously held
        // networks stay as they were.
        meshDatabase.loadDatabase();
        DatabaseStructure dbStructure = bluetoothMeshStorage.loadData();
        networks.clear();
        networks.addAll(dbStructure.getNetworkSet());
    }

    /**
     * <p>
     *     Saves configuration.
     * </p>
     * @param networks Set of networks to save.
     * @throws DatabaseException if the data cannot be saved
     */
    public void saveDatabase(Set<NetworkImpl> networks) throws DatabaseException {
        // Saves the set that is passed in; the networks field is not updated here.
        bluetoothMeshStorage.saveData(new DatabaseStructure(networks));
    }

    /**
     * Empties memory first, then every backing store, including platform storage and key storage
     * cleanup.
     */
    public void clearDatabase() {
        networks.clear();
        meshDatabase.clearDatabase();
        storage.mesh_platform_pstore_cleanup();
        storage.mesh_platform_keystorage_cleanup();
        bluetoothMeshStorage.delete();
    }

    public void migrateIfNeeded() {
        if(databaseMigrator.isMigrationNeeded()) {
            databaseMigrator.migrate();
        }
    }

    public StorageCallback getStorageCallback() {
        return storage;
    }

    /**
     * Both stores begin before the work and end in finally. Each is marked successful only when
     * the runnable returns normally, so an exception skips both success marks but still ends both
     * transactions.
     */
    public void runInTransaction(ApiExceptionThrowingRunnable apiExceptionThrowingRunnable) throws ApiException {
        storage.beginTransaction();
        bluetoothMeshStorage.beginTransaction();
        try {
            apiExceptionThrowingRunnable.run();
            storage.setTransactionSuccessful();
            bluetoothMeshStorage.setTransactionSuccessful();
        } finally {
            storage.endTransaction();
            bluetoothMeshStorage.endTransaction();
        }
    }
}
