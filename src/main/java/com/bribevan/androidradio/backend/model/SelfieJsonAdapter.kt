/*
 * Converts a Selfie to and from a JSON object whose keys use snake_case names such as hq_link and
 * likes_pretty. Reading matches each key against the options table and stores its value in a
 * local. The Selfie is built only after the closing brace, so required keys are checked together.
 * Writing calls name for all twenty-one keys in the options order. Six per-type adapters are
 * resolved once in the constructor and shared by both directions, and the nested user object goes
 * to the User adapter that Moshi supplies.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class SelfieJsonAdapter(moshi: Moshi) : JsonAdapter<Selfie>() {
    /**
     * Each name's position here is the index selectName returns, so id is 0 and vote is 20.
     * Inserting or reordering a name shifts those indexes, and the when branches in fromJson must
     * move with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "hash_id", "title",
    "mp3", "artist", "song", "hq_link", "link", "filename", "share_link", "photo", "thumbnail",
    "verified", "type", "likes", "likes_pretty", "hls", "user", "location", "myselfie", "vote")

    /**
     * Shared by both Int properties, id and mp3; the name passed last only labels the lookup and
     * does not tie the adapter to id.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    /**
     * Serves every optional String key: hash_id, share_link, likes, likes_pretty, location and
     * vote.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
    emptySet(), "hashId")

    /**
     * Serves the ten required String keys; the caller turns any null it returns into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
    "title")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
    emptySet(), "verified")

    private val nullableUserAdapter: JsonAdapter<User?> = moshi.adapter(User::class.java,
    emptySet(), "user")

    /**
     * javaObjectType requests the boxed Boolean so that myselfie can hold null, unlike the
     * primitive adapter used for verified.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
    emptySet(), "myselfie")

    /**
     * Capacity 28 is the exact result length: 21 characters for GeneratedJsonAdapter( plus 6 for
     * Selfie plus 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Selfie").append(')') }

    /**
     * A required key whose value is JSON null fails at once with unexpectedNull. A required key
     * that never appears fails with missingProperty after the whole object has been read.
     */
    override fun fromJson(reader: JsonReader): Selfie {
        // Every slot starts null, so for optional keys an absent key and an explicit null end up
        // the same.
        var id: Int? = null
        var hashId: String? = null
        var title: String? = null
        var mp3: Int? = null
        var artist: String? = null
        var song: String? = null
        var hqLink: String? = null
        var link: String? = null
        var filename: String? = null
        var shareLink: String? = null
        var photo: String? = null
        var thumbnail: String? = null
        var verified: Boolean? = null
        var type: String? = null
        var likes: String? = null
        var likesPretty: String? = null
        var hls: String? = null
        var user: User? = null
        var location: String? = null
        var myselfie: Boolean? = null
        var vote: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value wins, because each branch simply assigns.
            when (reader.selectName(options)) {
                // The error gets both the Kotlin property name and the JSON key, which differ for
                // keys like hq_link.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                reader)
                1 -> hashId = nullableStringAdapter.fromJson(reader)
                2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                "title", reader)
                3 -> mp3 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mp3", "mp3",
                reader)
                4 -> artist = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artist",
                "artist", reader)
                5 -> song = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("song",
                "song", reader)
                6 -> hqLink = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hqLink",
                "hq_link", reader)
                7 -> link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link",
                "link", reader)
                8 -> filename = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("filename", "filename", reader)
                9 -> shareLink = nullableStringAdapter.fromJson(reader)
                10 -> photo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photo",
                "photo", reader)
                11 -> thumbnail = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("thumbnail", "thumbnail", reader)
                12 -> verified = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("verified", "verified", reader)
                13 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                "type", reader)
                14 -> likes = nullableStringAdapter.fromJson(reader)
                15 -> likesPretty = nullableStringAdapter.fromJson(reader)
                16 -> hls = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hls",
                "hls", reader)
                17 -> user = nullableUserAdapter.fromJson(reader)
                18 -> location = nullableStringAdapter.fromJson(reader)
                19 -> myselfie = nullableBooleanAdapter.fromJson(reader)
                20 -> vote = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both skips are needed: skipName drops the unmatched key and skipValue drops
                    // its whole value, nested content included, so the loop resumes at the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        // The required-key checks below run only after the closing brace has been consumed.
        reader.endObject()
        // Example: an object with every required key but no user, location or vote yields a Selfie
        // with those three set to null; dropping title instead throws missingProperty for title.
        return Selfie(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            hashId = hashId,
            title = title ?: throw Util.missingProperty("title", "title", reader),
            mp3 = mp3 ?: throw Util.missingProperty("mp3", "mp3", reader),
            artist = artist ?: throw Util.missingProperty("artist", "artist", reader),
            song = song ?: throw Util.missingProperty("song", "song", reader),
            hqLink = hqLink ?: throw Util.missingProperty("hqLink", "hq_link", reader),
            link = link ?: throw Util.missingProperty("link", "link", reader),
            filename = filename ?: throw Util.missingProperty("filename", "filename", reader),
            shareLink = shareLink,
            photo = photo ?: throw Util.missingProperty("photo", "photo", reader),
            thumbnail = thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
            verified = verified ?: throw Util.missingProperty("verified", "verified", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            likes = likes,
            likesPretty = likesPretty,
            hls = hls ?: throw Util.missingProperty("hls", "hls", reader),
            user = user,
            location = location,
            myselfie = myselfie,
            vote = vote
        )
    }

    override fun toJson(writer: JsonWriter, value_: Selfie?) {
        // The Selfie itself must be non-null; to write a null value, use the nullSafe wrapper that
        // the message names.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("hash_id")
        nullableStringAdapter.toJson(writer, value_.hashId)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("mp3")
        intAdapter.toJson(writer, value_.mp3)
        writer.name("artist")
        stringAdapter.toJson(writer, value_.artist)
        writer.name("song")
        stringAdapter.toJson(writer, value_.song)
        writer.name("hq_link")
        stringAdapter.toJson(writer, value_.hqLink)
        writer.name("link")
        stringAdapter.toJson(writer, value_.link)
        writer.name("filename")
        stringAdapter.toJson(writer, value_.filename)
        writer.name("share_link")
        nullableStringAdapter.toJson(writer, value_.shareLink)
        writer.name("photo")
        stringAdapter.toJson(writer, value_.photo)
        writer.name("thumbnail")
        stringAdapter.toJson(writer, value_.thumbnail)
        writer.name("verified")
        booleanAdapter.toJson(writer, value_.verified)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("likes")
        nullableStringAdapter.toJson(writer, value_.likes)
        writer.name("likes_pretty")
        nullableStringAdapter.toJson(writer, value_.likesPretty)
        writer.name("hls")
        stringAdapter.toJson(writer, value_.hls)
        writer.name("user")
        // Delegates the nested object to the User adapter obtained from Moshi, so the shape of
        // user is decided there.
        nullableUserAdapter.toJson(writer, value_.user)
        writer.name("location")
        nullableStringAdapter.toJson(writer, value_.location)
        writer.name("myselfie")
        nullableBooleanAdapter.toJson(writer, value_.myselfie)
        writer.name("vote")
        nullableStringAdapter.toJson(writer, value_.vote)
        writer.endObject()
    }
}
