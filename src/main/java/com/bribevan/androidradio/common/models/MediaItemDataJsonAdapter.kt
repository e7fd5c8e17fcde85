/*
 * Converts MediaItemData to and from JSON objects with Moshi, handing each property to an adapter
 * that is looked up once when the adapter is built. fromJson reads names in any order through the
 * options table and keeps each value in a local. Two bit masks record which constructor parameters
 * with defaults were present, while four properties (mediaId, browsable, type, photoUri) have no
 * default and must appear. If every defaulted property was present it calls the primary
 * constructor; otherwise it calls the Kotlin defaults constructor, found by reflection and cached
 * in constructorRef. toJson writes every property back in options order.
 */
package com.bribevan.androidradio.common.models

import android.net.Uri
import com.bribevan.androidradio.backend.repository.SyncStatus
import com.bribevan.androidradio.media.library.MediaType
import com.bribevan.core.ui.card.PlaybackState
import com.bribevan.domain.model.DisplayTitleStyle
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

/**
 * Moshi adapter for [MediaItemData]. Properties missing from the JSON fall back to the
 * constructor defaults.
 */
class MediaItemDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MediaItemData>() {
  /**
   * selectName returns an index into this list, and each case in fromJson is keyed on it, so
   * inserting or reordering a name shifts every case after it. The order differs from the
   * constructor's: premiumOnly and showPremiumBadge are options 36 and 37 but constructor
   * parameters 26 and 27, which is why their mask bits look out of sequence.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("mediaId", "browsable",
      "syncStatus", "type", "photoUri", "hasMoreOptions", "isAddedToMyMusic", "title",
      "subtitle", "caption", "displayTitleStyle", "thumbnail", "description", "shareLink",
      "artist", "artistTags", "createdAt", "createdAtDate", "likesCount", "views", "playCount",
      "albumId", "playlistType", "podcastShowPermLink", "shortDate", "explicit", "bgColors",
      "trackPos", "playlistItemId", "subtitleColor", "showReorder", "showDelete", "listID",
      "icon", "collaborator", "pinStatus", "premiumOnly", "showPremiumBadge", "playbackState")

  /**
   * The third argument only labels errors from the lookup. Null is rejected by the ?: throw in
   * fromJson, not by this adapter, and the adapter is reused for every non-null String.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "mediaId")

  /**
   * Shared by all eight Boolean properties; browsable is just the label used if the lookup fails.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "browsable")

  /**
   * syncStatus has a constructor default, so it may be absent from the JSON but may not be null.
   */
  private val syncStatusAdapter: JsonAdapter<SyncStatus> = moshi.adapter(SyncStatus::class.java,
      emptySet(), "syncStatus")

  private val mediaTypeAdapter: JsonAdapter<MediaType> = moshi.adapter(MediaType::class.java,
      emptySet(), "type")

  /**
   * Moshi has no built-in adapter for android.net.Uri, so this lookup depends on one registered on
   * the Moshi passed in; without it, building this adapter throws.
   */
  private val uriAdapter: JsonAdapter<Uri> = moshi.adapter(Uri::class.java, emptySet(), "photoUri")

  /**
   * Same String type as stringAdapter, but a null result is kept, so for these fourteen properties
   * an explicit JSON null overrides the default.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val displayTitleStyleAdapter: JsonAdapter<DisplayTitleStyle> =
      moshi.adapter(DisplayTitleStyle::class.java, emptySet(), "displayTitleStyle")

  private val nullableUriAdapter: JsonAdapter<Uri?> = moshi.adapter(Uri::class.java, emptySet(),
      "thumbnail")

  /**
   * Builds the List<String> type at runtime so Moshi can resolve the element adapter; a raw
   * List::class.java would lose the String argument.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
      Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "artistTags")

  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "createdAtDate")

  private val nullablePlaylistTypeAdapter: JsonAdapter<PlaylistType?> =
      moshi.adapter(PlaylistType::class.java, emptySet(), "playlistType")

  private val bgColorsAdapter: JsonAdapter<BgColors> = moshi.adapter(BgColors::class.java,
      emptySet(), "bgColors")

  /**
   * javaObjectType gives the boxed java.lang.Long, which can hold null for playlistItemId;
   * longAdapter below uses primitive long for listID.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "playlistItemId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "subtitleColor")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "listID")

  /**
   * Boxed Integer so icon can be null; intAdapter uses primitive int for subtitleColor.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "icon")

  private val nullablePlaylistCollaboratorAdapter: JsonAdapter<PlaylistCollaborator?> =
      moshi.adapter(PlaylistCollaborator::class.java, emptySet(), "collaborator")

  private val pinStatusAdapter: JsonAdapter<PinStatus> = moshi.adapter(PinStatus::class.java,
      emptySet(), "pinStatus")

  private val nullablePlaybackStateAdapter: JsonAdapter<PlaybackState?> =
      moshi.adapter(PlaybackState::class.java, emptySet(), "playbackState")

  @Volatile
  private var constructorRef: Constructor<MediaItemData>? = null

  /**
   * 35 is the exact length of GeneratedJsonAdapter(MediaItemData): 21 + 13 + 1 characters.
   */
  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("MediaItemData").append(')')
  }

  override fun fromJson(reader: JsonReader): MediaItemData {
    // Required properties start as null, so after the loop a missing one can be told apart and
    // reported through missingProperty.
    var mediaId: String? = null
    var browsable: Boolean? = null
    var syncStatus: SyncStatus? = null
    var type: MediaType? = null
    var photoUri: Uri? = null
    // Defaulted primitives start at a placeholder; if the name never appears, its mask bit stays
    // set and the defaults constructor replaces this value with the declared default.
    var hasMoreOptions: Boolean = false
    var isAddedToMyMusic: Boolean = false
    var title: String? = null
    var subtitle: String? = null
    var caption: String? = null
    var displayTitleStyle: DisplayTitleStyle? = null
    var thumbnail: Uri? = null
    var description: String? = null
    var shareLink: String? = null
    var artist: String? = null
    var artistTags: List<String>? = null
    var createdAt: String? = null
    var createdAtDate: Date? = null
    var likesCount: String? = null
    var views: String? = null
    var playCount: String? = null
    var albumId: String? = null
    var playlistType: PlaylistType? = null
    var podcastShowPermLink: String? = null
    var shortDate: String? = null
    var explicit: Boolean = false
    // Non-null defaulted objects start as null too; the mask, not the null, decides whether the
    // default applies, which is why the primary branch can cast them.
    var bgColors: BgColors? = null
    var trackPos: String? = null
    var playlistItemId: Long? = null
    var subtitleColor: Int = 0
    var showReorder: Boolean = false
    var showDelete: Boolean = false
    var listID: Long = 0L
    var icon: Int? = null
    var collaborator: PlaylistCollaborator? = null
    var pinStatus: PinStatus? = null
    var premiumOnly: Boolean = false
    var showPremiumBadge: Boolean = false
    var playbackState: PlaybackState? = null
    // A cleared bit marks a defaulted property that was present in the JSON.
    var mask0 = -1
    // Bit n of mask0 stands for constructor parameter n (0 to 31), and bit n of mask1 stands for
    // parameter 32 + n. Both start as all ones, and the Kotlin defaults constructor substitutes
    // the declared default for every parameter whose bit is still set.
    var mask1 = -1
    // beginObject throws if the next token is not an object, so a JSON array, string or null at
    // this position fails before any property is read.
    reader.beginObject()
    while (reader.hasNext()) {
      // Matches the next name against options and gives its index, or -1 when the name is not
      // listed.
      when (reader.selectName(options)) {
        // A required property clears no bit because it has no default; its presence is checked by
        // the null test after the loop. If a name appears twice, the later value wins.
        0 -> mediaId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("mediaId", "mediaId", reader)
        1 -> browsable = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("browsable", "browsable", reader)
        2 -> {
          syncStatus = syncStatusAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("syncStatus", "syncStatus", reader)
          // syncStatus is constructor parameter 2, so bit 2 (0x4) is cleared: 0xfffffffb is all
          // ones except 0x4.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> type = mediaTypeAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("type", "type", reader)
        4 -> photoUri = uriAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("photoUri", "photoUri", reader)
        5 -> {
          hasMoreOptions = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("hasMoreOptions", "hasMoreOptions", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          isAddedToMyMusic = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("isAddedToMyMusic", "isAddedToMyMusic", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          // An explicit JSON null still clears the bit, so the constructor receives null for title
          // instead of its default.
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          subtitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          caption = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          displayTitleStyle = displayTitleStyleAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("displayTitleStyle", "displayTitleStyle", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          thumbnail = nullableUriAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          shareLink = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          artist = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          artistTags = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          createdAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          createdAtDate = nullableDateAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          likesCount = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          views = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          playCount = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          albumId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          playlistType = nullablePlaylistTypeAdapter.fromJson(reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          podcastShowPermLink = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> {
          shortDate = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfeffffff.toInt()
        }
        25 -> {
          explicit = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("explicit", "explicit", reader)
          mask0 = mask0 and 0xfdffffff.toInt()
        }
        26 -> {
          bgColors = bgColorsAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("bgColors", "bgColors", reader)
          // bgColors is option 26 but constructor parameter 28, coming after explicit, premiumOnly
          // and showPremiumBadge, so it clears bit 28 (0x10000000).
          mask0 = mask0 and 0xefffffff.toInt()
        }
        27 -> {
          trackPos = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xdfffffff.toInt()
        }
        28 -> {
          playlistItemId = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xbfffffff.toInt()
        }
        29 -> {
          subtitleColor = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("subtitleColor", "subtitleColor", reader)
          // subtitleColor is parameter 31, the sign bit; 0x7fffffff already fits in an Int, so no
          // toInt() is needed.
          mask0 = mask0 and 0x7fffffff
        }
        30 -> {
          showReorder = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("showReorder", "showReorder", reader)
          // mask1 covers constructor parameters 32 and up. Bit 0 of mask1 is showReorder, the
          // 33rd parameter, so 39 parameters need two masks.
          mask1 = mask1 and 0xfffffffe.toInt()
        }
        31 -> {
          showDelete = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("showDelete", "showDelete", reader)
          mask1 = mask1 and 0xfffffffd.toInt()
        }
        32 -> {
          listID = longAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("listID", "listID", reader)
          // listID is parameter 34, so it takes mask1 bit 2 (0x4).
          mask1 = mask1 and 0xfffffffb.toInt()
        }
        33 -> {
          icon = nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffff7.toInt()
        }
        34 -> {
          collaborator = nullablePlaylistCollaboratorAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffffef.toInt()
        }
        35 -> {
          pinStatus = pinStatusAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("pinStatus", "pinStatus", reader)
          mask1 = mask1 and 0xffffffdf.toInt()
        }
        36 -> {
          premiumOnly = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("premiumOnly", "premiumOnly", reader)
          // premiumOnly, read as option 36, is constructor parameter 26 and so clears a mask0 bit
          // even though it is read after the mask1 properties.
          mask0 = mask0 and 0xfbffffff.toInt()
        }
        37 -> {
          showPremiumBadge = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("showPremiumBadge", "showPremiumBadge", reader)
          mask0 = mask0 and 0xf7ffffff.toInt()
        }
        38 -> {
          // playbackState is parameter 38, the last one, so it takes mask1 bit 6 (0x40).
          playbackState = nullablePlaybackStateAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also consumes nested objects and arrays, so unknown keys of any shape are
          // ignored.
          reader.skipValue()
        }
      }
    }
    // For example, JSON holding every property except title leaves mask0 at 0x1b | 0x80 = 0x9b, so
    // the check below fails and the defaults constructor supplies title's default.
    reader.endObject()
    // mask0 keeps only bits 0, 1, 3 and 4 (0x0000001b), which belong to mediaId, browsable, type
    // and photoUri: they have no default and so never clear a bit. mask1 must have its low seven
    // bits cleared (0xffffff80), one each for showReorder, showDelete, listID, icon, collaborator,
    // pinStatus and playbackState. Together this means every defaulted property was read.
    if (mask0 == 0x0000001b && mask1 == 0xffffff80.toInt()) {
      // Every defaulted property was present, so the primary constructor can be used.
      return MediaItemData(
          mediaId = mediaId ?: throw Util.missingProperty("mediaId", "mediaId", reader),
          browsable = browsable ?: throw Util.missingProperty("browsable", "browsable", reader),
          syncStatus = syncStatus as SyncStatus,
          type = type ?: throw Util.missingProperty("type", "type", reader),
          photoUri = photoUri ?: throw Util.missingProperty("photoUri", "photoUri", reader),
          hasMoreOptions = hasMoreOptions,
          isAddedToMyMusic = isAddedToMyMusic,
          title = title,
          subtitle = subtitle,
          caption = caption,
          displayTitleStyle = displayTitleStyle as DisplayTitleStyle,
          thumbnail = thumbnail,
          description = description,
          shareLink = shareLink,
          artist = artist,
          artistTags = artistTags,
          createdAt = createdAt,
          createdAtDate = createdAtDate,
          likesCount = likesCount,
          views = views,
          playCount = playCount,
          albumId = albumId,
          playlistType = playlistType,
          podcastShowPermLink = podcastShowPermLink,
          shortDate = shortDate,
          explicit = explicit,
          premiumOnly = premiumOnly,
          showPremiumBadge = showPremiumBadge,
          bgColors = bgColors as BgColors,
          trackPos = trackPos,
          playlistItemId = playlistItemId,
          subtitleColor = subtitleColor,
          showReorder = showReorder,
          showDelete = showDelete,
          listID = listID,
          icon = icon,
          collaborator = collaborator,
          pinStatus = pinStatus as PinStatus,
          playbackState = playbackState
      )
    }
    // Otherwise go through the synthetic defaults constructor with the bit masks.
    val localConstructor: Constructor<MediaItemData> = this.constructorRef
        ?: MediaItemData::class.java.getDeclaredConstructor(String::class.java,
            Boolean::class.javaPrimitiveType, SyncStatus::class.java, MediaType::class.java,
            Uri::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
            String::class.java, String::class.java, String::class.java,
            DisplayTitleStyle::class.java, Uri::class.java, String::class.java, String::class.java,
            String::class.java, List::class.java, String::class.java, Date::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            PlaylistType::class.java, String::class.java, String::class.java,
            Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType, BgColors::class.java, String::class.java,
            Long::class.javaObjectType, Int::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
            Long::class.javaPrimitiveType, Int::class.javaObjectType,
            PlaylistCollaborator::class.java, PinStatus::class.java, PlaybackState::class.java,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // The type list must match the defaults constructor exactly: 39 parameter types in
          // constructor order, with boxed types for the nullable Long and Int, then two Int masks
          // and the marker. The constructor is cached only after a successful lookup; if the list
          // stops matching MediaItemData, getDeclaredConstructor throws and every later call fails
          // the same way.
          this.constructorRef = it
        }
    // Arguments follow constructor order, not options order, and end with both masks and a null
    // marker. A placeholder whose bit is still set, such as subtitleColor 0 when subtitleColor was
    // absent, is replaced by the declared default. Required properties are still checked here, so
    // a missing mediaId throws before the call.
    return localConstructor.newInstance(
        mediaId ?: throw Util.missingProperty("mediaId", "mediaId", reader),
        browsable ?: throw Util.missingProperty("browsable", "browsable", reader),
        syncStatus,
        type ?: throw Util.missingProperty("type", "type", reader),
        photoUri ?: throw Util.missingProperty("photoUri", "photoUri", reader),
        hasMoreOptions,
        isAddedToMyMusic,
        title,
        subtitle,
        caption,
        displayTitleStyle,
        thumbnail,
        description,
        shareLink,
        artist,
        artistTags,
        createdAt,
        createdAtDate,
        likesCount,
        views,
        playCount,
        albumId,
        playlistType,
        podcastShowPermLink,
        shortDate,
        explicit,
        premiumOnly,
        showPremiumBadge,
        bgColors,
        trackPos,
        playlistItemId,
        subtitleColor,
        showReorder,
        showDelete,
        listID,
        icon,
        collaborator,
        pinStatus,
        playbackState,
        mask0,
        mask1,
        /* DefaultConstructorMarker */ null
    )
  }

  override fun toJson(writer: JsonWriter, value: MediaItemData?) {
    // A null root is rejected rather than written as JSON null; a caller that needs null output
    // wraps this adapter with nullSafe(), as the message says.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written, so reading this output back clears every mask bit and takes the
    // primary constructor. The exception is a writer that drops null values: those properties are
    // then absent and get their declared defaults.
    writer.beginObject()
    writer.name("mediaId")
    stringAdapter.toJson(writer, value.mediaId)
    writer.name("browsable")
    booleanAdapter.toJson(writer, value.browsable)
    writer.name("syncStatus")
    syncStatusAdapter.toJson(writer, value.syncStatus)
    writer.name("type")
    mediaTypeAdapter.toJson(writer, value.type)
    writer.name("photoUri")
    // photoUri is required on reading, so it is always written; uriAdapter must produce a value
    // that the same adapter can read back.
    uriAdapter.toJson(writer, value.photoUri)
    writer.name("hasMoreOptions")
    booleanAdapter.toJson(writer, value.hasMoreOptions)
    writer.name("isAddedToMyMusic")
    booleanAdapter.toJson(writer, value.isAddedToMyMusic)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("subtitle")
    nullableStringAdapter.toJson(writer, value.subtitle)
    writer.name("caption")
    nullableStringAdapter.toJson(writer, value.caption)
    writer.name("displayTitleStyle")
    displayTitleStyleAdapter.toJson(writer, value.displayTitleStyle)
    writer.name("thumbnail")
    nullableUriAdapter.toJson(writer, value.thumbnail)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("shareLink")
    nullableStringAdapter.toJson(writer, value.shareLink)
    writer.name("artist")
    nullableStringAdapter.toJson(writer, value.artist)
    writer.name("artistTags")
    nullableListOfStringAdapter.toJson(writer, value.artistTags)
    writer.name("createdAt")
    nullableStringAdapter.toJson(writer, value.createdAt)
    writer.name("createdAtDate")
    nullableDateAdapter.toJson(writer, value.createdAtDate)
    writer.name("likesCount")
    nullableStringAdapter.toJson(writer, value.likesCount)
    writer.name("views")
    nullableStringAdapter.toJson(writer, value.views)
    writer.name("playCount")
    nullableStringAdapter.toJson(writer, value.playCount)
    writer.name("albumId")
    nullableStringAdapter.toJson(writer, value.albumId)
    writer.name("playlistType")
    nullablePlaylistTypeAdapter.toJson(writer, value.playlistType)
    writer.name("podcastShowPermLink")
    nullableStringAdapter.toJson(writer, value.podcastShowPermLink)
    writer.name("shortDate")
    nullableStringAdapter.toJson(writer, value.shortDate)
    writer.name("explicit")
    booleanAdapter.toJson(writer, value.explicit)
    writer.name("bgColors")
    bgColorsAdapter.toJson(writer, value.bgColors)
    writer.name("trackPos")
    nullableStringAdapter.toJson(writer, value.trackPos)
    writer.name("playlistItemId")
    // The boxed adapter passes a null playlistItemId through to the writer instead of failing.
    nullableLongAdapter.toJson(writer, value.playlistItemId)
    writer.name("subtitleColor")
    intAdapter.toJson(writer, value.subtitleColor)
    writer.name("showReorder")
    booleanAdapter.toJson(writer, value.showReorder)
    writer.name("showDelete")
    booleanAdapter.toJson(writer, value.showDelete)
    writer.name("listID")
    // listID is written even when it is 0, so the value survives a round trip rather than
    // depending on the constructor default.
    longAdapter.toJson(writer, value.listID)
    writer.name("icon")
    nullableIntAdapter.toJson(writer, value.icon)
    writer.name("collaborator")
    nullablePlaylistCollaboratorAdapter.toJson(writer, value.collaborator)
    writer.name("pinStatus")
    pinStatusAdapter.toJson(writer, value.pinStatus)
    writer.name("premiumOnly")
    booleanAdapter.toJson(writer, value.premiumOnly)
    writer.name("showPremiumBadge")
    booleanAdapter.toJson(writer, value.showPremiumBadge)
    writer.name("playbackState")
    nullablePlaybackStateAdapter.toJson(writer, value.playbackState)
    // Closes the object opened by beginObject above; the two calls must stay paired or the writer
    // throws.
    writer.endObject()
  }
}
