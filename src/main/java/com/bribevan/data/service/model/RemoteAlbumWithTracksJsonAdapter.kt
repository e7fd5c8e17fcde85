/*
 * Reads and writes a RemoteAlbumWithTracks as a JSON object with thirteen snake_case keys, through
 * a Moshi JsonAdapter. fromJson matches each key by its index in options, decodes the value with
 * one of five delegate adapters, and records in mask0 which of seven tracked constructor
 * parameters were present. Once the object is closed, a fully populated mask leads to a direct
 * constructor call. Any other mask goes through a reflectively looked-up constructor that takes
 * the mask and substitutes defaults, and that constructor is cached in constructorRef. toJson
 * writes all thirteen keys back in a fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

public class RemoteAlbumWithTracksJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RemoteAlbumWithTracks>() {
  /**
   * The position of each name is the index that selectName returns, so the when branches in
   * fromJson depend on this order; the key "album_album" fills albumName.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "title",
      "thumbnail", "photo", "song", "artist", "share_link", "created_at", "bg_colors",
      "album_album", "album_tracks", "album_share_link", "release_year")

  /**
   * One adapter serves every non-null String field; callers turn a JSON null into
   * Util.unexpectedNull rather than accepting it.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * Shared by thumbnail, album_share_link and release_year, which keep a JSON null as a null
   * value.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "thumbnail")

  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
      "createdAt")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "bgColors")

  private val listOfRemoteMp3Adapter: JsonAdapter<List<RemoteMp3>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RemoteMp3::class.java), emptySet(),
      "albumTracks")

  /**
   * Cached on the first fromJson that needs defaults; two threads racing here only repeat the
   * lookup and store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<RemoteAlbumWithTracks>? = null

  /**
   * The capacity is the exact length: 21 characters for "GeneratedJsonAdapter(", 21 for the class
   * name and 1 for ')'.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("RemoteAlbumWithTracks").append(')')
  }

  override fun fromJson(reader: JsonReader): RemoteAlbumWithTracks {
    reader.beginObject()
    var type: String? = null
    var title: String? = null
    var thumbnail: String? = null
    var photo: String? = null
    var song: String? = null
    var artist: String? = null
    var shareLink: String? = null
    var createdAt: Date? = null
    var bgColors: List<String>? = null
    var albumName: String? = null
    var albumTracks: List<RemoteMp3>? = null
    var albumShareLink: String? = null
    var releaseYear: String? = null
    // Starts with every bit set; bit i is cleared when the constructor parameter at position i is
    // read, for positions 2, 4, 5, 8, 10, 11 and 12.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
        }
        1 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
              "title", reader)
        }
        2 -> {
          thumbnail = nullableStringAdapter.fromJson(reader)
          // An explicit JSON null still clears bit 2, so thumbnail stays null instead of taking
          // the constructor's default.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          photo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photo",
              "photo", reader)
        }
        4 -> {
          song = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("song", "song",
              reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          artist = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artist",
              "artist", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          shareLink = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shareLink",
              "share_link", reader)
        }
        7 -> {
          createdAt = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
              "created_at", reader)
        }
        8 -> {
          bgColors = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bgColors",
              "bg_colors", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        // albumName has no mask bit, so a missing album_album key fails with missingProperty after
        // the loop.
        9 -> albumName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("albumName",
            "album_album", reader)
        10 -> {
          albumTracks = listOfRemoteMp3Adapter.fromJson(reader) ?: throw Util.unexpectedNull("albumTracks",
              "album_tracks", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          albumShareLink = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          releaseYear = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bits 2, 4, 5, 8, 10, 11 and 12 removes 0x1D34 from -1, which leaves 0xffffe2cb; any
    // tracked key that is absent keeps its bit, and the mask no longer matches.
    if (mask0 == 0xffffe2cb.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return RemoteAlbumWithTracks(
          type = type ?: throw Util.missingProperty("type", "type", reader),
          title = title ?: throw Util.missingProperty("title", "title", reader),
          thumbnail = thumbnail,
          photo = photo ?: throw Util.missingProperty("photo", "photo", reader),
          song = song!!,
          artist = artist!!,
          shareLink = shareLink ?: throw Util.missingProperty("shareLink", "share_link",
              reader),
          createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at",
              reader),
          bgColors = bgColors!!,
          albumName = albumName ?: throw Util.missingProperty("albumName", "album_album",
              reader),
          albumTracks = albumTracks!!,
          albumShareLink = albumShareLink,
          releaseYear = releaseYear
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      var localConstructorRef = this.constructorRef
      @Suppress("UNCHECKED_CAST")
      if (localConstructorRef == null) {
        // The thirteen property types in parameter order are followed by the Int mask and the
        // marker type, which selects the constructor that fills defaults.
        localConstructorRef = RemoteAlbumWithTracks::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, Date::class.java,
            List::class.java, String::class.java, List::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
      }
      // Missing tracked fields are passed as null with their bits still set; for example, if only
      // release_year is absent, mask0 is 0xfffff2cb, and bit 12 tells the constructor to use its
      // default for releaseYear.
      return localConstructorRef.newInstance(
          type ?: throw Util.missingProperty("type", "type", reader),
          title ?: throw Util.missingProperty("title", "title", reader),
          thumbnail,
          photo ?: throw Util.missingProperty("photo", "photo", reader),
          song,
          artist,
          shareLink ?: throw Util.missingProperty("shareLink", "share_link", reader),
          createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
          bgColors,
          albumName ?: throw Util.missingProperty("albumName", "album_album", reader),
          albumTracks,
          albumShareLink,
          releaseYear,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: RemoteAlbumWithTracks?) {
    // A null value is rejected outright; a nullable field goes through nullSafe() as the message
    // says.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written, including the three nullable ones, whose null values are handed to
    // nullableStringAdapter rather than skipped here.
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("thumbnail")
    nullableStringAdapter.toJson(writer, value_.thumbnail)
    writer.name("photo")
    stringAdapter.toJson(writer, value_.photo)
    writer.name("song")
    stringAdapter.toJson(writer, value_.song)
    writer.name("artist")
    stringAdapter.toJson(writer, value_.artist)
    writer.name("share_link")
    stringAdapter.toJson(writer, value_.shareLink)
    writer.name("created_at")
    dateAdapter.toJson(writer, value_.createdAt)
    writer.name("bg_colors")
    listOfStringAdapter.toJson(writer, value_.bgColors)
    writer.name("album_album")
    stringAdapter.toJson(writer, value_.albumName)
    writer.name("album_tracks")
    listOfRemoteMp3Adapter.toJson(writer, value_.albumTracks)
    writer.name("album_share_link")
    nullableStringAdapter.toJson(writer, value_.albumShareLink)
    writer.name("release_year")
    nullableStringAdapter.toJson(writer, value_.releaseYear)
    writer.endObject()
  }
}
