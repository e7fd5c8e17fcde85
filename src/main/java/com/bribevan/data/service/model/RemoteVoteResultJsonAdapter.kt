/*
 * Reads a JSON object into a RemoteVoteResult by matching each key against a fixed name table,
 * decoding its value with a type-specific delegate, and clearing a mask bit whenever likes,
 * likes_pretty, vote or plays is seen. If all four were seen, the primary constructor runs
 * directly. Otherwise a synthetic constructor, found by reflection, receives the mask, so
 * arguments whose bit is still set take their declared defaults. Writing emits the five properties
 * in a fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] converting between [RemoteVoteResult] and its JSON representation that is accepted/returned by the service.
 */
class RemoteVoteResultJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteVoteResult>() {
    /**
     * Set on the first read that misses a key and reused afterwards; volatile makes the stored
     * reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<RemoteVoteResult>? = null

    /**
     * selectName returns an index into this list, so the order must match branches 0 to 4 in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "success",
        "likes",
        "likes_pretty",
        "vote",
        "plays",
    )
    private val booleanAdapter: JsonAdapter<Boolean> = moshi
        .adapter(Boolean::class.javaPrimitiveType, emptySet(), "success")
    private val stringAdapter: JsonAdapter<String> = moshi
        .adapter(String::class.java, emptySet(), "likes")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi
        .adapter(String::class.java, emptySet(), "vote")

    override fun toString(): String = "GeneratedJsonAdapter(RemoteVoteResult)"

    override fun fromJson(reader: JsonReader): RemoteVoteResult {
        var localSuccess: Boolean? = null
        var localLikes: String? = null
        var localLikesPretty: String? = null
        var localVote: String? = null
        var localPlays: String? = null
        // All bits start set, and likes, likes_pretty, vote and plays clear bits 1 to 4. Bit 0 is
        // never cleared, and success is required on both construction paths.
        var localMask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> localSuccess = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("success", "success", reader)
                1 -> {
                    localLikes = this.stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("likes", "likes", reader)
                    localMask = localMask and (2.inv())
                }

                2 -> {
                    localLikesPretty = this.stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "likesPretty",
                            "likes_pretty",
                            reader,
                        )
                    localMask = localMask and (4.inv())
                }

                3 -> {
                    localVote = this.nullableStringAdapter.fromJson(reader)
                    localMask = localMask and (8.inv())
                }

                4 -> {
                    localPlays = this.stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("plays", "plays", reader)
                    localMask = localMask and (16.inv())
                }

                -1 -> {
                    // An unknown key yields -1 without consuming the name, so the name and then
                    // its value are both skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -31 is -1 minus 2+4+8+16. Example: an object holding only success, likes and plays
        // leaves -1 & ~2 & ~16 = -19, so the reflective branch runs with bits 4 and 8 still set.
        if (localMask == -31) {
            // The !! cannot fail here: a cleared bit means the value was read, and a null would
            // already have thrown.
            return RemoteVoteResult(
                success = localSuccess
                    ?: throw Util.missingProperty("success", "success", reader),
                likes = localLikes!!,
                likesPretty = localLikesPretty!!,
                vote = localVote,
                plays = localPlays!!,
            )
        } else {
            // Arguments follow the synthetic constructor: the five values, the mask, then null for
            // the marker. Unread strings arrive as null and are replaced wherever their bit is
            // still set.
            val localConstructor: Constructor<RemoteVoteResult> = this.constructorRef
                ?: RemoteVoteResult::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                localSuccess ?: throw Util.missingProperty("success", "success", reader),
                localLikes,
                localLikesPretty,
                localVote,
                localPlays,
                localMask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: RemoteVoteResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        this.booleanAdapter.toJson(writer, value_.success)
        writer.name("likes")
        this.stringAdapter.toJson(writer, value_.likes)
        writer.name("likes_pretty")
        this.stringAdapter.toJson(writer, value_.likesPretty)
        writer.name("vote")
        this.nullableStringAdapter.toJson(writer, value_.vote)
        writer.name("plays")
        this.stringAdapter.toJson(writer, value_.plays)
        writer.endObject()
    }
}
