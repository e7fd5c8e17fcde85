/*
 * Reads and writes a CtaOverlayActionInfo as a JSON object with five string keys, where type is
 * required and link, id, code and action_key are optional. fromJson collects values into locals
 * while scanning keys, then builds the object once the JSON object is closed. toJson writes the
 * same keys in options order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CtaOverlayActionInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CtaOverlayActionInfo>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("type", "link", "id", "code", "action_key")

    /**
     * Used only for type, while the nullable adapter below serves all four optional keys in both
     * directions.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "type")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "link")

    override fun toString(): String = "GeneratedJsonAdapter(CtaOverlayActionInfo)"

    /**
     * Every constructor argument is passed explicitly, so absent optional keys become null rather
     * than any default declared on the class.
     */
    override fun fromJson(reader: JsonReader): CtaOverlayActionInfo {
        var localType: String? = null
        var localLink: String? = null
        var localId: String? = null
        var localCode: String? = null
        var localActionKey: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A present but null type fails at once, while an absent type is caught only
                    // after the loop, by missingProperty.
                    localType = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("type", "type", reader)
                }

                1 -> {
                    localLink = nullableStringAdapter.fromJson(reader)
                }

                2 -> {
                    localId = nullableStringAdapter.fromJson(reader)
                }

                3 -> {
                    localCode = nullableStringAdapter.fromJson(reader)
                }

                4 -> {
                    localActionKey = nullableStringAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown keys and their values are skipped, so extra fields do not break
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return CtaOverlayActionInfo(
            type = localType ?: throw Util.missingProperty("type", "type", reader),
            link = localLink,
            id = localId,
            code = localCode,
            actionKey = localActionKey,
        )
    }

    /**
     * Optional fields are passed to the writer even when null, and the writer's serializeNulls
     * setting decides whether a name-null pair is emitted.
     */
    override fun toJson(writer: JsonWriter, value_: CtaOverlayActionInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("link")
        nullableStringAdapter.toJson(writer, value_.link)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        writer.name("action_key")
        nullableStringAdapter.toJson(writer, value_.actionKey)
        writer.endObject()
    }
}
