/*
 * Converts between the JSON object form of a call to action (keys button_text, button_color, type,
 * link, id) and RemoteCta, for use by a Moshi instance. fromJson reads keys in any order, requires
 * both button strings to be present and non-null, and records which of the three nullable keys
 * appeared in a bit mask. When all three appeared it calls the primary constructor directly.
 * Otherwise it passes the mask to Kotlin's synthetic defaults constructor, which it finds by
 * reflection once and caches. toJson writes all five keys in a fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RemoteCtaJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RemoteCta>() {
  /**
   * selectName returns an index into this list, so the order here must match the when branches in
   * fromJson: 0 is button_text and 4 is id.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("button_text", "button_color", "type", "link", "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "buttonText")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "type")

  /**
   * Lazily set on the first fromJson call that lacks an optional key. If two threads race on that
   * first call, each may look the constructor up, and either stored result works the same way.
   */
  @Volatile
  private var constructorRef: Constructor<RemoteCta>? = null

  override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("RemoteCta").append(')')
      }

  override fun fromJson(reader: JsonReader): RemoteCta {
    var buttonText: String? = null
    var buttonColor: String? = null
    var type: String? = null
    var link: String? = null
    var id: String? = null
    // All bits start set. Bits 2, 3 and 4 are cleared when type, link or id is read, even if its
    // value is JSON null, so an explicit null overrides the default. Bits 0 and 1 stay set because
    // the required fields are never left to a default.
    var mask = -1
    reader.beginObject()
    // If a key appears twice, the later value overwrites the earlier one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
             // `buttonText` is marked non-null but is null
            buttonText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buttonText", "button_text", reader)
        }

        1 -> {
             // `buttonColor` is marked non-null but is null
            buttonColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buttonColor", "button_color", reader)
        }

        2 -> {
            type = nullableStringAdapter.fromJson(reader)
            mask = mask and 0x00000004.inv()
        }

        3 -> {
            link = nullableStringAdapter.fromJson(reader)
            mask = mask and 0x00000008.inv()
        }

        4 -> {
            id = nullableStringAdapter.fromJson(reader)
            mask = mask and 0x00000010.inv()
        }

        -1 -> {
             // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe3 is -1 with only bits 2 to 4 cleared, so it matches only when all three optional
    // keys were read. For example, JSON with only type gives -1 and ~4, which is 0xfffffffb, so
    // this check fails and the reflective path runs.
    if (mask == 0xffffffe3.toInt()) {
           // All parameters of default constructor are provided.
      return RemoteCta(
               // `buttonText` is marked non-null but is null
               buttonText ?: throw Util.missingProperty("buttonText", "button_text", reader),
               // `buttonColor` is marked non-null but is null
               buttonColor ?: throw Util.missingProperty("buttonColor", "button_color", reader),
               type,
               link,
               id,
      )
    }
       // Reflectively invoke the synthetic defaults constructor.
    var localConstructor: Constructor<RemoteCta>? = constructorRef
    if (localConstructor == null) {
      localConstructor =
          RemoteCta::class.java.getDeclaredConstructor(
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              Integer.TYPE,
              Util.DEFAULT_CONSTRUCTOR_MARKER,
          )
            .also { constructorRef = it }
    }
    // In the synthetic constructor, each mask bit still set makes Kotlin use that parameter's
    // default value instead of the passed null. The trailing null fills the marker parameter.
    return localConstructor.newInstance(
           // `buttonText` is marked non-null but is null
           buttonText ?: throw Util.missingProperty("buttonText", "button_text", reader),
           // `buttonColor` is marked non-null but is null
           buttonColor ?: throw Util.missingProperty("buttonColor", "button_color", reader),
           type,
           link,
           id,
           mask,
           null,
    )
  }

  override fun toJson(writer: JsonWriter, value_: RemoteCta?) {
    // A null value is rejected rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("button_text")
    stringAdapter.toJson(writer, value_.buttonText)
    writer.name("button_color")
    stringAdapter.toJson(writer, value_.buttonColor)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("link")
    nullableStringAdapter.toJson(writer, value_.link)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.endObject()
  }
}
