/*
 * Encodes credit lists as one delimited string and back: each credit becomes role, role-name
 * separator, name, and credits are joined by the chunk separator; parsing reverses both splits.
 */
package com.bribevan.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class Credit(
    val role: String,
    val name: String,
) {
    companion object {
        /**
         * Without this JVM name, this function and the extension below would share one JVM
         * signature.
         */
        @JvmName("mapListToString")
        fun mapToString(credits: List<Credit>): String = credits.mapToString()

        private const val CHUNK_SEPARATOR = "@^*^@"
        private const val ROLE_NAME_SEPARATOR = "^*#*^"

        fun List<Credit>.mapToString(): String = joinToString(separator = CHUNK_SEPARATOR) { credit ->
            "${credit.role}$ROLE_NAME_SEPARATOR${credit.name}"
        }

        // Chunks that do not split into exactly a role and a name are skipped.
        fun parseStringToCreditsList(input: String): List<Credit> {
            val result = mutableListOf<Credit>()
            // Empty input gives one empty chunk, which is dropped, so the result is an empty list.
            input.split(CHUNK_SEPARATOR).forEach { chunk ->
                val parts = chunk.split(ROLE_NAME_SEPARATOR)
                val credit =
                    if (parts.size == 2) {
                        Credit(parts[0], parts[1])
                    } else {
                        null
                    }
                credit?.let(result::add)
            }
            return result
        }
    }
}
