/*
 * Converts between JSON objects and RemoteEvent through Moshi, mapping keys such as photo_large or
 * original_photo_height onto the Kotlin properties. fromJson accepts keys in any order, looks each
 * one up in the options table and passes its value to one of the type adapters built once from the
 * supplied Moshi. It records each key it sees in a bit mask. When every key except id was present
 * it calls the primary constructor directly; otherwise it finds and caches Kotlin's defaults
 * constructor by reflection and passes the mask, so absent properties take their declared
 * defaults. toJson writes all 26 keys in a fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Apart from the cached constructor, an instance keeps no state between calls, so one adapter can
 * serve repeated reads and writes.
 */
class RemoteEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RemoteEvent>() {
    /**
     * A key's position in this list is the index selectName returns, so the when branches and the
     * mask bits in fromJson depend on this exact order; inserting a key would shift every later
     * index and bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "title", "city", "photo", "photo_large", "listing_photo", "date",
        "location", "address", "time", "phone", "ticket_link", "short_title",
        "description", "share_link", "friendly_date", "tickets",
        "short_description", "original_photo_height", "original_photo_width",
        "maplink", "mapquery", "geo", "calendar", "bg_colors", "slides")

    /**
     * One adapter serves id, original_photo_height and original_photo_width; the name argument
     * only labels the first of them.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "title")

    /**
     * Used for keys whose value may be JSON null, while a null read through stringAdapter for a
     * required key is turned into an unexpectedNull error in fromJson.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "listingPhoto")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "tickets")

    private val nullableRemoteGeoLocationAdapter: JsonAdapter<RemoteGeoLocation?> =
            moshi.adapter(RemoteGeoLocation::class.java, emptySet(), "geoLocation")

    private val nullableRemoteEventCalendarAdapter: JsonAdapter<RemoteEventCalendar?> =
            moshi.adapter(RemoteEventCalendar::class.java, emptySet(), "calendar")

    /**
     * Shared by bg_colors and slides.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
                emptySet(), "bgColors")

    @Volatile
    private var constructorRef: Constructor<RemoteEvent>? = null

    /**
     * Capacity 33 is the exact length: 21 characters for the prefix, 11 for RemoteEvent and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("RemoteEvent").append(')')
    }

    /**
     * Reads one JSON object. A required key holding JSON null throws as soon as it is read, a
     * missing id throws after the object closes, and other missing keys fall back to RemoteEvent's
     * defaults.
     */
    override fun fromJson(reader: JsonReader): RemoteEvent {
        var id: Int? = null
        var title: String? = null
        var city: String? = null
        var photo: String? = null
        var photoLarge: String? = null
        var listingPhoto: String? = null
        var date: String? = null
        var location: String? = null
        var address: String? = null
        var time: String? = null
        var phone: String? = null
        var ticketLink: String? = null
        var shortTitle: String? = null
        var description: String? = null
        var shareLink: String? = null
        var friendlyDate: String? = null
        // These non-null starting values let the reflective call below unbox tickets and the two
        // image sizes into primitive boolean and int parameters even when their keys are absent;
        // the mask still marks those parameters for their declared defaults.
        var tickets: Boolean? = false
        var shortDescription: String? = null
        var imageWidth: Int? = 0
        var imageHeight: Int? = 0
        var mapLink: String? = null
        var mapQuery: String? = null
        var geoLocation: RemoteGeoLocation? = null
        var calendar: RemoteEventCalendar? = null
        var bgColors: List<String>? = null
        var slides: List<String>? = null

        // All bits start set, and reading the key at option index n clears bit n for n from 1 to
        // 25, so a bit that is still set means its key never appeared. Bit 0 (id) is never
        // cleared. A repeated key overwrites the earlier value and clears the same bit again.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including nested objects or arrays, so
                    // the reader lands on the next name.
                    reader.skipValue()
                }
                0 -> {
                    // id clears no mask bit; whether it was present is checked by the null test
                    // when the object is built.
                    id = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    title = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("title", "title", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    city = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("city", "city", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    photo = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("photo", "photo", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    photoLarge = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("photoLarge", "photo_large", reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    // A JSON null is kept and still counts as present by clearing bit 5 (32), so
                    // the declared default for this property is not applied.
                    listingPhoto = nullableStringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    date = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("date", "date", reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    location = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("location", "location", reader)
                    mask = mask and 128.inv()
                }
                8 -> {
                    address = nullableStringAdapter.fromJson(reader)
                    mask = mask and 256.inv()
                }
                9 -> {
                    time = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("time", "time", reader)
                    mask = mask and 512.inv()
                }
                10 -> {
                    phone = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("phone", "phone", reader)
                    mask = mask and 1024.inv()
                }
                11 -> {
                    ticketLink = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2048.inv()
                }
                12 -> {
                    shortTitle = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("shortTitle", "short_title", reader)
                    mask = mask and 4096.inv()
                }
                13 -> {
                    description = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("description", "description", reader)
                    mask = mask and 8192.inv()
                }
                14 -> {
                    shareLink = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("shareLink", "share_link", reader)
                    mask = mask and 16384.inv()
                }
                15 -> {
                    friendlyDate = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("friendlyDate", "friendly_date", reader)
                    mask = mask and 32768.inv()
                }
                16 -> {
                    tickets = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("tickets", "tickets", reader)
                    mask = mask and 65536.inv()
                }
                17 -> {
                    shortDescription = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("shortDescription",
                            "short_description", reader)
                    mask = mask and 131072.inv()
                }
                18 -> {
                    // original_photo_height goes into imageHeight and original_photo_width into
                    // imageWidth, which matches the constructor's height-then-width parameter
                    // order.
                    imageHeight = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("imageHeight",
                            "original_photo_height", reader)
                    mask = mask and 262144.inv()
                }
                19 -> {
                    imageWidth = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("imageWidth",
                            "original_photo_width", reader)
                    mask = mask and 524288.inv()
                }
                20 -> {
                    mapLink = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1048576.inv()
                }
                21 -> {
                    mapQuery = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2097152.inv()
                }
                22 -> {
                    geoLocation = nullableRemoteGeoLocationAdapter.fromJson(reader)
                    mask = mask and 4194304.inv()
                }
                23 -> {
                    calendar = nullableRemoteEventCalendarAdapter.fromJson(reader)
                    mask = mask and 8388608.inv()
                }
                24 -> {
                    bgColors = nullableListOfStringAdapter.fromJson(reader)
                    mask = mask and 16777216.inv()
                }
                25 -> {
                    slides = nullableListOfStringAdapter.fromJson(reader)
                    mask = mask and 33554432.inv()
                }
            }
        }
        reader.endObject()

        // 0xfc000001 has only bit 0 and bits 26 to 31 set, which is the mask once all 25 keys from
        // title to slides have been read. Example: if only slides is missing, bit 25 (33554432)
        // stays set, the mask becomes 0xfe000001, and the reflective path below runs instead.
        if (mask == 0xfc000001.toInt()) {
            // Each !! holds here because a required key clears its bit only after a non-null read.
            return RemoteEvent(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                title = title!!,
                city = city!!,
                photo = photo!!,
                photoLarge = photoLarge!!,
                listingPhoto = listingPhoto,
                date = date!!,
                location = location!!,
                address = address,
                time = time!!,
                phone = phone!!,
                ticketLink = ticketLink,
                shortTitle = shortTitle!!,
                description = description!!,
                shareLink = shareLink!!,
                friendlyDate = friendlyDate!!,
                tickets = tickets!!,
                shortDescription = shortDescription!!,
                imageHeight = imageHeight!!,
                imageWidth = imageWidth!!,
                mapLink = mapLink,
                mapQuery = mapQuery,
                geoLocation = geoLocation,
                calendar = calendar,
                bgColors = bgColors,
                slides = slides
            )
        }

        // The parameter types follow RemoteEvent's 26 constructor parameters in order, then an int
        // of default flags and the marker type; any mismatch makes getDeclaredConstructor throw
        // NoSuchMethodException.
        val constructor = constructorRef ?: RemoteEvent::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, Boolean::class.javaPrimitiveType,
                    String::class.java, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, String::class.java,
                    String::class.java, RemoteGeoLocation::class.java,
                    RemoteEventCalendar::class.java, List::class.java, List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
            constructorRef = it
        }

        // The mask is passed as the flags, so each parameter whose bit is still set and that
        // declares a default receives that default instead of the value passed here. id has no
        // mask bit and throws missingProperty if it was absent.
        return constructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader), // id: kotlin.Int
                title, // title: kotlin.String
                city, // city: kotlin.String
                photo, // photo: kotlin.String
                photoLarge, // photoLarge: kotlin.String
                listingPhoto, // listingPhoto: kotlin.String?
                date, // date: kotlin.String
                location, // location: kotlin.String
                address, // address: kotlin.String?
                time, // time: kotlin.String
                phone, // phone: kotlin.String
                ticketLink, // ticketLink: kotlin.String?
                shortTitle, // shortTitle: kotlin.String
                description, // description: kotlin.String
                shareLink, // shareLink: kotlin.String
                friendlyDate, // friendlyDate: kotlin.String
                tickets, // tickets: kotlin.Boolean
                shortDescription, // shortDescription: kotlin.String
                imageHeight, // imageHeight: kotlin.Int
                imageWidth, // imageWidth: kotlin.Int
                mapLink, // mapLink: kotlin.String?
                mapQuery, // mapQuery: kotlin.String?
                geoLocation, // geoLocation: RemoteGeoLocation?
                calendar, // calendar: RemoteEventCalendar?
                bgColors, // bgColors: kotlin.collections.List<kotlin.String>?
                slides, // slides: kotlin.collections.List<kotlin.String>?
                mask, // bitCache
                null // DefaultConstructorMarker
        )
    }

    /**
     * Every key name written here matches an entry in the options table, so fromJson can read the
     * output back into the same properties.
     */
    override fun toJson(writer: JsonWriter, value: RemoteEvent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)

        writer.name("title")
        stringAdapter.toJson(writer, value.title)

        writer.name("city")
        stringAdapter.toJson(writer, value.city)

        writer.name("photo")
        stringAdapter.toJson(writer, value.photo)

        writer.name("photo_large")
        stringAdapter.toJson(writer, value.photoLarge)

        writer.name("listing_photo")
        // Nullable properties go through the nullable adapters, so a null value is handed to the
        // writer rather than rejected.
        nullableStringAdapter.toJson(writer, value.listingPhoto)

        writer.name("date")
        stringAdapter.toJson(writer, value.date)

        writer.name("location")
        stringAdapter.toJson(writer, value.location)

        writer.name("address")
        nullableStringAdapter.toJson(writer, value.address)

        writer.name("time")
        stringAdapter.toJson(writer, value.time)

        writer.name("phone")
        stringAdapter.toJson(writer, value.phone)

        writer.name("ticket_link")
        nullableStringAdapter.toJson(writer, value.ticketLink)

        writer.name("short_title")
        stringAdapter.toJson(writer, value.shortTitle)

        writer.name("description")
        stringAdapter.toJson(writer, value.description)

        writer.name("share_link")
        stringAdapter.toJson(writer, value.shareLink)

        writer.name("friendly_date")
        stringAdapter.toJson(writer, value.friendlyDate)

        writer.name("tickets")
        booleanAdapter.toJson(writer, value.tickets)

        writer.name("short_description")
        stringAdapter.toJson(writer, value.shortDescription)

        writer.name("original_photo_height")
        // Height is written before width, in the same order the options table uses.
        intAdapter.toJson(writer, value.imageHeight)

        writer.name("original_photo_width")
        intAdapter.toJson(writer, value.imageWidth)

        writer.name("maplink")
        nullableStringAdapter.toJson(writer, value.mapLink)

        writer.name("mapquery")
        nullableStringAdapter.toJson(writer, value.mapQuery)

        writer.name("geo")
        nullableRemoteGeoLocationAdapter.toJson(writer, value.geoLocation)

        writer.name("calendar")
        nullableRemoteEventCalendarAdapter.toJson(writer, value.calendar)

        writer.name("bg_colors")
        nullableListOfStringAdapter.toJson(writer, value.bgColors)

        writer.name("slides")
        nullableListOfStringAdapter.toJson(writer, value.slides)

        writer.endObject()
    }
}
