/*
 * Brings stored data up to the current format by running chains of version-tagged migrations, the
 * persistent database first and then the mesh storage. setDatabase and setPersistentDatabase must
 * be called before isMigrationNeeded or migrate, since both read those stores' versions. For each
 * store, matchMigrations picks the steps that chain on from the stored version, and the chain
 * stops at the first step that fails. A failed persistent chain skips the mesh storage entirely,
 * and migrate returns no result, only log lines.
 */
package com.belrinor.bluetoothmesh.adk.internal.database.migration;

import com.belrinor.bluetoothmesh.adk.internal.database.MeshDatabase;
import com.belrinor.bluetoothmesh.adk.internal.database.Storage;
import com.belrinor.bluetoothmesh.adk.internal.database.storage.BluetoothMeshStorage;
import com.belrinor.bluetoothmesh.adk.internal.database.storage.PersistentStorageJson;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class DatabaseMigrator {

    private static final String TAG = "DatabaseMigrator";


    private PersistentStorageJson persistentStorage;
    private BluetoothMeshStorage bluetoothMeshStorage;

    private final MeshDatabase meshDatabase;
    private final Storage storage;

    public DatabaseMigrator(MeshDatabase meshDatabase, Storage storage) {
        this.meshDatabase = meshDatabase;
        this.storage = storage;
    }

    public void setDatabase(BluetoothMeshStorage bluetoothMeshStorage) {
        this.bluetoothMeshStorage = bluetoothMeshStorage;
    }

    public void setPersistentDatabase(PersistentStorageJson persistentStorage) {
        this.persistentStorage = persistentStorage;
    }

    private List<Migration> getPersistentDatabaseMigrations() {
        List<Migration> migrations = new ArrayList<>();

        // Order matters: matchMigrations walks this list once, so each step must come after the
        // one that produces its previous version.
        migrations.add(new PersistentDatabaseMigration_V1_0_1(meshDatabase));
        migrations.add(new PersistentDatabaseMigrationToV2(meshDatabase, storage));

        // add more migrations here...

        return migrations;
    }

    private List<Migration> getBluetoothMeshStorageMigrations() {
        List<Migration> migrations = new ArrayList<>();

        migrations.add(new BluetoothMeshStorageMigration_V1_0_1(bluetoothMeshStorage));

        // add more migrations here...

        return migrations;
    }

    public boolean isMigrationNeeded() {
        // Any stored version other than these targets counts, whether older, newer or
        // unrecognised.
        boolean migrationNeeded = isMigrationNeeded(bluetoothMeshStorage.getVersion(), "1.0.1")
                                  || isMigrationNeeded(persistentStorage.getVersion(), "2.0.0");
        Logger.d(TAG, "isMigrationNeeded=" + migrationNeeded);
        return migrationNeeded;
    }

    public void migrate() {
        Logger.d(TAG, "migration started");
        boolean persistentDatabaseMigrated = migratePersistentDatabase();
        if (!persistentDatabaseMigrated) return;

        boolean bluetoothMeshStorageMigrated = migrateBluetoothMeshStorage();
        if (!bluetoothMeshStorageMigrated) return;

        Logger.d(TAG, "migration finished");
    }

    private boolean migratePersistentDatabase() {
        String currentVersion = persistentStorage.getVersion();

        List<Migration> migrations = matchMigrations(getPersistentDatabaseMigrations(), currentVersion);

        for (Migration migration : migrations) {
            boolean migrated = migration.migrate();

            Logger.d(TAG, "persistentStorage migrated=" + migrated + " from=" + migration.getPreviousVersion() + " to=" + migration.getNewVersion());
            if (migrated) {
                // After each successful step the new version is recorded and the persistent
                // database is saved through meshDatabase, so a later failure leaves earlier steps
                // in place; mesh storage steps set their own version in their base class.
                persistentStorage.setVersion(migration.getNewVersion());
                meshDatabase.savePersistentDatabase();
            } else {
                return false;
            }
        }
        return true;
    }

    private boolean migrateBluetoothMeshStorage() {
        String currentVersion = bluetoothMeshStorage.getVersion();

        List<Migration> migrations = matchMigrations(getBluetoothMeshStorageMigrations(), currentVersion);

        for (Migration migration : migrations) {
            boolean migrated = migration.migrate();

            Logger.d(TAG, "bluetoothMeshStorage migrated=" + migrated + " from=" + migration.getPreviousVersion() + " to=" + migration.getNewVersion());

            if (!migrated) {
                return false;
            }
        }
        return true;
    }

    /**
     * For example stored version 1.0.0 with steps 1.0.0 to 1.0.1 and 1.0.1 to a later version
     * picks both; 1.0.1 picks only the second; a version no step starts from picks none, and the
     * caller then reports success with nothing done.
     */
    private List<Migration> matchMigrations(List<Migration> migrations, String currentVersion) {
        List<Migration> matchedMigrations = new ArrayList<>();
        String expectedPreviousVersion = currentVersion;

        for (Migration migration : migrations) {
            if (migration.getPreviousVersion().equals(expectedPreviousVersion)) {
                expectedPreviousVersion = migration.getNewVersion();
                matchedMigrations.add(migration);
            }
        }
        return matchedMigrations;
    }

    private boolean isMigrationNeeded(String currentVersion, String lastKnownVersion) {
        return !currentVersion.equals(lastKnownVersion);
    }
}
