/*
 * Converts a VoteResponse to and from JSON with the keys success, likes, likes_pretty, vote and
 * plays. success is required, and the other four properties have defaults in VoteResponse.
 * fromJson records which of those four keys appeared by clearing bits in mask0. When all four
 * appeared, it calls the normal constructor. Otherwise it calls Kotlin's default-argument
 * constructor through reflection, passing the mask so that missing properties take their declared
 * defaults.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VoteResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VoteResponse>() {
  /**
   * The key at index i clears bit i of mask0, so likes clears bit 1 and plays clears bit 4;
   * success never clears bit 0 because it has no default.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "likes",
      "likes_pretty", "vote", "plays")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "success")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "likes")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "likesPretty")

  /**
   * The reflective constructor lookup is cached here after its first use. If two threads race,
   * they both perform the same lookup, which causes no harm.
   */
  @Volatile
  private var constructorRef: Constructor<VoteResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(VoteResponse)"

  override fun fromJson(reader: JsonReader): VoteResponse {
    var success: Boolean? = null
    var likes: String? = null
    var likesPretty: String? = null
    var vote: String? = null
    var plays: String? = null

    reader.beginObject()
    // Every bit starts set, meaning "use the default" for each parameter.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)
        1 -> {
          likes = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("likes", "likes",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // A JSON null is accepted here and stored as null, and it still counts as present.
          likesPretty = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          vote = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          plays = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe1 is the value of mask0 once bits 1 through 4 are all cleared, which means every
    // defaulted key was present.
    if (mask0 == 0xffffffe1.toInt()) {
      // The cast holds because bit 1 is cleared only in the same branch that assigns a non-null
      // likes.
      return VoteResponse(
          success = success ?: throw Util.missingProperty("success", "success", reader),
          likes = likes as String,
          likesPretty = likesPretty,
          vote = vote,
          plays = plays
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<VoteResponse> = this.constructorRef ?:
          VoteResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // For example, the JSON {"success":true,"likes":"5"} leaves mask0 as 0xffffffe7 (bits 3 and
      // 4 still set). So vote and plays fall back to null, and the trailing null fills the marker
      // parameter.
      return localConstructor.newInstance(
          success ?: throw Util.missingProperty("success", "success", reader),
          likes,
          likesPretty,
          vote,
          plays,
          mask0,
          null
      )
    }
  }

  /**
   * All five keys are always written, including properties whose value is null.
   */
  override fun toJson(writer: JsonWriter, value_: VoteResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("likes")
    stringAdapter.toJson(writer, value_.likes)
    writer.name("likes_pretty")
    nullableStringAdapter.toJson(writer, value_.likesPretty)
    writer.name("vote")
    nullableStringAdapter.toJson(writer, value_.vote)
    writer.name("plays")
    nullableStringAdapter.toJson(writer, value_.plays)
    writer.endObject()
  }
}
