/*
 * Converts RemoteUser to and from JSON with Moshi, reading and writing the keys thumbnail,
 * display_name and username through one String adapter taken from the Moshi instance. fromJson
 * matches keys by their position in options, skips unknown keys, and uses a bitmask to track
 * whether username appeared. If it did, the primary constructor is called. If not, the class's
 * defaults constructor is looked up by reflection, cached in constructorRef, and told through the
 * mask to apply username's default. toJson writes all three keys every time.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RemoteUserJsonAdapter : JsonAdapter<RemoteUser> {
  private val options: JsonReader.Options = JsonReader.Options.of(
    "thumbnail",
    "display_name",
    "username"
  )

  private val stringAdapter: JsonAdapter<String>

  constructor(moshi: Moshi) : super() {
    this.stringAdapter = moshi.adapter(String::class.java, emptySet(), "thumbnail")
  }

  @Volatile
  private var constructorRef: Constructor<RemoteUser>? = null

  override fun toString(): String = buildString(32) {
    append("GeneratedJsonAdapter(").append("RemoteUser").append(')')
  }

    override fun fromJson(reader: JsonReader): RemoteUser {
    var thumbnail: String? = null
    var displayName: String? = null
    var username: String? = null

    // All bits set means every defaultable parameter still takes its default; only bit 2 is ever
    // cleared, for username as the third parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns 0, 1 or 2 as the index into options, or -1 for a name that is not listed.
      when (reader.selectName(options)) {
        0 -> thumbnail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbnail",
                "thumbnail", reader)
        1 -> displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName",
                "display_name", reader)
        2 -> {
          username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
                  "username", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, once username is read, mask0 is -1 with 4 cleared, that is 0xfffffffb, so every
    // value is present and the direct constructor is enough.
    if (mask0 == 0xfffffffb.toInt()) {
      return RemoteUser(
        thumbnail = thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
        displayName = displayName ?: throw Util.missingProperty("displayName", "display_name",
                reader),
        username = username!!
      )
    }
    // Defaults constructor: the declared parameters, the defaults bitmask and the marker.
    val localConstructorRef = this.constructorRef
            ?: RemoteUser::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructorRef = it
    }
    // At this point mask0 is still -1, so username is passed as null and replaced by its
    // empty-string default.
    return localConstructorRef.newInstance(
        thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
        displayName ?: throw Util.missingProperty("displayName", "display_name", reader),
        username, mask0,
        null)
  }

  override fun toJson(writer: JsonWriter, value: RemoteUser?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("thumbnail")
    stringAdapter.toJson(writer, value.thumbnail)
    writer.name("display_name")
    stringAdapter.toJson(writer, value.displayName)
    writer.name("username")
    stringAdapter.toJson(writer, value.username)
    writer.endObject()
  }
}
