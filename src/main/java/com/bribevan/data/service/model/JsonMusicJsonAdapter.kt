/*
 * Converts between JSON objects and JsonMusic instances with Moshi, handing each value to a
 * delegate adapter chosen by its type. fromJson walks the keys once, storing recognized values in
 * locals and clearing one bit per defaulted parameter in two Int masks. If every defaulted key was
 * present, it calls the JsonMusic constructor directly; otherwise it invokes the Kotlin defaults
 * constructor by reflection so that absent properties take their declared defaults. That
 * constructor is looked up once and cached in a volatile field shared by later calls. toJson
 * writes every property back under the same JSON keys that the options list reads.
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
 * Holds one delegate adapter per distinct value type, built once from the given Moshi instance.
 * Every property of that type reuses the same delegate for both reading and writing, so this class
 * does no primitive parsing of its own.
 */
class JsonMusicJsonAdapter(moshi: Moshi) : JsonAdapter<JsonMusic>() {
  /**
   * The position of each name in this list is the index that selectName returns, so the when
   * branches in fromJson depend on this exact order. Inserting a name in the middle shifts every
   * later branch; for example, index 10, podcast_artist, is read into podcaster.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "title", "photo", "thumbnail", "views",
      "plays", "duration", "vote", "artist", "podcast_artist", "song", "likes", "link", "lq_link",
      "hq_link", "hls", "hls_link", "lufs", "low", "high", "share_link", "date", "date_added",
      "explicit", "recommend_hidden", "bg_colors", "artist_tags", "credit_tags", "credits",
      "tracklist", "allow_selfie", "selfies", "description", "lyric", "lyric_synced",
      "show_permlink", "related", "background_video_url", "background_video_hide_cover",
      "background_video_bg_color", "background_video_overlay_color", "custom_trackbar_image", "talk",
      "video_item", "mp3_item", "premium_only", "show_premium_badge", "hls_hevc", "hd_4k_link",
      "credits_list", "tracklist_synced")

  /**
   * Delegates are looked up by type, and the trailing name is the first property that uses each
   * one. Only id uses this Int adapter.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  /**
   * Serves every non-nullable String property. At each call site, the elvis throw turns a null
   * result into an error that names both the Kotlin property and its JSON key.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "duration")

  /**
   * Built from the same String type as stringAdapter. The difference lies only at the call sites,
   * which keep a null result instead of throwing, so JSON null is accepted for vote and for the
   * background and trackbar strings.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "vote")

  /**
   * Float::class.javaObjectType requests the boxed Float so that lufs can hold null, unlike the
   * primitive Int, Double and Boolean classes used above and below.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "lufs")

  /**
   * Serves all seven Boolean properties, each of which starts at false in fromJson.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "explicit")

  /**
   * Types.newParameterizedType builds List<String> at runtime so the lookup keeps the element
   * type. The resulting adapter is shared by bg_colors, artist_tags and credit_tags.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(
      List::class.java, String::class.java), emptySet(), "bgColors")

  /**
   * Each list adapter hands element parsing to whatever adapter Moshi holds for the element class.
   * A null list from any of them is rejected at its call site.
   */
  private val listOfRemoteSelfieAdapter: JsonAdapter<List<RemoteSelfie>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RemoteSelfie::class.java),
      emptySet(), "selfies")

  private val listOfRemoteLyricsSnippetAdapter: JsonAdapter<List<RemoteLyricsSnippet>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RemoteLyricsSnippet::class.java),
      emptySet(), "lyricsSnippets")

  private val listOfJsonRelatedMusicAdapter: JsonAdapter<List<JsonRelatedMusic>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, JsonRelatedMusic::class.java),
      emptySet(), "related")

  /**
   * One nullable adapter serves both video_item and mp3_item, and a JSON null for either is kept
   * as null rather than rejected.
   */
  private val nullableRemoteAlternateMediaMetadataAdapter:
      JsonAdapter<RemoteAlternateMediaMetadata?> = moshi.adapter(
      RemoteAlternateMediaMetadata::class.java, emptySet(), "alternateVideo")

  /**
   * credits_list and tracklist_synced are the last two indices, 50 and 51, so their read flags
   * live in mask1.
   */
  private val listOfRemoteCreditAdapter: JsonAdapter<List<RemoteCredit>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RemoteCredit::class.java),
      emptySet(), "creditsList")

  private val listOfRemoteSyncedTracklistItemAdapter: JsonAdapter<List<RemoteSyncedTracklistItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      RemoteSyncedTracklistItem::class.java), emptySet(), "tracklistSynced")

  @Volatile
  private var constructorRef: Constructor<JsonMusic>? = null

  /**
   * The capacity of 31 matches the exact length of the string appended below.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("JsonMusic").append(')') }

  /**
   * Reads one JSON object in two phases. The loop stores each recognized value in a local and
   * clears its mask bit, then the mask check chooses between a direct constructor call and the
   * reflective defaults constructor. Errors come from Util: unexpectedNull when a non-nullable key
   * holds null, and missingProperty when id or type is absent.
   */
  override fun fromJson(reader: JsonReader): JsonMusic {
    // Every property starts as a nullable local so that a missing key can be told apart from a
    // read value. id and type have no mask bit, so their null here is what missingProperty checks
    // after the loop.
    var id: Int? = null
    var type: String? = null
    var title: String? = null
    var photo: String? = null
    var thumbnail: String? = null
    var views: String? = null
    var plays: String? = null
    // Primitive-typed parameters start at a placeholder rather than null because the reflective
    // call cannot unbox null into a double or boolean parameter. The constructor ignores the
    // placeholder whenever the matching mask bit is still set.
    var duration: Double? = 0.0
    var vote: String? = null
    var artist: String? = null
    var podcaster: String? = null
    var song: String? = null
    var likes: String? = null
    var defaultLink: String? = null
    var lowQualityMP4: String? = null
    var highQualityMP4: String? = null
    var hls: String? = null
    var fallbackHlsStream: String? = null
    var lufs: Float? = null
    var lowQualityHlsStream: String? = null
    var highQualityHlsStream: String? = null
    var shareLink: String? = null
    var date: String? = null
    var dateAdded: String? = null
    // Same placeholder reason as duration. A value read from JSON replaces false and clears the
    // bit.
    var explicit: Boolean? = false
    var recommendHidden: Boolean? = false
    var bgColors: List<String>? = null
    var artistTags: List<String>? = null
    var creditTags: List<String>? = null
    var credits: String? = null
    var tracklist: String? = null
    var allowSelfie: Boolean? = false
    var selfies: List<RemoteSelfie>? = null
    var description: String? = null
    var lyric: String? = null
    var lyricsSnippets: List<RemoteLyricsSnippet>? = null
    var podcastShowDeepLink: String? = null
    var related: List<JsonRelatedMusic>? = null
    var backgroundVideoUrl: String? = null
    var backgroundVideoHideCover: Boolean? = false
    var backgroundVideoBgColor: String? = null
    var backgroundVideoOverlayColor: String? = null
    var customTrackbarImageUrl: String? = null
    var talk: Boolean? = false
    var alternateVideo: RemoteAlternateMediaMetadata? = null
    var alternateSong: RemoteAlternateMediaMetadata? = null
    var premiumOnly: Boolean? = false
    var showPremiumBadge: Boolean? = false
    var hlsHevc: String? = null
    var hd4kLink: String? = null
    var creditsList: List<RemoteCredit>? = null
    var tracklistSynced: List<RemoteSyncedTracklistItem>? = null
    // A set bit means the property was not read and its default should be used. mask0 covers
    // parameters 0 to 31 and mask1 covers parameters 32 to 51.
    var mask0 = -1
    // Bits 20 to 31 of mask1 match no parameter and stay set, which the comparison against
    // 0xfff00000 after the loop relies on.
    var mask1 = -1
    // The next token must be an object start; an array or scalar here makes the reader throw
    // before any field is read.
    reader.beginObject()
    // Keys may arrive in any order. A repeated key overwrites the earlier value, and clearing its
    // mask bit again changes nothing.
    while (reader.hasNext()) {
      // Returns the index of the key in options, or -1 when the key is not listed.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, nested objects included, so keys this adapter does
          // not know leave parsing unaffected.
          reader.skipValue()
        }
        0 -> {
          // id is required and has no default. A JSON null throws here, while a missing key is
          // caught only after the loop. It clears no bit, which is why bits 0 and 1 of mask0 stay
          // set.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          // type is the second required parameter, index 1, and like id it clears no mask bit.
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
        }
        2 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          // Parameter 2 maps to bit 2: 0xfffffffb is the inverse of 1 shl 2, so only title's bit
          // is cleared. Every later branch follows the same rule, with the bit equal to the
          // parameter index within its 32-bit mask.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          photo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photo", "photo",
              reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          thumbnail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbnail",
              "thumbnail", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          views = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("views", "views",
              reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          plays = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("plays", "plays",
              reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          duration = doubleAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("duration", "duration", reader)
          // Clears bit 7. Once cleared, the 0.0 placeholder has been replaced by the parsed value.
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          // A JSON null is stored and still clears bit 8, so an explicit null overrides the
          // constructor default instead of falling back to it.
          vote = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          artist = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artist", "artist",
              reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          // The error reports both names: podcaster is the Kotlin property and podcast_artist is
          // the JSON key it is read from.
          podcaster = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("podcaster",
              "podcast_artist", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          song = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("song", "song",
              reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          likes = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("likes", "likes",
              reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          // The JSON key link feeds defaultLink; lq_link and hq_link below feed the two MP4
          // properties.
          defaultLink = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("defaultLink", "link", reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          lowQualityMP4 = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("lowQualityMP4", "lq_link", reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          highQualityMP4 = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("highQualityMP4", "hq_link", reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          hls = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hls", "hls",
              reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          fallbackHlsStream = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("fallbackHlsStream", "hls_link", reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          // lufs accepts null just as vote does, and bit 18 is cleared whether the value was a
          // number or null.
          lufs = nullableFloatAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          lowQualityHlsStream = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("lowQualityHlsStream", "low", reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          highQualityHlsStream = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("highQualityHlsStream", "high", reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          shareLink = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("shareLink", "share_link", reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date",
              reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          dateAdded = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("dateAdded", "date_added", reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> {
          // A null for a Boolean key is an error; it is not treated as a reason to keep the false
          // placeholder.
          explicit = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("explicit", "explicit", reader)
          mask0 = mask0 and 0xfeffffff.toInt()
        }
        25 -> {
          recommendHidden = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("recommendHidden", "recommend_hidden", reader)
          mask0 = mask0 and 0xfdffffff.toInt()
        }
        26 -> {
          bgColors = listOfStringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("bgColors", "bg_colors", reader)
          mask0 = mask0 and 0xfbffffff.toInt()
        }
        27 -> {
          artistTags = listOfStringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("artistTags", "artist_tags", reader)
          mask0 = mask0 and 0xf7ffffff.toInt()
        }
        28 -> {
          creditTags = listOfStringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("creditTags", "credit_tags", reader)
          mask0 = mask0 and 0xefffffff.toInt()
        }
        29 -> {
          credits = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("credits", "credits", reader)
          mask0 = mask0 and 0xdfffffff.toInt()
        }
        30 -> {
          tracklist = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("tracklist", "tracklist", reader)
          mask0 = mask0 and 0xbfffffff.toInt()
        }
        31 -> {
          allowSelfie = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("allowSelfie", "allow_selfie", reader)
          // Bit 31 is the sign bit, so the clearing value 0x7fffffff already fits in a positive
          // Int literal and needs no toInt().
          mask0 = mask0 and 0x7fffffff
        }
        32 -> {
          selfies = listOfRemoteSelfieAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("selfies", "selfies", reader)
          // Parameter 32 starts the second mask: selfies clears bit 0 of mask1, which is 32 minus
          // 32.
          mask1 = mask1 and 0xfffffffe.toInt()
        }
        33 -> {
          description = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("description", "description", reader)
          mask1 = mask1 and 0xfffffffd.toInt()
        }
        34 -> {
          lyric = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("lyric", "lyric", reader)
          mask1 = mask1 and 0xfffffffb.toInt()
        }
        35 -> {
          lyricsSnippets = listOfRemoteLyricsSnippetAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("lyricsSnippets", "lyric_synced", reader)
          mask1 = mask1 and 0xfffffff7.toInt()
        }
        36 -> {
          podcastShowDeepLink = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("podcastShowDeepLink", "show_permlink", reader)
          mask1 = mask1 and 0xffffffef.toInt()
        }
        37 -> {
          related = listOfJsonRelatedMusicAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("related", "related", reader)
          mask1 = mask1 and 0xffffffdf.toInt()
        }
        38 -> {
          // backgroundVideoUrl is index 38, so it clears bit 6 of mask1 (38 minus 32). Like vote,
          // a JSON null still counts as read.
          backgroundVideoUrl = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffffbf.toInt()
        }
        39 -> {
          backgroundVideoHideCover = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("backgroundVideoHideCover", "background_video_hide_cover", reader)
          mask1 = mask1 and 0xffffff7f.toInt()
        }
        40 -> {
          backgroundVideoBgColor = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffeff.toInt()
        }
        41 -> {
          backgroundVideoOverlayColor = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffdff.toInt()
        }
        42 -> {
          customTrackbarImageUrl = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffbff.toInt()
        }
        43 -> {
          talk = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("talk", "talk", reader)
          mask1 = mask1 and 0xfffff7ff.toInt()
        }
        44 -> {
          // video_item and mp3_item share one adapter but are separate parameters, 44 and 45, with
          // bits 12 and 13 of mask1.
          alternateVideo = nullableRemoteAlternateMediaMetadataAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffefff.toInt()
        }
        45 -> {
          alternateSong = nullableRemoteAlternateMediaMetadataAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffdfff.toInt()
        }
        46 -> {
          premiumOnly = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("premiumOnly", "premium_only", reader)
          mask1 = mask1 and 0xffffbfff.toInt()
        }
        47 -> {
          showPremiumBadge = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("showPremiumBadge", "show_premium_badge", reader)
          mask1 = mask1 and 0xffff7fff.toInt()
        }
        48 -> {
          hlsHevc = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("hlsHevc", "hls_hevc", reader)
          mask1 = mask1 and 0xfffeffff.toInt()
        }
        49 -> {
          hd4kLink = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("hd4kLink", "hd_4k_link", reader)
          mask1 = mask1 and 0xfffdffff.toInt()
        }
        50 -> {
          creditsList = listOfRemoteCreditAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("creditsList", "credits_list", reader)
          mask1 = mask1 and 0xfffbffff.toInt()
        }
        51 -> {
          tracklistSynced = listOfRemoteSyncedTracklistItemAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("tracklistSynced", "tracklist_synced", reader)
          // Parameter 51 clears bit 19 of mask1, the highest bit any parameter uses.
          mask1 = mask1 and 0xfff7ffff.toInt()
        }
      }
    }
    // Consumes the closing brace so the reader ends up positioned after this object for the
    // caller's next read.
    reader.endObject()
    // mask0 == 3 leaves only bits 0 and 1 set, and those belong to id and type, which never clear.
    // mask1 == 0xfff00000 means its low 20 bits, parameters 32 to 51, are all cleared. Together
    // they mean every defaulted property was read, so each !! below sees a value that was actually
    // assigned.
    if (mask0 == 0x00000003 && mask1 == 0xfff00000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return JsonMusic(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          type = type ?: throw Util.missingProperty("type", "type", reader),
          title = title!!,
          photo = photo!!,
          thumbnail = thumbnail!!,
          views = views!!,
          plays = plays!!,
          duration = duration!!,
          vote = vote,
          artist = artist!!,
          podcaster = podcaster!!,
          song = song!!,
          likes = likes!!,
          defaultLink = defaultLink!!,
          lowQualityMP4 = lowQualityMP4!!,
          highQualityMP4 = highQualityMP4!!,
          hls = hls!!,
          fallbackHlsStream = fallbackHlsStream!!,
          lufs = lufs,
          lowQualityHlsStream = lowQualityHlsStream!!,
          highQualityHlsStream = highQualityHlsStream!!,
          shareLink = shareLink!!,
          date = date!!,
          dateAdded = dateAdded!!,
          explicit = explicit!!,
          recommendHidden = recommendHidden!!,
          bgColors = bgColors!!,
          artistTags = artistTags!!,
          creditTags = creditTags!!,
          credits = credits!!,
          tracklist = tracklist!!,
          allowSelfie = allowSelfie!!,
          selfies = selfies!!,
          description = description!!,
          lyric = lyric!!,
          lyricsSnippets = lyricsSnippets!!,
          podcastShowDeepLink = podcastShowDeepLink!!,
          related = related!!,
          backgroundVideoUrl = backgroundVideoUrl,
          backgroundVideoHideCover = backgroundVideoHideCover!!,
          backgroundVideoBgColor = backgroundVideoBgColor,
          backgroundVideoOverlayColor = backgroundVideoOverlayColor,
          customTrackbarImageUrl = customTrackbarImageUrl,
          talk = talk!!,
          alternateVideo = alternateVideo,
          alternateSong = alternateSong,
          premiumOnly = premiumOnly!!,
          showPremiumBadge = showPremiumBadge!!,
          hlsHevc = hlsHevc!!,
          hd4kLink = hd4kLink!!,
          creditsList = creditsList!!,
          tracklistSynced = tracklistSynced!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor if any parameter with a default is missing
      @Suppress("UNCHECKED_CAST")
      var localConstructor = constructorRef
      // The parameter list must match the synthetic defaults constructor exactly: the 52 declared
      // types in order, then one Int mask per 32 parameters, then the marker class. Any change to
      // JsonMusic's constructor has to be mirrored here or the lookup fails.
      if (localConstructor == null) {
        // Slot types must match how JsonMusic declares each parameter: primitive Int, Double and
        // Boolean classes for non-null values, and the boxed Float for the nullable lufs.
        localConstructor = JsonMusic::class.java.getDeclaredConstructor(Int::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, Double::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, Float::class.javaObjectType, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Boolean::class.java, Boolean::class.java, List::class.java, List::class.java,
            List::class.java, String::class.java, String::class.java, Boolean::class.java,
            List::class.java, String::class.java, String::class.java, List::class.java,
            String::class.java, List::class.java, String::class.java, Boolean::class.java,
            String::class.java, String::class.java, String::class.java, Boolean::class.java,
            RemoteAlternateMediaMetadata::class.java, RemoteAlternateMediaMetadata::class.java,
            Boolean::class.java, Boolean::class.java, String::class.java, String::class.java,
            List::class.java, List::class.java,
            Int::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { constructorRef = it }
      }
      // Passes every local, read or not, followed by both masks and null for the marker. Example:
      // JSON lacking only lufs leaves mask0 = 0x00040003 (bits 0, 1 and 18), so this path runs and
      // JsonMusic's own default replaces the null passed for lufs. id and type are still checked
      // first, so a missing required key fails the same way on both paths. An exception thrown
      // inside the constructor arrives wrapped in InvocationTargetException.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          type ?: throw Util.missingProperty("type", "type", reader),
          title,
          photo,
          thumbnail,
          views,
          plays,
          duration,
          vote,
          artist,
          podcaster,
          song,
          likes,
          defaultLink,
          lowQualityMP4,
          highQualityMP4,
          hls,
          fallbackHlsStream,
          lufs,
          lowQualityHlsStream,
          highQualityHlsStream,
          shareLink,
          date,
          dateAdded,
          explicit,
          recommendHidden,
          bgColors,
          artistTags,
          creditTags,
          credits,
          tracklist,
          allowSelfie,
          selfies,
          description,
          lyric,
          lyricsSnippets,
          podcastShowDeepLink,
          related,
          backgroundVideoUrl,
          backgroundVideoHideCover,
          backgroundVideoBgColor,
          backgroundVideoOverlayColor,
          customTrackbarImageUrl,
          talk,
          alternateVideo,
          alternateSong,
          premiumOnly,
          showPremiumBadge,
          hlsHevc,
          hd4kLink,
          creditsList,
          tracklistSynced,
          mask0,
          mask1,
          null
      )
    }
  }

  /**
   * Writes all 52 properties in the same key order as options, so fromJson recognizes every key in
   * the output. Whether a null vote or lufs appears depends on the writer's serializeNulls
   * setting.
   */
  override fun toJson(writer: JsonWriter, value_: JsonMusic?) {
    // A null JsonMusic is refused; wrapping this adapter with nullSafe writes JSON null for it
    // instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Each name call below is followed by exactly one value, written by the matching delegate.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("photo")
    stringAdapter.toJson(writer, value_.photo)
    writer.name("thumbnail")
    stringAdapter.toJson(writer, value_.thumbnail)
    writer.name("views")
    stringAdapter.toJson(writer, value_.views)
    writer.name("plays")
    stringAdapter.toJson(writer, value_.plays)
    writer.name("duration")
    doubleAdapter.toJson(writer, value_.duration)
    writer.name("vote")
    nullableStringAdapter.toJson(writer, value_.vote)
    writer.name("artist")
    stringAdapter.toJson(writer, value_.artist)
    writer.name("podcast_artist")
    // Property names and JSON keys differ in places; podcaster is written under podcast_artist,
    // the same key fromJson reads it from.
    stringAdapter.toJson(writer, value_.podcaster)
    writer.name("song")
    stringAdapter.toJson(writer, value_.song)
    writer.name("likes")
    stringAdapter.toJson(writer, value_.likes)
    writer.name("link")
    // defaultLink, lowQualityMP4 and highQualityMP4 go out under link, lq_link and hq_link.
    stringAdapter.toJson(writer, value_.defaultLink)
    writer.name("lq_link")
    stringAdapter.toJson(writer, value_.lowQualityMP4)
    writer.name("hq_link")
    stringAdapter.toJson(writer, value_.highQualityMP4)
    writer.name("hls")
    stringAdapter.toJson(writer, value_.hls)
    writer.name("hls_link")
    // fallbackHlsStream is written as hls_link, distinct from the plain hls key above.
    stringAdapter.toJson(writer, value_.fallbackHlsStream)
    writer.name("lufs")
    nullableFloatAdapter.toJson(writer, value_.lufs)
    writer.name("low")
    // lowQualityHlsStream and highQualityHlsStream use the short keys low and high.
    stringAdapter.toJson(writer, value_.lowQualityHlsStream)
    writer.name("high")
    stringAdapter.toJson(writer, value_.highQualityHlsStream)
    writer.name("share_link")
    stringAdapter.toJson(writer, value_.shareLink)
    writer.name("date")
    stringAdapter.toJson(writer, value_.date)
    writer.name("date_added")
    stringAdapter.toJson(writer, value_.dateAdded)
    writer.name("explicit")
    booleanAdapter.toJson(writer, value_.explicit)
    writer.name("recommend_hidden")
    booleanAdapter.toJson(writer, value_.recommendHidden)
    writer.name("bg_colors")
    listOfStringAdapter.toJson(writer, value_.bgColors)
    writer.name("artist_tags")
    listOfStringAdapter.toJson(writer, value_.artistTags)
    writer.name("credit_tags")
    listOfStringAdapter.toJson(writer, value_.creditTags)
    writer.name("credits")
    stringAdapter.toJson(writer, value_.credits)
    writer.name("tracklist")
    stringAdapter.toJson(writer, value_.tracklist)
    writer.name("allow_selfie")
    booleanAdapter.toJson(writer, value_.allowSelfie)
    writer.name("selfies")
    listOfRemoteSelfieAdapter.toJson(writer, value_.selfies)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("lyric")
    stringAdapter.toJson(writer, value_.lyric)
    writer.name("lyric_synced")
    // lyricsSnippets is written under lyric_synced, separate from the plain lyric string.
    listOfRemoteLyricsSnippetAdapter.toJson(writer, value_.lyricsSnippets)
    writer.name("show_permlink")
    // podcastShowDeepLink is written under show_permlink.
    stringAdapter.toJson(writer, value_.podcastShowDeepLink)
    writer.name("related")
    listOfJsonRelatedMusicAdapter.toJson(writer, value_.related)
    writer.name("background_video_url")
    nullableStringAdapter.toJson(writer, value_.backgroundVideoUrl)
    writer.name("background_video_hide_cover")
    booleanAdapter.toJson(writer, value_.backgroundVideoHideCover)
    writer.name("background_video_bg_color")
    nullableStringAdapter.toJson(writer, value_.backgroundVideoBgColor)
    writer.name("background_video_overlay_color")
    nullableStringAdapter.toJson(writer, value_.backgroundVideoOverlayColor)
    writer.name("custom_trackbar_image")
    nullableStringAdapter.toJson(writer, value_.customTrackbarImageUrl)
    writer.name("talk")
    booleanAdapter.toJson(writer, value_.talk)
    writer.name("video_item")
    // alternateVideo and alternateSong are written as video_item and mp3_item, and a null one
    // becomes JSON null through the nullable adapter.
    nullableRemoteAlternateMediaMetadataAdapter.toJson(writer, value_.alternateVideo)
    writer.name("mp3_item")
    nullableRemoteAlternateMediaMetadataAdapter.toJson(writer, value_.alternateSong)
    writer.name("premium_only")
    booleanAdapter.toJson(writer, value_.premiumOnly)
    writer.name("show_premium_badge")
    booleanAdapter.toJson(writer, value_.showPremiumBadge)
    writer.name("hls_hevc")
    stringAdapter.toJson(writer, value_.hlsHevc)
    writer.name("hd_4k_link")
    stringAdapter.toJson(writer, value_.hd4kLink)
    writer.name("credits_list")
    listOfRemoteCreditAdapter.toJson(writer, value_.creditsList)
    writer.name("tracklist_synced")
    listOfRemoteSyncedTracklistItemAdapter.toJson(writer, value_.tracklistSynced)
    // Closes the object opened at the start, returning the writer to the caller's nesting level.
    writer.endObject()
  }
}
