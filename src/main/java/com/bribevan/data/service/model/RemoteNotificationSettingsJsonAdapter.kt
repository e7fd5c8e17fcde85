/*
 * Reads and writes RemoteNotificationSettings as a JSON object of six boolean flags, with
 * snake_case keys that map onto camelCase constructor parameters. One boolean adapter from the
 * given Moshi instance serves every key. fromJson clears one bit of a mask per key it reads, and
 * it uses the plain constructor only when all six keys were present. Otherwise it calls a
 * reflectively found constructor that takes the mask and applies parameter defaults for the keys
 * that never appeared. toJson writes all six keys in a fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RemoteNotificationSettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RemoteNotificationSettings>() {
    /**
     * Index order here must match the branches 0 to 5 in fromJson and the bit each branch clears.
     * For example, selfies_push is index 4 and bit 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("music_push",
            "artists_push", "artists_email", "events_push", "selfies_push",
            "playlists_followers_push")

    /**
     * A single adapter is shared by all six flags, because they all have the primitive boolean
     * type.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "musicPush")

    @Volatile
    private var constructorRef: Constructor<RemoteNotificationSettings>? = null

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("RemoteNotificationSettings").append(')')
    }

    override fun fromJson(reader: JsonReader): RemoteNotificationSettings {
        // These start at false rather than null because the reflective path passes them into
        // primitive boolean parameters, and a null there cannot be unboxed. For a key that never
        // appears, the mask bit that stays set makes the constructor take that parameter's
        // default.
        var musicPush: Boolean? = false
        var artistPush: Boolean? = false
        var artistEmail: Boolean? = false
        var eventsPush: Boolean? = false
        var selfiesPush: Boolean? = false
        var playlistsFollowersPush: Boolean? = false
        // Bits still set in mask0 mark parameters that take their default values.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key, signalled by -1, needs skipName before skipValue, because selectName
            // leaves the unmatched name unread. A repeated known key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here throws a JsonDataException that names both the property and
                    // the JSON key.
                    musicPush = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("musicPush", "music_push", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    artistPush = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("artistPush", "artists_push", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    artistEmail = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("artistsEmail", "artists_email", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    eventsPush = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("eventsPush", "events_push", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    selfiesPush = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("selfiesPush", "selfies_push", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    playlistsFollowersPush = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("playlistsFollowersPush",
                                "playlists_followers_push", reader)
                    // playlists_followers_push clears bit 5, the highest bit used. All six
                    // together clear the low six bits.
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // With every key read, -1 minus bits 0 to 5 is 0xffffffc0, so the !! checks hold and no
        // reflection is needed.
        return if (mask0 == 0xffffffc0.toInt()) {
            RemoteNotificationSettings(
                musicPush = musicPush!!,
                artistPush = artistPush!!,
                artistsEmail = artistEmail!!,
                eventsPush = eventsPush!!,
                selfiesPush = selfiesPush!!,
                playlistsFollowersPush = playlistsFollowersPush!!
            )
        } else {
            // Example: a body holding only music_push and events_push clears bits 0 and 3, so
            // mask0 is 0xfffffff6. That routes here, and the constructor fills defaults for the
            // four flags whose bits remain set.
            val localConstructor: Constructor<RemoteNotificationSettings> = this.constructorRef ?:
                    RemoteNotificationSettings::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                musicPush,
                artistPush,
                artistEmail,
                eventsPush,
                selfiesPush,
                playlistsFollowersPush,
                mask0,
                null
            )
        }
    }

    /**
     * A null value throws NullPointerException. Callers needing nulls wrap this adapter with
     * nullSafe(). Each flag is written under the same key fromJson reads, so output read back in
     * gives equal flags.
     */
    override fun toJson(writer: JsonWriter, value_: RemoteNotificationSettings?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("music_push")
        booleanAdapter.toJson(writer, value_.musicPush)
        writer.name("artists_push")
        booleanAdapter.toJson(writer, value_.artistPush)
        writer.name("artists_email")
        booleanAdapter.toJson(writer, value_.artistsEmail)
        writer.name("events_push")
        booleanAdapter.toJson(writer, value_.eventsPush)
        writer.name("selfies_push")
        booleanAdapter.toJson(writer, value_.selfiesPush)
        writer.name("playlists_followers_push")
        booleanAdapter.toJson(writer, value_.playlistsFollowersPush)
        writer.endObject()
    }
}
