/*
 * Converts SearchItem to and from a JSON object of 29 keys with Moshi. Strings, string lists,
 * dates, the nested playlist metadata and the nested album are handed to adapters obtained from
 * the Moshi instance at construction. fromJson reads keys in any order, skips unknown ones and
 * clears one mask bit per recognised key. When every key appeared it uses the plain constructor;
 * otherwise it uses Kotlin's default-arguments constructor, found by reflection and cached.
 * explicit is the one non-nullable field and fails the parse on a JSON null. toJson writes all 29
 * keys in the options order.
 */
package com.bribevan.androidradio.backend.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

public class SearchItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SearchItem>() {
    /**
     * The index of each name is both what selectName returns and the bit cleared in fromJson, so
     * inserting or reordering a name means renumbering every branch and mask constant; the 29
     * names use bits 0 to 28.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "query", "photo",
        "photo_large", "photo_player", "thumbnail", "song", "artist", "artist_tags", "share_link",
        "likes", "bg_colors", "views", "plays", "created_at", "type", "playlist", "album", "title",
        "explicit", "show_permlink", "podcast_artist", "lyric_snippet", "display_name", "username",
        "album_id", "album_artist", "album_album")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "id")

    /**
     * One adapter serves both artist_tags and bg_colors, since both are nullable lists of strings.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "artistTags")

    /**
     * Moshi has no built-in Date adapter, so the Moshi passed in must have one registered or this
     * lookup throws when the adapter is created.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java,
        emptySet(), "createdAt")

    private val nullableSearchResultPlaylistMetadataAdapter:
            JsonAdapter<SearchResultPlaylistMetadata?> = moshi.adapter(SearchResultPlaylistMetadata::class.java,
        emptySet(), "playlist")

    /**
     * Nested objects are parsed by their own adapters, so an album value follows
     * SearchItemAlbumJsonAdapter's rules, including its own default handling for missing keys.
     */
    private val nullableSearchItemAlbumAdapter: JsonAdapter<SearchItemAlbum?> =
        moshi.adapter(SearchItemAlbum::class.java, emptySet(), "album")

    /**
     * explicit is the only field decoded with a non-nullable adapter.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "explicit")

    /**
     * Cached after the first object that lacks some key; concurrent first calls may each do the
     * reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SearchItem>? = null

    public override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("SearchItem").append(')') }

    public override fun fromJson(reader: JsonReader): SearchItem {
        // Starts as false rather than null. If the key is absent this value is still passed, but
        // bit 20 stays set, so the synthetic constructor replaces it with SearchItem's own
        // default.
        var explicit: Boolean? = false
        var id: String? = null
        var name: String? = null
        var query: String? = null
        var photo: String? = null
        var photoLarge: String? = null
        var photoPlayer: String? = null
        var thumbnail: String? = null
        var song: String? = null
        var artist: String? = null
        var artistTags: List<String>? = null
        var shareLink: String? = null
        var likes: String? = null
        var bgColors: List<String>? = null
        var views: String? = null
        var plays: String? = null
        var createdAt: Date? = null
        var type: String? = null
        var playlist: SearchResultPlaylistMetadata? = null
        var album: SearchItemAlbum? = null
        var title: String? = null
        var showPermlink: String? = null
        var podcastArtist: String? = null
        var lyricSnippet: String? = null
        var displayName: String? = null
        var username: String? = null
        var albumId: String? = null
        var albumArtist: String? = null
        var albumAlbum: String? = null
        // All bits start set, and each recognised key clears the bit matching its options index:
        // for example, "song" at index 7 clears 128. A repeated key overwrites the earlier value
        // and clears the same bit again.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the index of a known name or -1; for -1 the name and its whole
            // value, nested or not, are skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1.inv())
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and (2.inv())
                }
                2 -> {
                    query = nullableStringAdapter.fromJson(reader)
                    mask = mask and (4.inv())
                }
                3 -> {
                    photo = nullableStringAdapter.fromJson(reader)
                    mask = mask and (8.inv())
                }
                4 -> {
                    photoLarge = nullableStringAdapter.fromJson(reader)
                    mask = mask and (16.inv())
                }
                5 -> {
                    photoPlayer = nullableStringAdapter.fromJson(reader)
                    mask = mask and (32.inv())
                }
                6 -> {
                    thumbnail = nullableStringAdapter.fromJson(reader)
                    mask = mask and (64.inv())
                }
                7 -> {
                    song = nullableStringAdapter.fromJson(reader)
                    mask = mask and (128.inv())
                }
                8 -> {
                    artist = nullableStringAdapter.fromJson(reader)
                    mask = mask and (256.inv())
                }
                9 -> {
                    artistTags = nullableListOfStringAdapter.fromJson(reader)
                    mask = mask and (512.inv())
                }
                10 -> {
                    shareLink = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1024.inv())
                }
                11 -> {
                    likes = nullableStringAdapter.fromJson(reader)
                    mask = mask and (2048.inv())
                }
                12 -> {
                    bgColors = nullableListOfStringAdapter.fromJson(reader)
                    mask = mask and (4096.inv())
                }
                13 -> {
                    views = nullableStringAdapter.fromJson(reader)
                    mask = mask and (8192.inv())
                }
                14 -> {
                    plays = nullableStringAdapter.fromJson(reader)
                    mask = mask and (16384.inv())
                }
                15 -> {
                    createdAt = nullableDateAdapter.fromJson(reader)
                    mask = mask and (32768.inv())
                }
                16 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask = mask and (65536.inv())
                }
                17 -> {
                    playlist = nullableSearchResultPlaylistMetadataAdapter.fromJson(reader)
                    mask = mask and (131072.inv())
                }
                18 -> {
                    album = nullableSearchItemAlbumAdapter.fromJson(reader)
                    mask = mask and (262144.inv())
                }
                19 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask = mask and (524288.inv())
                }
                20 -> {
                    // A null here is turned into Moshi's unexpected-null error, which names the
                    // field and the JSON path, so explicit never holds null after this branch.
                    explicit = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("explicit", "explicit", reader)
                    mask = mask and (1048576.inv())
                }
                21 -> {
                    showPermlink = nullableStringAdapter.fromJson(reader)
                    mask = mask and (2097152.inv())
                }
                22 -> {
                    podcastArtist = nullableStringAdapter.fromJson(reader)
                    mask = mask and (4194304.inv())
                }
                23 -> {
                    lyricSnippet = nullableStringAdapter.fromJson(reader)
                    mask = mask and (8388608.inv())
                }
                24 -> {
                    displayName = nullableStringAdapter.fromJson(reader)
                    mask = mask and (16777216.inv())
                }
                25 -> {
                    username = nullableStringAdapter.fromJson(reader)
                    mask = mask and (33554432.inv())
                }
                26 -> {
                    albumId = nullableStringAdapter.fromJson(reader)
                    mask = mask and (67108864.inv())
                }
                27 -> {
                    albumArtist = nullableStringAdapter.fromJson(reader)
                    mask = mask and (134217728.inv())
                }
                28 -> {
                    albumAlbum = nullableStringAdapter.fromJson(reader)
                    mask = mask and (268435456.inv())
                }
            }
        }
        reader.endObject()
        // Clearing bits 0 to 28 leaves only the top three bits set, 0xe0000000, which means every
        // key appeared and no default is needed.
        if (mask == 0xe0000000.toInt()) {
            // explicit!! below cannot fail here, because explicit started as false and case 20
            // stores only non-null values.
            return SearchItem(
                id = id,
                name = name,
                query = query,
                photo = photo,
                photoLarge = photoLarge,
                photoPlayer = photoPlayer,
                thumbnail = thumbnail,
                song = song,
                artist = artist,
                artistTags = artistTags,
                shareLink = shareLink,
                likes = likes,
                bgColors = bgColors,
                views = views,
                plays = plays,
                createdAt = createdAt,
                type = type,
                playlist = playlist,
                album = album,
                title = title,
                explicit = explicit!!,
                showPermlink = showPermlink,
                podcastArtist = podcastArtist,
                lyricSnippet = lyricSnippet,
                displayName = displayName,
                username = username,
                albumId = albumId,
                albumArtist = albumArtist,
                albumAlbum = albumAlbum
            )
        } else {
            // Example: an object with only id and explicit clears bits 0 and 20, so mask differs
            // from 0xe0000000 and this path runs. The constructor keeps those two values and uses
            // SearchItem's defaults for the other 27. The parameter types must match SearchItem's
            // primary constructor in order, followed by the int mask and the marker, so any change
            // to SearchItem's properties must be repeated here.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<SearchItem> = this.constructorRef ?:
                    SearchItem::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, List::class.java,
                    String::class.java, String::class.java, List::class.java, String::class.java,
                    String::class.java, Date::class.java, String::class.java,
                    SearchResultPlaylistMetadata::class.java, SearchItemAlbum::class.java,
                    String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
            // Arguments follow the same order as the parameter types above; mask selects the
            // defaults and the trailing null fills the marker slot.
            return localConstructor.newInstance(
                id,
                name,
                query,
                photo,
                photoLarge,
                photoPlayer,
                thumbnail,
                song,
                artist,
                artistTags,
                shareLink,
                likes,
                bgColors,
                views,
                plays,
                createdAt,
                type,
                playlist,
                album,
                title,
                explicit,
                showPermlink,
                podcastArtist,
                lyricSnippet,
                displayName,
                username,
                albumId,
                albumArtist,
                albumAlbum,
                mask,
                null
            )
        }
    }

    /**
     * With serializeNulls off, names whose values are null are dropped. Reading such output back
     * then treats those keys as absent, and they take SearchItem's defaults rather than null.
     */
    public override fun toJson(writer: JsonWriter, value: SearchItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)

        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)

        writer.name("query")
        nullableStringAdapter.toJson(writer, value.query)

        writer.name("photo")
        nullableStringAdapter.toJson(writer, value.photo)

        writer.name("photo_large")
        nullableStringAdapter.toJson(writer, value.photoLarge)

        writer.name("photo_player")
        nullableStringAdapter.toJson(writer, value.photoPlayer)

        writer.name("thumbnail")
        nullableStringAdapter.toJson(writer, value.thumbnail)

        writer.name("song")
        nullableStringAdapter.toJson(writer, value.song)

        writer.name("artist")
        nullableStringAdapter.toJson(writer, value.artist)

        writer.name("artist_tags")
        // Both list properties are written through the same string-list adapter used for reading.
        nullableListOfStringAdapter.toJson(writer, value.artistTags)

        writer.name("share_link")
        nullableStringAdapter.toJson(writer, value.shareLink)

        writer.name("likes")
        nullableStringAdapter.toJson(writer, value.likes)

        writer.name("bg_colors")
        nullableListOfStringAdapter.toJson(writer, value.bgColors)

        writer.name("views")
        nullableStringAdapter.toJson(writer, value.views)

        writer.name("plays")
        nullableStringAdapter.toJson(writer, value.plays)

        writer.name("created_at")
        // Written with the same Date adapter that reads created_at, so the format matches in both
        // directions.
        nullableDateAdapter.toJson(writer, value.createdAt)

        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)

        writer.name("playlist")
        // The nested playlist and album are written by their own adapters as JSON objects, or as
        // null when absent.
        nullableSearchResultPlaylistMetadataAdapter.toJson(writer, value.playlist)

        writer.name("album")
        nullableSearchItemAlbumAdapter.toJson(writer, value.album)

        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)

        writer.name("explicit")
        // Always written as a JSON boolean, since the property cannot be null.
        booleanAdapter.toJson(writer, value.explicit)

        writer.name("show_permlink")
        nullableStringAdapter.toJson(writer, value.showPermlink)

        writer.name("podcast_artist")
        nullableStringAdapter.toJson(writer, value.podcastArtist)

        writer.name("lyric_snippet")
        nullableStringAdapter.toJson(writer, value.lyricSnippet)

        writer.name("display_name")
        nullableStringAdapter.toJson(writer, value.displayName)

        writer.name("username")
        nullableStringAdapter.toJson(writer, value.username)

        writer.name("album_id")
        nullableStringAdapter.toJson(writer, value.albumId)

        writer.name("album_artist")
        nullableStringAdapter.toJson(writer, value.albumArtist)

        writer.name("album_album")
        nullableStringAdapter.toJson(writer, value.albumAlbum)

        // Keys are written in the options order, although fromJson accepts them in any order.
        writer.endObject()
    }
}
