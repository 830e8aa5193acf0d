/*
 * Adapts one SQLite database to the mesh platform's storage callbacks. Two table wrappers,
 * PersistentStorage and KeyStorage, share a single open helper. Persistent storage keeps byte
 * elements for each handle: allocate creates them, reallocate resizes them, and the read and write
 * calls work on them whole or by chunk. Key storage keeps a list of keys for each handle and type,
 * and a save replaces the whole list. Callers can group calls into one transaction with the begin,
 * successful and end methods.
 */
package com.belrinor.bluetoothmesh.adk.internal.database

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.belrinor.bluetoothmesh.adk.internal.database.storage.KeyStorage
import com.belrinor.bluetoothmesh.adk.internal.database.storage.PersistentStorage
import com.belrinor.bluetoothmesh.adk_low.HandleAlreadyExistException
import com.belrinor.bluetoothmesh.adk_low.HandleDoesNotExistException
import com.belrinor.bluetoothmesh.adk_low.SecureKey
import com.belrinor.bluetoothmesh.adk_low.StorageCallback

class Storage(context: Context) : StorageCallback {
    /**
     * onCreate runs only when the database is first opened, and by then both storage fields below
     * are set, so it can use them before their declaration.
     */
    private val helper: SQLiteOpenHelper = object : SQLiteOpenHelper(context, "storage", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            persistentStorage.onCreate(db)
            keyStorage.onCreate(db)
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    internal var persistentStorage = PersistentStorage(helper)
    internal var keyStorage = KeyStorage(helper)

    /**
     * Use these in SQLite's order: begin, then setTransactionSuccessful once the work succeeded,
     * then endTransaction, which commits only if the transaction was marked successful and
     * otherwise rolls back.
     */
    fun beginTransaction() = helper.writableDatabase.beginTransaction()

    fun setTransactionSuccessful() = helper.writableDatabase.setTransactionSuccessful()

    fun endTransaction() = helper.writableDatabase.endTransaction()

    override fun mesh_platform_pstore_init() {
    }

    override fun mesh_platform_keystorage_init() {
    }

    private fun Cursor.isEmpty(): Boolean = count == 0

    private fun Cursor.isNotEmpty(): Boolean = count != 0

    internal fun insertToPersistentStorage(handle: Int, elementIndex: Int, data: ByteArray) = persistentStorage.insert(handle, elementIndex, data)

    override fun mesh_platform_pstore_cleanup() {
        persistentStorage.truncate()
    }

    /**
     * A handle exists when its handle-only query returns at least one row.
     */
    override fun mesh_platform_pstore_handle_exists(handle: Int): Boolean = persistentStorage.query(handle, true).use { it.isNotEmpty() }

    override fun mesh_platform_pstore_elem_count(handle: Int): Int = persistentStorage.query(handle).use { it.count }

    /**
     * The size is taken from element 0, so a handle without element 0 reports 0 instead of
     * throwing.
     */
    override fun mesh_platform_pstore_elem_size(handle: Int) = try {
        persistentStorage.query(handle, 0).size
    } catch (er: HandleDoesNotExistException) {
        0
    }

    @Throws(HandleAlreadyExistException::class)
    override fun mesh_platform_pstore_allocate(handle: Int, elementCount: Int, size: Int, writeInterval: Int) {
        // An existing handle is accepted only if it is handle 0 and its element count and element
        // 0 size match the request, and then nothing changes. For example, handle 0 holding 3
        // elements of 16 bytes accepts 3×16 but throws on 4×16.
        persistentStorage.query(handle, true).use {
            if (it.isNotEmpty()) {
                val itIsModelHandle = handle == 0
                val elementCounterEquals = elementCount == mesh_platform_pstore_elem_count(handle)
                val elementSizeEquals = size == mesh_platform_pstore_elem_size(handle)

                if (!(itIsModelHandle && elementCounterEquals && elementSizeEquals)) {
                    throw HandleAlreadyExistException()
                }
                return
            }

            // For a new handle, one element is inserted per index from 0 until elementCount, each
            // with the requested size.
            repeat(elementCount) {
                persistentStorage.insert(handle, it, size)
            }
        }
    }

    @Throws(HandleDoesNotExistException::class)
    override fun mesh_platform_pstore_reallocate(handle: Int, elementCount: Int, size: Int, writeInterval: Int) {
        persistentStorage.query(handle, true).use {
            if (it.isEmpty()) {
                throw HandleDoesNotExistException()
            }
        }

        persistentStorage.deleteGreaterElementIndex(handle, elementCount)

        repeat(elementCount) { index ->
            val previousData = try {
                // An index with no element, as when the count grows, gets a new element of the new
                // size instead of a resized copy.
                persistentStorage.query(handle, index)
            } catch (er: HandleDoesNotExistException) {
                persistentStorage.insert(handle, index, size)
                return@repeat
            }

            // Truncate to the new size, then pad with zeros up to it
            val truncated = previousData.take(size).toByteArray()
            // For example, [1,2,3,4] resized to 6 becomes [1,2,3,4,0,0], and resized to 2 becomes
            // [1,2].
            persistentStorage.updateData(handle, index, truncated + ByteArray((size - truncated.size).coerceAtLeast(0)))
        }
    }

    @Throws(HandleDoesNotExistException::class)
    override fun mesh_platform_pstore_read(handle: Int, index: Int): ByteArray = persistentStorage.query(handle, index)

    /**
     * Reads the whole element and slices it, so offset 2 and length 3 return bytes 2, 3 and 4.
     */
    @Throws(HandleDoesNotExistException::class)
    override fun mesh_platform_pstore_read_chunk(handle: Int, index: Int, offset: Int, length: Int) =
        mesh_platform_pstore_read(handle, index).sliceArray(offset until offset + length)

    @Throws(HandleDoesNotExistException::class)
    override fun mesh_platform_pstore_write(handle: Int, elementIndex: Int, data: ByteArray) {
        // updateData returns the number of affected rows, and anything other than exactly one is
        // reported as a missing element.
        if (persistentStorage.updateData(handle, elementIndex, data) != 1) {
            throw HandleDoesNotExistException()
        }
    }

    @Throws(HandleDoesNotExistException::class)
    override fun mesh_platform_pstore_write_chunk(handle: Int, elementIndex: Int, data: ByteArray, offset: Int, length: Int) {
        persistentStorage.run {
            // Positions from offset until offset+length take data[position − offset], and all
            // other bytes stay. For example, [a,b,c,d] with offset 1, length 2 and data [x,y]
            // gives [a,x,y,d]. The element keeps its length, so positions past its end are
            // dropped.
            val new = query(handle, elementIndex).mapIndexed { index, byte ->
                if (index in offset until offset + length) data[index - offset] else byte
            }.toByteArray()

            updateData(handle, elementIndex, new)
        }
    }

    internal fun insertToKeyStorage(handle: Int, type: Int, index: Int, data: ByteArray) = keyStorage.insert(handle, type, index, data)

    override fun mesh_platform_keystorage_load(handle: Int, type: Int): Array<SecureKey> {
        val result = mutableListOf<SecureKey>()

        // Each row becomes a SecureKey built from its _index and _data columns, in cursor order,
        // and no rows give an empty array.
        return keyStorage.query(handle, type).use { cursor ->
            while (cursor.moveToNext()) {
                result.add(SecureKey(
                        cursor.getInt(cursor.getColumnIndexOrThrow("_index")),
                        cursor.getBlob(cursor.getColumnIndexOrThrow("_data"))
                ))
            }

            result.toTypedArray()
        }
    }

    override fun mesh_platform_keystorage_save(handle: Int, type: Int, secureKeys: Array<out SecureKey>) {
        keyStorage.apply {
            // All keys for this handle and type are deleted before the given ones are inserted, so
            // saving an empty array clears them.
            delete(handle, type)

            secureKeys.forEach {
                insert(handle, type, it.index, it.data)
            }
        }
    }

    override fun mesh_platform_keystorage_cleanup() {
        keyStorage.truncate()
    }
}
