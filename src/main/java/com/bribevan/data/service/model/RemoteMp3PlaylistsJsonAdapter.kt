/*
 * Reads and writes RemoteMp3Playlists as a JSON object whose keys categories, myplaylists,
 * featured and pins each hold a list, handled by list adapters resolved once from the given Moshi
 * instance. fromJson walks the object key by key and clears one bit of a mask for each key it
 * reads. It then builds the value through the plain constructor when all four keys appeared, or
 * through a reflectively found constructor that fills defaults for the missing ones. toJson writes
 * all four keys in a fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RemoteMp3PlaylistsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RemoteMp3Playlists>() {
    /**
     * The order of these keys fixes the index selectName returns, so the branches 0 to 3 in
     * fromJson must stay aligned with this list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("categories",
            "myplaylists", "featured", "pins")

    private val listOfRemoteMp3CategoryAdapter:
            JsonAdapter<List<RemoteMp3Category>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            RemoteMp3Category::class.java), emptySet(), "categories")

    private val listOfRemoteUserPlaylistAdapter:
            JsonAdapter<List<RemoteUserPlaylist>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            RemoteUserPlaylist::class.java), emptySet(), "myplaylists")

    private val listOfRemoteFeaturedPlaylistAdapter:
            JsonAdapter<List<RemoteFeaturedPlaylist>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            RemoteFeaturedPlaylist::class.java), emptySet(), "featured")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(), "pins")

    @Volatile
    private var constructorRef: Constructor<RemoteMp3Playlists>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("RemoteMp3Playlists").append(')')
    }

    /**
     * A JSON null under a known key throws a JsonDataException from Util.unexpectedNull. An
     * unknown key is skipped along with its value. A repeated key overwrites the earlier list.
     */
    override fun fromJson(reader: JsonReader): RemoteMp3Playlists {
        var categories: List<RemoteMp3Category>? = null
        var myPlaylists: List<RemoteUserPlaylist>? = null
        var featured: List<RemoteFeaturedPlaylist>? = null
        var pins: List<String>? = null
        // Bits still set in mask0 mark parameters that take their default values.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // On no match selectName leaves the name unread, so the -1 branch must call skipName
            // before skipValue.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    categories = listOfRemoteMp3CategoryAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("categories", "categories", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    myPlaylists = listOfRemoteUserPlaylistAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("myplaylists", "myplaylists", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    featured = listOfRemoteFeaturedPlaylistAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("featured", "featured", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    pins = listOfStringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("pins", "pins", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // Reading all four keys clears bits 0 to 3 of -1, which gives 0xfffffff0, so the !! checks
        // below cannot fail.
        return if (mask0 == 0xfffffff0.toInt()) {
            RemoteMp3Playlists(
                categories = categories!!,
                myplaylists = myPlaylists!!,
                featured = featured!!,
                pins = pins!!
            )
        } else {
            // Example: a body without pins leaves mask0 at 0xfffffff8 with bit 3 still set, so the
            // null pins is passed with the mask, and the constructor uses the default for pins.
            val localConstructor: Constructor<RemoteMp3Playlists> = this.constructorRef ?:
                    RemoteMp3Playlists::class.java.getDeclaredConstructor(List::class.java,
                    List::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                categories,
                myPlaylists,
                featured,
                pins,
                mask0,
                null
            )
        }
    }

    /**
     * Callers that must write nulls wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: RemoteMp3Playlists?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("categories")
        listOfRemoteMp3CategoryAdapter.toJson(writer, value_.categories)
        writer.name("myplaylists")
        listOfRemoteUserPlaylistAdapter.toJson(writer, value_.myplaylists)
        writer.name("featured")
        listOfRemoteFeaturedPlaylistAdapter.toJson(writer, value_.featured)
        writer.name("pins")
        listOfStringAdapter.toJson(writer, value_.pins)
        writer.endObject()
    }
}
