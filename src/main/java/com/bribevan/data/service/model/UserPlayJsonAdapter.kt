/*
 * Maps UserPlay to and from JSON with required item and type strings and optional playlist and
 * album strings. fromJson records in an int mask which optional keys appeared. If both appeared it
 * calls the constructor directly; otherwise it calls Kotlin's synthetic defaults constructor
 * through reflection, so absent keys get UserPlay's declared defaults. That constructor is looked
 * up once and cached in constructorRef.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserPlayJsonAdapter(
        moshi: Moshi
) : JsonAdapter<UserPlay>() {

    private val options: JsonReader.Options = JsonReader.Options.of("item", "type", "playlist",
        "album")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "item")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "playlist")

    /**
     * Volatile so a constructor cached by one thread is seen by others; two racing first calls may
     * each look it up and store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<UserPlay>? = null

    override fun toString(): String = buildString(30) {
            append("GeneratedJsonAdapter(").append("UserPlay").append(')')
        }

    override fun fromJson(reader: JsonReader): UserPlay {
        var item: String? = null
        var type: String? = null
        var playlist: String? = null
        var album: String? = null
        // All bits start set; reading playlist clears bit 2 and reading album clears bit 3. A bit
        // still set tells the synthetic constructor to use that parameter's default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    item = stringAdapter.fromJson(reader)
                    if (item == null) {
                        throw Util.unexpectedNull("item", "item", reader)
                    }
                }
                1 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                2 -> {
                    playlist = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so an explicit null is
                    // passed through as null, while a missing key falls back to the default.
                    mask = mask and (1 shl 2).inv()
                }
                3 -> {
                    album = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 3).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff3 is -1 with bits 2 and 3 cleared, meaning both optional keys were present and
        // no defaults are needed. With only playlist present the mask is 0xfffffffb, so the
        // reflective path is taken.
        if (mask == 0xfffffff3.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return UserPlay(
                item = item ?: throw Util.missingProperty("item", "item", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                playlist = playlist,
                album = album)
        }
        // The parameter list mirrors the synthetic constructor: the four properties, the int mask
        // and the marker type.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<UserPlay> = this.constructorRef ?:
        UserPlay::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the marker parameter; required keys are still checked before the
        // call, item first.
        return localConstructor.newInstance(
            item ?: throw Util.missingProperty("item", "item", reader),
            type ?: throw Util.missingProperty("type", "type", reader),
            playlist,
            album,
            mask,
            null)
    }

    override fun toJson(writer: JsonWriter, value: UserPlay?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("item")
        stringAdapter.toJson(writer, value.item)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("playlist")
        nullableStringAdapter.toJson(writer, value.playlist)
        writer.name("album")
        nullableStringAdapter.toJson(writer, value.album)
        writer.endObject()
    }
}
