/*
 * Both functions use two hex digits per byte, so passing bytesToHex output to hexStringAsByteArray
 * returns the original bytes.
 */
package com.calvoria.ble_mesh_plugin.ble_mesh

/**
 * Hex text of byte arrays, as node UUIDs and advertisements cross the Flutter channel.
 */
object Converters {
    /**
     * Two lowercase digits per byte, zero-padded; for example {0x0A, -1} gives "0aff". The scan
     * filters search this text for lowercase hex.
     */
    fun bytesToHex(bytes: ByteArray): String {
        val builder = StringBuilder(bytes.size * 2)
        for (byte in bytes) {
            // Masking first turns -1 into 255. Without it, %02x on a negative Int would print
            // eight digits.
            builder.append(String.format("%02x", byte.toInt() and 0xFF))
        }
        return builder.toString()
    }

    /**
     * The reverse of bytesToHex; either case is read. A non-hex pair throws
     * NumberFormatException.
     */
    fun hexStringAsByteArray(hex: String): ByteArray {
        // The length is halved with integer division, so an odd trailing digit is dropped. "0aff"
        // gives {10, -1}, because toByte wraps 255.
        return ByteArray(hex.length / 2) { i -> Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16).toByte() }
    }
}
