/*
 * Converts RelatedMediaItem objects to and from JSON objects with Moshi, and maps snake_case keys
 * such as "share_link", "lyric_synced" or "mp3_item" onto the model's properties. Reading walks
 * the object once and matches each key by its position in a fixed option table. It decodes the
 * value with a delegate adapter and records which optional properties were seen in two 32-bit
 * masks. When every key arrived, the constructor is called directly; otherwise a cached reflective
 * call to the Kotlin default-argument constructor lets absent properties take their declared
 * defaults. The key table, the when branches, the mask bits, the constructor signature and the
 * writer must all stay aligned with RelatedMediaItem's property order.
 */
package com.bribevan.androidradio.backend.model

import com.bribevan.data.service.model.RemoteAlternateMediaMetadata
import com.bribevan.data.service.model.RemoteLyricsSnippet
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Holds one delegate adapter per value type, looked up once from the given Moshi instance and
 * shared by every key of that type, plus the lazily found reflective constructor.
 */
class RelatedMediaItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RelatedMediaItem>() {

    /**
     * A key's position here is the index selectName returns and the branch number in fromJson, and
     * it also fixes the mask bit. Inserting a key in the middle shifts every later branch, bit and
     * constructor argument.
     */
    private val options = JsonReader.Options.of(
        "id", "type", "title", "link", "share_link", "permlink", "photo", "thumbnail", "photo_large", "photo_player",
        "lufs", "views", "artist", "filename", "song", "created_at", "likes", "hls", "credits", "photo_240",
        "plays", "comments_link", "short_date", "duration", "hls_link", "vote", "lq_link", "hq_link", "lq_hls",
        "hq_hls", "talk", "date", "date_added", "tracklist", "show_permlink", "show_title", "downloads",
        "album", "album_artist", "album_name", "album_album", "album_share_link", "album_id", "lyric", "lyric_snippet",
        "lyric_synced", "credit_tags", "artist_tags", "user", "verified", "mp3", "bg_colors", "location", "likes_pretty",
        "hash_id", "explicit", "recommend_hidden", "background_video_url", "background_video_hide_cover",
        "background_video_bg_color", "background_video_overlay_color", "custom_trackbar_image", "mp3_item", "video_item"
    )

    /**
     * The third argument of each lookup is a property name Moshi can quote in error messages; the
     * JSON key itself comes from options. Int::class.java is the primitive int type and is used
     * only for the required id.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "id")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "type")
    /**
     * Looks up the same String type as stringAdapter. The readers below keep its null results
     * instead of rejecting them, and it is shared by every optional text key.
     */
    private val nullableStringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "shareLink")
    /**
     * javaObjectType requests boxed java.lang.Float, which matches the nullable lufs parameter in
     * the reflective constructor signature.
     */
    private val nullableFloatAdapter = moshi.adapter<Float?>(Float::class.javaObjectType, emptySet(), "lufs")
    private val nullableDoubleAdapter = moshi.adapter<Double?>(Double::class.javaObjectType, emptySet(), "duration")
    /**
     * Primitive boolean adapter shared by the four non-null flags: talk, explicit,
     * recommend_hidden and background_video_hide_cover.
     */
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "talk")
    private val nullableAlbumAdapter = moshi.adapter<Album?>(Album::class.java, emptySet(), "album")
    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "albumId")
    /**
     * Parameterized List<RemoteLyricsSnippet> adapter used only for the "lyric_synced" key.
     */
    private val nullableListOfRemoteLyricsSnippetAdapter = moshi.adapter<List<RemoteLyricsSnippet>>(
        Types.newParameterizedType(List::class.java, RemoteLyricsSnippet::class.java),
        emptySet(),
        "lyricSnippets"
    )
    /**
     * One List<String> adapter shared by credit_tags, artist_tags and bg_colors.
     */
    private val nullableListOfStringAdapter = moshi.adapter<List<String>>(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "creditTags"
    )
    private val nullableUserAdapter = moshi.adapter<User?>(User::class.java, emptySet(), "user")
    private val nullableBooleanAdapter = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "verified")
    /**
     * Shared by mp3_item and video_item, which both decode into RemoteAlternateMediaMetadata.
     */
    private val nullableRemoteAlternateMediaMetadataAdapter = moshi.adapter<RemoteAlternateMediaMetadata?>(RemoteAlternateMediaMetadata::class.java, emptySet(), "alternateSong")

    /**
     * Label shown whenever this adapter is printed.
     */
    override fun toString(): String = "GeneratedJsonAdapter(RelatedMediaItem)"

    @Volatile
    private var constructorRef: Constructor<RelatedMediaItem>? = null

    override fun fromJson(reader: JsonReader): RelatedMediaItem {
        // Each local stays null until its key is read. The required id, type, title and link are
        // checked only after the whole object is consumed, so a missing one fails after endObject.
        var id: Int? = null
        var type: String? = null
        var title: String? = null
        var link: String? = null
        var shareLink: String? = null
        var permLink: String? = null
        var photo: String? = null
        var thumbnail: String? = null
        var photoLarge: String? = null
        var photoPlayer: String? = null
        var lufs: Float? = null
        var views: String? = null
        var artist: String? = null
        var filename: String? = null
        var song: String? = null
        var createdAt: String? = null
        var likes: String? = null
        var hls: String? = null
        var credits: String? = null
        var photo240: String? = null
        var plays: String? = null
        var commentsLink: String? = null
        var shortDate: String? = null
        var duration: Double? = null
        var hlsLink: String? = null
        var vote: String? = null
        var lqLink: String? = null
        var hqLink: String? = null
        var lqHls: String? = null
        var hqHls: String? = null
        // talk, explicit, recommendHidden and backgroundVideoHideCover start as false rather than
        // null. The reflective path passes them into primitive boolean parameters, and newInstance
        // cannot unbox null. When the key is absent its mask bit stays set, so the constructor
        // ignores this false and uses the declared default.
        var talk: Boolean? = false
        var date: String? = null
        var dateAdded: String? = null
        var tracklist: String? = null
        var showPermLink: String? = null
        var showTitle: String? = null
        var downloads: String? = null
        var album: Album? = null
        var albumArtist: String? = null
        var albumName: String? = null
        var albumAlbum: String? = null
        var albumShareLink: String? = null
        var albumId: Int? = null
        var lyric: String? = null
        var lyricSnippet: String? = null
        var lyricSnippets: List<RemoteLyricsSnippet>? = null
        var creditTags: List<String>? = null
        var artistTags: List<String>? = null
        var user: User? = null
        var verified: Boolean? = null
        var mp3: Int? = null
        var bgColors: List<String>? = null
        var location: String? = null
        var likesPretty: String? = null
        var hashId: String? = null
        var explicit: Boolean? = false
        var recommendHidden: Boolean? = false
        var backgroundVideoUrl: String? = null
        var backgroundVideoHideCover: Boolean? = false
        var backgroundVideoBgColor: String? = null
        var backgroundVideoOverlayColor: String? = null
        var customTrackbarImage: String? = null
        var alternateSong: RemoteAlternateMediaMetadata? = null
        var alternateVideo: RemoteAlternateMediaMetadata? = null

        // A cleared bit marks an optional property read from JSON; set bits make the
        // synthetic constructor fall back to the property's default value.
        var mask0 = -1
        // mask0 uses bit n for option index n (4..31), and its bits 0–3, which belong to the
        // required keys, are never cleared. mask1 uses bit n − 32 for indices 32..63. For example,
        // share_link at index 4 clears 0x10, and date_added at index 32 clears mask1 bit 0.
        var mask1 = -1

        // Fails unless the next token opens a JSON object.
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key is read again, so its last value wins and its bit is simply cleared a
            // second time.
            when (reader.selectName(options)) {
                -1 -> {
                    // A key missing from options is skipped together with its whole value, nested
                    // objects included, so extra fields in the payload do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Required keys clear no mask bit. A JSON null here throws at once, before the
                    // rest of the object is read.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                }
                2 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                }
                3 -> {
                    link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link", "link", reader)
                }
                4 -> {
                    // Optional values accept JSON null. Clearing the bit even for an explicit null
                    // means null overrides the property's default, while an absent key keeps the
                    // default.
                    shareLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    permLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    photo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    thumbnail = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    photoLarge = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    photoPlayer = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    // lufs is read as a boxed Float and may be null.
                    lufs = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    views = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    artist = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    filename = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    song = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    likes = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    hls = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000.inv()
                }
                18 -> {
                    credits = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40000.inv()
                }
                19 -> {
                    photo240 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80000.inv()
                }
                20 -> {
                    plays = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100000.inv()
                }
                21 -> {
                    commentsLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200000.inv()
                }
                22 -> {
                    shortDate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400000.inv()
                }
                23 -> {
                    // duration uses the boxed Double adapter, so a JSON null is kept as null.
                    duration = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800000.inv()
                }
                24 -> {
                    hlsLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000000.inv()
                }
                25 -> {
                    vote = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000000.inv()
                }
                26 -> {
                    lqLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000000.inv()
                }
                27 -> {
                    hqLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000000.inv()
                }
                28 -> {
                    lqHls = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000000.inv()
                }
                29 -> {
                    hqHls = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000000.inv()
                }
                30 -> {
                    // talk has a mask bit, so an absent key falls back to the default, but it is
                    // non-null, so an explicit JSON null throws.
                    talk = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("talk", "talk", reader)
                    mask0 = mask0 and 0x40000000.inv()
                }
                31 -> {
                    date = nullableStringAdapter.fromJson(reader)
                    // 0x80000000 does not fit an Int, so Kotlin types the literal as Long. toInt()
                    // yields Int.MIN_VALUE (only the sign bit set), and inv() clears just bit 31,
                    // which belongs to date.
                    mask0 = mask0 and 0x80000000.toInt().inv()
                }
                32 -> {
                    dateAdded = nullableStringAdapter.fromJson(reader)
                    // Bit numbering restarts in mask1: dateAdded at index 32 is bit 0, and each
                    // later index n clears bit n − 32.
                    mask1 = mask1 and 0x00000001.inv()
                }
                33 -> {
                    tracklist = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000002.inv()
                }
                34 -> {
                    showPermLink = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000004.inv()
                }
                35 -> {
                    showTitle = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000008.inv()
                }
                36 -> {
                    downloads = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000010.inv()
                }
                37 -> {
                    // The nested album object is decoded by whatever Album adapter Moshi supplies,
                    // and null is allowed.
                    album = nullableAlbumAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000020.inv()
                }
                38 -> {
                    albumArtist = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000040.inv()
                }
                39 -> {
                    albumName = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000080.inv()
                }
                40 -> {
                    albumAlbum = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000100.inv()
                }
                41 -> {
                    albumShareLink = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000200.inv()
                }
                42 -> {
                    // album_id and mp3 share the boxed Int adapter, so both accept JSON null,
                    // unlike the required id.
                    albumId = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000400.inv()
                }
                43 -> {
                    lyric = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000800.inv()
                }
                44 -> {
                    lyricSnippet = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00001000.inv()
                }
                45 -> {
                    // The "lyric_synced" key fills lyricSnippets, a list. It is separate from
                    // lyricSnippet, which is the string read from "lyric_snippet" one branch
                    // earlier.
                    lyricSnippets = nullableListOfRemoteLyricsSnippetAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00002000.inv()
                }
                46 -> {
                    creditTags = nullableListOfStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00004000.inv()
                }
                47 -> {
                    artistTags = nullableListOfStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00008000.inv()
                }
                48 -> {
                    user = nullableUserAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00010000.inv()
                }
                49 -> {
                    verified = nullableBooleanAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00020000.inv()
                }
                50 -> {
                    mp3 = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00040000.inv()
                }
                51 -> {
                    bgColors = nullableListOfStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00080000.inv()
                }
                52 -> {
                    location = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00100000.inv()
                }
                53 -> {
                    likesPretty = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00200000.inv()
                }
                54 -> {
                    hashId = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00400000.inv()
                }
                55 -> {
                    // Like talk: explicit may be absent and then takes its default, but an
                    // explicit JSON null throws. The same rule applies to recommend_hidden and
                    // background_video_hide_cover below.
                    explicit = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("explicit", "explicit", reader)
                    mask1 = mask1 and 0x00800000.inv()
                }
                56 -> {
                    recommendHidden = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recommendHidden", "recommend_hidden", reader)
                    mask1 = mask1 and 0x01000000.inv()
                }
                57 -> {
                    backgroundVideoUrl = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x02000000.inv()
                }
                58 -> {
                    backgroundVideoHideCover = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundVideoHideCover", "background_video_hide_cover", reader)
                    mask1 = mask1 and 0x04000000.inv()
                }
                59 -> {
                    backgroundVideoBgColor = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x08000000.inv()
                }
                60 -> {
                    backgroundVideoOverlayColor = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x10000000.inv()
                }
                61 -> {
                    customTrackbarImage = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x20000000.inv()
                }
                62 -> {
                    // "mp3_item" fills alternateSong and "video_item" fills alternateVideo, and
                    // both go through the same metadata adapter.
                    alternateSong = nullableRemoteAlternateMediaMetadataAdapter.fromJson(reader)
                    mask1 = mask1 and 0x40000000.inv()
                }
                63 -> {
                    alternateVideo = nullableRemoteAlternateMediaMetadataAdapter.fromJson(reader)
                    // Same Long-to-Int conversion as for date, here clearing bit 31 of mask1 for
                    // alternateVideo, the last key.
                    mask1 = mask1 and 0x80000000.toInt().inv()
                }
            }
        }
        // Consumes the closing brace; the missing-property checks run afterwards, while the
        // constructor arguments are built.
        reader.endObject()
        // Every optional property was present (only the four required bits stay set),
        // so the primary constructor can be called directly.
        if (mask0 == 15 && mask1 == 0) {
            // The `!!` on the four flags cannot fail on this path, because mask0 == 15 and mask1
            // == 0 mean each flag's branch ran and stored a non-null value.
            return RelatedMediaItem(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                link = link ?: throw Util.missingProperty("link", "link", reader),
                shareLink = shareLink,
                permLink = permLink,
                photo = photo,
                thumbnail = thumbnail,
                photoLarge = photoLarge,
                photoPlayer = photoPlayer,
                lufs = lufs,
                views = views,
                artist = artist,
                filename = filename,
                song = song,
                createdAt = createdAt,
                likes = likes,
                hls = hls,
                credits = credits,
                photo240 = photo240,
                plays = plays,
                commentsLink = commentsLink,
                shortDate = shortDate,
                duration = duration,
                hlsLink = hlsLink,
                vote = vote,
                lqLink = lqLink,
                hqLink = hqLink,
                lqHls = lqHls,
                hqHls = hqHls,
                talk = talk!!,
                date = date,
                dateAdded = dateAdded,
                tracklist = tracklist,
                showPermLink = showPermLink,
                showTitle = showTitle,
                downloads = downloads,
                album = album,
                albumArtist = albumArtist,
                albumName = albumName,
                albumAlbum = albumAlbum,
                albumShareLink = albumShareLink,
                albumId = albumId,
                lyric = lyric,
                lyricSnippet = lyricSnippet,
                lyricSnippets = lyricSnippets,
                creditTags = creditTags,
                artistTags = artistTags,
                user = user,
                verified = verified,
                mp3 = mp3,
                bgColors = bgColors,
                location = location,
                likesPretty = likesPretty,
                hashId = hashId,
                explicit = explicit!!,
                recommendHidden = recommendHidden!!,
                backgroundVideoUrl = backgroundVideoUrl,
                backgroundVideoHideCover = backgroundVideoHideCover!!,
                backgroundVideoBgColor = backgroundVideoBgColor,
                backgroundVideoOverlayColor = backgroundVideoOverlayColor,
                customTrackbarImage = customTrackbarImage,
                alternateSong = alternateSong,
                alternateVideo = alternateVideo
            )
        } else {
            // Example: JSON holding only id, type, title and link leaves mask0 = -1 and mask1 =
            // -1, so every optional parameter takes its default. Adding share_link makes mask0 =
            // 0xFFFFFFEF, so only shareLink takes the parsed value.
            var localConstructorRef = constructorRef
            if (localConstructorRef == null) {
                // The type list mirrors RelatedMediaItem's 64 properties in declaration order,
                // with primitive types for non-null Int and Boolean and boxed types for nullable
                // ones. It ends with the two Int masks and the default-constructor marker. Any
                // mismatch makes getDeclaredConstructor throw NoSuchMethodException.
                localConstructorRef = RelatedMediaItem::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, Float::class.javaObjectType, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Double::class.javaObjectType, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                    Boolean::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Album::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaObjectType, String::class.java, String::class.java, List::class.java,
                    List::class.java, List::class.java, User::class.java, Boolean::class.javaObjectType, Int::class.javaObjectType, List::class.java, String::class.java, String::class.java,
                    String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
                    String::class.java, RemoteAlternateMediaMetadata::class.java, RemoteAlternateMediaMetadata::class.java, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                // Stored only after a successful lookup, so later calls skip the reflection.
                constructorRef = localConstructorRef
            }
            // The arguments follow the same order as the type list: the masks fill the two Int
            // slots and null fills the marker slot. An exception thrown inside the constructor
            // reaches the caller wrapped in InvocationTargetException.
            return localConstructorRef.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                type ?: throw Util.missingProperty("type", "type", reader),
                title ?: throw Util.missingProperty("title", "title", reader),
                link ?: throw Util.missingProperty("link", "link", reader),
                shareLink, permLink, photo, thumbnail, photoLarge, photoPlayer, lufs, views, artist, filename, song, createdAt, likes, hls, credits, photo240, plays,
                commentsLink, shortDate, duration, hlsLink, vote, lqLink, hqLink, lqHls, hqHls, talk,
                date, dateAdded, tracklist, showPermLink, showTitle, downloads, album, albumArtist, albumName, albumAlbum, albumShareLink, albumId,
                lyric, lyricSnippet, lyricSnippets, creditTags, artistTags, user, verified, mp3, bgColors, location, likesPretty, hashId, explicit,
                recommendHidden, backgroundVideoUrl, backgroundVideoHideCover, backgroundVideoBgColor, backgroundVideoOverlayColor, customTrackbarImage, alternateSong, alternateVideo,
                mask0, mask1, null
            )
        }
    }

    /**
     * Writes each property under the key the reader matches, in option order, and applies the
     * renamed mappings (lyricSnippets, alternateSong, alternateVideo) in reverse.
     */
    override fun toJson(writer: JsonWriter, value_: RelatedMediaItem?) {
        // A null item is rejected rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Opens the object. Each name() call must be followed by exactly one value write before
        // the next name.
        writer.beginObject()
        writer.name("id")
        // id and the three required strings go through the non-null adapters, mirroring the checks
        // in fromJson.
        intAdapter.toJson(writer, value_.id)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("link")
        stringAdapter.toJson(writer, value_.link)
        writer.name("share_link")
        nullableStringAdapter.toJson(writer, value_.shareLink)
        writer.name("permlink")
        nullableStringAdapter.toJson(writer, value_.permLink)
        writer.name("photo")
        nullableStringAdapter.toJson(writer, value_.photo)
        writer.name("thumbnail")
        nullableStringAdapter.toJson(writer, value_.thumbnail)
        writer.name("photo_large")
        nullableStringAdapter.toJson(writer, value_.photoLarge)
        writer.name("photo_player")
        nullableStringAdapter.toJson(writer, value_.photoPlayer)
        writer.name("lufs")
        nullableFloatAdapter.toJson(writer, value_.lufs)
        writer.name("views")
        nullableStringAdapter.toJson(writer, value_.views)
        writer.name("artist")
        nullableStringAdapter.toJson(writer, value_.artist)
        writer.name("filename")
        nullableStringAdapter.toJson(writer, value_.filename)
        writer.name("song")
        nullableStringAdapter.toJson(writer, value_.song)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value_.createdAt)
        writer.name("likes")
        nullableStringAdapter.toJson(writer, value_.likes)
        writer.name("hls")
        nullableStringAdapter.toJson(writer, value_.hls)
        writer.name("credits")
        nullableStringAdapter.toJson(writer, value_.credits)
        writer.name("photo_240")
        nullableStringAdapter.toJson(writer, value_.photo240)
        writer.name("plays")
        nullableStringAdapter.toJson(writer, value_.plays)
        writer.name("comments_link")
        nullableStringAdapter.toJson(writer, value_.commentsLink)
        writer.name("short_date")
        nullableStringAdapter.toJson(writer, value_.shortDate)
        writer.name("duration")
        nullableDoubleAdapter.toJson(writer, value_.duration)
        writer.name("hls_link")
        nullableStringAdapter.toJson(writer, value_.hlsLink)
        writer.name("vote")
        nullableStringAdapter.toJson(writer, value_.vote)
        writer.name("lq_link")
        nullableStringAdapter.toJson(writer, value_.lqLink)
        writer.name("hq_link")
        nullableStringAdapter.toJson(writer, value_.hqLink)
        writer.name("lq_hls")
        nullableStringAdapter.toJson(writer, value_.lqHls)
        writer.name("hq_hls")
        nullableStringAdapter.toJson(writer, value_.hqHls)
        writer.name("talk")
        // The four non-null flags are written through the primitive booleanAdapter.
        booleanAdapter.toJson(writer, value_.talk)
        writer.name("date")
        nullableStringAdapter.toJson(writer, value_.date)
        writer.name("date_added")
        nullableStringAdapter.toJson(writer, value_.dateAdded)
        writer.name("tracklist")
        nullableStringAdapter.toJson(writer, value_.tracklist)
        writer.name("show_permlink")
        nullableStringAdapter.toJson(writer, value_.showPermLink)
        writer.name("show_title")
        nullableStringAdapter.toJson(writer, value_.showTitle)
        writer.name("downloads")
        nullableStringAdapter.toJson(writer, value_.downloads)
        writer.name("album")
        nullableAlbumAdapter.toJson(writer, value_.album)
        writer.name("album_artist")
        nullableStringAdapter.toJson(writer, value_.albumArtist)
        writer.name("album_name")
        nullableStringAdapter.toJson(writer, value_.albumName)
        writer.name("album_album")
        nullableStringAdapter.toJson(writer, value_.albumAlbum)
        writer.name("album_share_link")
        nullableStringAdapter.toJson(writer, value_.albumShareLink)
        writer.name("album_id")
        nullableIntAdapter.toJson(writer, value_.albumId)
        writer.name("lyric")
        nullableStringAdapter.toJson(writer, value_.lyric)
        writer.name("lyric_snippet")
        nullableStringAdapter.toJson(writer, value_.lyricSnippet)
        writer.name("lyric_synced")
        // lyricSnippets goes back out under "lyric_synced", the key fromJson reads it from.
        nullableListOfRemoteLyricsSnippetAdapter.toJson(writer, value_.lyricSnippets)
        writer.name("credit_tags")
        nullableListOfStringAdapter.toJson(writer, value_.creditTags)
        writer.name("artist_tags")
        nullableListOfStringAdapter.toJson(writer, value_.artistTags)
        writer.name("user")
        nullableUserAdapter.toJson(writer, value_.user)
        writer.name("verified")
        nullableBooleanAdapter.toJson(writer, value_.verified)
        writer.name("mp3")
        nullableIntAdapter.toJson(writer, value_.mp3)
        writer.name("bg_colors")
        nullableListOfStringAdapter.toJson(writer, value_.bgColors)
        writer.name("location")
        nullableStringAdapter.toJson(writer, value_.location)
        writer.name("likes_pretty")
        nullableStringAdapter.toJson(writer, value_.likesPretty)
        writer.name("hash_id")
        nullableStringAdapter.toJson(writer, value_.hashId)
        writer.name("explicit")
        // explicit and recommendHidden use the primitive booleanAdapter, since the model holds
        // them as non-null values.
        booleanAdapter.toJson(writer, value_.explicit)
        writer.name("recommend_hidden")
        booleanAdapter.toJson(writer, value_.recommendHidden)
        writer.name("background_video_url")
        nullableStringAdapter.toJson(writer, value_.backgroundVideoUrl)
        writer.name("background_video_hide_cover")
        booleanAdapter.toJson(writer, value_.backgroundVideoHideCover)
        writer.name("background_video_bg_color")
        nullableStringAdapter.toJson(writer, value_.backgroundVideoBgColor)
        writer.name("background_video_overlay_color")
        nullableStringAdapter.toJson(writer, value_.backgroundVideoOverlayColor)
        writer.name("custom_trackbar_image")
        nullableStringAdapter.toJson(writer, value_.customTrackbarImage)
        writer.name("mp3_item")
        // alternateSong and alternateVideo go out under "mp3_item" and "video_item" through the
        // shared metadata adapter.
        nullableRemoteAlternateMediaMetadataAdapter.toJson(writer, value_.alternateSong)
        writer.name("video_item")
        nullableRemoteAlternateMediaMetadataAdapter.toJson(writer, value_.alternateVideo)
        // Closes the object opened by beginObject.
        writer.endObject()
    }
}
