/*
 * Converts RemoteRecommendedMP3 objects to and from JSON objects with Moshi, mapping snake_case
 * keys such as lq_link and video_item onto the model's property names. fromJson reads the object
 * key by key through delegate adapters chosen per value type. It records in a bit mask which
 * defaulted properties were present, then calls either the primary constructor or, if any
 * defaulted key was absent, a reflected constructor that applies the model's defaults for those.
 * Required keys that are missing or null raise JsonDataException. toJson writes every property
 * back under the same keys in a fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("UNCHECKED_CAST")
class RemoteRecommendedMP3JsonAdapter(moshi: Moshi) : JsonAdapter<RemoteRecommendedMP3>() {
  /**
   * Position in this list is the index selectName returns, so each numbered branch in fromJson
   * depends on this order; inserting a key in the middle shifts every later case.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "title", "photo", "thumbnail", "artist",
      "song", "plays", "duration", "vote", "likes", "link", "lq_link", "hq_link", "lufs", "share_link", "explicit",
      "bg_colors", "artist_tags", "background_video_url", "background_video_hide_cover", "background_video_bg_color",
      "background_video_overlay_color", "custom_trackbar_image", "video_item")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  /**
   * Shared by the nine non-null String properties; it is the same lookup as nullableStringAdapter
   * and can return null, so the ?: throw at each read is what keeps these properties non-null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "duration")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "vote")

  /**
   * javaObjectType requests the boxed Float adapter, so a JSON null for lufs yields null; the
   * reflected constructor lookup uses the same boxed type for that parameter.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "lufs")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "explicit")

  /**
   * Serves both bg_colors and artist_tags; a null list fails at the read instead of being stored.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
          Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "bgColors")

  /**
   * Handles the nested video_item object; a JSON null gives a null alternateVideo.
   */
  private val nullableRemoteAlternateMediaMetadataAdapter: JsonAdapter<RemoteAlternateMediaMetadata?> =
      moshi.adapter(RemoteAlternateMediaMetadata::class.java, emptySet(), "alternateVideo")

  /**
   * Filled lazily by the first fromJson call that needs reflection and reused afterwards; there is
   * no lock, so two threads may both look it up, and either result can be stored because both
   * describe the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<RemoteRecommendedMP3>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("RemoteRecommendedMP3").append(')')
    }

  /**
   * Each key updates one local and, for defaulted properties, clears one mask bit; after the
   * object closes, the mask decides between direct construction and the reflected defaults
   * constructor.
   */
  override fun fromJson(reader: JsonReader): RemoteRecommendedMP3 {
    var id: Int? = null
    var type: String? = null
    var title: String? = null
    var photo: String? = null
    var thumbnail: String? = null
    var artist: String? = null
    var song: String? = null
    var plays: String? = null
    // These three start non-null because newInstance unboxes them into double and boolean
    // parameters; when their key is absent the set mask bit makes the constructor use the declared
    // default instead.
    var duration: Double? = 0.0
    var vote: String? = null
    var likes: String? = null
    var mp3Link: String? = null
    var lowQualityMP4: String? = null
    var highQualityMP4: String? = null
    var lufs: Float? = null
    var shareLink: String? = null
    var explicit: Boolean? = false
    var bgColors: List<String>? = null
    var artistTags: List<String>? = null
    var backgroundVideoUrl: String? = null
    var backgroundVideoHideCover: Boolean? = false
    var backgroundVideoBgColor: String? = null
    var backgroundVideoOverlayColor: String? = null
    var customTrackbarImageUrl: String? = null
    var alternateVideo: RemoteAlternateMediaMetadata? = null
    // One bit is cleared for each parameter with a default value that was read
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A key repeated in the object is read again, so the last value wins.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A key that is present but null fails here with unexpectedNull; a key that is absent
          // fails only after the loop, with missingProperty.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
        }
        2 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
        }
        3 -> {
          photo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photo", "photo",
              reader)
        }
        4 -> {
          thumbnail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbnail",
              "thumbnail", reader)
        }
        5 -> {
          artist = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artist", "artist",
              reader)
        }
        6 -> {
          song = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("song", "song",
              reader)
        }
        7 -> {
          plays = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("plays", "plays",
              reader)
          // 0xffffff7f is every bit except bit 7, so the and clears only the plays bit.
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          duration = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
              "duration", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          // A JSON null for vote still counts as supplied: the bit is cleared and null is passed
          // instead of the model's default.
          vote = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          likes = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("likes", "likes",
              reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          // mp3Link has no default, so no mask bit changes; the error names both the property and
          // its JSON key, link.
          mp3Link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mp3Link",
              "link", reader)
        }
        12 -> {
          lowQualityMP4 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          highQualityMP4 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          lufs = nullableFloatAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          shareLink = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          explicit = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("explicit",
              "explicit", reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          bgColors = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bgColors",
              "bg_colors", reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          artistTags = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "artistTags", "artist_tags", reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          backgroundVideoUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          backgroundVideoHideCover = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("backgroundVideoHideCover",
              "background_video_hide_cover", reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          backgroundVideoBgColor = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          backgroundVideoOverlayColor = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          customTrackbarImageUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> {
          alternateVideo = nullableRemoteAlternateMediaMetadataAdapter.fromJson(reader)
          mask0 = mask0 and 0xfeffffff.toInt()
        }
        else -> Unit
      }
    }
    reader.endObject()
    // -1 with all 17 default bits (7-10 and 12-24) cleared leaves bits 0-6, 11 and 25-31, which is
    // 0xfe00087f. In that case every defaulted key was read and null-checked where required, so
    // the as casts below cannot fail. Example: if only vote is absent, bit 9 stays set, mask0 is
    // 0xfe000a7f, and the else branch runs.
    if (mask0 == 0xfe00087f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return RemoteRecommendedMP3(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          type = type ?: throw Util.missingProperty("type", "type", reader),
          title = title ?: throw Util.missingProperty("title", "title", reader),
          photo = photo ?: throw Util.missingProperty("photo", "photo", reader),
          thumbnail = thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
          artist = artist ?: throw Util.missingProperty("artist", "artist", reader),
          song = song ?: throw Util.missingProperty("song", "song", reader),
          plays = plays as String,
          duration = duration as Double,
          vote = vote,
          likes = likes as String,
          mp3Link = mp3Link ?: throw Util.missingProperty("mp3Link", "link", reader),
          lowQualityMP4 = lowQualityMP4,
          highQualityMP4 = highQualityMP4,
          lufs = lufs,
          shareLink = shareLink,
          explicit = explicit as Boolean,
          bgColors = bgColors as List<kotlin.String>,
          artistTags = artistTags as List<kotlin.String>,
          backgroundVideoUrl = backgroundVideoUrl,
          backgroundVideoHideCover = backgroundVideoHideCover as Boolean,
          backgroundVideoBgColor = backgroundVideoBgColor,
          backgroundVideoOverlayColor = backgroundVideoOverlayColor,
          customTrackbarImageUrl = customTrackbarImageUrl,
          alternateVideo = alternateVideo
      )
    } else {
      // Kotlin's default-argument constructor takes the 25 properties in declaration order, then
      // an Int mask and a DefaultConstructorMarker. This type list must be updated whenever the
      // model's parameter types or order change, or getDeclaredConstructor throws.
      @Suppress("DEPRECATION")
      val localConstructor: Constructor<RemoteRecommendedMP3> = this.constructorRef ?:
          RemoteRecommendedMP3::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Double::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Float::class.javaObjectType, String::class.java,
          Boolean::class.javaPrimitiveType, List::class.java, List::class.java, String::class.java,
          Boolean::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
          RemoteAlternateMediaMetadata::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Stored so later calls skip the reflective lookup.
        this.constructorRef = it
      }
      // For each set bit in mask0 the constructor ignores the argument passed and uses that
      // property's default, so a null plays or the starting false of explicit is not kept when its
      // key was absent. Required properties are still checked here because this branch can run
      // while one is missing.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          type ?: throw Util.missingProperty("type", "type", reader),
          title ?: throw Util.missingProperty("title", "title", reader),
          photo ?: throw Util.missingProperty("photo", "photo", reader),
          thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
          artist ?: throw Util.missingProperty("artist", "artist", reader),
          song ?: throw Util.missingProperty("song", "song", reader),
          plays,
          duration,
          vote,
          likes,
          mp3Link ?: throw Util.missingProperty("mp3Link", "link", reader),
          lowQualityMP4,
          highQualityMP4,
          lufs,
          shareLink,
          explicit,
          bgColors,
          artistTags,
          backgroundVideoUrl,
          backgroundVideoHideCover,
          backgroundVideoBgColor,
          backgroundVideoOverlayColor,
          customTrackbarImageUrl,
          alternateVideo,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Writes all 25 keys in the same order as options, always using the JSON key names rather than
   * the property names.
   */
  override fun toJson(writer: JsonWriter, value_: RemoteRecommendedMP3?) {
    // A null value_ is rejected here; a nullSafe() wrapper handles null before this method is
    // reached.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("photo")
    stringAdapter.toJson(writer, value_.photo)
    writer.name("thumbnail")
    stringAdapter.toJson(writer, value_.thumbnail)
    writer.name("artist")
    stringAdapter.toJson(writer, value_.artist)
    writer.name("song")
    stringAdapter.toJson(writer, value_.song)
    writer.name("plays")
    stringAdapter.toJson(writer, value_.plays)
    writer.name("duration")
    doubleAdapter.toJson(writer, value_.duration)
    writer.name("vote")
    // Null optional values go through the nullable adapters; whether the key is then written as
    // null or left out depends on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.vote)
    writer.name("likes")
    stringAdapter.toJson(writer, value_.likes)
    writer.name("link")
    // mp3Link is written under link, the same key fromJson reads it from.
    stringAdapter.toJson(writer, value_.mp3Link)
    writer.name("lq_link")
    nullableStringAdapter.toJson(writer, value_.lowQualityMP4)
    writer.name("hq_link")
    nullableStringAdapter.toJson(writer, value_.highQualityMP4)
    writer.name("lufs")
    // lufs is written through the boxed Float adapter, matching how it is read.
    nullableFloatAdapter.toJson(writer, value_.lufs)
    writer.name("share_link")
    nullableStringAdapter.toJson(writer, value_.shareLink)
    writer.name("explicit")
    booleanAdapter.toJson(writer, value_.explicit)
    writer.name("bg_colors")
    listOfStringAdapter.toJson(writer, value_.bgColors)
    writer.name("artist_tags")
    listOfStringAdapter.toJson(writer, value_.artistTags)
    writer.name("background_video_url")
    nullableStringAdapter.toJson(writer, value_.backgroundVideoUrl)
    writer.name("background_video_hide_cover")
    booleanAdapter.toJson(writer, value_.backgroundVideoHideCover)
    writer.name("background_video_bg_color")
    nullableStringAdapter.toJson(writer, value_.backgroundVideoBgColor)
    writer.name("background_video_overlay_color")
    nullableStringAdapter.toJson(writer, value_.backgroundVideoOverlayColor)
    writer.name("custom_trackbar_image")
    nullableStringAdapter.toJson(writer, value_.customTrackbarImageUrl)
    writer.name("video_item")
    // The nested object is written through the RemoteAlternateMediaMetadata adapter obtained from
    // the same Moshi instance.
    nullableRemoteAlternateMediaMetadataAdapter.toJson(writer, value_.alternateVideo)
    writer.endObject()
  }
}
