/*
 * Converts a JSON object into RemoteSectionItem and back, mapping snake-case keys to properties.
 * fromJson reads each recognised key into a local, skips unrecognised keys, and records in two bit
 * masks which keys it saw. If every key was present, it calls the ordinary constructor. Otherwise
 * it calls Kotlin's synthetic defaults constructor, looked up by reflection once and cached, and
 * passes the masks so that absent properties take their declared defaults. The key order in
 * options, the mask bits, both constructor calls and toJson must stay in step, so adding a
 * property means updating all of them.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RemoteSectionItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RemoteSectionItem>() {
    /**
     * selectName returns the index of the matched key in this list, and that index picks both the
     * when branch and the mask bit. An index i below 32 uses bit i of mask0, and an index from 32
     * upward uses bit i-32 of mask1. The key "short_date" at index 20 feeds podcastName, and
     * "podcast_artist" at index 21 feeds podcaster.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "subtitle",
        "item_subtitle", "photo", "thumbnail", "artist", "song", "share_link", "type", "link",
        "myplaylist", "subtype", "album_album", "album_artist", "album_id", "text", "link_title",
        "explicit", "name", "short_date", "podcast_artist", "mp3", "verified", "user", "hash_id",
        "vote", "likes_pretty", "hls", "items", "title1", "title2", "button_text", "item",
        "action_key", "hide_close", "farsi", "campaign_id", "display_title", "display_subtitle",
        "display_title_style", "email")

    /**
     * One nullable adapter serves every string-typed key, and it passes a JSON null through as a
     * stored null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java, emptySet(), "id")

    /**
     * This adapter is bound to the primitive type, so a JSON null for myplaylist, explicit,
     * verified, hide_close or farsi comes back as null, and the branches throw unexpectedNull
     * instead of storing it.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(
        Boolean::class.javaPrimitiveType, emptySet(), "myPlaylist")

    /**
     * The boxed Int type lets mp3 hold a JSON null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
        emptySet(), "mp3")

    private val nullableRemoteUserAdapter: JsonAdapter<RemoteUser?> = moshi.adapter<RemoteUser?>(
        RemoteUser::class.java, emptySet(), "user")

    /**
     * items and item hold RemoteSectionItem again, so reading them recurses through Moshi's
     * adapter for this same type, as deep as the JSON nests.
     */
    private val nullableListOfRemoteSectionItemAdapter:
            JsonAdapter<List<RemoteSectionItem>?> = moshi.adapter<List<RemoteSectionItem>?>(
        Types.newParameterizedType(List::class.java, RemoteSectionItem::class.java), emptySet(),
        "items")

    private val nullableRemoteSectionItemAdapter: JsonAdapter<RemoteSectionItem?> =
        moshi.adapter<RemoteSectionItem?>(RemoteSectionItem::class.java, emptySet(), "item")

    @Volatile
    private var constructorRef: Constructor<RemoteSectionItem>? = null

    override fun toString(): String = "GeneratedJsonAdapter(RemoteSectionItem)"

    /**
     * Reads one object. A duplicate key overwrites the earlier value, and its bit is already
     * cleared, so the last occurrence wins.
     */
    override fun fromJson(reader: JsonReader): RemoteSectionItem {
        var id: String? = null
        var title: String? = null
        var subtitle: String? = null
        var itemSubtitle: String? = null
        var photo: String? = null
        var thumbnail: String? = null
        var artist: String? = null
        var song: String? = null
        var shareLink: String? = null
        var type: String? = null
        var link: String? = null
        // The Boolean locals start at false rather than null, so the `as Boolean` casts below
        // cannot fail. In the defaults path, an absent key passes this placeholder false, while
        // its still-set mask bit makes the constructor use the declared default instead.
        var myPlaylist: Boolean? = false
        var subType: String? = null
        var albumAlbum: String? = null
        var albumArtist: String? = null
        var albumId: String? = null
        var text: String? = null
        var linkTitle: String? = null
        var explicit: Boolean? = false
        var name: String? = null
        var podcastName: String? = null
        var podcaster: String? = null
        var mp3: Int? = null
        var verified: Boolean? = false
        var user: RemoteUser? = null
        var hashId: String? = null
        var vote: String? = null
        var likesPretty: String? = null
        var hls: String? = null
        var items: List<RemoteSectionItem>? = null
        var title1: String? = null
        var title2: String? = null
        var buttonText: String? = null
        var item: RemoteSectionItem? = null
        var actionKey: String? = null
        var hideClose: Boolean? = false
        var farsi: Boolean? = false
        var campaignId: String? = null
        var displayTitle: String? = null
        var displaySubtitle: String? = null
        var displayTitleStyle: String? = null
        var email: String? = null
        // Both masks start with every bit set, and each branch clears the bit for its key. In the
        // synthetic constructor a set bit means "use this parameter's default", so after the loop
        // a set bit marks a key that was absent from the JSON.
        var mask0 = -1
        var mask1 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    // 0xfffffffe clears bit 0 for index 0 ("id"). Each later branch moves the
                    // cleared bit one place left; for example, index 5 ("thumbnail") uses
                    // 0xffffffdf to clear bit 5.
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
                    itemSubtitle = nullableStringAdapter.fromJson(reader)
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
                    artist = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    song = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    shareLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    link = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    // A JSON null here throws instead of clearing the bit, so an explicit null is
                    // an error, while an absent myplaylist falls back to its default. For the
                    // string keys an explicit null is stored and its bit is cleared, so that null
                    // overrides any declared default.
                    myPlaylist = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("myPlaylist", "myplaylist", reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    subType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    albumAlbum = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    albumArtist = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    albumId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    text = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    linkTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    explicit = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("explicit", "explicit", reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    podcastName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    podcaster = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    mp3 = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                23 -> {
                    verified = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("verified", "verified", reader)
                    mask0 = mask0 and 0xff7fffff.toInt()
                }
                24 -> {
                    user = nullableRemoteUserAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfeffffff.toInt()
                }
                25 -> {
                    hashId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfdffffff.toInt()
                }
                26 -> {
                    vote = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfbffffff.toInt()
                }
                27 -> {
                    likesPretty = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xf7ffffff.toInt()
                }
                28 -> {
                    hls = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xefffffff.toInt()
                }
                29 -> {
                    items = nullableListOfRemoteSectionItemAdapter.fromJson(reader)
                    mask0 = mask0 and 0xdfffffff.toInt()
                }
                30 -> {
                    title1 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xbfffffff.toInt()
                }
                31 -> {
                    title2 = nullableStringAdapter.fromJson(reader)
                    // 0x7fffffff clears bit 31, the last bit of mask0. The next key, index 32,
                    // starts again at bit 0 of mask1.
                    mask0 = mask0 and 0x7fffffff.toInt()
                }
                32 -> {
                    buttonText = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffffe.toInt()
                }
                33 -> {
                    item = nullableRemoteSectionItemAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffffd.toInt()
                }
                34 -> {
                    actionKey = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffffb.toInt()
                }
                35 -> {
                    hideClose = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("hideClose", "hide_close", reader)
                    mask1 = mask1 and 0xfffffff7.toInt()
                }
                36 -> {
                    farsi = booleanAdapter.fromJson(reader) ?: throw
                            // The error reports the property name isFarsi while the JSON key is
                            // "farsi", matching the constructor parameter this value feeds.
                            Util.unexpectedNull("isFarsi", "farsi", reader)
                    mask1 = mask1 and 0xffffffef.toInt()
                }
                37 -> {
                    campaignId = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffdf.toInt()
                }
                38 -> {
                    displayTitle = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffbf.toInt()
                }
                39 -> {
                    displaySubtitle = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffff7f.toInt()
                }
                40 -> {
                    displayTitleStyle = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffeff.toInt()
                }
                41 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    // Index 41 clears bit 9 of mask1, the highest bit any key uses, so bits 10 to
                    // 31 of mask1 are never cleared.
                    mask1 = mask1 and 0xfffffdff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // "Every key present" means mask0 is fully cleared and mask1 has only bits 10 to 31 left,
        // which is 0xfffffc00. For example, JSON that lacks only "email" leaves mask1 at
        // 0xfffffe00 and takes the defaults path, and an empty object {} leaves both masks at -1.
        if (mask0 == 0 && mask1 == 0xfffffc00.toInt()) {
            // Every key was seen, so no defaults are needed and the ordinary constructor runs
            // without reflection.
            return RemoteSectionItem(
                id = id,
                title = title,
                subtitle = subtitle,
                itemSubtitle = itemSubtitle,
                photo = photo,
                thumbnail = thumbnail,
                artist = artist,
                song = song,
                shareLink = shareLink,
                type = type,
                link = link,
                myPlaylist = myPlaylist as Boolean,
                subType = subType,
                albumAlbum = albumAlbum,
                albumArtist = albumArtist,
                albumId = albumId,
                text = text,
                linkTitle = linkTitle,
                explicit = explicit as Boolean,
                name = name,
                podcastName = podcastName,
                podcaster = podcaster,
                mp3 = mp3,
                verified = verified as Boolean,
                user = user,
                hashId = hashId,
                vote = vote,
                likesPretty = likesPretty,
                hls = hls,
                items = items,
                title1 = title1,
                title2 = title2,
                buttonText = buttonText,
                item = item,
                actionKey = actionKey,
                hideClose = hideClose as Boolean,
                isFarsi = farsi as Boolean,
                campaignId = campaignId,
                displayTitle = displayTitle,
                displaySubtitle = displaySubtitle,
                displayTitleStyle = displayTitleStyle,
                email = email
            )
        } else {
            // Some properties were absent: use the synthetic defaults constructor with the masks.
            val localConstructorRef =
                this.constructorRef ?: RemoteSectionItem::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                    String::class.java, String::class.java, String::class.java,
                    Int::class.javaObjectType,
                    Boolean::class.javaPrimitiveType, RemoteUser::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, List::class.java,
                    String::class.java, String::class.java, String::class.java,
                    RemoteSectionItem::class.java, String::class.java,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The arguments follow the constructor's parameter order, then come mask0, mask1 and
            // null for the marker parameter. The getDeclaredConstructor call above throws
            // NoSuchMethodException if its type list no longer matches that constructor, for
            // example after a property is added without updating the list. An exception thrown
            // inside the constructor reaches the caller wrapped in InvocationTargetException.
            return localConstructorRef.newInstance(id, title, subtitle, itemSubtitle, photo,
                    thumbnail, artist, song, shareLink, type, link, myPlaylist, subType,
                    albumAlbum, albumArtist, albumId, text, linkTitle, explicit, name, podcastName,
                    podcaster, mp3, verified, user, hashId, vote, likesPretty, hls, items, title1,
                    title2, buttonText, item, actionKey, hideClose, farsi, campaignId, displayTitle,
                    displaySubtitle, displayTitleStyle, email, mask0, mask1, null)
        }
    }

    /**
     * Writes all 42 keys in the same order as options on every call, including keys whose value is
     * null. The nullable adapters emit a JSON null for those keys, and whether the key stays in
     * the output then depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: RemoteSectionItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value.subtitle)
        writer.name("item_subtitle")
        nullableStringAdapter.toJson(writer, value.itemSubtitle)
        writer.name("photo")
        nullableStringAdapter.toJson(writer, value.photo)
        writer.name("thumbnail")
        nullableStringAdapter.toJson(writer, value.thumbnail)
        writer.name("artist")
        nullableStringAdapter.toJson(writer, value.artist)
        writer.name("song")
        nullableStringAdapter.toJson(writer, value.song)
        writer.name("share_link")
        nullableStringAdapter.toJson(writer, value.shareLink)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("link")
        nullableStringAdapter.toJson(writer, value.link)
        writer.name("myplaylist")
        booleanAdapter.toJson(writer, value.myPlaylist)
        writer.name("subtype")
        nullableStringAdapter.toJson(writer, value.subType)
        writer.name("album_album")
        nullableStringAdapter.toJson(writer, value.albumAlbum)
        writer.name("album_artist")
        nullableStringAdapter.toJson(writer, value.albumArtist)
        writer.name("album_id")
        nullableStringAdapter.toJson(writer, value.albumId)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value.text)
        writer.name("link_title")
        nullableStringAdapter.toJson(writer, value.linkTitle)
        writer.name("explicit")
        booleanAdapter.toJson(writer, value.explicit)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("short_date")
        // podcastName is written under "short_date", the same key fromJson reads it from, so a
        // round trip keeps the value.
        nullableStringAdapter.toJson(writer, value.podcastName)
        writer.name("podcast_artist")
        nullableStringAdapter.toJson(writer, value.podcaster)
        writer.name("mp3")
        nullableIntAdapter.toJson(writer, value.mp3)
        writer.name("verified")
        booleanAdapter.toJson(writer, value.verified)
        writer.name("user")
        nullableRemoteUserAdapter.toJson(writer, value.user)
        writer.name("hash_id")
        nullableStringAdapter.toJson(writer, value.hashId)
        writer.name("vote")
        nullableStringAdapter.toJson(writer, value.vote)
        writer.name("likes_pretty")
        nullableStringAdapter.toJson(writer, value.likesPretty)
        writer.name("hls")
        nullableStringAdapter.toJson(writer, value.hls)
        writer.name("items")
        // The nested items and item values go through this type's adapter again, so writing
        // recurses as deep as the object graph.
        nullableListOfRemoteSectionItemAdapter.toJson(writer, value.items)
        writer.name("title1")
        nullableStringAdapter.toJson(writer, value.title1)
        writer.name("title2")
        nullableStringAdapter.toJson(writer, value.title2)
        writer.name("button_text")
        nullableStringAdapter.toJson(writer, value.buttonText)
        writer.name("item")
        nullableRemoteSectionItemAdapter.toJson(writer, value.item)
        writer.name("action_key")
        nullableStringAdapter.toJson(writer, value.actionKey)
        writer.name("hide_close")
        booleanAdapter.toJson(writer, value.hideClose)
        writer.name("farsi")
        // isFarsi goes out under "farsi", mirroring index 36 in options.
        booleanAdapter.toJson(writer, value.isFarsi)
        writer.name("campaign_id")
        nullableStringAdapter.toJson(writer, value.campaignId)
        writer.name("display_title")
        nullableStringAdapter.toJson(writer, value.displayTitle)
        writer.name("display_subtitle")
        nullableStringAdapter.toJson(writer, value.displaySubtitle)
        writer.name("display_title_style")
        nullableStringAdapter.toJson(writer, value.displayTitleStyle)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.endObject()
    }
}
