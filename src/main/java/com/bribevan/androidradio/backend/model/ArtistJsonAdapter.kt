/*
 * Converts an Artist to and from a JSON object with Moshi, handing each property's value to a
 * child adapter obtained from the Moshi instance once, at construction. fromJson matches the
 * object's names against a fixed options table, keeps each value in a local, and clears that
 * property's bit in a mask. It then builds Artist through the regular constructor, or through the
 * synthetic defaults constructor when some defaulted properties were absent; that constructor is
 * found by reflection and cached in constructorRef. toJson writes all seventeen properties back
 * under the same snake_case names in a fixed order. The options order, the when indexes and the
 * mask bit positions must stay aligned.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ArtistJsonAdapter(moshi: Moshi) : JsonAdapter<Artist>() {
  /**
   * selectName returns the position of the matched name in this list, or -1 when no name matches,
   * so index 0 means albums and index 16 means bg_colors; inserting or reordering a name shifts
   * every case after it and its mask bit.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("albums", "mp3s",
      "latest", "videos", "podcasts", "playlists", "photos", "events", "prereleases", "background",
      "share_link", "photo_player", "photo", "photo_thumb", "followers", "query", "bg_colors")

  /**
   * Shared by albums, mp3s, videos and podcasts; a JSON null for any of them makes fromJson throw
   * through Util.unexpectedNull.
   */
  private val listOfRelatedMediaItemAdapter: JsonAdapter<List<RelatedMediaItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RelatedMediaItem::class.java),
      emptySet(), "albums")

  /**
   * Used only for latest, whose null value is kept as is.
   */
  private val nullableRelatedMediaItemAdapter: JsonAdapter<RelatedMediaItem?> =
      moshi.adapter(RelatedMediaItem::class.java, emptySet(), "latest")

  private val listOfArtistPlayListAdapter: JsonAdapter<List<ArtistPlayList>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ArtistPlayList::class.java),
      emptySet(), "playlists")

  private val listOfPhotoAdapter: JsonAdapter<List<Photo>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Photo::class.java), emptySet(),
      "photos")

  private val listOfEventAdapter: JsonAdapter<List<Event>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Event::class.java), emptySet(),
      "events")

  private val listOfPreReleaseAdapter: JsonAdapter<List<PreRelease>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PreRelease::class.java),
      emptySet(), "prereleases")

  /**
   * Non-null String adapter reused for background, photo_player, photo and query, each of which
   * rejects a JSON null in fromJson.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "background")

  /**
   * Shared by share_link and photo_thumb, the two string properties that accept null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "shareLink")

  private val nullableFollowersAdapter: JsonAdapter<Followers?> =
      moshi.adapter(Followers::class.java, emptySet(), "followers")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "bgColors")

  @Volatile
  private var constructorRef: Constructor<Artist>? = null

  /**
   * The capacity of 28 is exactly the length of GeneratedJsonAdapter(Artist).
   */
  public override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Artist").append(')') }

  /**
   * The reader must be positioned at a JSON object, or beginObject throws; if a name repeats, the
   * later value overwrites the earlier one.
   */
  public override fun fromJson(reader: JsonReader): Artist {
    var albums: List<RelatedMediaItem>? = null
    var mp3s: List<RelatedMediaItem>? = null
    var latest: RelatedMediaItem? = null
    var videos: List<RelatedMediaItem>? = null
    var podcasts: List<RelatedMediaItem>? = null
    var playlists: List<ArtistPlayList>? = null
    var photos: List<Photo>? = null
    var events: List<Event>? = null
    var prereleases: List<PreRelease>? = null
    var background: String? = null
    var shareLink: String? = null
    var photoPlayer: String? = null
    var photo: String? = null
    var photoThumb: String? = null
    var followers: Followers? = null
    var query: String? = null
    var bgColors: List<String>? = null
    // All 32 bits start set, and each recognised property clears the bit matching its options
    // index, so any bit still set afterwards marks a property absent from the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          albums = this.listOfRelatedMediaItemAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("albums", "albums", reader)
          // (1 shl 0).inv() is all ones except bit 0, so the and clears only this property's bit;
          // the later cases follow the same pattern with their own index.
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          mp3s = this.listOfRelatedMediaItemAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("mp3s", "mp3s", reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          // latest may be JSON null; it is then stored as null but still counts as present in the
          // mask.
          latest = this.nullableRelatedMediaItemAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          videos = this.listOfRelatedMediaItemAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("videos", "videos", reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          podcasts = this.listOfRelatedMediaItemAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("podcasts", "podcasts", reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          playlists = this.listOfArtistPlayListAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("playlists", "playlists", reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          photos = this.listOfPhotoAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("photos", "photos", reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          events = this.listOfEventAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("events", "events", reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> {
          prereleases = this.listOfPreReleaseAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("prereleases", "prereleases", reader)
          mask0 = mask0 and (1 shl 8).inv()
        }
        9 -> {
          background = this.stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("background", "background", reader)
          mask0 = mask0 and (1 shl 9).inv()
        }
        10 -> {
          // share_link clears no bit, so bit 10 stays set on every parse, and the expected mask
          // below keeps bit 10 set to match.
          shareLink = this.nullableStringAdapter.fromJson(reader)
        }
        11 -> {
          photoPlayer = this.stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("photoPlayer", "photo_player", reader)
          mask0 = mask0 and (1 shl 11).inv()
        }
        12 -> {
          photo = this.stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("photo", "photo", reader)
          mask0 = mask0 and (1 shl 12).inv()
        }
        13 -> {
          photoThumb = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 13).inv()
        }
        14 -> {
          followers = this.nullableFollowersAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 14).inv()
        }
        15 -> {
          query = this.stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("query", "query", reader)
          mask0 = mask0 and (1 shl 15).inv()
        }
        16 -> {
          bgColors = this.listOfStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("bgColors", "bg_colors", reader)
          mask0 = mask0 and (1 shl 16).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including nested arrays or objects, so
          // unrecognised fields do not disturb the rest of the parse.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, leaving the reader after this object before the Artist is built.
    reader.endObject()
    // 0xfffe0400 has bits 10 and 17–31 set and bits 0–9 and 11–16 clear, which matches a parse
    // where every property except share_link appeared. For example, an object lacking only
    // photo_thumb leaves bit 13 set, so mask0 is 0xfffe2400 and the reflective branch runs.
    if (mask0 == 0xfffe0400.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return Artist(
          albums = albums as List<RelatedMediaItem>,
          mp3s = mp3s as List<RelatedMediaItem>,
          latest = latest,
          videos = videos as List<RelatedMediaItem>,
          podcasts = podcasts as List<RelatedMediaItem>,
          playlists = playlists as List<ArtistPlayList>,
          photos = photos as List<Photo>,
          events = events as List<Event>,
          prereleases = prereleases as List<PreRelease>,
          background = background as String,
          shareLink = shareLink,
          photoPlayer = photoPlayer as String,
          photo = photo as String,
          photoThumb = photoThumb,
          followers = followers,
          query = query as String,
          bgColors = bgColors as List<String>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructorRef = this.constructorRef ?:
          Artist::class.java.getDeclaredConstructor(List::class.java, List::class.java,
          RelatedMediaItem::class.java, List::class.java, List::class.java, List::class.java,
          List::class.java, List::class.java, List::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Followers::class.java,
          String::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              // Stores the found constructor so that later parses skip getDeclaredConstructor.
              this.constructorRef = it }
      // Absent properties are passed as null, and mask0 tells the Kotlin defaults constructor
      // which arguments to replace with their declared defaults: a set bit i means parameter i
      // takes its default. The trailing null fills the DefaultConstructorMarker slot, and an
      // exception thrown inside the constructor surfaces from newInstance wrapped in
      // InvocationTargetException.
      return localConstructorRef.newInstance(
          albums,
          mp3s,
          latest,
          videos,
          podcasts,
          playlists,
          photos,
          events,
          prereleases,
          background,
          shareLink,
          photoPlayer,
          photo,
          photoThumb,
          followers,
          query,
          bgColors,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Writes every property in the order of the options table, using the same child adapters as
   * fromJson; for the nullable ones, whether a null value is actually emitted depends on the
   * writer's null-serialization setting.
   */
  public override fun toJson(writer: JsonWriter, value_: Artist?) {
    if (value_ == null) {
      // Null handling is left to a wrapping adapter, so this method only ever writes an object.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("albums")
    this.listOfRelatedMediaItemAdapter.toJson(writer, value_.albums)
    writer.name("mp3s")
    this.listOfRelatedMediaItemAdapter.toJson(writer, value_.mp3s)
    writer.name("latest")
    this.nullableRelatedMediaItemAdapter.toJson(writer, value_.latest)
    writer.name("videos")
    this.listOfRelatedMediaItemAdapter.toJson(writer, value_.videos)
    writer.name("podcasts")
    this.listOfRelatedMediaItemAdapter.toJson(writer, value_.podcasts)
    writer.name("playlists")
    this.listOfArtistPlayListAdapter.toJson(writer, value_.playlists)
    writer.name("photos")
    this.listOfPhotoAdapter.toJson(writer, value_.photos)
    writer.name("events")
    this.listOfEventAdapter.toJson(writer, value_.events)
    writer.name("prereleases")
    this.listOfPreReleaseAdapter.toJson(writer, value_.prereleases)
    writer.name("background")
    this.stringAdapter.toJson(writer, value_.background)
    writer.name("share_link")
    this.nullableStringAdapter.toJson(writer, value_.shareLink)
    writer.name("photo_player")
    this.stringAdapter.toJson(writer, value_.photoPlayer)
    writer.name("photo")
    this.stringAdapter.toJson(writer, value_.photo)
    writer.name("photo_thumb")
    this.nullableStringAdapter.toJson(writer, value_.photoThumb)
    writer.name("followers")
    this.nullableFollowersAdapter.toJson(writer, value_.followers)
    writer.name("query")
    this.stringAdapter.toJson(writer, value_.query)
    writer.name("bg_colors")
    this.listOfStringAdapter.toJson(writer, value_.bgColors)
    writer.endObject()
  }
}
