/*
 * Produces random share identifiers: 8 SecureRandom bytes rendered as 16 lowercase hex characters.
 */
package com.bribevan.domain.share

import java.security.SecureRandom

private val HEX_DIGITS = "0123456789abcdef".toCharArray()

class ShareIdGenerator {
    private val random = SecureRandom()

    fun generate(): String {
        val bytes = ByteArray(8)
        random.nextBytes(bytes)
        val sb = StringBuilder(16)
        for (b in bytes) {
            // Masking keeps negative bytes in 0..255; for example, -1 becomes 255, which gives
            // "ff".
            val i = b.toInt() and 0xFF
            sb.append(HEX_DIGITS[i ushr 4])
            sb.append(HEX_DIGITS[i and 0x0F])
        }
        return sb.toString()
    }
}
