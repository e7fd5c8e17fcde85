/*
 * Converts MyMusicResponse to and from JSON with Moshi, reusing one list adapter for both items
 * and deleted. fromJson reads keys by index and records in a bit mask which of the three defaulted
 * fields appeared. It then picks either the ordinary constructor or a reflective defaults
 * constructor, which is looked up once and cached. toJson always writes all four keys, including
 * updated_at when it is null.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MyMusicResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MyMusicResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "items", "deleted",
      "updated_at")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "success")

  private val listOfRJMyMusicItemAdapter: JsonAdapter<List<RJMyMusicItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RJMyMusicItem::class.java),
      emptySet(), "items")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "updatedAt")

  /**
   * Cached reflective constructor: Volatile makes one thread's lookup visible to other threads,
   * and if two threads race, the only cost is a repeated lookup.
   */
  @Volatile
  private var constructorRef: Constructor<MyMusicResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(MyMusicResponse)"

  override fun fromJson(reader: JsonReader): MyMusicResponse {
    var success: Boolean? = null
    var items: List<RJMyMusicItem>? = null
    var deleted: List<RJMyMusicItem>? = null
    var updatedAt: String? = null
    // Bits cleared here mark the defaulted parameters that were present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)
        1 -> {
          items = listOfRJMyMusicItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items",
              "items", reader)
          // Bit 1 stands for items, and the branches below clear bit 2 for deleted and bit 3 for
          // updatedAt in the same way.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          deleted = listOfRJMyMusicItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deleted",
              "deleted", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // Unlike the lists, updated_at may be JSON null, and it still counts as present.
          updatedAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with all three keys present, -1 has bits 1, 2 and 3 cleared, giving 0xfffffff1; if
    // deleted is absent, bit 2 stays set, mask0 is 0xfffffff5 and the else branch runs.
    if (mask0 == 0xfffffff1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly.
      return MyMusicResponse(
          success = success ?: throw Util.missingProperty("success", "success", reader),
          items = items as List<RJMyMusicItem>,
          deleted = deleted as List<RJMyMusicItem>,
          updatedAt = updatedAt
      )
    } else {
      // Invoke the synthetic defaults constructor so missing values get their defaults.
      val localConstructor: Constructor<MyMusicResponse> = this.constructorRef
          ?: MyMusicResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
              List::class.java, List::class.java, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the constructor which arguments to replace with their defaults, and the
      // trailing null fills the marker parameter, so a null items or deleted passed here is
      // overridden.
      return localConstructor.newInstance(
          success ?: throw Util.missingProperty("success", "success", reader),
          items,
          deleted,
          updatedAt,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MyMusicResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("items")
    listOfRJMyMusicItemAdapter.toJson(writer, value_.items)
    writer.name("deleted")
    listOfRJMyMusicItemAdapter.toJson(writer, value_.deleted)
    writer.name("updated_at")
    nullableStringAdapter.toJson(writer, value_.updatedAt)
    writer.endObject()
  }
}
