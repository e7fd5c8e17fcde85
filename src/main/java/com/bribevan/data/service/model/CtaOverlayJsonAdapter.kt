/*
 * Converts CtaOverlay objects to and from snake_case JSON objects for Moshi. fromJson accepts keys
 * in any order and matches each one to a branch by its index in options. It passes each value to
 * one of five shared child adapters and records in localMask which defaulted fields were seen.
 * After the object closes, it calls the primary constructor directly, or it calls a reflectively
 * found defaults constructor when any defaulted key was absent; that constructor is looked up once
 * and cached. toJson writes the properties back under the same keys.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CtaOverlayJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CtaOverlay>() {
  /**
   * selectName returns a key's position in this list, and the when branches in fromJson switch on
   * those positions, so keys must not be reordered or inserted without renumbering the branches;
   * any other key yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "campaign_id", "bgcolor", "title_text", "title2_text", "photo", "photo_width", "photo_round",
      "cancel_text", "cancel_bgcolor", "cancel_color", "accept_text", "accept_bgcolor",
      "accept_color", "link", "farsi", "type", "hq_link")

  /**
   * One adapter per value type is shared by every field of that type; the non-null String and
   * Boolean adapters serve fields that reject an explicit JSON null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "campaignId")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "title")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "photoWidthInDp")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isPhotoRound")

  private val ctaOverlayActionInfoAdapter: JsonAdapter<CtaOverlayActionInfo> =
      moshi.adapter(CtaOverlayActionInfo::class.java, emptySet(), "actionInfo")

  @Volatile
  private var constructorRef: Constructor<CtaOverlay>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("CtaOverlay").append(')')
    }

  override fun fromJson(reader: JsonReader): CtaOverlay {
    // Starts with every bit set, and each defaulted field that is read clears the bit at its
    // parameter position, e.g. photo_width is parameter 5 and clears 0x20. The bits for title,
    // description and actionInfo (0x4, 0x8, 0x2000) are never cleared.
    var localMask = -1
    var campaignId: String? = null
    var backgroundColorHex: String? = null
    var title: String? = null
    var description: String? = null
    var photoUrl: String? = null
    var photoWidthInDp: Int? = null
    // Starting at false keeps the non-null casts in the direct constructor call from failing; if
    // photo_round is absent, the fallback path uses the declared default instead of this value.
    var isPhotoRound: Boolean? = false
    var cancelText: String? = null
    var cancelBackgroundColorHex: String? = null
    var cancelTextColorHex: String? = null
    var acceptText: String? = null
    var acceptBackgroundColorHex: String? = null
    var acceptTextColorHex: String? = null
    var actionInfo: CtaOverlayActionInfo? = null
    var isFarsi: Boolean? = false
    var type: String? = null
    var hq_link: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          campaignId = nullableStringAdapter.fromJson(reader)
          localMask = localMask and 1.inv()
        }
        1 -> {
          backgroundColorHex = nullableStringAdapter.fromJson(reader)
          localMask = localMask and 2.inv()
        }
        2 -> {
          // Required field: an explicit null fails here with unexpectedNull, while an absent key
          // fails after the loop with missingProperty.
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title_text",
              reader)
        }
        3 -> {
          description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
              "title2_text", reader)
        }
        4 -> {
          photoUrl = nullableStringAdapter.fromJson(reader)
          localMask = localMask and 0x10.inv()
        }
        5 -> {
          photoWidthInDp = nullableIntAdapter.fromJson(reader)
          localMask = localMask and 0x20.inv()
        }
        6 -> {
          isPhotoRound = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPhotoRound",
              "photo_round", reader)
          localMask = localMask and 0x40.inv()
        }
        7 -> {
          cancelText = nullableStringAdapter.fromJson(reader)
          localMask = localMask and 0x80.inv()
        }
        8 -> {
          cancelBackgroundColorHex = nullableStringAdapter.fromJson(reader)
          localMask = localMask and 0x100.inv()
        }
        9 -> {
          cancelTextColorHex = nullableStringAdapter.fromJson(reader)
          localMask = localMask and 0x200.inv()
        }
        10 -> {
          acceptText = nullableStringAdapter.fromJson(reader)
          localMask = localMask and 0x400.inv()
        }
        11 -> {
          acceptBackgroundColorHex = nullableStringAdapter.fromJson(reader)
          localMask = localMask and 0x800.inv()
        }
        12 -> {
          acceptTextColorHex = nullableStringAdapter.fromJson(reader)
          localMask = localMask and 0x1000.inv()
        }
        13 -> {
          actionInfo = ctaOverlayActionInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actionInfo",
              "link", reader)
        }
        14 -> {
          isFarsi = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFarsi", "farsi",
              reader)
          localMask = localMask and 0x4000.inv()
        }
        15 -> {
          type = nullableStringAdapter.fromJson(reader)
          localMask = localMask and 0x8000.inv()
        }
        16 -> {
          hq_link = nullableStringAdapter.fromJson(reader)
          localMask = localMask and 0x10000.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name and its whole value, nested content included, are consumed so reading resumes
          // at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -122868 is -1 with all fourteen defaulted bits cleared (they sum to 0x1DFF3 = 122867), so
    // equality means every defaulted key was present. If only photo is missing, bit 0x10 stays
    // set, the mask is -122852, and the fallback below runs.
    if (localMask == -122868) {
      // Every parameter with a default value was read, so the primary constructor
      // can be called directly.
      @Suppress("UNCHECKED_CAST")
      return CtaOverlay(
          campaignId,
          backgroundColorHex,
          title ?: throw Util.missingProperty("title", "title_text", reader),
          description ?: throw Util.missingProperty("description", "title2_text", reader),
          photoUrl,
          photoWidthInDp,
          isPhotoRound as Boolean,
          cancelText,
          cancelBackgroundColorHex,
          cancelTextColorHex,
          acceptText,
          acceptBackgroundColorHex,
          acceptTextColorHex,
          actionInfo ?: throw Util.missingProperty("actionInfo", "link", reader),
          isFarsi as Boolean,
          type,
          hq_link
      )
    }

    // Fall back to the synthetic defaults constructor, passing the presence mask and marker.
    var localConstructor: Constructor<CtaOverlay>? = this.constructorRef
    if (localConstructor == null) {
      // The parameter types are the seventeen properties in order, then an Int mask and the marker
      // type; they must match CtaOverlay's synthetic constructor, or getDeclaredConstructor throws
      // NoSuchMethodException.
      localConstructor = CtaOverlay::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaObjectType, Boolean::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, CtaOverlayActionInfo::class.java, Boolean::class.javaPrimitiveType, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    // Every parameter whose bit is still set in localMask is replaced by its declared default, so
    // the placeholder values passed for absent fields are discarded.
    return localConstructor.newInstance(
        campaignId,
        backgroundColorHex,
        title ?: throw Util.missingProperty("title", "title_text", reader),
        description ?: throw Util.missingProperty("description", "title2_text", reader),
        photoUrl,
        photoWidthInDp,
        isPhotoRound,
        cancelText,
        cancelBackgroundColorHex,
        cancelTextColorHex,
        acceptText,
        acceptBackgroundColorHex,
        acceptTextColorHex,
        actionInfo ?: throw Util.missingProperty("actionInfo", "link", reader),
        isFarsi,
        type,
        hq_link,
        localMask,
        /* DefaultConstructorMarker */ null)
  }

  override fun toJson(writer: JsonWriter, value_: CtaOverlay?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Each property is written under the key that options reads it from; whether null values are
    // emitted depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("campaign_id")
    nullableStringAdapter.toJson(writer, value_.campaignId)
    writer.name("bgcolor")
    nullableStringAdapter.toJson(writer, value_.backgroundColorHex)
    writer.name("title_text")
    stringAdapter.toJson(writer, value_.title)
    writer.name("title2_text")
    stringAdapter.toJson(writer, value_.description)
    writer.name("photo")
    nullableStringAdapter.toJson(writer, value_.photoUrl)
    writer.name("photo_width")
    nullableIntAdapter.toJson(writer, value_.photoWidthInDp)
    writer.name("photo_round")
    booleanAdapter.toJson(writer, value_.isPhotoRound)
    writer.name("cancel_text")
    nullableStringAdapter.toJson(writer, value_.cancelText)
    writer.name("cancel_bgcolor")
    nullableStringAdapter.toJson(writer, value_.cancelBackgroundColorHex)
    writer.name("cancel_color")
    nullableStringAdapter.toJson(writer, value_.cancelTextColorHex)
    writer.name("accept_text")
    nullableStringAdapter.toJson(writer, value_.acceptText)
    writer.name("accept_bgcolor")
    nullableStringAdapter.toJson(writer, value_.acceptBackgroundColorHex)
    writer.name("accept_color")
    nullableStringAdapter.toJson(writer, value_.acceptTextColorHex)
    writer.name("link")
    ctaOverlayActionInfoAdapter.toJson(writer, value_.actionInfo)
    writer.name("farsi")
    booleanAdapter.toJson(writer, value_.isFarsi)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("hq_link")
    nullableStringAdapter.toJson(writer, value_.hq_link)
    writer.endObject()
  }
}
