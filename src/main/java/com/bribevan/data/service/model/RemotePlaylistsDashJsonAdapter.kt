/*
 * Converts a JSON object with the keys "listing", "videos" and "mp3s" to and from a
 * RemotePlaylistsDash. Moshi supplies one nested adapter per key, and each key's value is read or
 * written through that adapter. Reading accepts the keys in any order and skips unknown ones. It
 * fails if any of the three keys is null or absent.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RemotePlaylistsDashJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RemotePlaylistsDash>() {
  /**
   * selectName returns the matched name's position in this list, so the order here must match the
   * 0, 1 and 2 branches in fromJson; a name not in the list yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("listing", "videos", "mp3s")

  /**
   * The nested adapters are looked up once, when this adapter is built, and reused for every read
   * and write.
   */
  private val listOfRemoteListingAdapter: JsonAdapter<List<RemoteListing>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RemoteListing::class.java),
      emptySet(), "listing")

  private val remoteVideoPlaylistsAdapter: JsonAdapter<RemoteVideoPlaylists> =
      moshi.adapter(RemoteVideoPlaylists::class.java, emptySet(), "videos")

  private val remoteMp3PlaylistsAdapter: JsonAdapter<RemoteMp3Playlists> =
      moshi.adapter(RemoteMp3Playlists::class.java, emptySet(), "mp3s")

  override fun toString(): String = buildString {
    append("GeneratedJsonAdapter(").append("RemotePlaylistsDash").append(')')
  }

  override fun fromJson(reader: JsonReader): RemotePlaylistsDash {
    var listing: List<RemoteListing>? = null
    var videos: RemoteVideoPlaylists? = null
    var mp3s: RemoteMp3Playlists? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws at once, while an absent key is only caught after the loop;
        // a repeated key keeps its last value.
        0 -> listing = listOfRemoteListingAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("listing", "listing", reader)
        1 -> videos = remoteVideoPlaylistsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("videos", "videos", reader)
        2 -> mp3s = remoteMp3PlaylistsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("mp3s", "mp3s", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every field must have appeared, so {"listing":[],"videos":{}} fails here with mp3s reported
    // missing.
    return RemotePlaylistsDash(
        listing = listing ?: throw Util.missingProperty("listing", "listing", reader),
        videos = videos ?: throw Util.missingProperty("videos", "videos", reader),
        mp3s = mp3s ?: throw Util.missingProperty("mp3s", "mp3s", reader)
    )
  }

  /**
   * Always writes all three keys, in the order listing, videos, mp3s.
   */
  override fun toJson(writer: JsonWriter, value_: RemotePlaylistsDash?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("listing")
    listOfRemoteListingAdapter.toJson(writer, value_.listing)
    writer.name("videos")
    remoteVideoPlaylistsAdapter.toJson(writer, value_.videos)
    writer.name("mp3s")
    remoteMp3PlaylistsAdapter.toJson(writer, value_.mp3s)
    writer.endObject()
  }
}
