/*
 * Converts JSON objects to and from Fundraising. fromJson reads each known key through one shared
 * string adapter, skips unknown keys and rejects JSON null. It records the fields it saw in a bit
 * mask, which then chooses between the plain constructor and the default-argument constructor.
 * toJson always writes all three fields.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FundraisingJsonAdapter(
	moshi: Moshi,
) : JsonAdapter<Fundraising>() {

	/**
	 * The indices here are what selectName returns below: 0 for link, 1 for title and 2 for
	 * title2.
	 */
	private val options = JsonReader.Options.of("link", "title", "title2")
	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "link")

	@Volatile
	private var constructorRef: java.lang.reflect.Constructor<Fundraising>? = null

	override fun fromJson(reader: JsonReader): Fundraising {
		var link: String? = null
		var title: String? = null
		var title2: String? = null
		// All bits start set, and reading link, title or title2 clears bit 0, 1 or 2; a repeated
		// key overwrites the earlier value.
		var mask = -1

		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					link = stringAdapter.fromJson(reader)
					if (link == null) throw Util.unexpectedNull("link", "link", reader)
					mask = mask and 1.inv()
				}
				1 -> {
					title = stringAdapter.fromJson(reader)
					if (title == null) throw Util.unexpectedNull("title", "title", reader)
					mask = mask and 2.inv()
				}
				2 -> {
					title2 = stringAdapter.fromJson(reader)
					if (title2 == null) throw Util.unexpectedNull("title2", "title2", reader)
					mask = mask and 4.inv()
				}
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()

		// -8 is -1 with its low three bits cleared, so all fields arrived. If only link is
		// present, mask ends as -2 and title and title2 default to empty strings.
		return if (mask == -8) {
			Fundraising(link!!, title!!, title2!!)
		} else {
			// Missing fields fall back to the defaults through the synthetic constructor.
			val ctor = (constructorRef ?: Fundraising::class.java.getDeclaredConstructor(
				String::class.java,
				String::class.java,
				String::class.java,
				Int::class.javaPrimitiveType,
				Util.DEFAULT_CONSTRUCTOR_MARKER,
			).also { constructorRef = it })

			ctor.newInstance(link, title, title2, mask, null)
		}
	}

	override fun toJson(
		writer: JsonWriter,
		value: Fundraising?,
	) {
		if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		writer.beginObject()
		writer.name("link")
		stringAdapter.toJson(writer, value.link)
		writer.name("title")
		stringAdapter.toJson(writer, value.title)
		writer.name("title2")
		stringAdapter.toJson(writer, value.title2)
		writer.endObject()
	}

	override fun toString(): String = buildString(33) {
		append("GeneratedJsonAdapter(").append("Fundraising").append(')')
	}
}
