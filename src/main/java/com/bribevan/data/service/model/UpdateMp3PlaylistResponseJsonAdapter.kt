/*
 * Reads and writes UpdateMp3PlaylistResponse as a JSON object with a required boolean success and
 * an optional playlist_item object handled by the Mp3PlaylistWithItems adapter. A bit mask records
 * whether playlist_item appeared. If it did, the plain constructor is used; otherwise a cached
 * reflective default-argument constructor supplies the class's default for it. toJson writes both
 * keys in fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated JSON adapter for [UpdateMp3PlaylistResponse].
 */
@Suppress("unused")
class UpdateMp3PlaylistResponseJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateMp3PlaylistResponse>() {

    @Volatile
    private var constructorRef: Constructor<UpdateMp3PlaylistResponse>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("success", "playlist_item")

    /**
     * Bound to primitive boolean; the reflective constructor below is looked up with the same
     * primitive type for success.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(java.lang.Boolean.TYPE, emptySet(), "success")

    private val nullableMp3PlaylistWithItemsAdapter: JsonAdapter<Mp3PlaylistWithItems?> =
        moshi.adapter(Mp3PlaylistWithItems::class.java, emptySet(), "playlistItem")

    override fun toString(): String = "GeneratedJsonAdapter(UpdateMp3PlaylistResponse)"

    override fun fromJson(reader: JsonReader): UpdateMp3PlaylistResponse {
        var success: Boolean? = null
        var playlistItem: Mp3PlaylistWithItems? = null
        // Only bit 1 (value 2, the second parameter, playlistItem) is ever cleared; all other bits
        // stay set.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> success = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("success", "success", reader)
                1 -> {
                    playlistItem = nullableMp3PlaylistWithItemsAdapter.fromJson(reader)
                    // The bit is cleared even for an explicit null, so playlist_item: null gives
                    // null, while an absent key gives the declared default.
                    mask = mask and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // Example: -1 and 0xfffffffd is -3, the value reached whenever playlist_item was read.
        if (mask == 0xfffffffd.toInt()) {
            return UpdateMp3PlaylistResponse(
                success = success ?: throw Util.missingProperty("success", "success", reader),
                playlistItem = playlistItem,
            )
        }
        val localConstructor = constructorRef ?: UpdateMp3PlaylistResponse::class.java.getDeclaredConstructor(
            java.lang.Boolean.TYPE,
            Mp3PlaylistWithItems::class.java,
            Integer.TYPE,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        // The mask and the null marker complete the default-argument constructor's signature
        // looked up above.
        return localConstructor.newInstance(
            success ?: throw Util.missingProperty("success", "success", reader),
            playlistItem,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: UpdateMp3PlaylistResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        writer.name("playlist_item")
        nullableMp3PlaylistWithItemsAdapter.toJson(writer, value.playlistItem)
        writer.endObject()
    }
}
