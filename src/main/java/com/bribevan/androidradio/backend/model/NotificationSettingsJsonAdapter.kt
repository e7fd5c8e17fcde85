/*
 * Converts NotificationSettings to and from a JSON object with four boolean keys, all handled by
 * one shared Boolean adapter. fromJson records which keys appeared in a bit mask. When every key
 * is present it calls the primary constructor. Otherwise it passes the mask to Kotlin's synthetic
 * default-arguments constructor, which is looked up by reflection once and cached, so absent keys
 * take the class's declared defaults.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class NotificationSettingsJsonAdapter(moshi: Moshi) :
        JsonAdapter<NotificationSettings>() {
    /**
     * The indices 0 to 3 that selectName returns follow this key order, and the when branches in
     * fromJson depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("music_push", "artists_push",
            "artists_email", "events_push")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "musicPush")

    @Volatile
    private var constructorRef: Constructor<NotificationSettings>? = null

    public override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(")
        append("NotificationSettings")
        append(')')
    }

    @Suppress("UNCHECKED_CAST", "UNBOXED_CAST")
    public override fun fromJson(reader: JsonReader): NotificationSettings {
        // These false values are only placeholders: when a key is absent, its mask bit tells the
        // constructor to use the default instead.
        var musicPush: Boolean? = false
        var artistPush: Boolean? = false
        var artistsEmail: Boolean? = false
        var eventsPush: Boolean? = false
        // Starts with all bits set, and each key read clears its own bit, so bits 0 to 3 mark the
        // keys still missing.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws here rather than falling back to a default.
                    musicPush = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("musicPush", "music_push", reader)
                    mask = mask and (1 shl 0).inv()
                }
                1 -> {
                    artistPush = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("artistPush", "artists_push", reader)
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    artistsEmail = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("artistsEmail", "artists_email", reader)
                    mask = mask and (1 shl 2).inv()
                }
                3 -> {
                    eventsPush = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("eventsPush", "events_push", reader)
                    mask = mask and (1 shl 3).inv()
                }
                -1 -> {
                    // Unrecognized keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This equals 0xfffffff0 only when all four low bits were cleared. For example, with only
        // music_push and events_push present, the mask is 0xfffffff6, so the else branch defaults
        // artistPush and artistsEmail.
        if (mask == 0xfffffff0.toInt()) {
            return NotificationSettings(
                    musicPush = musicPush!!,
                    artistPush = artistPush!!,
                    artistsEmail = artistsEmail!!,
                    eventsPush = eventsPush!!
                    )
        } else {
            @Suppress("LocalVariableName")
            val localConstructorRef = this.constructorRef
                    ?: NotificationSettings::class.java.getDeclaredConstructor(Boolean::class.java,
                    Boolean::class.java, Boolean::class.java, Boolean::class.java, Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructorRef.newInstance(
                    musicPush,
                    artistPush,
                    artistsEmail,
                    eventsPush,
                    mask,
                    null
                    )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: NotificationSettings?) {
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
        writer.endObject()
    }
}
