/*
 * Stores element data in an SQLite table with one blob per handle and element index. Rows are
 * created zero-filled or from given bytes, read back by handle or by handle and index, overwritten
 * in place, and trimmed by dropping indices above a limit.
 */
package com.belrinor.bluetoothmesh.adk.internal.database.storage

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.belrinor.bluetoothmesh.adk.internal.util.stringArrayOf
import com.belrinor.bluetoothmesh.adk_low.HandleDoesNotExistException

internal class PersistentStorage(private val helper: SQLiteOpenHelper) {

    internal fun onCreate(db: SQLiteDatabase) {
        // The constraint is unique over handle and element index, so each pair has at most one
        // blob, and a second insert for the same pair throws.
        db.execSQL("create table $tableName " +
                "($handleName integer not null," +
                "$elementIndexName integer not null," +
                "$dataName blob not null," +
                "unique ($handleName, $elementIndexName)" +
                ")"
        )
    }

    /**
     * Empties the table without dropping it.
     */
    internal fun truncate() {
        helper.writableDatabase.execSQL("delete from $tableName")
    }

    /**
     * Shared by the public queries: single sets a limit of "1" so at most one row comes back,
     * otherwise every match does; the caller closes the cursor.
     */
    private fun query(selection: String, single: Boolean = false, vararg selectionArgs: String): Cursor =
            helper.readableDatabase.query(tableName,
                    null,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    null,
                    if (single) "1" else null
            )

    internal fun query(handle: Int, single: Boolean = false): Cursor = query("$handleName = ?", single, handle.toString())

    /**
     * use closes the cursor even when the exception is thrown; a missing row raises
     * HandleDoesNotExistException rather than returning null.
     */
    @Throws(HandleDoesNotExistException::class)
    internal fun query(handle: Int, elementIndex: Int): ByteArray =
            query("$handleName = ? and $elementIndexName = ?", true, handle.toString(), elementIndex.toString())
                    .use {
                        if (it.moveToFirst()) it.getBlob(it.getColumnIndexOrThrow(dataName))
                        else throw HandleDoesNotExistException()
                    }

    /**
     * Reserves a row whose blob is dataSize zero bytes, for example 16 gives sixteen zeros, ready
     * for later updateData calls.
     */
    internal fun insert(handle: Int, elementIndex: Int, dataSize: Int): Long =
            helper.writableDatabase.insertOrThrow(tableName, null, ContentValues().apply {
                put(handleName, handle)
                put(elementIndexName, elementIndex)
                put(dataName, ByteArray(dataSize))
            })

    internal fun insert(handle: Int, elementIndex: Int, data: ByteArray): Long =
            helper.writableDatabase.insertOrThrow(tableName, null, ContentValues().apply {
                put(handleName, handle)
                put(elementIndexName, elementIndex)
                put(dataName, data)
            })

    /**
     * Replaces only the blob; it returns 0 when the pair has no row, since nothing is inserted.
     */
    internal fun updateData(handle: Int, elementIndex: Int, data: ByteArray): Int =
            helper.writableDatabase.update(tableName, ContentValues().apply { put(dataName, data) }, "$handleName = ? and $elementIndexName = ?", stringArrayOf(handle, elementIndex))

    /**
     * Keeps indices up to and including smallestIndexAllowed: with 2, rows 3 and above are deleted
     * while 0 to 2 stay.
     */
    internal fun deleteGreaterElementIndex(handle: Int, smallestIndexAllowed: Int): Int =
            helper.writableDatabase.delete(tableName, "$handleName = ? and $elementIndexName > ?", stringArrayOf(handle, smallestIndexAllowed))

    companion object {
        internal const val tableName = "_persistent_storage"
        internal const val handleName = "_handle"
        internal const val elementIndexName = "_elementIndex"
        internal const val dataName = "_data"
    }
}
