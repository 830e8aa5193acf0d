/*
 * Keeps keys in one SQLite table with a blob per handle, type and index; rows are read and deleted
 * by handle and type together, which covers every index at once.
 */
package com.belrinor.bluetoothmesh.adk.internal.database.storage

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.belrinor.bluetoothmesh.adk.internal.util.stringArrayOf

internal class KeyStorage(private val helper: SQLiteOpenHelper) {

    internal fun onCreate(db: SQLiteDatabase) {
        // The unique constraint over handle, index and type makes insert throw when that triple
        // already exists.
        db.execSQL("create table $tableName " +
                "($handleName integer not null," +
                "$typeName integer not null," +
                "$indexName integer not null," +
                "$dataName blob not null," +
                "unique ($handleName, $indexName, $typeName)" +
                ")")
    }

    /**
     * Removes every row but keeps the table.
     */
    internal fun truncate() {
        helper.writableDatabase.execSQL("delete from $tableName")
    }

    /**
     * Returns an open cursor over all columns of the matching rows, which the caller must close;
     * handle and type are bound as strings.
     */
    internal fun query(handle: Int, type: Int): Cursor =
            helper.readableDatabase.query(tableName,
                    null,
                    "$handleName = ? and $typeName = ?",
                    stringArrayOf(handle, type),
                    null,
                    null,
                    null
            )

    /**
     * insertOrThrow raises an SQLException instead of returning -1, for example on a duplicate
     * triple; on success the result is the new row id.
     */
    internal fun insert(handle: Int, type: Int, index: Int, data: ByteArray): Long =
            helper.writableDatabase.insertOrThrow(tableName, null, ContentValues().apply {
                put(handleName, handle)
                put(typeName, type)
                put(indexName, index)
                put(dataName, data)
            })

    /**
     * Returns the number of rows removed, or zero if none matched.
     */
    internal fun delete(handle: Int, type: Int): Int =
            helper.writableDatabase.delete(tableName, "$handleName = ? and $typeName = ?", stringArrayOf(handle, type))

    companion object {
        internal const val tableName = "_key_storage"
        internal const val handleName = "_handle"
        internal const val typeName = "_type"
        internal const val indexName = "_index"
        internal const val dataName = "_data"
    }
}
