/*
 * Converts between JSON objects and HomeItem values for Moshi, mapping 53 snake_case keys to
 * HomeItem constructor parameters and properties. fromJson accepts keys in any order, matching
 * each against a fixed options table. It hands each value to an adapter that the Moshi instance
 * resolved when this adapter was created, and clears one bit in two Int masks for every key it
 * meets. If every key was seen it calls the HomeItem constructor directly; otherwise it
 * reflectively calls the Kotlin default-argument constructor with the masks, so absent parameters
 * take their declared defaults. toJson writes all 53 keys back in the same fixed order.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [HomeItem] JSON adapter used by Moshi to convert JSON string to [HomeItem] object
 */
class HomeItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HomeItem>() {
    @Volatile
    private var constructorRef: Constructor<HomeItem>? = null

    /**
     * Key table for selectName: a key's position here is the index returned by selectName, and
     * that index picks the when branch and the mask bit. For example, "duration" is index 24 and
     * clears bit 24 of mask0. Inserting or reordering names shifts every later branch and bit, so
     * the when branches, masks and constructor arguments must change with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "subtitle", "link", "photo", "thumbnail",
        "plays", "artist", "song", "photo_240", "high", "low", "photo_large", "likes", "downloads", "photo_player",
        "permlink", "share_link", "comments_link", "last_updated_at", "created_at", "created_by", "type",
        "views", "duration", "hls", "hls_link", "lq_link", "hq_link", "lq_hls", "hq_hls", "bg_color",
        "bg_colors", "followers", "show_permlink", "name", "album_album", "album_artist", "album_id", "date",
        "short_date", "text", "link_title", "item", "explicit", "location", "mp3", "verified", "artist_tags",
        "user", "likes_pretty", "hash_id", "vote")

    /**
     * One adapter is shared by every String-typed field; the "id" argument only labels the field
     * in Moshi's error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(kotlin.String::class.java, emptySet(), "id")

    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "duration")

    /**
     * Built as a parameterized MutableList<String> type so Moshi resolves its collection adapter;
     * used for both bg_colors and artist_tags.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter<List<String>?>(Types.newParameterizedType(MutableList::class.java, String::class.java), emptySet(), "bgColors")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "followers")

    /**
     * Decodes the nested "item" object with the adapter Moshi resolves for HomeItem, so a HomeItem
     * can contain another HomeItem.
     */
    private val nullableHomeItemAdapter: JsonAdapter<HomeItem?> = moshi.adapter(HomeItem::class.java, emptySet(), "item")

    /**
     * Primitive boolean adapter for "explicit", the one non-nullable field, so a JSON null for it
     * is rejected in fromJson instead of being stored.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "explicit")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "mp3")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "verified")

    private val nullableUserAdapter: JsonAdapter<User?> = moshi.adapter(User::class.java, emptySet(), "user")

    /**
     * Capacity 30 fits the fixed text "GeneratedJsonAdapter(HomeItem)" without the builder
     * growing.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("HomeItem").append(')')
    }

    /**
     * Reads one JSON object into locals, then picks a construction path from the masks. A JSON
     * null at the reader's top level is not handled here, so callers that need it must wrap this
     * adapter with nullSafe. A key that appears twice keeps its last value.
     */
    override fun fromJson(reader: JsonReader): HomeItem? {
        var id: String? = null
        var title: String? = null
        var subtitle: String? = null
        var link: String? = null
        var photo: String? = null
        var thumbnail: String? = null
        var plays: String? = null
        var artist: String? = null
        var song: String? = null
        var photo240: String? = null
        var high: String? = null
        var low: String? = null
        var photoLarge: String? = null
        var likes: String? = null
        var downloads: String? = null
        var photoPlayer: String? = null
        var permLink: String? = null
        var shareLink: String? = null
        var commentsLink: String? = null
        var lastUpdatedAt: String? = null
        var createdAt: String? = null
        var createdBy: String? = null
        var type: String? = null
        var views: String? = null
        var duration: Double? = null
        var hls: String? = null
        var hlsLink: String? = null
        var lqLink: String? = null
        var hqLink: String? = null
        var lqHls: String? = null
        var hqHls: String? = null
        var bgColor: String? = null
        var bgColors: List<String>? = null
        var followers: Long? = null
        var showPermLink: String? = null
        var name: String? = null
        var albumAlbum: String? = null
        var albumArtist: String? = null
        var albumId: String? = null
        var date: String? = null
        var shortDate: String? = null
        var text: String? = null
        var linkTitle: String? = null
        var item: HomeItem? = null
        // Placeholder only: when "explicit" is absent its mask bit stays set, so the
        // default-argument constructor ignores this false and applies HomeItem's own default.
        var explicit: Boolean = false
        var location: String? = null
        var mp3: Int? = null
        var verified: Boolean? = null
        var artistTags: List<String>? = null
        var user: User? = null
        var likesPretty: String? = null
        var hashId: String? = null
        var vote: String? = null
        // Both masks start with every bit set, meaning "not seen". Bit n of mask0 stands for
        // option n (0 to 31), and bit n-32 of mask1 stands for option n (32 to 52). Bits 21 to 31
        // of mask1 have no field and stay set.
        var mask0 = 0.inv()
        var mask1 = 0.inv()

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key not in the table.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed, name then value, so the reader stays positioned
                    // on the next key and extra server fields cause no error.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is JSON null, so an explicit
                    // null counts as supplied and overrides the constructor default. {"id": null}
                    // yields id = null, while a missing "id" leaves the default in place.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    subtitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    link = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    photo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    thumbnail = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    plays = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    artist = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    song = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }

                9 -> {
                    photo240 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }

                10 -> {
                    high = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }

                11 -> {
                    low = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }

                12 -> {
                    photoLarge = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }

                13 -> {
                    likes = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }

                14 -> {
                    downloads = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }

                15 -> {
                    photoPlayer = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }

                16 -> {
                    permLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }

                17 -> {
                    shareLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }

                18 -> {
                    commentsLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    lastUpdatedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    createdBy = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                23 -> {
                    views = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xff7fffff.toInt()
                }
                24 -> {
                    duration = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfeffffff.toInt()
                }

                25 -> {
                    hls = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfdffffff.toInt()
                }

                26 -> {
                    hlsLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfbffffff.toInt()
                }

                27 -> {
                    lqLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xf7ffffff.toInt()
                }

                28 -> {
                    hqLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xefffffff.toInt()
                }

                29 -> {
                    lqHls = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xdfffffff.toInt()
                }

                30 -> {
                    hqHls = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xbfffffff.toInt()
                }
                31 -> {
                    bgColor = nullableStringAdapter.fromJson(reader)
                    // Bit 31 cleared: 0x7fffffff already fits in an Int, so no toInt conversion is
                    // needed, unlike the other masks.
                    mask0 = mask0 and 0x7fffffff
                }
                32 -> {
                    bgColors = nullableListOfStringAdapter.fromJson(reader)
                    // From option 32 onward the bits restart at bit 0 of mask1, because mask0's 32
                    // bits are used up.
                    mask1 = mask1 and 0xfffffffe.toInt()
                }
                33 -> {
                    followers = nullableLongAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffffd.toInt()
                }
                34 -> {
                    showPermLink = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffffb.toInt()
                }

                35 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffff7.toInt()
                }

                36 -> {
                    albumAlbum = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffef.toInt()
                }

                37 -> {
                    albumArtist = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffdf.toInt()
                }

                38 -> {
                    albumId = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffbf.toInt()
                }
                39 -> {
                    date = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffff7f.toInt()
                }
                40 -> {
                    shortDate = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffeff.toInt()
                }
                41 -> {
                    text = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffdff.toInt()
                }
                42 -> {
                    linkTitle = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffbff.toInt()
                }
                43 -> {
                    item = nullableHomeItemAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffff7ff.toInt()
                }
                44 -> {
                    // A JSON null for "explicit" cannot be stored in a Boolean, so it fails with a
                    // JsonDataException naming the key and the reader path.
                    explicit = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("explicit", "explicit",
                        reader)
                    mask1 = mask1 and 0xffffefff.toInt()
                }
                45 -> {
                    location = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffdfff.toInt()
                }
                46 -> {
                    mp3 = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffbfff.toInt()
                }
                47 -> {
                    verified = nullableBooleanAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffff7fff.toInt()
                }
                48 -> {
                    artistTags = nullableListOfStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffeffff.toInt()
                }
                49 -> {
                    user = nullableUserAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffdffff.toInt()
                }
                50 -> {
                    likesPretty = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffbffff.toInt()
                }
                51 -> {
                    hashId = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfff7ffff.toInt()
                }
                52 -> {
                    vote = nullableStringAdapter.fromJson(reader)
                    // Last field, bit 20 of mask1; together with mask0 this accounts for all 53
                    // options.
                    mask1 = mask1 and 0xffefffff.toInt()
                }
            }
        }
        reader.endObject()
        // All keys seen means mask0 has every bit cleared and mask1 has only its unused bits 21 to
        // 31 set, which is 0xffe00000. Input containing only "id" leaves mask0 at 0xfffffffe and
        // takes the reflective branch instead.
        if (mask0 == 0 && mask1 == 0xffe00000.toInt()) {
            return HomeItem(
                id = id,
                title = title,
                subtitle = subtitle,
                link = link,
                photo = photo,
                thumbnail = thumbnail,
                plays = plays,
                artist = artist,
                song = song,
                photo240 = photo240,
                high = high,
                low = low,
                photoLarge = photoLarge,
                likes = likes,
                downloads = downloads,
                photoPlayer = photoPlayer,
                permLink = permLink,
                shareLink = shareLink,
                commentsLink = commentsLink,
                lastUpdatedAt = lastUpdatedAt,
                createdAt = createdAt,
                createdBy = createdBy,
                type = type,
                views = views,
                duration = duration,
                hls = hls,
                hlsLink = hlsLink,
                lqLink = lqLink,
                hqLink = hqLink,
                lqHls = lqHls,
                hqHls = hqHls,
                bgColor = bgColor,
                bgColors = bgColors,
                followers = followers,
                showPermLink = showPermLink,
                name = name,
                albumAlbum = albumAlbum,
                albumArtist = albumArtist,
                albumId = albumId,
                date = date,
                shortDate = shortDate,
                text = text,
                linkTitle = linkTitle,
                item = item,
                explicit = explicit,
                location = location,
                mp3 = mp3,
                verified = verified,
                artistTags = artistTags,
                user = user,
                likesPretty = likesPretty,
                hashId = hashId,
                vote = vote,
            )
        } else {
            // Looks up the synthetic constructor Kotlin generates for default arguments. Its
            // parameter types are the 53 field types in declaration order, with Lists erased to
            // List and primitives where HomeItem declares non-null primitives, followed by two Int
            // masks and the marker type. The types must match HomeItem's parameter list exactly,
            // or the lookup throws NoSuchMethodException.
            val localConstructor: Constructor<HomeItem> = this.constructorRef ?: HomeItem::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java,
                String::class.java,String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java,String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java,String::class.java, String::class.java, String::class.java,
                Double::class.javaObjectType, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java,String::class.java, String::class.java,
                List::class.java, Long::class.javaObjectType, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, HomeItem::class.java,
                Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaObjectType, Boolean::class.javaObjectType,
                List::class.java, User::class.java, String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // Stores the constructor so later decodes skip the reflective lookup.
                this.constructorRef = it
            }
            // Arguments follow the constructor's parameter order. The masks tell it which
            // parameters to replace with defaults: a set bit means "use default". The trailing
            // null fills the marker slot.
            val res = localConstructor.newInstance(id, title, subtitle, link, photo, thumbnail,
                plays, artist, song,photo240, high, low, photoLarge, likes, downloads, photoPlayer,
                permLink, shareLink, commentsLink, lastUpdatedAt, createdAt, createdBy, type, views,
                duration, hls, hlsLink, lqLink, hqLink, lqHls, hqHls, bgColor, bgColors, followers,
                showPermLink, name, albumAlbum, albumArtist, albumId, date, shortDate, text, linkTitle,
                item, explicit, location, mp3, verified, artistTags, user, likesPretty, hashId, vote,
                 mask0, mask1, null)
            // newInstance wraps any exception thrown inside HomeItem's constructor in an
            // InvocationTargetException.
            return res
        }
    }

    /**
     * Writes every field of a HomeItem as one JSON object, in the same key order as the options
     * table.
     */
    override fun toJson(writer: JsonWriter, value: HomeItem?) {
        if (value == null) {
            // A top-level null is refused; nullSafe() returns a wrapper that writes JSON null
            // itself and never calls this method with null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each value goes through the same adapter used for decoding, so a value written here
        // reads back into the same field. Null values are emitted as JSON null, which Moshi drops,
        // name included, unless the writer has serializeNulls enabled.
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value.subtitle)
        writer.name("link")
        nullableStringAdapter.toJson(writer, value.link)
        writer.name("photo")
        nullableStringAdapter.toJson(writer, value.photo)
        writer.name("thumbnail")
        nullableStringAdapter.toJson(writer, value.thumbnail)
        writer.name("plays")
        nullableStringAdapter.toJson(writer, value.plays)
        writer.name("artist")
        nullableStringAdapter.toJson(writer, value.artist)
        writer.name("song")
        nullableStringAdapter.toJson(writer, value.song)
        writer.name("photo_240")
        nullableStringAdapter.toJson(writer, value.photo240)
        writer.name("high")
        nullableStringAdapter.toJson(writer, value.high)
        writer.name("low")
        nullableStringAdapter.toJson(writer, value.low)
        writer.name("photo_large")
        nullableStringAdapter.toJson(writer, value.photoLarge)
        writer.name("likes")
        nullableStringAdapter.toJson(writer, value.likes)
        writer.name("downloads")
        nullableStringAdapter.toJson(writer, value.downloads)
        writer.name("photo_player")
        nullableStringAdapter.toJson(writer, value.photoPlayer)
        writer.name("permlink")
        nullableStringAdapter.toJson(writer, value.permLink)
        writer.name("share_link")
        nullableStringAdapter.toJson(writer, value.shareLink)
        writer.name("comments_link")
        nullableStringAdapter.toJson(writer, value.commentsLink)
        writer.name("last_updated_at")
        nullableStringAdapter.toJson(writer, value.lastUpdatedAt)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("created_by")
        nullableStringAdapter.toJson(writer, value.createdBy)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("views")
        nullableStringAdapter.toJson(writer, value.views)
        writer.name("duration")
        nullableDoubleAdapter.toJson(writer, value.duration)
        writer.name("hls")
        nullableStringAdapter.toJson(writer, value.hls)
        writer.name("hls_link")
        nullableStringAdapter.toJson(writer, value.hlsLink)
        writer.name("lq_link")
        nullableStringAdapter.toJson(writer, value.lqLink)
        writer.name("hq_link")
        nullableStringAdapter.toJson(writer, value.hqLink)
        writer.name("lq_hls")
        nullableStringAdapter.toJson(writer, value.lqHls)
        writer.name("hq_hls")
        nullableStringAdapter.toJson(writer, value.hqHls)
        writer.name("bg_color")
        nullableStringAdapter.toJson(writer, value.bgColor)
        writer.name("bg_colors")
        nullableListOfStringAdapter.toJson(writer, value.bgColors)
        writer.name("followers")
        nullableLongAdapter.toJson(writer, value.followers)
        writer.name("show_permlink")
        nullableStringAdapter.toJson(writer, value.showPermLink)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("album_album")
        nullableStringAdapter.toJson(writer, value.albumAlbum)
        writer.name("album_artist")
        nullableStringAdapter.toJson(writer, value.albumArtist)
        writer.name("album_id")
        nullableStringAdapter.toJson(writer, value.albumId)
        writer.name("date")
        nullableStringAdapter.toJson(writer, value.date)
        writer.name("short_date")
        nullableStringAdapter.toJson(writer, value.shortDate)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value.text)
        writer.name("link_title")
        nullableStringAdapter.toJson(writer, value.linkTitle)
        writer.name("item")
        // A nested HomeItem is written recursively through the HomeItem adapter resolved in the
        // constructor.
        nullableHomeItemAdapter.toJson(writer, value.item)
        writer.name("explicit")
        // "explicit" is always written as true or false, since its field is a non-null primitive.
        booleanAdapter.toJson(writer, value.explicit)
        writer.name("location")
        nullableStringAdapter.toJson(writer, value.location)
        writer.name("mp3")
        nullableIntAdapter.toJson(writer, value.mp3)
        writer.name("verified")
        nullableBooleanAdapter.toJson(writer, value.verified)
        writer.name("artist_tags")
        nullableListOfStringAdapter.toJson(writer, value.artistTags)
        writer.name("user")
        nullableUserAdapter.toJson(writer, value.user)
        writer.name("likes_pretty")
        nullableStringAdapter.toJson(writer, value.likesPretty)
        writer.name("hash_id")
        nullableStringAdapter.toJson(writer, value.hashId)
        writer.name("vote")
        nullableStringAdapter.toJson(writer, value.vote)
        writer.endObject()
    }
}
