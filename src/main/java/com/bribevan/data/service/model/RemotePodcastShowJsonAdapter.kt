/*
 * Converts RemotePodcastShow to and from a JSON object with Moshi, delegating each field to an
 * adapter looked up once at construction. Reading collects the eight keys into locals, rejects a
 * JSON null on any non-nullable key, and tracks in a bit mask which defaulted parameters were
 * supplied. When every defaulted key arrived, the normal constructor builds the object. Otherwise
 * a synthetic constructor that takes the mask is found by reflection, cached and invoked, so the
 * class's own defaults fill the gaps. Writing emits all eight keys in a fixed order, with the JSON
 * name permlink standing for podcastShowId.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "ArrayInDataClass", "REDUNDANT_VISIBILITY_MODIFIER")
public class RemotePodcastShowJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RemotePodcastShow>() {
  /**
   * Option order fixes the indexes matched below: photo is 0 and bg_colors is 7.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("photo", "thumb", "title", "permlink", "share_link", "podcasts", "followers", "bg_colors")

  /**
   * Shared by photo, title and permlink; the null check after each read turns a JSON null into an
   * error naming both the property and the JSON key.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "photo")

  /**
   * Used for thumb and share_link, where a JSON null is accepted as a real value.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "thumb")

  private val listOfRemotePodcastAdapter: JsonAdapter<List<RemotePodcast>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RemotePodcast::class.java),
      emptySet(), "podcasts")

  private val remoteFollowersAdapter: JsonAdapter<RemoteFollowers> =
      moshi.adapter(RemoteFollowers::class.java, emptySet(), "followers")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "bgColors")

  @Volatile
  private var constructorRef: Constructor<RemotePodcastShow>? = null

  /**
   * Capacity 39 is the exact length of the result: 21 chars for "GeneratedJsonAdapter(", 17 for
   * the class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("RemotePodcastShow").append(')') }

  /**
   * Keys may come in any order; a repeated key overwrites the earlier value, and the mask bit it
   * cleared stays cleared.
   */
  override fun fromJson(reader: JsonReader): RemotePodcastShow {
    var photo: String? = null
    var thumb: String? = null
    var title: String? = null
    var podcastShowId: String? = null
    var shareLink: String? = null
    var podcasts: List<RemotePodcast>? = null
    var followers: RemoteFollowers? = null
    var bgColors: List<String>? = null
    // Each set bit marks a constructor parameter left to its default. Bits 1, 4, 6 and 7 match
    // thumb, shareLink, followers and bgColors.
    var mask0 = -1
    // Throws if the next token is not an object, so a top-level JSON null needs a nullSafe wrapper
    // around this adapter.
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for any other name, which takes the
      // skip branch.
      when (reader.selectName(options)) {
        0 -> {
          photo = stringAdapter.fromJson(reader)
          // A JSON null here throws at once; an absent key instead fails later through
          // missingProperty.
          if (photo == null) {
            throw Util.unexpectedNull("photo",
                "photo", reader)
          }
        }
        1 -> {
          thumb = nullableStringAdapter.fromJson(reader)
          // An explicit JSON null for thumb still clears the bit, so null is passed instead of the
          // constructor's default.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          title = stringAdapter.fromJson(reader)
          if (title == null) {
            throw Util.unexpectedNull("title",
                "title", reader)
          }
        }
        3 -> {
          podcastShowId = stringAdapter.fromJson(reader)
          if (podcastShowId == null) {
            throw Util.unexpectedNull("podcastShowId",
                "permlink", reader)
          }
        }
        4 -> {
          shareLink = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          podcasts = listOfRemotePodcastAdapter.fromJson(reader)
          if (podcasts == null) {
            throw Util.unexpectedNull("podcasts",
                "podcasts", reader)
          }
        }
        6 -> {
          followers = remoteFollowersAdapter.fromJson(reader)
          if (followers == null) {
            throw Util.unexpectedNull("followers",
                "followers", reader)
          }
          // The bit is cleared only after the null check passes, so a null followers value never
          // reaches the mask.
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          bgColors = listOfStringAdapter.fromJson(reader)
          if (bgColors == null) {
            throw Util.unexpectedNull("bgColors",
                "bg_colors", reader)
          }
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Discards the whole value, including any nested object or array.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace; the mask test below runs only after the whole object has been
    // read.
    reader.endObject()
    // 0xffffff2d is -1 with bits 1, 4, 6 and 7 cleared (0xd2), so all four of those keys came. If
    // only thumb is present, mask0 is 0xfffffffd and the reflective path runs.
    if (mask0 == 0xffffff2d.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return RemotePodcastShow(
          photo = photo ?: throw Util.missingProperty("photo", "photo", reader),
          thumb = thumb,
          title = title ?: throw Util.missingProperty("title", "title", reader),
          podcastShowId =
              podcastShowId ?: throw Util.missingProperty("podcastShowId", "permlink", reader),
          shareLink = shareLink,
          podcasts = podcasts ?: throw Util.missingProperty("podcasts", "podcasts", reader),
          followers = followers as RemoteFollowers,
          bgColors = bgColors as List<String>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RemotePodcastShow> = this.constructorRef ?:
          RemotePodcastShow::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          List::class.java, RemoteFollowers::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the synthetic constructor's parameter order: the eight properties, then
      // the mask, then the marker slot.
      val `value` = mutableListOf<Any?>()
      val _arg0 = photo ?: throw Util.missingProperty("photo", "photo", reader)
      `value`.add(_arg0)
      `value`.add(thumb)
      val _arg2 = title ?: throw Util.missingProperty("title", "title", reader)
      `value`.add(_arg2)
      val _arg3 = podcastShowId ?: throw Util.missingProperty("podcastShowId", "permlink", reader)
      `value`.add(_arg3)
      `value`.add(shareLink)
      val _arg5 = podcasts ?: throw Util.missingProperty("podcasts", "podcasts", reader)
      `value`.add(_arg5)
      `value`.add(followers)
      `value`.add(bgColors)
      // Bits still set for defaulted parameters tell the synthetic constructor which ones to
      // replace; for example, 0xfffffffd keeps bits 4, 6 and 7 set, so shareLink, followers and
      // bgColors take their defaults.
      `value`.add(mask0)
      // The DEFAULT_CONSTRUCTOR_MARKER parameter only distinguishes the synthetic signature, and
      // null is passed for it.
      `value`.add(null)
      // An exception thrown by the constructor or a default expression arrives wrapped in
      // reflection's InvocationTargetException.
      return localConstructor.newInstance(*`value`.toTypedArray())
    }
  }

  /**
   * Every key name is written even when thumb or shareLink is null; whether a null value then
   * appears in the output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: RemotePodcastShow?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("photo")
    stringAdapter.toJson(writer, value_.photo)
    writer.name("thumb")
    nullableStringAdapter.toJson(writer, value_.thumb)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("permlink")
    stringAdapter.toJson(writer, value_.podcastShowId)
    writer.name("share_link")
    nullableStringAdapter.toJson(writer, value_.shareLink)
    writer.name("podcasts")
    listOfRemotePodcastAdapter.toJson(writer, value_.podcasts)
    writer.name("followers")
    remoteFollowersAdapter.toJson(writer, value_.followers)
    writer.name("bg_colors")
    listOfStringAdapter.toJson(writer, value_.bgColors)
    writer.endObject()
  }
}
