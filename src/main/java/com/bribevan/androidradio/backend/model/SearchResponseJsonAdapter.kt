/*
 * Converts between JSON objects and SearchResponse values with Moshi. fromJson reads keys in any
 * order and matches them against the options table. It hands each value to one of three shared
 * element adapters: nine result categories share the SearchItem list adapter, playlists has its
 * own, and query uses the string adapter. Each list key read clears one bit in a local mask, and
 * once the object closes that mask decides whether the plain constructor or a cached reflective
 * constructor builds the result. toJson writes all eleven keys back under the same JSON names.
 */
package com.bribevan.androidradio.backend.model

import com.bribevan.androidradio.backend.api.model.SearchItem
import com.bribevan.androidradio.backend.api.model.SearchItemPlaylist
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SearchResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SearchResponse>() {
  /**
   * Positions in this table are the indexes selectName returns in fromJson, so reordering names
   * here means renumbering the when branches and their mask bits; the JSON key all_artists feeds
   * the artists property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("top", "shows", "lyrics",
      "playlists", "albums", "podcasts", "mp3s", "videos", "all_artists", "profiles", "query")

  /**
   * One adapter instance serves every SearchItem list key, not just top, and a JSON null it
   * returns is rejected in fromJson rather than stored.
   */
  private val listOfSearchItemAdapter: JsonAdapter<List<SearchItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SearchItem::class.java),
      emptySet(), "top")

  /**
   * Only the playlists key uses this adapter, since its elements are SearchItemPlaylist rather
   * than SearchItem.
   */
  private val listOfSearchItemPlaylistAdapter: JsonAdapter<List<SearchItemPlaylist>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SearchItemPlaylist::class.java),
      emptySet(), "playlists")

  /**
   * Used only for query, which has no mask bit, so it must be present and non-null on both
   * construction paths or fromJson throws.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "query")

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("SearchResponse").append(')') }

  /**
   * Filled the first time fromJson meets a missing list key, so later calls skip the reflective
   * lookup; volatile makes the stored reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<SearchResponse>? = null

  public override fun fromJson(reader: JsonReader): SearchResponse {
    var top: List<SearchItem>? = null
    var shows: List<SearchItem>? = null
    var lyrics: List<SearchItem>? = null
    var playlists: List<SearchItemPlaylist>? = null
    var albums: List<SearchItem>? = null
    var podcasts: List<SearchItem>? = null
    var mp3s: List<SearchItem>? = null
    var videos: List<SearchItem>? = null
    var artists: List<SearchItem>? = null
    var profiles: List<SearchItem>? = null
    var query: String? = null
    // All bits start set, and each list key read clears its own bit, top at bit 0 through profiles
    // at bit 9, so a bit still set after the loop means that key was absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          top = listOfSearchItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("top", "top",
              reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          shows = listOfSearchItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shows",
              "shows", reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          lyrics = listOfSearchItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lyrics",
              "lyrics", reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          playlists = listOfSearchItemPlaylistAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("playlists", "playlists", reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          albums = listOfSearchItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("albums",
              "albums", reader)
          mask0 = mask0 and (16.inv())
        }
        5 -> {
          podcasts = listOfSearchItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("podcasts",
              "podcasts", reader)
          mask0 = mask0 and (32.inv())
        }
        6 -> {
          mp3s = listOfSearchItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mp3s",
              "mp3s", reader)
          mask0 = mask0 and (64.inv())
        }
        7 -> {
          videos = listOfSearchItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videos",
              "videos", reader)
          mask0 = mask0 and (128.inv())
        }
        8 -> {
          artists = listOfSearchItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artists",
              "all_artists", reader)
          mask0 = mask0 and (256.inv())
        }
        9 -> {
          profiles = listOfSearchItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("profiles",
              "profiles", reader)
          mask0 = mask0 and (512.inv())
        }
        // query clears no bit because it takes no default, and both construction paths demand it.
        10 -> query = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("query", "query",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1024 is -1 with the low ten bits cleared, meaning every list key arrived, so the non-null
    // assertions below cannot fail and the ordinary constructor suffices.
    if (mask0 == -1024) {
      return SearchResponse(
        top = top!!,
        shows = shows!!,
        lyrics = lyrics!!,
        playlists = playlists!!,
        albums = albums!!,
        podcasts = podcasts!!,
        mp3s = mp3s!!,
        videos = videos!!,
        artists = artists!!,
        profiles = profiles!!,
        query = query ?: throw Util.missingProperty("query", "query", reader)
      )
    }
    // Some list key was missing, so this uses the constructor that takes the mask and a marker,
    // where each set bit asks for that parameter's default. For example, a response lacking only
    // videos leaves bit 7 set, giving mask0 = -1024 + 128 = -896, so only videos is defaulted.
    val localConstructor: Constructor<SearchResponse> = this.constructorRef ?:
        SearchResponse::class.java.getDeclaredConstructor(List::class.java, List::class.java,
        List::class.java, List::class.java, List::class.java, List::class.java, List::class.java,
        List::class.java, List::class.java, List::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Absent lists are passed as null, and the mask tells the constructor to replace those slots
    // with defaults; the trailing null fills the marker parameter.
    return localConstructor.newInstance(
      top,
      shows,
      lyrics,
      playlists,
      albums,
      podcasts,
      mp3s,
      videos,
      artists,
      profiles,
      query ?: throw Util.missingProperty("query", "query", reader),
      mask0,
      null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SearchResponse?): Unit {
    // A null value is refused here rather than written as JSON null; callers that need null must
    // wrap the adapter with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written, empty lists included, in the same key order as the options table,
    // so output read back by fromJson takes the direct constructor path.
    writer.beginObject()
    writer.name("top")
    listOfSearchItemAdapter.toJson(writer, value_.top)
    writer.name("shows")
    listOfSearchItemAdapter.toJson(writer, value_.shows)
    writer.name("lyrics")
    listOfSearchItemAdapter.toJson(writer, value_.lyrics)
    writer.name("playlists")
    listOfSearchItemPlaylistAdapter.toJson(writer, value_.playlists)
    writer.name("albums")
    listOfSearchItemAdapter.toJson(writer, value_.albums)
    writer.name("podcasts")
    listOfSearchItemAdapter.toJson(writer, value_.podcasts)
    writer.name("mp3s")
    listOfSearchItemAdapter.toJson(writer, value_.mp3s)
    writer.name("videos")
    listOfSearchItemAdapter.toJson(writer, value_.videos)
    writer.name("all_artists")
    listOfSearchItemAdapter.toJson(writer, value_.artists)
    writer.name("profiles")
    listOfSearchItemAdapter.toJson(writer, value_.profiles)
    writer.name("query")
    stringAdapter.toJson(writer, value_.query)
    writer.endObject()
  }
}
