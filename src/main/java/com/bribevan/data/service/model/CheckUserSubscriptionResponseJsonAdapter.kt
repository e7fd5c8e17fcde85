/*
 * Converts between JSON objects and CheckUserSubscriptionResponse using Moshi. fromJson matches
 * each key to its position in options and decodes the value with one of four shared value
 * adapters. It also clears that position's bit in a mask. After the object closes, the mask
 * decides between calling the primary constructor directly and calling a cached reflective handle
 * to the Kotlin defaults constructor. toJson writes every property back under its JSON key.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CheckUserSubscriptionResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CheckUserSubscriptionResponse>() {
  /**
   * The index of each name here is also its branch number in fromJson's when and the mask bit it
   * clears, so reordering or inserting a key means renumbering both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "subscription",
      "last_ir", "allow_sync", "allow_sync_new_items", "skips_limit", "skips_time_limit",
      "skips_message", "allow_lyrics", "lyrics_limit", "lyrics_time_limit", "lyrics_message",
      "display_ads", "audio_ads", "allow_select_play", "select_play_time_limit")

  /**
   * One adapter serves all eight Boolean fields, and the `?: throw` after each read keeps those
   * locals from ever holding null.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  /**
   * Serves subscription, skips_message and lyrics_message, the only fields that accept JSON null;
   * a null read still clears the bit, so it overrides any constructor default.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "subscription")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "skipsLimit")

  /**
   * Serves the three time-limit keys; lyrics_time_limit feeds lyricsLimitWindowSecs, whose name
   * does not mirror the key.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "skipsTimeLimitSecs")

  /**
   * The defaults constructor is looked up on first need and cached; two threads racing on that
   * first lookup each store a handle to the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<CheckUserSubscriptionResponse>? = null

  /**
   * 51 is the exact length: 21 for the prefix, 29 for the class name, 1 for the parenthesis.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("CheckUserSubscriptionResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): CheckUserSubscriptionResponse {
    // Locals start at placeholders rather than null, so the !! calls in the direct path cannot
    // fail; for an absent key the bit stays set and the defaults constructor ignores the
    // placeholder.
    var success: Boolean? = false
    var subscription: String? = null
    var lastIr: Boolean? = false
    var allowSync: Boolean? = false
    var allowSyncNewItems: Boolean? = false
    var skipsLimit: Int? = 0
    var skipsTimeLimitSecs: Long? = 0L
    var skipsMessage: String? = null
    var allowLyrics: Boolean? = false
    var lyricsLimit: Int? = 0
    var lyricsLimitWindowSecs: Long? = 0L
    var lyricsMessage: String? = null
    var displayAds: Boolean? = false
    var audioAds: Boolean? = false
    var allowSelectPlay: Boolean? = false
    var selectPlayTimeLimitSecs: Long? = 0L
    // -1 sets all 32 bits, and bits 0 to 15 are cleared as their keys are read; reading only
    // success and skips_limit clears bits 0 and 5, giving 0xFFFFFFDE.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // -1 means a name not in options; its value is skipped so unknown keys are tolerated, and a
      // repeated known key just overwrites the local.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A null from the adapter is rejected with both the Kotlin and JSON names; the same
          // guard protects every non-nullable field below.
          success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
              "success", reader)
          mask = mask and (1 shl 0).inv()
        }
        1 -> {
          subscription = nullableStringAdapter.fromJson(reader)
          mask = mask and (1 shl 1).inv()
        }
        2 -> {
          lastIr = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastIr", "last_ir",
              reader)
          mask = mask and (1 shl 2).inv()
        }
        3 -> {
          allowSync = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allowSync",
              "allow_sync", reader)
          mask = mask and (1 shl 3).inv()
        }
        4 -> {
          allowSyncNewItems = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("allowSyncNewItems", "allow_sync_new_items", reader)
          mask = mask and (1 shl 4).inv()
        }
        5 -> {
          skipsLimit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("skipsLimit",
              "skips_limit", reader)
          mask = mask and (1 shl 5).inv()
        }
        6 -> {
          skipsTimeLimitSecs = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("skipsTimeLimitSecs", "skips_time_limit", reader)
          mask = mask and (1 shl 6).inv()
        }
        7 -> {
          skipsMessage = nullableStringAdapter.fromJson(reader)
          mask = mask and (1 shl 7).inv()
        }
        8 -> {
          allowLyrics = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allowLyrics",
              "allow_lyrics", reader)
          mask = mask and (1 shl 8).inv()
        }
        9 -> {
          lyricsLimit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lyricsLimit",
              "lyrics_limit", reader)
          mask = mask and (1 shl 9).inv()
        }
        10 -> {
          lyricsLimitWindowSecs = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("lyricsLimitWindowSecs", "lyrics_time_limit", reader)
          mask = mask and (1 shl 10).inv()
        }
        11 -> {
          lyricsMessage = nullableStringAdapter.fromJson(reader)
          mask = mask and (1 shl 11).inv()
        }
        12 -> {
          displayAds = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayAds",
              "display_ads", reader)
          mask = mask and (1 shl 12).inv()
        }
        13 -> {
          audioAds = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audioAds",
              "audio_ads", reader)
          mask = mask and (1 shl 13).inv()
        }
        14 -> {
          allowSelectPlay = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("allowSelectPlay", "allow_select_play", reader)
          mask = mask and (1 shl 14).inv()
        }
        15 -> {
          selectPlayTimeLimitSecs = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("selectPlayTimeLimitSecs", "select_play_time_limit",
              reader)
          mask = mask and (1 shl 15).inv()
        }
        else -> {
          // Unknown name, skip it.
        }
      }
    }
    reader.endObject()
    // Mask equals 0xFFFF0000 only when all sixteen low bits were cleared, meaning every key
    // appeared, because the upper bits are never touched.
    if (mask == 0xffff0000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return CheckUserSubscriptionResponse(
          success!!,
          subscription,
          lastIr!!,
          allowSync!!,
          allowSyncNewItems!!,
          skipsLimit!!,
          skipsTimeLimitSecs!!,
          skipsMessage,
          allowLyrics!!,
          lyricsLimit!!,
          lyricsLimitWindowSecs!!,
          lyricsMessage,
          displayAds!!,
          audioAds!!,
          allowSelectPlay!!,
          selectPlayTimeLimitSecs!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<CheckUserSubscriptionResponse> =
          this.constructorRef ?: CheckUserSubscriptionResponse::class.java.getDeclaredConstructor(
          Boolean::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Long::class.javaPrimitiveType, String::class.java,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            // Cached only after a successful lookup; the type list must match the synthetic
            // constructor exactly (sixteen property types, then the Int mask and the marker), or
            // getDeclaredConstructor throws.
            this.constructorRef = it
          }
      // Set mask bits make the constructor use declared defaults for those arguments, and null
      // fills the marker slot; with 0xFFFFFFDE only success and skipsLimit come from the JSON.
      return localConstructor.newInstance(
          success,
          subscription,
          lastIr,
          allowSync,
          allowSyncNewItems,
          skipsLimit,
          skipsTimeLimitSecs,
          skipsMessage,
          allowLyrics,
          lyricsLimit,
          lyricsLimitWindowSecs,
          lyricsMessage,
          displayAds,
          audioAds,
          allowSelectPlay,
          selectPlayTimeLimitSecs,
          mask,
          null
      )
    }
  }

  /**
   * Writes the properties in options order, mapping each Secs-named property back to its
   * time-limit key.
   */
  override fun toJson(writer: JsonWriter, value_: CheckUserSubscriptionResponse?) {
    // A null value is refused rather than written as JSON null, and the message points callers to
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("subscription")
    nullableStringAdapter.toJson(writer, value_.subscription)
    writer.name("last_ir")
    booleanAdapter.toJson(writer, value_.lastIr)
    writer.name("allow_sync")
    booleanAdapter.toJson(writer, value_.allowSync)
    writer.name("allow_sync_new_items")
    booleanAdapter.toJson(writer, value_.allowSyncNewItems)
    writer.name("skips_limit")
    intAdapter.toJson(writer, value_.skipsLimit)
    writer.name("skips_time_limit")
    longAdapter.toJson(writer, value_.skipsTimeLimitSecs)
    writer.name("skips_message")
    nullableStringAdapter.toJson(writer, value_.skipsMessage)
    writer.name("allow_lyrics")
    booleanAdapter.toJson(writer, value_.allowLyrics)
    writer.name("lyrics_limit")
    intAdapter.toJson(writer, value_.lyricsLimit)
    writer.name("lyrics_time_limit")
    longAdapter.toJson(writer, value_.lyricsLimitWindowSecs)
    writer.name("lyrics_message")
    nullableStringAdapter.toJson(writer, value_.lyricsMessage)
    writer.name("display_ads")
    booleanAdapter.toJson(writer, value_.displayAds)
    writer.name("audio_ads")
    booleanAdapter.toJson(writer, value_.audioAds)
    writer.name("allow_select_play")
    booleanAdapter.toJson(writer, value_.allowSelectPlay)
    writer.name("select_play_time_limit")
    longAdapter.toJson(writer, value_.selectPlayTimeLimitSecs)
    writer.endObject()
  }
}
