/*
 * Converts JSON objects to RemoteArtist values and back using Moshi. fromJson matches each key
 * against a fixed option table, decodes its value with one of the child adapters built in the
 * constructor, and clears one bit in an int mask for each property it reads; unknown keys are
 * skipped. After the object closes, the mask decides between two paths: calling the primary
 * constructor directly, or calling a synthetic constructor, found by reflection and cached, that
 * fills unread properties with their declared defaults. toJson writes all 21 properties in the
 * same order as the option table.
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
 * The Moshi instance is used only here, to resolve the child adapters; the only state kept between
 * calls is the cached constructor.
 */
class RemoteArtistJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RemoteArtist>() {

    /**
     * The position of each name here is the index selectName returns, so this order must match the
     * when branches in fromJson and the mask bit each branch clears. These are the JSON spellings,
     * such as share_link and similar, not the Kotlin property names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "albums",
        "mp3s",
        "latest",
        "videos",
        "podcasts",
        "playlists",
        "photos",
        "events",
        "prereleases",
        "background",
        "share_link",
        "photo_player",
        "photo",
        "photo_thumb",
        "followers",
        "suggest_less",
        "query",
        "bg_colors",
        "similar",
        "stories",
        "background_video_url",
    )

    /**
     * One adapter serves albums, mp3s, videos and podcasts, because all four are lists of
     * RelatedMediaItem, so the name passed here refers only to the first of them.
     */
    private val listOfRelatedAdapter: JsonAdapter<List<RelatedMediaItem>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, RelatedMediaItem::class.java),
            emptySet(), "albums",
        )
    /**
     * This is the non-list form of the same element type, used only for latest, whose value may be
     * JSON null.
     */
    private val nullableRelatedAdapter: JsonAdapter<RelatedMediaItem?> =
        moshi.adapter(RelatedMediaItem::class.java, emptySet(), "latest")
    private val listOfPlaylistAdapter: JsonAdapter<List<ArtistPlayList>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ArtistPlayList::class.java),
            emptySet(), "playlists",
        )
    private val listOfPhotoAdapter: JsonAdapter<List<Photo>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Photo::class.java),
            emptySet(), "photos",
        )
    private val listOfEventAdapter: JsonAdapter<List<Event>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Event::class.java),
            emptySet(), "events",
        )
    private val listOfPreReleaseAdapter: JsonAdapter<List<PreRelease>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, PreRelease::class.java),
            emptySet(), "prereleases",
        )
    /**
     * Shared by background, photo_player, photo and query; each of those branches still checks the
     * result for null and throws.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "background")
    /**
     * Shared by share_link, photo_thumb and background_video_url, whose values may be null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "shareLink")
    private val nullableFollowersAdapter: JsonAdapter<Followers?> =
        moshi.adapter(Followers::class.java, emptySet(), "followers")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "suggestLess")
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "bgColors",
        )
    private val listOfSimilarArtistAdapter: JsonAdapter<List<RemoteSimilarArtist>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, RemoteSimilarArtist::class.java),
            emptySet(), "similarArtists",
        )
    private val listOfSectionItemAdapter: JsonAdapter<List<RemoteSectionItem>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, RemoteSectionItem::class.java),
            emptySet(), "reels",
        )

    /**
     * Holds the synthetic defaults constructor, which is looked up on the first fromJson call that
     * needs it and reused after that. Volatile makes one thread's write visible to others; two
     * threads racing on the first lookup may both search, and either one stores the same
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<RemoteArtist>? = null

    /**
     * The capacity 34 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 12 for "RemoteArtist" and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(34) { append("GeneratedJsonAdapter(").append("RemoteArtist").append(')') }

    /**
     * Reads one JSON object. Each key is looked up by index, its value is decoded and null-checked
     * where the property is non-null, and the mask is updated; the result is then built through
     * either the direct or the reflective constructor path.
     */
    override fun fromJson(reader: JsonReader): RemoteArtist {
        var albums: List<RelatedMediaItem>? = null
        var mp3s: List<RelatedMediaItem>? = null
        var latest: RelatedMediaItem? = null
        var videos: List<RelatedMediaItem>? = null
        var podcasts: List<RelatedMediaItem>? = null
        var playlists: List<ArtistPlayList>? = null
        var photos: List<Photo>? = null
        var events: List<Event>? = null
        var prereleases: List<PreRelease>? = null
        var background: String? = null
        var shareLink: String? = null
        var photoPlayer: String? = null
        var photo: String? = null
        var photoThumb: String? = null
        var followers: Followers? = null
        // Starts as false rather than null because the reflective path passes it for a primitive
        // boolean parameter, which reflection can only unbox from a non-null value. When
        // suggest_less is absent, bit 15 stays set and the constructor replaces this false with
        // the property's default.
        var suggestLess: Boolean? = false
        var query: String? = null
        var bgColors: List<String>? = null
        var similarArtists: List<RemoteSimilarArtist>? = null
        var stories: List<RemoteSectionItem>? = null
        var backgroundVideoUrl: String? = null

        // A set bit marks a constructor parameter that still takes its default value.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the option index of the current key, or -1 for a key not in the
            // table. Each branch clears bit n for index n; for example, index 3 (videos) ands the
            // mask with 0xfffffff7, which clears bit 3.
            when (reader.selectName(options)) {
                0 -> {
                    albums = listOfRelatedAdapter.fromJson(reader)
                    // A JSON null for a non-null list fails at once, naming both the property and
                    // the JSON key, rather than leaving the bit set and quietly falling back to a
                    // default.
                    if (albums == null) throw Util.unexpectedNull("albums", "albums", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    mp3s = listOfRelatedAdapter.fromJson(reader)
                    if (mp3s == null) throw Util.unexpectedNull("mp3s", "mp3s", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    latest = nullableRelatedAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    videos = listOfRelatedAdapter.fromJson(reader)
                    if (videos == null) throw Util.unexpectedNull("videos", "videos", reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    podcasts = listOfRelatedAdapter.fromJson(reader)
                    if (podcasts == null) throw Util.unexpectedNull("podcasts", "podcasts", reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    playlists = listOfPlaylistAdapter.fromJson(reader)
                    if (playlists == null) throw Util.unexpectedNull("playlists", "playlists", reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    photos = listOfPhotoAdapter.fromJson(reader)
                    if (photos == null) throw Util.unexpectedNull("photos", "photos", reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    events = listOfEventAdapter.fromJson(reader)
                    if (events == null) throw Util.unexpectedNull("events", "events", reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    prereleases = listOfPreReleaseAdapter.fromJson(reader)
                    if (prereleases == null) throw Util.unexpectedNull("prereleases", "prereleases", reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    background = stringAdapter.fromJson(reader)
                    if (background == null) throw Util.unexpectedNull("background", "background", reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                // share_link is read without clearing any bit, so bit 10 stays set after every
                // parse.
                10 -> shareLink = nullableStringAdapter.fromJson(reader)
                11 -> {
                    photoPlayer = stringAdapter.fromJson(reader)
                    if (photoPlayer == null) throw Util.unexpectedNull("photoPlayer", "photo_player", reader)
                    mask = mask and 0xfffff7ff.toInt()
                }
                12 -> {
                    photo = stringAdapter.fromJson(reader)
                    if (photo == null) throw Util.unexpectedNull("photo", "photo", reader)
                    mask = mask and 0xffffefff.toInt()
                }
                13 -> {
                    photoThumb = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffdfff.toInt()
                }
                14 -> {
                    followers = nullableFollowersAdapter.fromJson(reader)
                    mask = mask and 0xffffbfff.toInt()
                }
                15 -> {
                    suggestLess = booleanAdapter.fromJson(reader)
                    if (suggestLess == null) throw Util.unexpectedNull("suggestLess", "suggest_less", reader)
                    mask = mask and 0xffff7fff.toInt()
                }
                16 -> {
                    query = stringAdapter.fromJson(reader)
                    if (query == null) throw Util.unexpectedNull("query", "query", reader)
                    mask = mask and 0xfffeffff.toInt()
                }
                17 -> {
                    bgColors = listOfStringAdapter.fromJson(reader)
                    if (bgColors == null) throw Util.unexpectedNull("bgColors", "bg_colors", reader)
                    mask = mask and 0xfffdffff.toInt()
                }
                18 -> {
                    similarArtists = listOfSimilarArtistAdapter.fromJson(reader)
                    if (similarArtists == null) throw Util.unexpectedNull("similarArtists", "similar", reader)
                    mask = mask and 0xfffbffff.toInt()
                }
                19 -> {
                    stories = listOfSectionItemAdapter.fromJson(reader)
                    // The property is named reels while its JSON key is stories, which is why the
                    // error carries two different names.
                    if (stories == null) throw Util.unexpectedNull("reels", "stories", reader)
                    mask = mask and 0xfff7ffff.toInt()
                }
                20 -> {
                    backgroundVideoUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffefffff.toInt()
                }
                -1 -> {
                    // The name and value of an unknown key are consumed together, so the reader
                    // stays positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -2096128 is the int with only bit 10 and bits 21 and up set (-2097152 + 1024), so this
        // path runs only when every key except share_link was present. If latest were missing, for
        // example, bit 2 would stay set, the mask would be -2096124 and the reflective path would
        // run instead. checkNotNull cannot fail here, because each non-null branch throws on null
        // before clearing its bit.
        return if (mask == -2096128) {
            // Every defaulted property was read, so the primary constructor can be called directly
            RemoteArtist(
                albums = checkNotNull(albums),
                mp3s = checkNotNull(mp3s),
                latest = latest,
                videos = checkNotNull(videos),
                podcasts = checkNotNull(podcasts),
                playlists = checkNotNull(playlists),
                photos = checkNotNull(photos),
                events = checkNotNull(events),
                prereleases = checkNotNull(prereleases),
                background = checkNotNull(background),
                shareLink = shareLink,
                photoPlayer = checkNotNull(photoPlayer),
                photo = checkNotNull(photo),
                photoThumb = photoThumb,
                followers = followers,
                suggestLess = checkNotNull(suggestLess),
                query = checkNotNull(query),
                bgColors = checkNotNull(bgColors),
                similarArtists = checkNotNull(similarArtists),
                reels = checkNotNull(stories),
                backgroundVideoUrl = backgroundVideoUrl,
            )
        } else {
            // The signature searched for is the 21 property types in declaration order, then an
            // int mask and the default constructor marker type; this matches the synthetic
            // constructor Kotlin emits for a class with default parameter values. List parameters
            // appear with erased types and suggestLess as primitive boolean.
            constructorRef = constructorRef ?: (RemoteArtist::class.java.getDeclaredConstructor(
                List::class.java,
                List::class.java,
                RelatedMediaItem::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Followers::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            )).also { constructorRef = it }

            // Unread properties still hold null, or false for suggestLess. For each bit still set
            // in mask, the synthetic constructor ignores the value passed and evaluates that
            // parameter's default instead. The trailing null fills the marker parameter.
            constructorRef!!.newInstance(
                albums,
                mp3s,
                latest,
                videos,
                podcasts,
                playlists,
                photos,
                events,
                prereleases,
                background,
                shareLink,
                photoPlayer,
                photo,
                photoThumb,
                followers,
                suggestLess,
                query,
                bgColors,
                similarArtists,
                stories,
                backgroundVideoUrl,
                mask,
                null,
            )
        }
    }

    /**
     * Writes every property under the same JSON keys fromJson reads, in option table order.
     * Whether null values and their names appear in the output is left to the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: RemoteArtist?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("albums"); listOfRelatedAdapter.toJson(writer, value.albums)
        writer.name("mp3s"); listOfRelatedAdapter.toJson(writer, value.mp3s)
        writer.name("latest"); nullableRelatedAdapter.toJson(writer, value.latest)
        writer.name("videos"); listOfRelatedAdapter.toJson(writer, value.videos)
        writer.name("podcasts"); listOfRelatedAdapter.toJson(writer, value.podcasts)
        writer.name("playlists"); listOfPlaylistAdapter.toJson(writer, value.playlists)
        writer.name("photos"); listOfPhotoAdapter.toJson(writer, value.photos)
        writer.name("events"); listOfEventAdapter.toJson(writer, value.events)
        writer.name("prereleases"); listOfPreReleaseAdapter.toJson(writer, value.prereleases)
        writer.name("background"); stringAdapter.toJson(writer, value.background)
        writer.name("share_link"); nullableStringAdapter.toJson(writer, value.shareLink)
        writer.name("photo_player"); stringAdapter.toJson(writer, value.photoPlayer)
        writer.name("photo"); stringAdapter.toJson(writer, value.photo)
        writer.name("photo_thumb"); nullableStringAdapter.toJson(writer, value.photoThumb)
        writer.name("followers"); nullableFollowersAdapter.toJson(writer, value.followers)
        writer.name("suggest_less"); booleanAdapter.toJson(writer, value.suggestLess)
        writer.name("query"); stringAdapter.toJson(writer, value.query)
        writer.name("bg_colors"); listOfStringAdapter.toJson(writer, value.bgColors)
        writer.name("similar"); listOfSimilarArtistAdapter.toJson(writer, value.similarArtists)
        // reels is written under stories, and similarArtists under similar, mirroring the keys in
        // the option table.
        writer.name("stories"); listOfSectionItemAdapter.toJson(writer, value.reels)
        writer.name("background_video_url"); nullableStringAdapter.toJson(writer, value.backgroundVideoUrl)
        writer.endObject()
    }
}
