/*
 * Converts RemoteUserPlaylist to and from a JSON object with snake_case keys, using Moshi adapters
 * for the String, Int, Date and Boolean values. fromJson reads the keys into locals and checks
 * that required ones are non-null. A bit mask records which defaulted properties appeared. It then
 * either calls the primary constructor directly or, through reflection, the Kotlin
 * default-argument constructor so that absent properties take their declared defaults. toJson
 * writes every property back under the same keys.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class RemoteUserPlaylistJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteUserPlaylist>() {

    /**
     * The position of each key fixes the index selectName returns, so 0 is id and 16 is
     * display_title_style; reordering this list means renumbering every branch in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "title",
        "items_count",
        "created_at",
        "share_link",
        "photo",
        "thumbnail",
        "created_by",
        "last_updated_at",
        "myplaylist",
        "public",
        "followers",
        "username",
        "custom_photo",
        "display_title",
        "display_subtitle",
        "display_title_style",
    )

    /**
     * Adapters are shared by value type: stringAdapter also reads title, share_link, photo,
     * thumbnail, display_title and display_title_style, and intAdapter also reads followers.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")

    private val intAdapter = moshi.adapter<Int>(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "itemsCount"
    )

    private val dateAdapter = moshi.adapter<Date>(Date::class.java, emptySet(), "createdAt")

    /**
     * Same String lookup as stringAdapter, but callers store its result without a null check, so
     * created_by, username and display_subtitle accept JSON null.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "createdBy")

    private val booleanAdapter = moshi.adapter<Boolean>(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "myPlaylist"
    )

    /**
     * Caches the reflective constructor used when a defaulted key is absent, so
     * getDeclaredConstructor runs only until one lookup has been stored.
     */
    @Volatile
    private var constructorRef: Constructor<RemoteUserPlaylist>? = null

    override fun toString(): String {
        return buildString(40) {
            append("GeneratedJsonAdapter(").append("RemoteUserPlaylist").append(')')
        }
    }

    /**
     * Fails with a Moshi error if a required key is JSON null (unexpectedNull, at the key) or
     * absent (missingProperty, after the object ends).
     */
    override fun fromJson(reader: JsonReader): RemoteUserPlaylist {
        var id: String? = null
        var title: String? = null
        var itemsCount: Int? = null
        var createdAt: Date? = null
        var shareLink: String? = null
        var photo: String? = null
        var thumbnail: String? = null
        var createdBy: String? = null

        var lastUpdatedAt: Date? = null

        // These placeholders only reach the object when their mask bit is cleared; otherwise the
        // default-argument constructor ignores them and uses the declared default.
        var myPlaylist: Boolean = false
        var isPublic: Boolean = false
        var followers: Int = 0
        var username: String? = null
        var customPhoto: Boolean = false
        var displayTitle: String? = null
        var displaySubtitle: String? = null
        var displayTitleStyle: String? = null
        // Starts with every bit set; each defaulted property clears the bit at its parameter
        // position, e.g. created_by is parameter 7 and clears 0x80.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // A key repeated in the JSON is read again and overwrites the earlier value; its mask
            // bit simply stays cleared.
            when (reader.selectName(options)) {
                // Required properties throw at once on JSON null, so a local left null afterwards
                // can only mean the key never appeared.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                2 -> itemsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemsCount", "items_count", reader)
                3 -> createdAt = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt", "created_at", reader)
                4 -> shareLink = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shareLink", "share_link", reader)
                5 -> photo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photo", "photo", reader)
                6 -> thumbnail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbnail", "thumbnail", reader)
                7 -> {
                    // No null check here: an explicit null still clears the bit, so null is passed
                    // as the value instead of the default.
                    createdBy = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    lastUpdatedAt = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUpdatedAt", "last_updated_at", reader)
                    mask = mask and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    myPlaylist = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("myPlaylist", "myplaylist", reader)
                    mask = mask and 0xFFFFFDFF.toInt()
                }
                10 -> {
                    isPublic = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("public_", "public", reader)
                    mask = mask and 0xFFFFFBFF.toInt()
                }
                11 -> {
                    followers = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("followers", "followers", reader)
                    mask = mask and 0xFFFFF7FF.toInt()
                }
                12 -> {
                    username = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFEFFF.toInt()
                }
                13 -> {
                    customPhoto = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("customPhoto", "custom_photo", reader)
                    mask = mask and 0xFFFFDFFF.toInt()
                }
                14 -> displayTitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayTitle", "display_title", reader)
                15 -> {
                    displaySubtitle = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFF7FFF.toInt()
                }
                16 -> displayTitleStyle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayTitleStyle", "display_title_style", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Every property with a default value was present in the JSON
        if (mask == 0xFFFF407F.toInt()) {
            return RemoteUserPlaylist(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                itemsCount = itemsCount ?: throw Util.missingProperty("itemsCount", "items_count", reader),
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
                shareLink = shareLink ?: throw Util.missingProperty("shareLink", "share_link", reader),
                photo = photo ?: throw Util.missingProperty("photo", "photo", reader),
                thumbnail = thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
                createdBy = createdBy,
                lastUpdatedAt = lastUpdatedAt as Date,
                myPlaylist = myPlaylist,
                `public` = isPublic,
                followers = followers,
                username = username,
                customPhoto = customPhoto,
                displayTitle = displayTitle ?: throw Util.missingProperty("displayTitle", "display_title", reader),
                displaySubtitle = displaySubtitle,
                displayTitleStyle = displayTitleStyle ?: throw Util.missingProperty("displayTitleStyle", "display_title_style", reader),
            )
        }

        // The parameter list is the 17 property types followed by the Int mask and the marker
        // type; it must match RemoteUserPlaylist's constructor order exactly, or the lookup throws
        // NoSuchMethodException.
        val constructor: Constructor<RemoteUserPlaylist> = constructorRef ?: RemoteUserPlaylist::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Date::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Date::class.java,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            String::class.java,
            Boolean::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // Example: JSON without followers leaves bit 11 set, giving mask 0xFFFF487F, so the 0
        // passed for followers is discarded in favour of the declared default. The trailing null
        // fills the marker parameter.
        return constructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            title ?: throw Util.missingProperty("title", "title", reader),
            itemsCount ?: throw Util.missingProperty("itemsCount", "items_count", reader),
            createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
            shareLink ?: throw Util.missingProperty("shareLink", "share_link", reader),
            photo ?: throw Util.missingProperty("photo", "photo", reader),
            thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
            createdBy,
            lastUpdatedAt,
            myPlaylist,
            isPublic,
            followers,
            username,
            customPhoto,
            displayTitle ?: throw Util.missingProperty("displayTitle", "display_title", reader),
            displaySubtitle,
            displayTitleStyle ?: throw Util.missingProperty("displayTitleStyle", "display_title_style", reader),
            mask,
            null,
        )
    }

    /**
     * Rejects null instead of writing it; nullable callers must use nullSafe() as the message
     * says.
     */
    override fun toJson(writer: JsonWriter, value_: RemoteUserPlaylist?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Writes every key from options, defaulted ones included, in the same order fromJson's
        // indexes use.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("items_count")
        intAdapter.toJson(writer, value_.itemsCount)
        writer.name("created_at")
        dateAdapter.toJson(writer, value_.createdAt)
        writer.name("share_link")
        stringAdapter.toJson(writer, value_.shareLink)
        writer.name("photo")
        stringAdapter.toJson(writer, value_.photo)
        writer.name("thumbnail")
        stringAdapter.toJson(writer, value_.thumbnail)
        writer.name("created_by")
        // Nullable properties go through nullableStringAdapter so a null value is passed on to the
        // writer.
        nullableStringAdapter.toJson(writer, value_.createdBy)
        writer.name("last_updated_at")
        dateAdapter.toJson(writer, value_.lastUpdatedAt)
        writer.name("myplaylist")
        booleanAdapter.toJson(writer, value_.myPlaylist)
        writer.name("public")
        booleanAdapter.toJson(writer, value_.`public`)
        writer.name("followers")
        intAdapter.toJson(writer, value_.followers)
        writer.name("username")
        nullableStringAdapter.toJson(writer, value_.username)
        writer.name("custom_photo")
        booleanAdapter.toJson(writer, value_.customPhoto)
        writer.name("display_title")
        stringAdapter.toJson(writer, value_.displayTitle)
        writer.name("display_subtitle")
        nullableStringAdapter.toJson(writer, value_.displaySubtitle)
        writer.name("display_title_style")
        stringAdapter.toJson(writer, value_.displayTitleStyle)
        writer.endObject()
    }
}
