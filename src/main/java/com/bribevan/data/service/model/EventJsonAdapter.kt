/*
 * Converts Event objects to and from JSON objects with Moshi, mapping snake_case keys such as
 * photo_larger to the matching Event properties. fromJson matches each key against options, reads
 * its value with one of four delegate adapters built once in the constructor, and records in a bit
 * mask which of the nine optional fields appeared. The eleven required fields must be present and
 * non-null, or reading fails. The mask then decides whether the plain Event constructor is called
 * directly or the defaults-filling constructor is called through reflection. toJson writes all
 * twenty properties back under the same keys and in the same order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only here, to look up the delegate adapters that every later read and
 * write shares.
 */
class EventJsonAdapter(moshi: Moshi) : JsonAdapter<Event>() {
    @Volatile
    private var constructorRef: Constructor<Event>? = null

    /**
     * Order matters: selectName returns the position of the matched key in this list, so index 0
     * is id and 19 is description, and the when branches below rely on these positions.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "photo",
        "photo_larger", "photo_player", "date", "city", "photo_width", "photo_height",
        "type", "short_description", "share_link", "friendly_date", "location", "address",
        "time", "phone", "ticket_link", "tickets", "description")

    /**
     * Reads and writes all three Int fields: id, photo_width and photo_height.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "id")

    /**
     * Serves the eight required String fields, so any null it returns is turned into an error by
     * the caller.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "title")

    /**
     * Serves the eight optional String fields, where a null result is stored as is.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "shareLink")

    /**
     * The boxed Boolean type lets tickets hold null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "tickets")

    /**
     * The capacity 27 is exactly the length of the result: 21 characters of prefix, 5 for Event
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Event").append(')')
    }

    /**
     * Every local starts as null so that a key that never appeared can be told apart from one that
     * did; a repeated key simply overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): Event {
        var id: Int? = null
        var title: String? = null
        var photo: String? = null
        var photoLarger: String? = null
        var photoPlayer: String? = null
        var date: String? = null
        var city: String? = null
        var photoWidth: Int? = null
        var photoHeight: Int? = null
        var type: String? = null
        var shortDescription: String? = null
        var shareLink: String? = null
        var friendlyDate: String? = null
        var location: String? = null
        var address: String? = null
        var time: String? = null
        var phone: String? = null
        var ticketLink: String? = null
        var tickets: Boolean? = null
        var description: String? = null
        // One bit per constructor parameter, starting with all bits set (-1); reading optional
        // field n (11 to 19) clears bit n, e.g. share_link clears 0x800 = 1 shl 11, while required
        // fields leave their bits alone because they are null-checked instead.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName yields the index into options, or -1 for a key that is not in the list.
            when (reader.selectName(options)) {
                0 -> {
                    // If the delegate returns null, reading stops at once with an error naming
                    // both the property and the JSON key.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                }
                1 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                }
                2 -> {
                    photo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photo",
                        "photo", reader)
                }
                3 -> {
                    photoLarger = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("photoLarger", "photo_larger", reader)
                }
                4 -> {
                    photoPlayer = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("photoPlayer", "photo_player", reader)
                }
                5 -> {
                    date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date",
                        "date", reader)
                }
                6 -> {
                    city = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("city",
                        "city", reader)
                }
                7 -> {
                    photoWidth = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("photoWidth", "photo_width", reader)
                }
                8 -> {
                    photoHeight = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("photoHeight", "photo_height", reader)
                }
                9 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                }
                10 -> {
                    shortDescription = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("shortDescription", "short_description", reader)
                }
                11 -> {
                    // An explicit null still clears the bit, so Event gets null rather than this
                    // parameter's default; only an absent key keeps the default.
                    shareLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    friendlyDate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    location = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    address = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    time = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    phone = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    ticketLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000.inv()
                }
                18 -> {
                    tickets = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40000.inv()
                }
                19 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80000.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its whole value, including any nested object or array,
                    // must be consumed so the reader stays positioned on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfff007ff is -1 with bits 11 to 19 cleared, so it matches only when all nine optional
        // keys appeared; if tickets is missing, bit 18 (0x40000) stays set, the mask becomes
        // 0xfff407ff and the reflective path runs, passing the twenty values, the mask and a null
        // marker so that set bits select declared defaults.
        return if (mask0 == 0xfff007ff.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            Event(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                photo = photo ?: throw Util.missingProperty("photo", "photo", reader),
                photoLarger = photoLarger ?: throw Util.missingProperty("photoLarger",
                    "photo_larger", reader),
                photoPlayer = photoPlayer ?: throw Util.missingProperty("photoPlayer",
                    "photo_player", reader),
                date = date ?: throw Util.missingProperty("date", "date", reader),
                city = city ?: throw Util.missingProperty("city", "city", reader),
                photoWidth = photoWidth ?: throw Util.missingProperty("photoWidth",
                    "photo_width", reader),
                photoHeight = photoHeight ?: throw Util.missingProperty("photoHeight",
                    "photo_height", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                shortDescription = shortDescription ?: throw
                Util.missingProperty("shortDescription", "short_description", reader),
                shareLink = shareLink,
                friendlyDate = friendlyDate,
                location = location,
                address = address,
                time = time,
                phone = phone,
                ticketLink = ticketLink,
                tickets = tickets,
                description = description
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            (this.constructorRef ?:
            (Event::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }))
            .newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                title ?: throw Util.missingProperty("title", "title", reader),
                photo ?: throw Util.missingProperty("photo", "photo", reader),
                photoLarger ?: throw Util.missingProperty("photoLarger", "photo_larger", reader),
                photoPlayer ?: throw Util.missingProperty("photoPlayer", "photo_player", reader),
                date ?: throw Util.missingProperty("date", "date", reader),
                city ?: throw Util.missingProperty("city", "city", reader),
                photoWidth ?: throw Util.missingProperty("photoWidth", "photo_width", reader),
                photoHeight ?: throw Util.missingProperty("photoHeight", "photo_height", reader),
                type ?: throw Util.missingProperty("type", "type", reader),
                shortDescription ?: throw Util.missingProperty("shortDescription",
                    "short_description", reader),
                shareLink,
                friendlyDate,
                location,
                address,
                time,
                phone,
                ticketLink,
                tickets,
                description,
                mask0,
                null
            )
        }
    }

    /**
     * Writes every key in the fixed order of fromJson, optional ones included; for a null value,
     * the writer's serializeNulls setting decides whether the name is written with null or the
     * pair is left out.
     */
    override fun toJson(writer: JsonWriter, value_: Event?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("photo")
        stringAdapter.toJson(writer, value_.photo)
        writer.name("photo_larger")
        stringAdapter.toJson(writer, value_.photoLarger)
        writer.name("photo_player")
        stringAdapter.toJson(writer, value_.photoPlayer)
        writer.name("date")
        stringAdapter.toJson(writer, value_.date)
        writer.name("city")
        stringAdapter.toJson(writer, value_.city)
        writer.name("photo_width")
        intAdapter.toJson(writer, value_.photoWidth)
        writer.name("photo_height")
        intAdapter.toJson(writer, value_.photoHeight)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("short_description")
        stringAdapter.toJson(writer, value_.shortDescription)
        // If nulls are dropped, reading this output back leaves those keys absent, so Event's
        // defaults apply instead of null.
        writer.name("share_link")
        nullableStringAdapter.toJson(writer, value_.shareLink)
        writer.name("friendly_date")
        nullableStringAdapter.toJson(writer, value_.friendlyDate)
        writer.name("location")
        nullableStringAdapter.toJson(writer, value_.location)
        writer.name("address")
        nullableStringAdapter.toJson(writer, value_.address)
        writer.name("time")
        nullableStringAdapter.toJson(writer, value_.time)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("ticket_link")
        nullableStringAdapter.toJson(writer, value_.ticketLink)
        writer.name("tickets")
        nullableBooleanAdapter.toJson(writer, value_.tickets)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }
}
