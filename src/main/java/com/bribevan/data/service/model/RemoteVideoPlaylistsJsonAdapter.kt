/*
 * Converts between RemoteVideoPlaylists and a JSON object holding the lists featured and
 * myplaylists, each decoded by the list adapter Moshi resolves for its element type. Both
 * constructor parameters have defaults, so fromJson records which keys it read in a two-bit mask.
 * It calls the plain constructor only when both keys appeared; otherwise a cached reflective
 * constructor fills in whichever lists are missing. An explicit JSON null for either key throws
 * rather than falling back to the default.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RemoteVideoPlaylistsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RemoteVideoPlaylists>() {
    /**
     * Index 0 (featured) uses mask bit 0 and index 1 (myplaylists) uses mask bit 1, matching their
     * constructor parameter positions.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("featured", "myplaylists")

    private val listOfRemoteFeaturedPlaylistAdapter:
            JsonAdapter<List<RemoteFeaturedPlaylist>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, RemoteFeaturedPlaylist::class.java),
            emptySet(), "featured")

    private val listOfRemoteUserPlaylistAdapter: JsonAdapter<List<RemoteUserPlaylist>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            RemoteUserPlaylist::class.java), emptySet(), "myplaylists")

    @Volatile
    private var constructorRef: Constructor<RemoteVideoPlaylists>? = null

    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("RemoteVideoPlaylists").append(')')
        }

    override fun fromJson(reader: JsonReader): RemoteVideoPlaylists {
        var featured: List<RemoteFeaturedPlaylist>? = null
        var myplaylists: List<RemoteUserPlaylist>? = null
        // Each cleared bit marks a defaulted parameter that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    featured = listOfRemoteFeaturedPlaylistAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("featured", "featured", reader)
                    // Clears bit 0 only after a non-null list has been assigned.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    myplaylists = listOfRemoteUserPlaylistAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("myplaylists", "myplaylists", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // Both bits cleared means both lists were read as non-null, so neither !! can fail.
        if (mask0 == 0xfffffffc.toInt()) {
            return RemoteVideoPlaylists(
                featured = featured!!,
                myplaylists = myplaylists!!
            )
        } else {
            // For example, JSON with only featured leaves mask0 at 0xfffffffd. Bit 1 is still set,
            // so the synthetic constructor computes the myplaylists default and uses featured as
            // read.
            val localConstructor = constructorRef ?: RemoteVideoPlaylists::class.java.getDeclaredConstructor(
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // A list that was never read is passed as null and replaced by its default, because
            // its mask bit is still set. The trailing null fills the marker slot.
            return localConstructor.newInstance(
                featured,
                myplaylists,
                mask0,
                null
            )
        }
    }

    /**
     * Writes both keys in options order and requires a non-null value.
     */
    override fun toJson(writer: JsonWriter, value_: RemoteVideoPlaylists?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("featured")
        listOfRemoteFeaturedPlaylistAdapter.toJson(writer, value_.featured)
        writer.name("myplaylists")
        listOfRemoteUserPlaylistAdapter.toJson(writer, value_.myplaylists)
        writer.endObject()
    }
}
