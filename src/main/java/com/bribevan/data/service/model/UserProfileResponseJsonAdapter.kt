/*
 * Converts UserProfileResponse to and from a JSON object with Moshi, mapping snake_case keys such
 * as "display_name" to the Kotlin properties. Reading fills one local variable per property and
 * records in a bitmask which optional keys appeared. It then builds the object through the plain
 * constructor, or, when some optional key was absent, through a reflected defaults constructor
 * that is looked up once and cached. Writing emits every property in the same order as the key
 * table. Nested playlists, artists, selfies and listening activity go to adapters resolved from
 * the Moshi instance when this adapter is created.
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
 * All delegate adapters are resolved once here from the given Moshi, so one instance can serve
 * many reads and writes. The only state that changes afterwards is the cached constructor.
 */
class UserProfileResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserProfileResponse>() {
  /**
   * The position of each key is both the index that selectName returns in fromJson and the bit
   * used in mask0, so inserting or reordering a key shifts every later case and bit. For example,
   * "custom_photo" sits at index 10, which is why bit 10 appears in the 0x407 check.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "firstname", "lastname",
      "email", "display_name", "bio", "username", "photo", "share_link", "default_photo",
      "custom_photo", "remove_photo", "artists_count", "playlists_count", "songs_count",
      "playlists", "artists", "selfies", "self", "following", "followed_by_user", "followers_count",
      "following_count", "subscription", "verify", "gender", "gender_value", "birthday",
      "birthday_string", "listening_activity", "listening_activity_visibility", "has_password")

  /**
   * Shared by every non-null String property, including followersCount and followingCount. The
   * last argument only labels the property in Moshi's error messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "email")

  /**
   * Backs both customPhoto and the three count properties. A JSON null for any of them comes back
   * as null here, which fromJson turns into an unexpectedNull error.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "customPhoto")

  /**
   * The boxed Int type lets removePhoto, genderValue and listeningActivityVisibility accept JSON
   * null instead of failing like intAdapter.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "removePhoto")

  /**
   * Each list adapter accepts JSON null as well as an array and hands each element to the adapter
   * Moshi holds for the element type.
   */
  private val nullableListOfProfilePlaylistAdapter: JsonAdapter<List<ProfilePlaylist>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ProfilePlaylist::class.java),
      emptySet(), "playlists")

  private val nullableListOfProfileArtistAdapter: JsonAdapter<List<ProfileArtist>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ProfileArtist::class.java),
      emptySet(), "artists")

  private val nullableListOfRemoteSelfieAdapter: JsonAdapter<List<RemoteSelfie>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RemoteSelfie::class.java),
      emptySet(), "selfies")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "self")

  private val nullableListeningActivityResponseAdapter: JsonAdapter<ListeningActivityResponse?> =
      moshi.adapter(ListeningActivityResponse::class.java, emptySet(), "listeningActivity")

  /**
   * Filled lazily by the first fromJson call that needs defaults. Volatile makes the cached value
   * visible to other threads, and if two threads race, each simply stores the same lookup result.
   */
  @Volatile
  private var constructorRef: Constructor<UserProfileResponse>? = null

  /**
   * The capacity 41 is exactly the length of the result: 21 characters for the prefix, 19 for the
   * type name and one for the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("UserProfileResponse").append(')') }

  /**
   * Reads one JSON object. A JSON null for a non-null property fails at once while reading, but a
   * missing required key fails only after endObject, when the object is built.
   */
  override fun fromJson(reader: JsonReader): UserProfileResponse {
    // Required properties start as null so their absence can be detected when the object is built.
    var name: String? = null
    var firstname: String? = null
    var lastname: String? = null
    var email: String? = null
    var displayName: String? = null
    var bio: String? = null
    var username: String? = null
    var photo: String? = null
    var shareLink: String? = null
    var defaultPhoto: String? = null
    var customPhoto: Int? = null
    var removePhoto: Int? = null
    // These 0 and false starting values are placeholders: if the key is absent its bit stays set,
    // and the defaults constructor substitutes the declared default instead.
    var artistsCount: Int = 0
    var playlistsCount: Int = 0
    var songsCount: Int = 0
    var playlists: List<ProfilePlaylist>? = null
    var artists: List<ProfileArtist>? = null
    var selfies: List<RemoteSelfie>? = null
    var self: Boolean = false
    var following: Boolean = false
    var followedByUser: Boolean = false
    var followersCount: String? = null
    var followingCount: String? = null
    var subscription: Boolean = false
    var verify: Boolean = false
    var gender: String? = null
    var genderValue: Int? = null
    var birthday: String? = null
    var birthdayString: String? = null
    var listeningActivity: ListeningActivityResponse? = null
    var listeningActivityVisibility: Int? = null
    var hasPassword: Boolean = false
    // Each cleared bit marks a parameter with a default value that was present in the JSON.
    var mask0 = -1
    reader.beginObject()
    // Keys may arrive in any order and may repeat. A repeated key overwrites the earlier value,
    // and its bit stays cleared.
    while (reader.hasNext()) {
      // selectName returns -1 for a name outside options, and 0–31 otherwise.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName and skipValue together consume the unknown pair, including any nested object
          // or array, leaving the reader on the next name.
          reader.skipValue()
        }

        // name, firstname, lastname and customPhoto never touch mask0 because they have no
        // defaults, so their bits 0, 1, 2 and 10 always stay set.
        0 -> name = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("name", "name", reader)

        1 -> firstname = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("firstname", "firstname", reader)

        2 -> lastname = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("lastname", "lastname", reader)

        3 -> {
          // A JSON null is accepted here and still clears the bit, so an explicit null replaces
          // the declared default, whereas an absent key keeps it.
          email = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          displayName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          bio = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          username = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          photo = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> {
          shareLink = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 8).inv()
        }
        9 -> {
          defaultPhoto = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 9).inv()
        }
        // customPhoto is held as Int? locally only so that its absence can be seen later; the JSON
        // value itself must be a non-null number.
        10 -> customPhoto = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("customPhoto", "custom_photo", reader)

        11 -> {
          removePhoto = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 11).inv()
        }
        12 -> {
          // The counts are optional keys but must not be JSON null: an absent key falls back to
          // the default, while null throws.
          artistsCount = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("artistsCount", "artists_count", reader)
          mask0 = mask0 and (1 shl 12).inv()
        }

        13 -> {
          playlistsCount = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("playlistsCount", "playlists_count", reader)
          mask0 = mask0 and (1 shl 13).inv()
        }

        14 -> {
          songsCount = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("songsCount", "songs_count", reader)
          mask0 = mask0 and (1 shl 14).inv()
        }

        15 -> {
          playlists = nullableListOfProfilePlaylistAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 15).inv()
        }
        16 -> {
          artists = nullableListOfProfileArtistAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 16).inv()
        }
        17 -> {
          selfies = nullableListOfRemoteSelfieAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 17).inv()
        }
        18 -> {
          self = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("self", "self", reader)
          mask0 = mask0 and (1 shl 18).inv()
        }

        19 -> {
          following = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("following", "following", reader)
          mask0 = mask0 and (1 shl 19).inv()
        }

        20 -> {
          followedByUser = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("followedByUser", "followed_by_user", reader)
          mask0 = mask0 and (1 shl 20).inv()
        }

        21 -> {
          // The follower and following counts are read through the string adapter, not intAdapter,
          // and, like the booleans, reject JSON null even though the key itself is optional.
          followersCount = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("followersCount", "followers_count", reader)
          mask0 = mask0 and (1 shl 21).inv()
        }

        22 -> {
          followingCount = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("followingCount", "following_count", reader)
          mask0 = mask0 and (1 shl 22).inv()
        }

        23 -> {
          subscription = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("subscription", "subscription", reader)
          mask0 = mask0 and (1 shl 23).inv()
        }

        24 -> {
          verify = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("verify", "verify", reader)
          mask0 = mask0 and (1 shl 24).inv()
        }

        25 -> {
          gender = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 25).inv()
        }
        26 -> {
          genderValue = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 26).inv()
        }
        27 -> {
          birthday = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 27).inv()
        }
        28 -> {
          birthdayString = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 28).inv()
        }
        29 -> {
          listeningActivity = nullableListeningActivityResponseAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 29).inv()
        }
        30 -> {
          listeningActivityVisibility = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 30).inv()
        }
        31 -> {
          hasPassword = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("hasPassword", "has_password", reader)
          // 1 shl 31 is the sign bit, so clearing it turns mask0 from negative to non-negative;
          // the masking works the same as for the other bits.
          mask0 = mask0 and (1 shl 31).inv()
        }
        else -> {
        }
      }
    }
    // endObject runs before any missingProperty check, so the reader has consumed the whole object
    // even when construction then fails.
    reader.endObject()
    // All parameters with defaults were present, so the primary constructor can be used.
    if (mask0 == 0x00000407) {
      // Reaching here means mask0 holds only the four required bits 0, 1, 2 and 10 (0x400 + 0x7 =
      // 0x407), so every optional key appeared. followersCount and followingCount were then read
      // as non-null strings, which means the casts below cannot fail.
      return UserProfileResponse(
          name = name ?: throw Util.missingProperty("name", "name", reader),
          firstname = firstname ?: throw Util.missingProperty("firstname", "firstname", reader),
          lastname = lastname ?: throw Util.missingProperty("lastname", "lastname", reader),
          email = email,
          displayName = displayName,
          bio = bio,
          username = username,
          photo = photo,
          shareLink = shareLink,
          defaultPhoto = defaultPhoto,
          customPhoto = customPhoto ?: throw Util.missingProperty("customPhoto", "custom_photo",
              reader),
          removePhoto = removePhoto,
          artistsCount = artistsCount,
          playlistsCount = playlistsCount,
          songsCount = songsCount,
          playlists = playlists,
          artists = artists,
          selfies = selfies,
          self = self,
          following = following,
          followedByUser = followedByUser,
          followersCount = followersCount as String,
          followingCount = followingCount as String,
          subscription = subscription,
          verify = verify,
          gender = gender,
          genderValue = genderValue,
          birthday = birthday,
          birthdayFormatted = birthdayString,
          listeningActivity = listeningActivity,
          listeningActivityVisibility = listeningActivityVisibility,
          hasPassword = hasPassword
      )
    }
    // Otherwise use the synthetic constructor that fills in the defaults.
    val localConstructor: Constructor<UserProfileResponse> = this.constructorRef
        ?: UserProfileResponse::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Int::class.javaObjectType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, List::class.java, List::class.java, List::class.java,
            Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
            Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
            String::class.java, Int::class.javaObjectType, String::class.java, String::class.java,
            ListeningActivityResponse::class.java, Int::class.javaObjectType,
            Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // Example: if only "bio" was absent, mask0 is 0x407 plus bit 5 (0x20), giving 0x427. The
    // constructor then ignores the null bio passed here and applies bio's declared default. The
    // trailing null fills the marker parameter that selects this constructor. Required properties
    // are checked while the arguments are evaluated, so a missing name throws before any instance
    // is created.
    return localConstructor.newInstance(
        name ?: throw Util.missingProperty("name", "name", reader),
        firstname ?: throw Util.missingProperty("firstname", "firstname", reader),
        lastname ?: throw Util.missingProperty("lastname", "lastname", reader),
        email,
        displayName,
        bio,
        username,
        photo,
        shareLink,
        defaultPhoto,
        customPhoto ?: throw Util.missingProperty("customPhoto", "custom_photo", reader),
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
        gender,
        genderValue,
        birthday,
        birthdayString,
        listeningActivity,
        listeningActivityVisibility,
        hasPassword,
        mask0,
        null
    )
  }

  /**
   * Writes the keys in the same order as options, each through the adapter that reads it, so
   * fromJson can read the output back. birthdayFormatted goes out under "birthday_string", which
   * matches index 28 on input.
   */
  override fun toJson(writer: JsonWriter, value_: UserProfileResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("firstname")
    stringAdapter.toJson(writer, value_.firstname)
    writer.name("lastname")
    stringAdapter.toJson(writer, value_.lastname)
    writer.name("email")
    // Whether a null value still writes its key depends on the writer's serializeNulls setting.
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
    nullableListOfRemoteSelfieAdapter.toJson(writer, value_.selfies)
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
    writer.name("gender")
    nullableStringAdapter.toJson(writer, value_.gender)
    writer.name("gender_value")
    nullableIntAdapter.toJson(writer, value_.genderValue)
    writer.name("birthday")
    nullableStringAdapter.toJson(writer, value_.birthday)
    writer.name("birthday_string")
    nullableStringAdapter.toJson(writer, value_.birthdayFormatted)
    writer.name("listening_activity")
    nullableListeningActivityResponseAdapter.toJson(writer, value_.listeningActivity)
    writer.name("listening_activity_visibility")
    nullableIntAdapter.toJson(writer, value_.listeningActivityVisibility)
    writer.name("has_password")
    booleanAdapter.toJson(writer, value_.hasPassword)
    writer.endObject()
  }
}
