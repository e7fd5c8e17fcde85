/*
 * Converts RemotePodcast to and from a JSON object with snake_case keys through Moshi. fromJson
 * matches each key against a fixed options list and decodes its value with one of seven delegate
 * adapters created once in the constructor. It also records, in an Int bit mask, which properties
 * that have defaults were present. When all of them were present it calls the primary constructor;
 * otherwise it looks up, caches and invokes the synthetic constructor that takes the mask and
 * applies RemotePodcast's own defaults. toJson emits the 24 keys in the same order as the options
 * list.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class RemotePodcastJsonAdapter(moshi: Moshi) : JsonAdapter<RemotePodcast>() {
    /**
     * selectName returns the position of a key in this list, and both the when branches in
     * fromJson and the mask bits are keyed to those positions: "plays" sits at index 9 and clears
     * bit 0x200, which is 1 shl 9. Inserting or reordering a key shifts every later index, so the
     * branches and the mask constants must be renumbered with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "type",
        "title",
        "date",
        "podcast_artist",
        "show_permlink",
        "thumbnail",
        "photo",
        "explicit",
        "plays",
        "likes",
        "talk",
        "share_link",
        "link",
        "lq_link",
        "hq_link",
        "hls_link",
        "lq_hls",
        "hq_hls",
        "created_at",
        "bg_colors",
        "duration",
        "premium_only",
        "show_premium_badge",
    )

    /**
     * Each delegate is fetched once per adapter instance and serves every property of its type, so
     * stringAdapter also reads title, date, photo, plays, likes, share_link and link.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")
    /**
     * Branches using this delegate store a JSON null as it is, where the branches using
     * stringAdapter throw an unexpected-null error instead.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "podcastArtist")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "explicit")
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "createdAt")
    /**
     * Built from the parameterized List<String> type so each element is decoded as a string; a
     * JSON null for bg_colors is still rejected in its branch.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "bgColors",
        )
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "duration")

    /**
     * Holds the synthetic defaults constructor, looked up on the first object that lacks a
     * defaultable key. Volatile makes a reference stored by one thread visible to the others; two
     * threads may both do the lookup, and each then stores its result.
     */
    @Volatile
    private var constructorRef: Constructor<RemotePodcast>? = null

    @Suppress("RestrictedApi")
    override fun fromJson(reader: JsonReader): RemotePodcast {
        // Required locals start as null so an absent key can be detected after the loop. They are
        // checked only while the constructor arguments are evaluated, so the first missing one in
        // argument order is the one reported.
        var id: Int? = null
        var type: String? = null
        var title: String? = null
        var date: String? = null
        var podcastArtist: String? = null
        var showPermlink: String? = null
        var thumbnail: String? = null
        var photo: String? = null
        var explicit: Boolean? = null
        var plays: String? = null
        var likes: String? = null
        // talk, duration, premiumOnly and showPremiumBadge start with placeholders instead of
        // null. When their key is absent the mask bit stays set, and the synthetic constructor
        // ignores the placeholder and uses RemotePodcast's default.
        var talk = false
        var shareLink: String? = null
        var link: String? = null
        var lqLink: String? = null
        var hqLink: String? = null
        var hlsLink: String? = null
        var lqHls: String? = null
        var hqHls: String? = null
        var createdAt: Date? = null
        var bgColors: List<String>? = null
        // duration is never null here: it starts at 0.0, and its branch rejects a JSON null.
        var duration: Double? = 0.0
        var premiumOnly = false
        var showPremiumBadge = false
        reader.beginObject()
        // Each cleared bit marks a property with a default value that was present in the JSON.
        var mask = -1
        // Keys may arrive in any order. A key seen twice overwrites the earlier value, and its
        // mask bit simply stays cleared.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys return -1 and are skipped along with their whole value, nested
                    // objects included, so extra fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                // Required keys clear no mask bit: a JSON null is rejected here, and absence is
                // caught by missingProperty after the loop. id, type, title, date, photo,
                // explicit, share_link, link and created_at all work this way.
                0 -> {
                    id =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }

                1 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                }

                2 -> {
                    title =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                }

                3 -> {
                    date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date", reader)
                }

                4 -> {
                    podcastArtist = nullableStringAdapter.fromJson(reader)
                }

                5 -> {
                    showPermlink = nullableStringAdapter.fromJson(reader)
                }

                6 -> {
                    thumbnail = nullableStringAdapter.fromJson(reader)
                }

                7 -> {
                    photo =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photo", "photo", reader)
                }

                8 -> {
                    explicit =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("explicit", "explicit", reader)
                }

                9 -> {
                    plays = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("plays", "plays", reader)
                    // Bit n stands for the property at options index n. Clearing it records that
                    // the JSON supplied this value, so its default must not be applied.
                    mask = mask and 0x200.inv()
                }

                10 -> {
                    likes = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("likes", "likes", reader)
                    mask = mask and 0x400.inv()
                }

                11 -> {
                    talk = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("talk", "talk", reader)
                    mask = mask and 0x800.inv()
                }

                12 -> {
                    shareLink =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shareLink", "share_link", reader)
                }

                13 -> {
                    // The error names the Kotlin property fallbackLink together with the JSON key
                    // link, since the two differ.
                    link =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fallbackLink", "link", reader)
                }

                14 -> {
                    // The bit is cleared even when lq_link is JSON null, so an explicit null is
                    // passed on as null and is not replaced by the default. The same holds for
                    // hq_link, hls_link, lq_hls and hq_hls.
                    lqLink = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x4000.inv()
                }

                15 -> {
                    hqLink = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x8000.inv()
                }

                16 -> {
                    hlsLink = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x10000.inv()
                }

                17 -> {
                    lqHls = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x20000.inv()
                }

                18 -> {
                    hqHls = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x40000.inv()
                }

                19 -> {
                    createdAt =
                        dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt", "created_at", reader)
                }

                20 -> {
                    bgColors =
                        listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bgColors", "bg_colors", reader)
                    mask = mask and 0x100000.inv()
                }

                21 -> {
                    // Any JSON number is accepted, so an integer such as 180 is stored as 180.0.
                    duration = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration", reader)
                    mask = mask and 0x200000.inv()
                }

                22 -> {
                    premiumOnly =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("premiumOnly", "premium_only", reader)
                    mask = mask and 0x400000.inv()
                }

                23 -> {
                    showPremiumBadge = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("showPremiumBadge", "show_premium_badge", reader)
                    mask = mask and 0x800000.inv()
                }
            }
        }
        reader.endObject()
        // All twelve default bits cleared means every defaulted property was in the JSON: clearing
        // 0xF7CE00 from -1 leaves -16240129. Only then can the primary constructor be called
        // directly, and the casts on plays, likes and bgColors cannot fail.
        if (mask == -16240129) {
            return RemotePodcast(
                id ?: throw Util.missingProperty("id", "id", reader),
                type ?: throw Util.missingProperty("type", "type", reader),
                title ?: throw Util.missingProperty("title", "title", reader),
                date ?: throw Util.missingProperty("date", "date", reader),
                podcastArtist,
                showPermlink,
                thumbnail,
                photo ?: throw Util.missingProperty("photo", "photo", reader),
                explicit ?: throw Util.missingProperty("explicit", "explicit", reader),
                plays as String, likes as String, talk,
                shareLink ?: throw Util.missingProperty("shareLink", "share_link", reader),
                link ?: throw Util.missingProperty("fallbackLink", "link", reader),
                lqLink, hqLink, hlsLink, lqHls, hqHls,
                createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
                bgColors as List<String>, duration!!, premiumOnly, showPremiumBadge,
            )
        } else {
            // Example: JSON without "likes" keeps bit 0x400 set, so mask is -16240129 + 1024 =
            // -16239105 and this branch runs. likes is then passed as null, and the synthetic
            // constructor substitutes RemotePodcast's default.
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The parameter list must match the Kotlin synthetic defaults constructor exactly:
                // the 24 properties in declaration order, with primitives for Int, Boolean and
                // Double, then the Int mask and the marker. Reordering or retyping a RemotePodcast
                // property breaks this lookup at runtime.
                val paramTypes = arrayOf<Class<*>?>(
                    Int::class.javaPrimitiveType, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                    String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                    String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Date::class.java,
                    List::class.java, Double::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
                // getDeclaredConstructor throws NoSuchMethodException when no constructor matches
                // paramTypes. That failure surfaces on the first object that lacks a defaultable
                // key, not when the adapter is created.
                localConstructor = RemotePodcast::class.java.getDeclaredConstructor(*paramTypes)
                constructorRef = localConstructor
            }
            // Arguments follow the paramTypes order. The Int, Boolean and Double values are boxed
            // here and unboxed by reflection into the primitive parameters. null fills the marker
            // parameter, and an exception thrown inside the constructor reaches the caller wrapped
            // in InvocationTargetException.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                type ?: throw Util.missingProperty("type", "type", reader),
                title ?: throw Util.missingProperty("title", "title", reader),
                date ?: throw Util.missingProperty("date", "date", reader),
                podcastArtist, showPermlink, thumbnail,
                photo ?: throw Util.missingProperty("photo", "photo", reader),
                explicit ?: throw Util.missingProperty("explicit", "explicit", reader),
                plays, likes, talk,
                shareLink ?: throw Util.missingProperty("shareLink", "share_link", reader),
                link ?: throw Util.missingProperty("fallbackLink", "link", reader),
                lqLink, hqLink, hlsLink, lqHls, hqHls,
                createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
                bgColors,
                duration,
                premiumOnly,
                showPremiumBadge,
                mask,
                null,
            )
        }
    }

    /**
     * Keys are written in options order with the same names fromJson reads. Several keys come from
     * differently named properties: show_permlink from linkToPodcastShow, link from fallbackLink,
     * and the quality keys from lowQualityLink, highQualityLink, fallbackHls, lowQualityHls and
     * highQualityHls.
     */
    override fun toJson(writer: JsonWriter, value: RemotePodcast?) {
        writer.apply {
            if (value == null) {
                // A null RemotePodcast cannot be written by this method. Callers holding a
                // nullable value go through nullSafe(), which writes the JSON null itself.
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            beginObject()
            name("id")
            intAdapter.toJson(writer, value.id)
            name("type")
            stringAdapter.toJson(writer, value.type)
            name("title")
            stringAdapter.toJson(writer, value.title)
            name("date")
            stringAdapter.toJson(writer, value.date)
            name("podcast_artist")
            // A null value is written as JSON null; whether the key appears at all then depends on
            // the writer's serializeNulls setting.
            nullableStringAdapter.toJson(writer, value.podcastArtist)
            name("show_permlink")
            nullableStringAdapter.toJson(writer, value.linkToPodcastShow)
            name("thumbnail")
            nullableStringAdapter.toJson(writer, value.thumbnail)
            name("photo")
            stringAdapter.toJson(writer, value.photo)
            name("explicit")
            booleanAdapter.toJson(writer, value.explicit)
            name("plays")
            stringAdapter.toJson(writer, value.plays)
            name("likes")
            stringAdapter.toJson(writer, value.likes)
            name("talk")
            booleanAdapter.toJson(writer, value.talk)
            name("share_link")
            stringAdapter.toJson(writer, value.shareLink)
            name("link")
            stringAdapter.toJson(writer, value.fallbackLink)
            name("lq_link")
            nullableStringAdapter.toJson(writer, value.lowQualityLink)
            name("hq_link")
            nullableStringAdapter.toJson(writer, value.highQualityLink)
            name("hls_link")
            nullableStringAdapter.toJson(writer, value.fallbackHls)
            name("lq_hls")
            nullableStringAdapter.toJson(writer, value.lowQualityHls)
            name("hq_hls")
            nullableStringAdapter.toJson(writer, value.highQualityHls)
            name("created_at")
            dateAdapter.toJson(writer, value.createdAt)
            name("bg_colors")
            listOfStringAdapter.toJson(writer, value.bgColors)
            name("duration")
            doubleAdapter.toJson(writer, value.duration)
            name("premium_only")
            booleanAdapter.toJson(writer, value.premiumOnly)
            name("show_premium_badge")
            booleanAdapter.toJson(writer, value.showPremiumBadge)
            endObject()
        }
    }

    /**
     * A fixed label for logs and error messages that names the target type.
     */
    override fun toString(): String = "GeneratedJsonAdapter(RemotePodcast)"
}
