/*
 * Converts between JSON objects and RJMyMusicItem values through Moshi. fromJson reads the four
 * known keys into locals and skips any others. It then builds the object with the direct
 * constructor when "item" was seen, and otherwise with a defaults constructor that is found by
 * reflection and cached in constructorRef. toJson writes all four keys in a fixed order. The
 * string adapter serves the three string fields, and a nullable RelatedMediaItem adapter serves
 * "item"; both come from the Moshi instance passed in.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class RJMyMusicItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RJMyMusicItem>() {
    /**
     * The index order here fixes the selectName results handled in fromJson: 0 is item_id, 1
     * item_type, 2 updated_at and 3 item.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("item_id", "item_type", "updated_at", "item")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "itemId")

    private val nullableRelatedMediaItemAdapter: JsonAdapter<RelatedMediaItem?> =
        moshi.adapter(RelatedMediaItem::class.java, emptySet(), "item")

    @Volatile
    private var constructorRef: Constructor<RJMyMusicItem>? = null

    override fun toString(): String = "GeneratedJsonAdapter(RJMyMusicItem)"

    override fun fromJson(reader: JsonReader): RJMyMusicItem {
        var itemId: String? = null
        var itemType: String? = null
        var updatedAt: String? = null
        var item: RelatedMediaItem? = null
        // Presence mask that starts at -1, with all bits set; only bit 3, for "item", is ever
        // cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for any of the three strings throws here, while a missing
                // key throws later through missingProperty.
                0 -> itemId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemId",
                    "item_id", reader)
                1 -> itemType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemType",
                    "item_type", reader)
                2 -> updatedAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedAt",
                    "updated_at", reader)
                3 -> {
                    item = nullableRelatedMediaItemAdapter.fromJson(reader)
                    // Bit 3 marks "item" as present, so its default is not used.
                    mask0 = -9
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -9 is -1 with bit 3 cleared, so this branch runs whenever "item" appeared, even as an
        // explicit null, which is then passed on as a null item.
        if (mask0 == -9) {
            return RJMyMusicItem(
                    itemId = itemId ?: throw Util.missingProperty("itemId", "item_id", reader),
                    itemType = itemType ?: throw Util.missingProperty("itemType", "item_type", reader),
                    updatedAt = updatedAt ?: throw Util.missingProperty("updatedAt", "updated_at",
                    reader),
                    item = item
            )
        } else {
            // "item" was absent: use the synthetic defaults constructor with the presence mask.
            val localConstructor: Constructor<RJMyMusicItem> = this.constructorRef
                    ?: RJMyMusicItem::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, RelatedMediaItem::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.constructorRef = it }
            // The trailing null fills the marker parameter that follows the mask.
            return localConstructor.newInstance(
                    itemId ?: throw Util.missingProperty("itemId", "item_id", reader),
                    itemType ?: throw Util.missingProperty("itemType", "item_type", reader),
                    updatedAt ?: throw Util.missingProperty("updatedAt", "updated_at", reader),
                    item,
                    mask0,
                    null
            )
        }
    }

    /**
     * Keys are written in the order item_id, item_type, updated_at, item, and a null value_ is
     * rejected instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: RJMyMusicItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("item_id")
        stringAdapter.toJson(writer, value_.itemId)
        writer.name("item_type")
        stringAdapter.toJson(writer, value_.itemType)
        writer.name("updated_at")
        stringAdapter.toJson(writer, value_.updatedAt)
        writer.name("item")
        nullableRelatedMediaItemAdapter.toJson(writer, value_.item)
        writer.endObject()
    }
}
