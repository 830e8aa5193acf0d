/*
 * Copies the old database's element buffers and keys into the new storage, then hands that storage
 * to the native layer as its storage callback.
 */
package com.belrinor.bluetoothmesh.adk.internal.database.migration

import com.belrinor.bluetoothmesh.adk.internal.database.MeshDatabase
import com.belrinor.bluetoothmesh.adk.internal.database.Storage
import com.belrinor.bluetoothmesh.adk_low.StorageCallbackNative

internal class PersistentDatabaseMigrationToV2(private val meshDatabase: MeshDatabase,
                                               private val storage: Storage) : Migration {

    override fun getPreviousVersion(): String = "1.0.1"
    override fun getNewVersion(): String = "2.0.0"

    override fun migrate(): Boolean {
        meshDatabase.loadDatabase()
        // Each entry in an element's buffer becomes one row, with its position in the buffer used
        // as the element index.
        meshDatabase.storage.forEach { (handle, element) -> element.buffer.forEachIndexed { index, data -> storage.insertToPersistentStorage(handle, index, data) } }
        meshDatabase.keyStorage.forEach { (handle, list) -> list.forEach { key -> storage.insertToKeyStorage(handle, key.type, key.index, key.data) } }

        // This is set only after copying, so native reads see the migrated data.
        StorageCallbackNative.setStorageCallback(storage)
        return true
    }
}
