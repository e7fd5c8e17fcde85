/*
 * Reads and writes MyMusicButton JSON, where title and link are required, icon and bg_color are
 * nullable strings and farsi is a boolean. While reading, fromJson tracks in the bitmask mask0
 * which of the last three keys appeared. It then calls either the Kotlin constructor, which leaves
 * farsi to its default, or a constructor found by reflection that takes the mask and applies
 * defaults for absent keys. That reflective constructor is cached in constructorRef and shared
 * across calls. toJson always sends all five keys to their adapters.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class MyMusicButtonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MyMusicButton>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "link", "icon",
      "bg_color", "farsi")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val buttonLinkAdapter: JsonAdapter<ButtonLink> = moshi.adapter(ButtonLink::class.java,
      emptySet(), "link")

  /**
   * A nullable adapter, so a JSON null for icon or bg_color is stored as null instead of throwing
   * as it does for title.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "icon")

  /**
   * The primitive boolean type is used, yet a JSON null for farsi still throws below.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "farsi")

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("MyMusicButton").append(')') }

  public override fun fromJson(reader: JsonReader): MyMusicButton {
    var title: String? = null
    var link: ButtonLink? = null
    var icon: String? = null
    var bgColor: String? = null
    // false is only a placeholder; while bit 4 of mask0 stays set, the constructor ignores it and
    // uses the property's default.
    var farsi: Boolean = false
    // Starting at -1 sets every bit. Bits 2, 3 and 4 stand for icon, bg_color and farsi, and each
    // is cleared when its key is read, even if the value is null.
    var `mask0`: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        1 -> link = buttonLinkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link", "link",
            reader)
        2 -> {
          icon = nullableStringAdapter.fromJson(reader)
          // For example, -1 and 0x4.inv() gives 0xFFFFFFFB, marking icon as present.
          `mask0` = `mask0` and 0x00000004.inv()
        }
        3 -> {
          bgColor = nullableStringAdapter.fromJson(reader)
          `mask0` = `mask0` and 0x00000008.inv()
        }
        4 -> {
          farsi = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("farsi", "farsi",
              reader)
          `mask0` = `mask0` and 0x00000010.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFF3 means bits 2 and 3 are both cleared and bit 4 is set, so icon and bg_color were
    // both present, farsi was not, and the plain constructor suffices. If only icon came, the mask
    // is 0xFFFFFFFB and the default-argument constructor runs.
    return if (`mask0` == 0xFFFFFFF3.toInt()) {
      MyMusicButton(
          title = title ?: throw Util.missingProperty("title", "title", reader),
          link = link ?: throw Util.missingProperty("link", "link", reader),
          icon = icon,
          bgColor = bgColor
      )
    } else {
      // This is the synthetic constructor taking the five values, the mask and a
      // DefaultConstructorMarker (passed as null); bit 4 is cleared only when farsi came.
      // It is looked up by reflection once and cached.
      val localConstructor: Constructor<MyMusicButton> = this.constructorRef ?:
          MyMusicButton::class.java.getDeclaredConstructor(String::class.java, ButtonLink::class.java,
          String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      localConstructor.newInstance(
          title ?: throw Util.missingProperty("title", "title", reader),
          link ?: throw Util.missingProperty("link", "link", reader),
          icon,
          bgColor,
          farsi,
          `mask0`,
          null
      )
    }
  }

  @Volatile
  private var constructorRef: Constructor<MyMusicButton>? = null

  public override fun toJson(writer: JsonWriter, value_: MyMusicButton?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("link")
    buttonLinkAdapter.toJson(writer, value_.link)
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value_.icon)
    writer.name("bg_color")
    nullableStringAdapter.toJson(writer, value_.bgColor)
    writer.name("farsi")
    // farsi is written even when it holds its default, so the output always carries all five keys.
    booleanAdapter.toJson(writer, value_.farsi)
    writer.endObject()
  }
}
