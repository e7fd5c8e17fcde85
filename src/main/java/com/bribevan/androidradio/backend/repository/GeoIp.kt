/*
 * Reports whether an IP address string falls inside the ranges of a bundled binary asset, without
 * network access. isIr turns IPv4-compatible, 6to4 and Teredo IPv6 addresses into their embedded
 * IPv4 address. It passes the bytes to contains, which binary-searches the range section for that
 * address length. loadTable reads and checks the table once, on the first lookup, and failures are
 * logged and answered as false.
 */
package com.bribevan.androidradio.backend.repository

import android.content.Context
import android.net.InetAddresses
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import java.nio.ByteBuffer
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

private const val DATABASE_ASSET = "geo_lite2_country.bin"
private const val MAGIC = "RJI1"
private const val IPV4_LENGTH = 4
private const val IPV6_LENGTH = 16
/**
 * The magic plus two big-endian 4-byte counts; range data starts at this offset.
 */
private const val HEADER_SIZE = 12
private const val TAG = "GeoIp"


/**
 * Offline IPv4 and IPv6 Iranian-country detector backed by an embedded range asset.
 */
class GeoIp private constructor(
    private val appContext: Context,
    private val ioDispatcher: CoroutineDispatcher,
) {
    /**
     * Built on the first lookup, inside ioDispatcher; null means the asset failed validation, so
     * every lookup answers false.
     */
    private val table by lazy { loadTable() }

    suspend fun isIr(ip: String): Boolean = withContext(ioDispatcher) {
        try {
            val address = InetAddresses.parseNumericAddress(ip).address
            when {
                address.size == IPV4_LENGTH -> contains(address)
                // IPv4-compatible IPv6 address: the IPv4 part is in the last four bytes
                address.take(12).all { it == 0.toByte() } -> contains(address.copyOfRange(12, 16))
                // 6to4 (2002::/16)
                address[0] == 0x20.toByte() && address[1] == 0x02.toByte() ->
                    contains(address.copyOfRange(2, 6))
                // Teredo (2001:0000::/32)
                address[0] == 0x20.toByte() && address[1] == 0x01.toByte() &&
                    address[2] == 0.toByte() && address[3] == 0.toByte() ->
                    contains(ByteArray(IPV4_LENGTH) { (address[12 + it].toInt() xor 0xff).toByte() })
                else -> contains(address)
            }
        } catch (e: Exception) {
            // The warning is sent only when firstAcceptingSink finds a sink for this priority and
            // destination.
            val priority = LogPriority.Warn
            val destination = LogDestination.LocalAndRemote
            val iterator = LogSinks.sinks.iterator()
            val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG)
            if (sink != null) {
                Log.sendToSinks(sink, iterator, destination, priority, TAG, "IP lookup failed", e)
            }
            false
        }
    }

    // Layout: magic, IPv4 range count, IPv6 range count, then start/end pairs of IPv4 and IPv6 ranges
    private fun loadTable(): Table? {
        val bytes = appContext.assets.open(DATABASE_ASSET).use { it.readBytes() }
        var parsed: Table? = null
        if (bytes.size >= HEADER_SIZE) {
            val buffer = ByteBuffer.wrap(bytes)
            val magic = ByteArray(4)
            buffer.get(magic)
            if (magic.contentEquals(MAGIC.toByteArray(Charsets.UTF_8))) {
                val candidate = Table(bytes, buffer.int, buffer.int)
                // IPv4 ranges take 8 bytes (shl 3) and IPv6 ranges 32 (shl 5), so 2 and 1 ranges
                // need 12 + 16 + 32 = 60 bytes, and any other length is rejected.
                val expectedSize = HEADER_SIZE +
                    (candidate.ipv4Count shl 3) +
                    (candidate.ipv6Count shl 5)
                if (bytes.size == expectedSize) parsed = candidate
            }
        }
        // A short file, a wrong magic or a size mismatch all end here with a null table.
        if (parsed == null) {
            val priority = LogPriority.Warn
            val destination = LogDestination.LocalAndRemote
            val iterator = LogSinks.sinks.iterator()
            val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG)
            if (sink != null) {
                Log.sendToSinks(sink, iterator, destination, priority, TAG, "Invalid $DATABASE_ASSET", null)
            }
        }
        return parsed
    }

    /**
     * Searches inclusive start/end pairs; the answers are right only when the ranges are sorted
     * ascending and do not overlap.
     */
    private fun contains(address: ByteArray): Boolean {
        val table = table ?: return false
        // IPv6 pairs follow the IPv4 block, so with 2 IPv4 ranges they start at 12 + 16 = 28.
        val tableStart = if (address.size == IPV4_LENGTH) HEADER_SIZE else HEADER_SIZE + (table.ipv4Count shl 3)
        val count = if (address.size == IPV4_LENGTH) table.ipv4Count else table.ipv6Count
        var left = 0
        var right = count
        while (left < right) {
            val middle = left + (right - left) / 2
            // A pair is twice the address length: IPv4 middle 3 gives offset 12 + 24 = 36, with
            // the start in bytes 36–39 and the end in 40–43.
            val offset = tableStart + ((middle * address.size) shl 1)
            // Below this start the search moves lower, up to its end is a match, and past it the
            // search moves higher.
            if (compare(address, table.bytes, offset) < 0) {
                right = middle
            } else if (compare(address, table.bytes, offset + address.size) <= 0) {
                return true
            } else {
                left = middle + 1
            }
        }
        return false
    }

    /**
     * Compares as unsigned bytes, so the sign orders addresses like big-endian numbers: 0x80
     * against 0x7f gives 128 - 127 = 1, not a negative.
     */
    private fun compare(address: ByteArray, bytes: ByteArray, offset: Int): Int {
        for (index in address.indices) {
            val difference = (address[index].toInt() and 0xff) -
                (bytes[offset + index].toInt() and 0xff)
            if (difference != 0) return difference
        }
        return 0
    }

    private class Table(
        val bytes: ByteArray,
        val ipv4Count: Int,
        val ipv6Count: Int,
    )
}
