/*
 * Upgrades the on-device persistent store from the 1.0.0 layout to 1.0.1 by resizing or rewriting
 * several pstore handles to match the limits in the current MemoryConfig. migrate loads the
 * MeshDatabase once, then runs seven step methods in a fixed order and stops at the first one that
 * returns false. Six of the steps skip with success when their handle does not exist yet. The node
 * provision step runs first because it can create the handle that the provisioner net key step
 * later resizes.
 */
package com.belrinor.bluetoothmesh.adk.internal.database.migration;

import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;
import com.belrinor.bluetoothmesh.adk.internal.database.MeshDatabase;
import com.belrinor.bluetoothmesh.adk.internal.util.Utils;
import com.belrinor.bluetoothmesh.adk_low.MemoryConfig;
import com.belrinor.bluetoothmesh.adk_low.ProvisionDatabaseDump;

import java.util.List;

/**
 * Handles migration of persistent database from version 1.0.0 to version 1.0.1.
 * Changes:
 * - node provision database moved into the persistent store
 * - element count of health server store updated
 * - size of app binds and subscriptions arrays in generic model store updated
 * - size of replay list store updated
 * - size of provisioner net key entries updated
 * - provisioner max node app keys in metadata updated
 * - size of app key blacklist entries updated
 */
public class PersistentDatabaseMigration_V1_0_1 implements Migration {

    /**
     * Handle identifiers passed as the first argument to the mesh_platform_pstore calls; each
     * selects one store inside MeshDatabase.
     */
    static final int MESH_PSTORE_GENERIC_MODEL = 0x02;
    static final int MESH_PSTORE_HEALTH_SERVER = 0x04;
    static final int MESH_PSTORE_TRANS_REPLAYLIST = 0x0c;
    static final int MESH_PSTORE_NODE_PRV_DDB = 0x0f;
    static final int MESH_PSTORE_NODE_PRV_METADATA = 0x10;
    static final int MESH_PSTORE_NODE_PRV_APPKEY_BLACKLIST = 0x11;

    private final MeshDatabase meshDatabase;

    /**
     * Only stores the database; nothing is loaded until migrate is called.
     */
    PersistentDatabaseMigration_V1_0_1(MeshDatabase meshDatabase) {
        this.meshDatabase = meshDatabase;
    }

    @Override
    public String getPreviousVersion() {
        return "1.0.0";
    }

    @Override
    public String getNewVersion() {
        return "1.0.1";
    }

    /**
     * Returns false without running any step when loadDatabase throws a DatabaseException.
     */
    @Override
    public boolean migrate() {
        try {
            meshDatabase.loadDatabase();
        } catch (DatabaseException e) {
            return false;
        }

        // The && chain short-circuits, so after a failing step the later steps never run and the
        // store is left partly migrated.
        return  migrateNodeProvisionDatabase() &&
                migrateElements() &&
                migrateAppBindsAndSubscriptions() &&
                migrateReplaySize() &&
                migrateProvisionerNetKeys() &&
                migrateProvisionerAppKeys() &&
                migrateProvisionerAppKeysBlacklist();
    }

    /**
     * Read again from the BluetoothMeshImpl singleton on every call, so the mesh and its
     * provisioner config must already exist when migrate runs.
     */
    MemoryConfig getMemoryConfig() {
        return BluetoothMeshImpl.getInstance().getMesh().getProvisionerConfig().getMemoryConfig();
    }

    /**
     * Copies the node provision dumps from provision storage into the MESH_PSTORE_NODE_PRV_DDB
     * handle; an empty dump list does nothing and still returns true.
     */
    boolean migrateNodeProvisionDatabase() {
        try {
            List<ProvisionDatabaseDump> data = meshDatabase.getProvisionStorage().loadData();
            if(!data.isEmpty()) {

                final int elemCount = getMemoryConfig().getProvisionerMaxDdbEntries();
                // The slot size comes from the first dump only, and every dump is written into
                // slots of that size.
                int dataSize = data.get(0).getData().length;

                // The handle only ever grows: with 10 slots of 40 bytes, a limit of 16 and 40-byte
                // dumps, it becomes 16 × 40, while an existing 20 × 48 store is left as it is.
                if (!meshDatabase.mesh_platform_pstore_handle_exists(MESH_PSTORE_NODE_PRV_DDB)) {
                    meshDatabase.mesh_platform_pstore_allocate(MESH_PSTORE_NODE_PRV_DDB, elemCount, dataSize, 0);
                } else if (meshDatabase.mesh_platform_pstore_elem_count(MESH_PSTORE_NODE_PRV_DDB) < elemCount
                        || meshDatabase.mesh_platform_pstore_elem_size(MESH_PSTORE_NODE_PRV_DDB) < dataSize) {
                    meshDatabase.mesh_platform_pstore_reallocate(MESH_PSTORE_NODE_PRV_DDB, elemCount, dataSize, 0);
                }

                // Dump i goes to slot i, keeping the storage order.
                for (int i = 0; i != data.size(); i++) {
                    ProvisionDatabaseDump dump = data.get(i);
                    meshDatabase.mesh_platform_pstore_write(MESH_PSTORE_NODE_PRV_DDB, i, dump.getData());
                }

                // Empties the list returned by loadData once every dump has been written.
                data.clear();
            }

            return true;
        } catch (Exception e) {
            // Any exception, not only a DatabaseException, ends the step with false; every step
            // below follows this pattern.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Changes only the health server element count to getMaxElements, keeping the stored element
     * size.
     */
    boolean migrateElements() {
        try {
            if (!meshDatabase.mesh_platform_pstore_handle_exists(MESH_PSTORE_HEALTH_SERVER)) {
                return true;
            }

            int maxElements = getMemoryConfig().getMaxElements();
            int elemCount = meshDatabase.mesh_platform_pstore_elem_count(MESH_PSTORE_HEALTH_SERVER);
            int elemSize = meshDatabase.mesh_platform_pstore_elem_size(MESH_PSTORE_HEALTH_SERVER);

            // For example, 3 stored elements with a limit of 5 are reallocated to 5 elements of
            // the old size.
            if(elemCount != maxElements) {
                meshDatabase.mesh_platform_pstore_reallocate(MESH_PSTORE_HEALTH_SERVER, maxElements, elemSize, 0);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Rewrites every generic model entry to a size derived from the current bind and subscription
     * limits, truncating lists that exceed them.
     */
    boolean migrateAppBindsAndSubscriptions() {
        try {
            if (!meshDatabase.mesh_platform_pstore_handle_exists(MESH_PSTORE_GENERIC_MODEL)) {
                return true;
            }

            int maxAppBinds = getMemoryConfig().getMaxAppBinds();
            int maxSubscriptions = getMemoryConfig().getMaxSubscriptions();

            // Entry layout: header, binds count, binds (2 bytes each), subscriptions count, subscriptions (3 bytes each)
            final int modelRecentPoolEntrySize = 8;
            // The bind count byte sits at offset 8, right after the 8-byte header, and the binds
            // start at offset 9.
            final int modelBindsAppBindsOffset = modelRecentPoolEntrySize + 1;
            final int modelSubscriptionsCountSize = 1;

            // With 4 app binds and 2 subscriptions this gives 9 + 8 + 1 + 6 = 24 bytes per entry.
            final int dataSize = modelBindsAppBindsOffset + (maxAppBinds << 1) + modelSubscriptionsCountSize
                    + ((maxSubscriptions << 1) + maxSubscriptions);

            // Entries already at the computed size are left untouched, so running the step again
            // changes nothing.
            if(meshDatabase.mesh_platform_pstore_elem_size(MESH_PSTORE_GENERIC_MODEL) != dataSize) {
                for (int i = 0; i != meshDatabase.mesh_platform_pstore_elem_count(MESH_PSTORE_GENERIC_MODEL); i++) {
                    byte[] elemData = meshDatabase.mesh_platform_pstore_read(MESH_PSTORE_GENERIC_MODEL, i);
                    // Counts are read from the old layout, where the subscription count follows
                    // the binds: 3 binds put it at offset 9 + 6 = 15.
                    int bindsCount = elemData[modelBindsAppBindsOffset - 1];
                    int subsCountOffset = modelBindsAppBindsOffset + (bindsCount << 1);
                    int subsCount = elemData[subsCountOffset];

                    byte[] binds = new byte[bindsCount << 1];
                    byte[] subs = new byte[subsCount * 3];

                    System.arraycopy(elemData, modelBindsAppBindsOffset, binds, 0, bindsCount << 1);
                    System.arraycopy(elemData, subsCountOffset + modelSubscriptionsCountSize, subs, 0, subs.length);

                    // For example, 5 stored binds with a limit of 4 keep only the first 8 bytes,
                    // the first four binds.
                    if (bindsCount > maxAppBinds) {
                        bindsCount = maxAppBinds;
                    }
                    if (subsCount > maxSubscriptions) {
                        subsCount = maxSubscriptions;
                    }

                    byte[] newBinds = new byte[bindsCount << 1];
                    byte[] newSubs = new byte[subsCount * 3];
                    System.arraycopy(binds, 0, newBinds, 0, newBinds.length);
                    System.arraycopy(subs, 0, newSubs, 0, newSubs.length);

                    int newSubsCountOffset = modelBindsAppBindsOffset + newBinds.length;

                    // The 8 header bytes are copied unchanged, and any room past the written lists
                    // stays zero.
                    byte[] newElemData = new byte[dataSize];
                    System.arraycopy(elemData, 0, newElemData, 0, modelRecentPoolEntrySize);
                    newElemData[modelBindsAppBindsOffset - 1] = (byte) bindsCount;
                    System.arraycopy(newBinds, 0, newElemData, modelBindsAppBindsOffset, newBinds.length);
                    newElemData[newSubsCountOffset] = (byte) subsCount;
                    System.arraycopy(newSubs, 0, newElemData, newSubsCountOffset + modelSubscriptionsCountSize, newSubs.length);

                    meshDatabase.mesh_platform_pstore_write(MESH_PSTORE_GENERIC_MODEL, i, newElemData);
                }

                // The store is reallocated only after every entry has been rewritten, keeping the
                // element count and switching to the new size.
                meshDatabase.mesh_platform_pstore_reallocate(MESH_PSTORE_GENERIC_MODEL,
                        meshDatabase.mesh_platform_pstore_elem_count(MESH_PSTORE_GENERIC_MODEL), dataSize, 0);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sets the replay list element count from getReplaySize and keeps the stored element size.
     */
    boolean migrateReplaySize() {
        try {
            if (!meshDatabase.mesh_platform_pstore_handle_exists(MESH_PSTORE_TRANS_REPLAYLIST)) {
                return true;
            }

            final int replaySize = getMemoryConfig().getReplaySize();

            // Each replay list element appears to cover 16 entries. The count is rounded up on the
            // remainder mod 16, so a replay size of 20 gives 2 elements and 16 gives 1.
            final int N = replaySize / 16;
            final int replayListElemCount = replaySize % 16 != 0 ? N + 1 : N;

            int elemCount = meshDatabase.mesh_platform_pstore_elem_count(MESH_PSTORE_TRANS_REPLAYLIST);

            // The count is compared, so a store already holding the rounded-up count is not
            // reallocated.
            if(elemCount != replayListElemCount) {
                int elemSize = meshDatabase.mesh_platform_pstore_elem_size(MESH_PSTORE_TRANS_REPLAYLIST);
                meshDatabase.mesh_platform_pstore_reallocate(MESH_PSTORE_TRANS_REPLAYLIST, replayListElemCount, elemSize, 0);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Resizes each provision database slot to match the per-node net key limit and keeps the slot
     * count.
     */
    boolean migrateProvisionerNetKeys() {
        try {
            if (!meshDatabase.mesh_platform_pstore_handle_exists(MESH_PSTORE_NODE_PRV_DDB)) {
                return true;
            }

            int netKeyCount = getMemoryConfig().getProvisionerMaxNodeNetKeys();

            int elemSize = meshDatabase.mesh_platform_pstore_elem_size(MESH_PSTORE_NODE_PRV_DDB);
            // For example, 3 net keys give 46 + 12 = 58 bytes per slot.
            int newElemSize = 46 + (netKeyCount * 4);
            if(elemSize != newElemSize) {
                meshDatabase.mesh_platform_pstore_reallocate(MESH_PSTORE_NODE_PRV_DDB,
                        meshDatabase.mesh_platform_pstore_elem_count(MESH_PSTORE_NODE_PRV_DDB),
                        newElemSize, 0);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Stores the provisioner's per-node app key limit in the metadata record, writing only when
     * the stored value differs.
     */
    boolean migrateProvisionerAppKeys() {
        try {
            if (!meshDatabase.mesh_platform_pstore_handle_exists(MESH_PSTORE_NODE_PRV_METADATA)) {
                return true;
            }

            int appKeys = getMemoryConfig().getProvisionerMaxNodeAppKeys();

            // The metadata is element 0, and its two bytes at offset 4 hold the limit; the byte
            // order follows the Utils conversion helpers, and the other bytes are written back
            // unchanged.
            byte[] data = meshDatabase.mesh_platform_pstore_read(MESH_PSTORE_NODE_PRV_METADATA, 0);
            int n = Utils.convertUint16ToInt(data, 4);

            if(n != appKeys) {
                byte[] newAppKeys = Utils.convertIntToUint16(appKeys);

                data[4] = newAppKeys[0];
                data[5] = newAppKeys[1];

                meshDatabase.mesh_platform_pstore_write(MESH_PSTORE_NODE_PRV_METADATA, 0, data);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Resizes each app key blacklist entry to match the per-node app key limit and keeps the entry
     * count.
     */
    boolean migrateProvisionerAppKeysBlacklist() {
        try {
            if (!meshDatabase.mesh_platform_pstore_handle_exists(MESH_PSTORE_NODE_PRV_APPKEY_BLACKLIST)) {
                return true;
            }

            int appKeys = getMemoryConfig().getProvisionerMaxNodeAppKeys();
            // Two bytes per app key plus two more, so 4 app keys give 10 bytes per entry.
            int nodeBlacklistElemSize = 2 * appKeys + 2;

            int currentBlacklistElemSize = meshDatabase.mesh_platform_pstore_elem_size(MESH_PSTORE_NODE_PRV_APPKEY_BLACKLIST);

            if(currentBlacklistElemSize != nodeBlacklistElemSize) {
                meshDatabase.mesh_platform_pstore_reallocate(MESH_PSTORE_NODE_PRV_APPKEY_BLACKLIST,
                        meshDatabase.mesh_platform_pstore_elem_count(MESH_PSTORE_NODE_PRV_APPKEY_BLACKLIST),
                        nodeBlacklistElemSize, 0);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
