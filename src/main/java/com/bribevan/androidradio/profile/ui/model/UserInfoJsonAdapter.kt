/*
 * Converts UserInfo to and from a JSON object with 25 keys such as "display_name" and
 * "followed_by_user". fromJson reads keys in any order and matches each one by its position in
 * options. It stores the value in a local and records in a bitmask which optional keys were
 * actually read. At the end it either calls UserInfo's constructor directly or, when an optional
 * key was absent, calls the reflective defaults constructor with that mask so UserInfo's own
 * defaults fill the gaps. toJson writes all 25 properties in a fixed order, and both directions
 * share the per-type adapters resolved once from Moshi in the constructor.
 */
package com.bribevan.androidradio.profile.ui.model

import com.bribevan.androidradio.backend.model.Selfie
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Apart from the cached constructor, instances keep no per-call state, because fromJson works only
 * with locals.
 */
@Suppress("unused")
class UserInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserInfo>() {

    /**
     * Filled the first time fromJson needs defaults and reused afterwards; volatile so other
     * threads see the stored value. Two threads may both look the constructor up before either
     * stores it, and the later store replaces one object representing the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<UserInfo>? = null

    /**
     * Order is load-bearing: selectName returns the position in this list, which is both the
     * branch number in fromJson and the bit index in localMask (index 3 "email" is bit 1 shl 3 =
     * 8). Inserting or reordering a key means changing the when branches, the mask constants and
     * the constructor argument order together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name", "firstname", "lastname",
        "email", "display_name", "bio", "username",
        "photo", "share_link",
        "default_photo", "custom_photo", "remove_photo",
        "artists_count", "playlists_count", "songs_count",
        "playlists", "artists", "selfies",
        "self", "following", "followed_by_user",
        "followers_count", "following_count",
        "subscription", "verify"
    )

    /**
     * Shared by name, firstname, lastname, followers_count and following_count; fromJson checks
     * each result and throws on null.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")
    /**
     * Same String type as stringAdapter; callers store its result unchecked, so JSON null is
     * accepted for these keys.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "email")
    /**
     * Shared by custom_photo and the three *_count keys; the last argument names only the first of
     * them.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "customPhoto")
    /**
     * javaObjectType gives the boxed Integer type, so remove_photo can hold null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "removePhoto")
    /**
     * Element conversion is delegated to whatever adapter moshi supplies for ProfilePlaylist; a
     * JSON null yields a null list.
     */
    private val nullableListOfProfilePlaylistAdapter: JsonAdapter<List<ProfilePlaylist>?> = moshi
        .adapter(
            Types.newParameterizedType(
                List::class.java,
                ProfilePlaylist::class.java
            ),
            emptySet(),
            "playlists"
        )
    private val nullableListOfProfileArtistAdapter: JsonAdapter<List<ProfileArtist>?> = moshi
        .adapter(
            Types.newParameterizedType(List::class.java, ProfileArtist::class.java),
            emptySet(),
            "artists"
        )
    private val nullableListOfSelfieAdapter: JsonAdapter<List<Selfie>?> = moshi
        .adapter(
            Types.newParameterizedType(List::class.java, Selfie::class.java),
            emptySet(),
            "selfies"
        )
    /**
     * Shared by self, following, followed_by_user, subscription and verify.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "self")

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("UserInfo").append(')')
    }

    /**
     * Throws unexpectedNull when any non-nullable key holds JSON null, and missingProperty when
     * name, firstname, lastname or custom_photo is absent; every other absent key falls back to
     * UserInfo's defaults.
     */
    override fun fromJson(reader: JsonReader): UserInfo {
        // Starts with all bits set; reading optional key i clears bit 1 shl i. Bits 0, 1, 2 and 10
        // (the required keys) are never cleared. Example: input with only the four required keys
        // plus "bio" clears just bit 32.
        var localMask: Int = -1
        reader.beginObject()
        var name: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var email: String? = null
        var displayName: String? = null
        var bio: String? = null
        var username: String? = null
        var photo: String? = null
        var shareLink: String? = null
        var defaultPhoto: String? = null
        var customPhoto: Int? = null
        var removePhoto: Int? = null
        // Counts and booleans start at 0/false rather than null because they are passed as
        // primitive int/boolean arguments to newInstance even when absent, and a null there cannot
        // be unboxed. When their bit is still set, the defaults constructor ignores these
        // placeholder values.
        var artistsCount: Int? = 0
        var playlistsCount: Int? = 0
        var songsCount: Int? = 0
        var playlists: List<ProfilePlaylist>? = null
        var artists: List<ProfileArtist>? = null
        var selfies: List<Selfie>? = null
        var self: Boolean? = false
        var following: Boolean? = false
        var followedByUser: Boolean? = false
        var followersCount: String? = null
        var followingCount: String? = null
        var subscription: Boolean? = false
        var verify: Boolean? = false
        // A duplicate key simply overwrites the earlier value; its bit stays cleared.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are discarded, name and value both, so extra server fields do
                    // not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for a required key is rejected immediately here; absence is only
                    // detected after the loop.
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }

                1 -> {
                    firstName = stringAdapter.fromJson(reader)
                    if (firstName == null) {
                        throw Util.unexpectedNull("firstname", "firstname", reader)
                    }
                }

                2 -> {
                    lastName = stringAdapter.fromJson(reader)
                    if (lastName == null) {
                        throw Util.unexpectedNull("lastname", "lastname", reader)
                    }
                }

                3 -> {
                    // An explicit JSON null also clears the bit, so UserInfo receives null for
                    // email rather than its default value.
                    email = nullableStringAdapter.fromJson(reader)
                    localMask = localMask and 8.inv()
                }

                4 -> {
                    displayName = nullableStringAdapter.fromJson(reader)
                    localMask = localMask and 16.inv()
                }

                5 -> {
                    bio = nullableStringAdapter.fromJson(reader)
                    localMask = localMask and 32.inv()
                }

                6 -> {
                    username = nullableStringAdapter.fromJson(reader)
                    localMask = localMask and 64.inv()
                }

                7 -> {
                    photo = nullableStringAdapter.fromJson(reader)
                    localMask = localMask and 128.inv()
                }

                8 -> {
                    shareLink = nullableStringAdapter.fromJson(reader)
                    localMask = localMask and 256.inv()
                }

                9 -> {
                    defaultPhoto = nullableStringAdapter.fromJson(reader)
                    localMask = localMask and 512.inv()
                }

                10 -> {
                    // Required: no bit is cleared here, and absence is reported at construction
                    // time through missingProperty.
                    customPhoto = intAdapter.fromJson(reader)
                    if (customPhoto == null) {
                        throw Util.unexpectedNull("customPhoto", "custom_photo", reader)
                    }
                }

                11 -> {
                    removePhoto = nullableIntAdapter.fromJson(reader)
                    localMask = localMask and 2048.inv()
                }

                12 -> {
                    // Optional when absent, but when present it must be a non-null number.
                    artistsCount = intAdapter.fromJson(reader)
                    if (artistsCount == null) {
                        throw Util.unexpectedNull("artistsCount", "artists_count", reader)
                    }
                    localMask = localMask and 4096.inv()
                }

                13 -> {
                    playlistsCount = intAdapter.fromJson(reader)
                    if (playlistsCount == null) {
                        throw Util.unexpectedNull("playlistsCount", "playlists_count", reader)
                    }
                    localMask = localMask and 8192.inv()
                }

                14 -> {
                    songsCount = intAdapter.fromJson(reader)
                    if (songsCount == null) {
                        throw Util.unexpectedNull("songsCount", "songs_count", reader)
                    }
                    localMask = localMask and 16384.inv()
                }

                15 -> {
                    playlists = nullableListOfProfilePlaylistAdapter.fromJson(reader)
                    localMask = localMask and 32768.inv()
                }

                16 -> {
                    artists = nullableListOfProfileArtistAdapter.fromJson(reader)
                    localMask = localMask and 65536.inv()
                }

                17 -> {
                    selfies = nullableListOfSelfieAdapter.fromJson(reader)
                    localMask = localMask and 131072.inv()
                }

                18 -> {
                    self = booleanAdapter.fromJson(reader)
                    if (self == null) {
                        throw Util.unexpectedNull("self", "self", reader)
                    }
                    localMask = localMask and 262144.inv()
                }

                19 -> {
                    following = booleanAdapter.fromJson(reader)
                    if (following == null) {
                        throw Util.unexpectedNull("following", "following", reader)
                    }
                    localMask = localMask and 524288.inv()
                }

                20 -> {
                    followedByUser = booleanAdapter.fromJson(reader)
                    if (followedByUser == null) {
                        throw Util.unexpectedNull("followedByUser", "followed_by_user", reader)
                    }
                    localMask = localMask and 1048576.inv()
                }

                21 -> {
                    // Read as a String, not as an Int, and may not be null when present.
                    followersCount = stringAdapter.fromJson(reader)
                    if (followersCount == null) {
                        throw Util.unexpectedNull("followersCount", "followers_count", reader)
                    }
                    localMask = localMask and 2097152.inv()
                }

                22 -> {
                    followingCount = stringAdapter.fromJson(reader)
                    if (followingCount == null) {
                        throw Util.unexpectedNull("followingCount", "following_count", reader)
                    }
                    localMask = localMask and 4194304.inv()
                }

                23 -> {
                    subscription = booleanAdapter.fromJson(reader)
                    if (subscription == null) {
                        throw Util.unexpectedNull("subscription", "subscription", reader)
                    }
                    localMask = localMask and 8388608.inv()
                }

                24 -> {
                    verify = booleanAdapter.fromJson(reader)
                    if (verify == null) {
                        throw Util.unexpectedNull("verify", "verify", reader)
                    }
                    localMask = localMask and 16777216.inv()
                }
            }
        }
        // Consumes the closing brace; the loop above ends once hasNext reports no more keys.
        reader.endObject()

        // Every optional property was present: call the primary constructor directly,
        // otherwise go through the synthetic defaults constructor with the mask.
        return if (localMask == (0.inv() and 33553400.inv())) {
            // 33553400 has exactly the bits cleared by the optional branches (8 through 512 and
            // 2048 through 16777216), so equality means every optional key was read. Each `as`
            // cast then applies to a value that was read and null-checked, while the four required
            // values still go through missingProperty.
            @Suppress("UNCHECKED_CAST")
            UserInfo(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                firstname = firstName ?: throw Util
                    .missingProperty("firstname", "firstname", reader),
                lastname = lastName ?: throw Util
                    .missingProperty("lastname", "lastname", reader),
                email = email,
                displayName = displayName,
                bio = bio,
                username = username,
                photo = photo,
                shareLink = shareLink,
                defaultPhoto = defaultPhoto,
                customPhoto = customPhoto ?: throw Util
                    .missingProperty("customPhoto", "custom_photo", reader),
                removePhoto = removePhoto,
                artistsCount = artistsCount as Int,
                playlistsCount = playlistsCount as Int,
                songsCount = songsCount as Int,
                playlists = playlists,
                artists = artists,
                selfies = selfies,
                self = self as Boolean,
                following = following as Boolean,
                followedByUser = followedByUser as Boolean,
                followersCount = followersCount as String,
                followingCount = followingCount as String,
                subscription = subscription as Boolean,
                verify = verify as Boolean
            )
        } else {
            // The parameter types mirror UserInfo's constructor in order, using primitives for
            // non-null Int/Boolean and the boxed type for removePhoto, followed by one Int mask
            // (25 parameters fit in one) and the marker type. A single mismatched type makes
            // getDeclaredConstructor throw NoSuchMethodException.
            val localConstructor: Constructor<UserInfo> =
                this.constructorRef ?: UserInfo::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Arguments follow the same order as the lookup. A bit still set in localMask tells
            // the constructor to substitute that parameter's default and ignore the passed value.
            // Example: if only "bio" was absent, bit 32 stays set, so bio takes its default while
            // every other optional key keeps the value read. The trailing null fills the marker
            // slot.
            localConstructor.newInstance(
                name ?: throw Util
                    .missingProperty("name", "name", reader),
                firstName ?: throw Util
                    .missingProperty("firstname", "firstname", reader),
                lastName ?: throw Util
                    .missingProperty("lastname", "lastname", reader),
                email,
                displayName,
                bio,
                username,
                photo,
                shareLink,
                defaultPhoto,
                customPhoto ?: throw Util
                    .missingProperty("customPhoto", "custom_photo", reader),
                removePhoto,
                artistsCount,
                playlistsCount,
                songsCount,
                playlists,
                artists,
                selfies,
                self,
                following,
                followedByUser,
                followersCount,
                followingCount,
                subscription,
                verify,
                localMask,
                null
            )
        }
    }

    /**
     * Writes every property regardless of whether it equals a default, so reading and then writing
     * fills in keys that were absent from the input. Null values of nullable properties go through
     * their adapters as JSON null, and whether those keys appear depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: UserInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each writer.name below must be followed by exactly one value before the next name, and
        // the key order matches options.
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("firstname")
        stringAdapter.toJson(writer, value_.firstname)
        writer.name("lastname")
        stringAdapter.toJson(writer, value_.lastname)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("display_name")
        nullableStringAdapter.toJson(writer, value_.displayName)
        writer.name("bio")
        nullableStringAdapter.toJson(writer, value_.bio)
        writer.name("username")
        nullableStringAdapter.toJson(writer, value_.username)
        writer.name("photo")
        nullableStringAdapter.toJson(writer, value_.photo)
        writer.name("share_link")
        nullableStringAdapter.toJson(writer, value_.shareLink)
        writer.name("default_photo")
        nullableStringAdapter.toJson(writer, value_.defaultPhoto)
        writer.name("custom_photo")
        intAdapter.toJson(writer, value_.customPhoto)
        writer.name("remove_photo")
        nullableIntAdapter.toJson(writer, value_.removePhoto)
        writer.name("artists_count")
        intAdapter.toJson(writer, value_.artistsCount)
        writer.name("playlists_count")
        intAdapter.toJson(writer, value_.playlistsCount)
        writer.name("songs_count")
        intAdapter.toJson(writer, value_.songsCount)
        writer.name("playlists")
        nullableListOfProfilePlaylistAdapter.toJson(writer, value_.playlists)
        writer.name("artists")
        nullableListOfProfileArtistAdapter.toJson(writer, value_.artists)
        writer.name("selfies")
        nullableListOfSelfieAdapter.toJson(writer, value_.selfies)
        writer.name("self")
        booleanAdapter.toJson(writer, value_.self)
        writer.name("following")
        booleanAdapter.toJson(writer, value_.following)
        writer.name("followed_by_user")
        booleanAdapter.toJson(writer, value_.followedByUser)
        writer.name("followers_count")
        stringAdapter.toJson(writer, value_.followersCount)
        writer.name("following_count")
        stringAdapter.toJson(writer, value_.followingCount)
        writer.name("subscription")
        booleanAdapter.toJson(writer, value_.subscription)
        writer.name("verify")
        booleanAdapter.toJson(writer, value_.verify)
        writer.endObject()
    }
}
