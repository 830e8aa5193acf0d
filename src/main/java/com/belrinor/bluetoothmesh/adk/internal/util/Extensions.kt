package com.belrinor.bluetoothmesh.adk.internal.util

/**
 * Selection arguments of an SQLite query from int values.
 */
fun stringArrayOf(vararg values: Int): Array<String> = values.map { it.toString() }.toTypedArray()
