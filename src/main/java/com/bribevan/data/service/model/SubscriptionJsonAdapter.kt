/*
 * Reads and writes a Subscription as a JSON object through Moshi, mapping keys such as
 * "title2_nointro" and "button_text" onto properties with different names. Nine of the thirteen
 * fields are required: a missing one raises missingProperty, and an explicit null raises
 * unexpectedNull. The other four are nullable and track their presence through bits 3, 4, 7 and 8
 * of mask0. When all four arrive, the plain constructor is used. Otherwise the mask goes to
 * Subscription's synthetic defaults constructor, which is looked up by reflection once and cached.
 * toJson always writes all thirteen keys, in a fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class SubscriptionJsonAdapter(moshi: Moshi) : JsonAdapter<Subscription>() {
  /**
   * The position of each name here is the when branch that handles it in fromJson and the mask bit
   * it may clear, so the order must stay aligned with both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "title2", "title3",
      "title4", "title_nointro", "title2_nointro", "title3_nointro", "title4_nointro", "show",
      "button_text", "button_text_nointro", "color")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Used for the four fields that accept JSON null (title3, title4, title3_nointro,
   * title4_nointro); the strict stringAdapter throws on null instead.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "footnoteIntro")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "show")

  /**
   * Caches the reflective defaults constructor across calls; a thread that still reads null
   * repeats the lookup and stores its own result.
   */
  @Volatile
  private var constructorRef: Constructor<Subscription>? = null

  override fun fromJson(reader: JsonReader): Subscription {
    var id: String? = null
    var titleIntro: String? = null
    var subtitleIntro: String? = null
    var footnoteIntro: String? = null
    var highlightInfoIntro: String? = null
    var titleRegular: String? = null
    var subtitleRegular: String? = null
    var footnoteRegular: String? = null
    var highlightInfoRegular: String? = null
    // Starts null rather than false so that an absent "show" key can be told apart and reported by
    // missingProperty.
    var show: Boolean? = null
    var ctaTextIntro: String? = null
    var ctaTextRegular: String? = null
    var accentColorHex: String? = null
    // Only bits 3, 4, 7 and 8 are ever cleared; the bits of required fields stay set, and those
    // fields are checked by null tests instead.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Required fields clear no mask bit; their non-null local alone records that they were
        // read.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> titleIntro = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("titleIntro",
            "title", reader)
        2 -> subtitleIntro = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("subtitleIntro", "title2", reader)
        3 -> {
          // Even a JSON null clears bit 3, so an explicit null is passed through as null, while an
          // absent key lets the defaults constructor supply Subscription's default.
          footnoteIntro = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          highlightInfoIntro = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> titleRegular = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("titleRegular", "title_nointro", reader)
        6 -> subtitleRegular = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("subtitleRegular", "title2_nointro", reader)
        7 -> {
          footnoteRegular = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          highlightInfoRegular = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> show = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("show", "show",
            reader)
        10 -> ctaTextIntro = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("ctaTextIntro", "button_text", reader)
        11 -> ctaTextRegular = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("ctaTextRegular", "button_text_nointro", reader)
        12 -> accentColorHex = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("accentColorHex", "color", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The object must close cleanly before any required-field check or construction happens.
    reader.endObject()
    // The value 0xfffffe67 is -1 with bits 3, 4, 7 and 8 cleared; for example, a body lacking only
    // "title3" leaves mask0 at 0xfffffe6f, which takes the reflective path with bit 3 set.
    if (mask0 == 0xfffffe67.toInt()) {
      // All parameters    of the default constructor are    present.
      return Subscription(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          titleIntro = titleIntro ?: throw Util.missingProperty("titleIntro", "title", reader),
          subtitleIntro = subtitleIntro ?: throw Util.missingProperty("subtitleIntro", "title2",
              reader),
          footnoteIntro = footnoteIntro,
          highlightInfoIntro = highlightInfoIntro,
          titleRegular = titleRegular ?: throw Util.missingProperty("titleRegular", "title_nointro",
              reader),
          subtitleRegular = subtitleRegular ?:
              throw Util.missingProperty("subtitleRegular", "title2_nointro", reader),
          footnoteRegular = footnoteRegular,
          highlightInfoRegular = highlightInfoRegular,
          show = show ?: throw Util.missingProperty("show", "show", reader),
          ctaTextIntro = ctaTextIntro ?: throw Util.missingProperty("ctaTextIntro", "button_text",
              reader),
          ctaTextRegular = ctaTextRegular ?:
              throw Util.missingProperty("ctaTextRegular", "button_text_nointro", reader),
          accentColorHex = accentColorHex ?: throw Util.missingProperty("accentColorHex", "color",
              reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST", "RedundantNullableReturnType")
      val localConstructor: Constructor<Subscription>? = this.constructorRef ?:
          Subscription::class.java.getDeclaredConstructor(
              java.lang.String::class.java,
              java.lang.String::class.java,
              java.lang.String::class.java,
              java.lang.String::class.java,
              java.lang.String::class.java,
              java.lang.String::class.java,
              java.lang.String::class.java,
              java.lang.String::class.java,
              java.lang.String::class.java,
              kotlin.Boolean::class.javaPrimitiveType,
              java.lang.String::class.java,
              java.lang.String::class.java,
              java.lang.String::class.java,
              Integer.TYPE,
              Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also { this.constructorRef = it }
      // Arguments are evaluated in order, so the first absent required field, starting from "id",
      // is the one reported, before the constructor is invoked; the last two arguments are the
      // mask and a null marker.
      return localConstructor!!.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          titleIntro ?: throw Util.missingProperty("titleIntro", "title", reader),
          subtitleIntro ?: throw Util.missingProperty("subtitleIntro", "title2", reader),
          footnoteIntro,
          highlightInfoIntro,
          titleRegular ?: throw Util.missingProperty("titleRegular", "title_nointro", reader),
          subtitleRegular ?: throw Util.missingProperty("subtitleRegular", "title2_nointro",
              reader),
          footnoteRegular,
          highlightInfoRegular,
          show ?: throw Util.missingProperty("show", "show", reader),
          ctaTextIntro ?: throw Util.missingProperty("ctaTextIntro", "button_text", reader),
          ctaTextRegular ?: throw Util.missingProperty("ctaTextRegular", "button_text_nointro",
              reader),
          accentColorHex ?: throw Util.missingProperty("accentColorHex", "color", reader),
          mask0,
          null
      )
    }
  }

  /**
   * A null Subscription is rejected instead of written; wrap with nullSafe() to allow one.
   */
  override fun toJson(writer: JsonWriter, value_: Subscription?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.titleIntro)
    writer.name("title2")
    stringAdapter.toJson(writer, value_.subtitleIntro)
    writer.name("title3")
    // The four nullable fields go through nullableStringAdapter, so a null property is handed to
    // the writer as null rather than throwing.
    nullableStringAdapter.toJson(writer, value_.footnoteIntro)
    writer.name("title4")
    nullableStringAdapter.toJson(writer, value_.highlightInfoIntro)
    writer.name("title_nointro")
    stringAdapter.toJson(writer, value_.titleRegular)
    writer.name("title2_nointro")
    stringAdapter.toJson(writer, value_.subtitleRegular)
    writer.name("title3_nointro")
    nullableStringAdapter.toJson(writer, value_.footnoteRegular)
    writer.name("title4_nointro")
    nullableStringAdapter.toJson(writer, value_.highlightInfoRegular)
    writer.name("show")
    booleanAdapter.toJson(writer, value_.show)
    writer.name("button_text")
    stringAdapter.toJson(writer, value_.ctaTextIntro)
    writer.name("button_text_nointro")
    stringAdapter.toJson(writer, value_.ctaTextRegular)
    writer.name("color")
    stringAdapter.toJson(writer, value_.accentColorHex)
    writer.endObject()
  }

  /**
   * The capacity of 34 is the exact length of "GeneratedJsonAdapter(Subscription)": 21 + 12 + 1.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("Subscription").append(')') }
}
