/*
 * Converts RemoteCategory objects to and from JSON objects with Moshi. fromJson reads name, id,
 * type, cover, title, link_title and playlists through a String adapter, a nullable String adapter
 * and a List adapter for RemoteCategoryPlaylist, and it skips any other names. Only playlists is
 * tracked in the mask. A missing playlists therefore falls back to the constructor default through
 * a reflectively found constructor cached in constructorRef, while any other missing required
 * field throws. toJson writes all seven fields in the same order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RemoteCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteCategory>() {
    /**
     * Indices 0 to 6 from selectName map to these names in order, and link_title is the JSON name
     * read into the linkTitle local.
     */
    private val options = JsonReader.Options.of("name", "id", "type", "cover", "title",
            "link_title", "playlists")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "name")

    /**
     * Its result is never null-checked, so link_title may be absent or a JSON null and simply
     * stays null.
     */
    private val nullableStringAdapter = moshi.adapter<String>(String::class.java, emptySet(),
            "link_title")

    /**
     * Built from the parameterized type List<RemoteCategoryPlaylist>, so Moshi supplies an adapter
     * that decodes the list's elements as RemoteCategoryPlaylist.
     */
    private val listOfRemoteCategoryPlaylistAdapter =
            moshi.adapter<List<RemoteCategoryPlaylist>>(Types.newParameterizedType(List::class.java,
            RemoteCategoryPlaylist::class.java), emptySet(), "playlists")

    /**
     * Constructor taking the default mask and marker, looked up on the first object without
     * playlists and reused by later reads.
     */
    @Volatile
    private var constructorRef: Constructor<RemoteCategory>? = null

    override fun toString(): String = "GeneratedJsonAdapter(RemoteCategory)"

    override fun fromJson(reader: JsonReader): RemoteCategory {
        var name: String? = null
        var id: String? = null
        var type: String? = null
        var cover: String? = null
        var title: String? = null
        var linkTitle: String? = null
        var playlists: List<RemoteCategoryPlaylist>? = null
        // All bits start set. Bit 6, the parameter index of playlists, is the only one this method
        // clears, so playlists alone can fall back to a default.
        var mask = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                1 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                2 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                3 -> {
                    cover = stringAdapter.fromJson(reader)
                    if (cover == null) {
                        throw Util.unexpectedNull("cover", "cover", reader)
                    }
                }
                4 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }
                5 -> {
                    // No null check and no mask bit: an absent or null link_title leaves linkTitle
                    // null, and both constructor paths pass it through as is.
                    linkTitle = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    playlists = listOfRemoteCategoryPlaylistAdapter.fromJson(reader)
                    if (playlists == null) {
                        throw Util.unexpectedNull("playlists", "playlists", reader)
                    }
                    // Assigning the constant gives the same value as clearing one bit, because no
                    // other bit is ever cleared: 0xffffffff with bit 6 cleared is 0xffffffbf.
                    mask = 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name keeps the reader aligned on the next
                    // member, even when the value is a nested object or array.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equal only when playlists was read and is non-null, so the !! below cannot fail.
        if (mask == 0xffffffbf.toInt()) {
            return RemoteCategory(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            cover = cover ?: throw Util.missingProperty("cover", "cover", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            link_title = linkTitle,
            playlists = playlists!!
            )
        } else {
            // Here playlists was absent, so mask is still 0xffffffff. Because bit 6 is set, the
            // null passed for playlists is replaced by its default.
            @Suppress("UNCHECKED_CAST") 
            val localConstructor = this.constructorRef
            ?: RemoteCategory::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Missing required strings still throw missingProperty on this path, and the trailing
            // null fills the marker parameter.
            return localConstructor.newInstance(
            name ?: throw Util.missingProperty("name", "name", reader),
            id ?: throw Util.missingProperty("id", "id", reader),
            type ?: throw Util.missingProperty("type", "type", reader),
            cover ?: throw Util.missingProperty("cover", "cover", reader),
            title ?: throw Util.missingProperty("title", "title", reader),
            linkTitle,
            playlists,
            mask,
            null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: RemoteCategory?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // link_title is written even when it is null; whether a JSON null is actually emitted
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("cover")
        stringAdapter.toJson(writer, value_.cover)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("link_title")
        nullableStringAdapter.toJson(writer, value_.link_title)
        writer.name("playlists")
        listOfRemoteCategoryPlaylistAdapter.toJson(writer, value_.playlists)
        writer.endObject()
    }
}
