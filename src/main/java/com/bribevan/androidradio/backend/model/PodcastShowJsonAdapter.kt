/*
 * Reads and writes PodcastShow as a JSON object of seven keys, mapping "permlink" and "share_link"
 * to permLink and shareLink and the other keys to same-named properties. fromJson fills local
 * variables in whatever order keys arrive and skips unknown keys. A bitmask records which of the
 * two link fields were seen. After the object closes it either calls the plain constructor or,
 * when a link key was absent, a reflectively found constructor that applies the class's defaults.
 * toJson writes all seven keys in a fixed order.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PodcastShowJsonAdapter(moshi: Moshi) : JsonAdapter<PodcastShow>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "photo",
        "thumb",
        "title",
        "permlink",
        "share_link",
        "podcasts",
        "followers"
    )

    /**
     * Shared by photo, thumb and title, which reject JSON null below.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "photo")

    /**
     * Used for the two link fields, which accept JSON null as a value.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "permLink")

    private val listOfRJMediaItemAdapter: JsonAdapter<List<RJMediaItem>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                RJMediaItem::class.java
            ), emptySet(), "podcasts"
        )

    private val followersAdapter: JsonAdapter<Followers> =
        moshi.adapter(Followers::class.java, emptySet(), "followers")

    @Volatile
    private var constructorRef: Constructor<PodcastShow>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(PodcastShow)"
    }

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): PodcastShow {
        var photo: String? = null
        var thumb: String? = null
        var title: String? = null
        var permLink: String? = null
        var shareLink: String? = null
        var podcasts: List<RJMediaItem>? = null
        var followers: Followers? = null
        // Every bit starts set. Reading "permlink" clears bit 3 and reading "share_link" clears
        // bit 4, matching those parameters' positions in the constructor. A cleared bit means the
        // value came from JSON, even if that value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> photo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photo", "photo", reader)
                1 -> thumb = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumb", "thumb", reader)
                2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                3 -> {
                    permLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    shareLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> podcasts = listOfRJMediaItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("podcasts", "podcasts", reader)
                6 -> followers = followersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("followers", "followers", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe7 has every bit set except 3 and 4, so this branch runs only when both link
        // keys were present and no defaults are needed. Example: if only "permlink" was read, the
        // mask is 0xffffffef, which fails the test, and the else branch lets shareLink take its
        // default.
        if (mask0 == 0xffffffe7.toInt()) {
            return PodcastShow(
                photo = photo ?: throw Util.missingProperty("photo", "photo", reader),
                thumb = thumb ?: throw Util.missingProperty("thumb", "thumb", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                permLink = permLink,
                shareLink = shareLink,
                podcasts = podcasts ?: throw Util.missingProperty("podcasts", "podcasts", reader),
                followers = followers ?: throw Util.missingProperty("followers", "followers", reader)
            )
        } else {
            // The extra Int and marker parameters belong to Kotlin's default-arguments
            // constructor. A set bit in the mask tells it to ignore the passed null and use the
            // declared default instead.
            val localConstructor: Constructor<PodcastShow> = this.constructorRef ?:
                PodcastShow::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    Followers::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                photo ?: throw Util.missingProperty("photo", "photo", reader),
                thumb ?: throw Util.missingProperty("thumb", "thumb", reader),
                title ?: throw Util.missingProperty("title", "title", reader),
                permLink,
                shareLink,
                podcasts ?: throw Util.missingProperty("podcasts", "podcasts", reader),
                followers ?: throw Util.missingProperty("followers", "followers", reader),
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: PodcastShow?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("photo")
        stringAdapter.toJson(writer, value.photo)
        writer.name("thumb")
        stringAdapter.toJson(writer, value.thumb)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("permlink")
        nullableStringAdapter.toJson(writer, value.permLink)
        writer.name("share_link")
        nullableStringAdapter.toJson(writer, value.shareLink)
        writer.name("podcasts")
        listOfRJMediaItemAdapter.toJson(writer, value.podcasts)
        writer.name("followers")
        followersAdapter.toJson(writer, value.followers)
        writer.endObject()
    }
}
