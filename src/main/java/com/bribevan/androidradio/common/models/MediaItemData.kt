/*
 * Holds the display and state fields of one media entry and moves it between layers in four ways:
 * kotlinx serialization (with custom serializers for the Uri, Date and PinStatus fields), a
 * hand-written Parcel round trip, a DiffUtil callback for list updates, and two extension
 * functions that project it into a Bundle of string-keyed attributes or into a MediaOptions. The
 * Parcel path only works while CREATOR reads fields in exactly the order writeToParcel writes
 * them.
 */
package com.bribevan.androidradio.common.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import com.bribevan.androidradio.R
import com.bribevan.androidradio.backend.repository.SyncStatus
import com.bribevan.androidradio.media.library.MediaType
import com.bribevan.core.ui.card.PlaybackState
import com.bribevan.data.serialization.Rfc3339DateSerializer
import com.bribevan.domain.model.DisplayTitleStyle
import java.util.Date
import kotlinx.serialization.Serializable
import android.os.Bundle
import com.bribevan.androidradio.common.view.MediaOptions

/**
 * Most fields have defaults. listID defaults to System.nanoTime(), so two instances built
 * separately from the same data are unequal unless listID is passed explicitly. subtitleColor
 * defaults to a color resource id, not a color value.
 */
@Serializable
data class MediaItemData(
    val mediaId: String,
    val browsable: Boolean,
    val syncStatus: SyncStatus = SyncStatus.STATUS_NOT_SYNCED,
    val type: MediaType,
    @Serializable(with = UriSerializer::class)
    val photoUri: Uri,
    val hasMoreOptions: Boolean = true,
    val isAddedToMyMusic: Boolean = false,
    val title: String? = null,
    val subtitle: String? = null,
    val caption: String? = null,
    val displayTitleStyle: DisplayTitleStyle = DisplayTitleStyle.PRIMARY,
    @Serializable(with = UriSerializer::class)
    val thumbnail: Uri? = null,
    val description: String? = null,
    val shareLink: String? = null,
    val artist: String? = null,
    val artistTags: List<String>? = null,
    val createdAt: String? = null,
    @Serializable(with = Rfc3339DateSerializer::class)
    val createdAtDate: Date? = null,
    val likesCount: String? = null,
    val views: String? = null,
    val playCount: String? = null,
    val albumId: String? = null,
    val playlistType: PlaylistType? = null,
    val podcastShowPermLink: String? = null,
    val shortDate: String? = null,
    val explicit: Boolean = false,
    val premiumOnly: Boolean = false,
    val showPremiumBadge: Boolean = false,
    val bgColors: BgColors = BgColors(),
    val trackPos: String? = null,
    val playlistItemId: Long? = null,
    val subtitleColor: Int = R.color.text_secondary,
    val showReorder: Boolean = false,
    val showDelete: Boolean = false,
    val listID: Long = System.nanoTime(),
    val icon: Int? = null,
    val collaborator: PlaylistCollaborator? = null,
    @Serializable(with = PinStatusSerializer::class)
    val pinStatus: PinStatus = PinStatus.NotEligible,
    val playbackState: PlaybackState? = null
) : Parcelable {
    companion object {
        /**
         * Items match by mediaId alone, while contents compare with data-class equality over every
         * field, including listID. A rebuilt item that got a fresh default listID therefore always
         * reports changed contents, even if nothing visible differs.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MediaItemData>() {
            override fun areItemsTheSame(oldItem: MediaItemData, newItem: MediaItemData) =
                oldItem.mediaId == newItem.mediaId

            override fun areContentsTheSame(oldItem: MediaItemData, newItem: MediaItemData): Boolean {
                return oldItem == newItem
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<MediaItemData> = object : Parcelable.Creator<MediaItemData> {
            // Constructor arguments are positional and must mirror the write order field by field,
            // so adding or moving a field means changing both sides at the same position. Nullable
            // Int, Long and enum fields are preceded by a 0/1 presence flag, and the value is read
            // only when the flag is 1.
            override fun createFromParcel(parcel: Parcel): MediaItemData {
                // The !! reads cover values the writer never writes as null (mediaId, the enum
                // names, photoUri, pinStatus). An enum name that no longer matches a constant
                // makes valueOf throw IllegalArgumentException.
                return MediaItemData(
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    SyncStatus.valueOf(parcel.readString()!!),
                    MediaType.valueOf(parcel.readString()!!),
                    parcel.readParcelable<Uri>(MediaItemData::class.java.classLoader)!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    DisplayTitleStyle.valueOf(parcel.readString()!!),
                    parcel.readParcelable(MediaItemData::class.java.classLoader),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.createStringArrayList(),
                    parcel.readString(),
                    parcel.readSerializable() as Date?,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else PlaylistType.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    BgColors.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readSerializable() as PlaylistCollaborator?,
                    parcel.readParcelable<PinStatus>(MediaItemData::class.java.classLoader)!!,
                    parcel.readInt()
                        .let { hasPlaybackState ->
                            if (hasPlaybackState == 0) null
                            else PlaybackState.valueOf(parcel.readString()!!)
                        }

                )
            }

            override fun newArray(size: Int): Array<MediaItemData?> {
                return arrayOfNulls(size)
            }
        }
    }

    // The when over SyncStatus is exhaustive without an else, so adding a status fails compilation
    // here. STATUS_SYNCING and STATUS_SYNCED both give true; only STATUS_NOT_SYNCED gives false.
    fun isDownloadingOrDownloaded() = when (syncStatus) {
        SyncStatus.STATUS_NOT_SYNCED -> false
        SyncStatus.STATUS_SYNCING, SyncStatus.STATUS_SYNCED -> true
    }

    // Returns 0, meaning the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Booleans are written as ints, 1 for true and 0 for false, and the reader treats any non-zero
    // value as true.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mediaId)
        dest.writeInt(if (browsable) 1 else 0)
        // Enums travel by name, so the writing and reading sides must share the same constant
        // names.
        dest.writeString(syncStatus.name)
        dest.writeString(type.name)
        dest.writeParcelable(photoUri, flags)
        dest.writeInt(if (hasMoreOptions) 1 else 0)
        dest.writeInt(if (isAddedToMyMusic) 1 else 0)
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeString(caption)
        dest.writeString(displayTitleStyle.name)
        // thumbnail may be null; writeParcelable records a null marker, and the reader gets null
        // back without a presence flag.
        dest.writeParcelable(thumbnail, flags)
        dest.writeString(description)
        dest.writeString(shareLink)
        dest.writeString(artist)
        // A null list is written as a null marker, and createStringArrayList returns null for it,
        // so null and empty stay distinct.
        dest.writeStringList(artistTags)
        dest.writeString(createdAt)
        // The Date goes through Java serialization and is cast back to Date? on read.
        dest.writeSerializable(createdAtDate)
        dest.writeString(likesCount)
        dest.writeString(views)
        dest.writeString(playCount)
        dest.writeString(albumId)
        // Example: MyPlaylist writes 1 and then "MyPlaylist", while null writes only 0, so the
        // reader must not consume a string after a 0.
        if (playlistType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(playlistType.name)
        }
        dest.writeString(podcastShowPermLink)
        dest.writeString(shortDate)
        dest.writeInt(if (explicit) 1 else 0)
        dest.writeInt(if (premiumOnly) 1 else 0)
        dest.writeInt(if (showPremiumBadge) 1 else 0)
        // BgColors writes its fields inline with no class name, so the reader calls
        // BgColors.CREATOR directly instead of readParcelable.
        bgColors.writeToParcel(dest, flags)
        dest.writeString(trackPos)
        // A Long has no null form in a Parcel, hence the flag; null writes 0 and skips the value.
        if (playlistItemId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(playlistItemId)
        }
        dest.writeInt(subtitleColor)
        dest.writeInt(if (showReorder) 1 else 0)
        dest.writeInt(if (showDelete) 1 else 0)
        // listID is carried across so that the unparcelled copy stays equal to the source under
        // data-class equality.
        dest.writeLong(listID)
        if (icon == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(icon)
        }
        // collaborator goes through Java serialization, and the reader casts the result back to
        // PlaylistCollaborator?.
        dest.writeSerializable(collaborator)
        dest.writeParcelable(pinStatus, flags)
        if (playbackState == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(playbackState.name)
        }
    }
}

/**
 * Null optional fields are left out of the Bundle, not stored as null, so a reader sees a missing
 * key. fromArtistPage is added only when true, so its absence means false.
 */
fun MediaItemData.toBundle(fromArtistPage: Boolean = false): Bundle = Bundle().apply {
    putBoolean("com.bribevan.androidradio.ATTR_PREMIUM_ONLY", premiumOnly)
    putBoolean("com.bribevan.androidradio.ATTR_SHOW_PREMIUM_BADGE", showPremiumBadge)
    playCount?.let { putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", it) }
    createdAt?.let { putString("com.bribevan.androidradio.ATTR_CREATED_AT", it) }
    likesCount?.let { putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", it) }
    artist?.let { putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", it) }
    // Tags are stored as a single string joined with a separator unlikely to occur in tag text
    artistTags?.let { putString("com.bribevan.androidradio.ATTR_ARTIST_TAGS", it.joinToString("^*#*^")) }
    shareLink?.let { putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", it) }
    // Stores the int status property of SyncStatus, not the enum name that the Parcel path uses.
    putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", syncStatus.status)
    albumId?.let { putString("com.bribevan.androidradio.ATTR_ALBUM_ID", it) }
    podcastShowPermLink?.let { putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK", it) }
    shortDate?.let { putString("com.bribevan.androidradio.ATTR_PODCAST_SHORT_DATE", it) }
    // Maps each playlist type to a fixed string constant; for example Featured becomes
    // "PLAYLIST_TYPE_FEATURED_PLAYLIST", and null adds no key.
    when (playlistType) {
        PlaylistType.Featured -> putString("com.bribevan.androidradio.ATTR_PLAYLIST_TYPE", "PLAYLIST_TYPE_FEATURED_PLAYLIST")
        PlaylistType.MyPlaylist -> putString("com.bribevan.androidradio.ATTR_PLAYLIST_TYPE", "PLAYLIST_TYPE_MY_PLAYLIST")
        null -> {}
    }
    if (fromArtistPage) putBoolean("com.bribevan.androidradio.ATTR_FROM_ARTIST_PAGE", true)
}

/**
 * Null title and subtitle become empty strings. The action flags depend on type: ALBUM shows
 * add-to-playlist but neither sync nor add-to-My-Music, while MP3 shows all three. isSynced is
 * true only for STATUS_SYNCED, unlike isDownloadingOrDownloaded, which also counts STATUS_SYNCING.
 * Remove-from-playlist appears only when playlistItemId is set and showDelete is true.
 */
fun MediaItemData.toMediaOptions(): MediaOptions = MediaOptions(
    title = title.orEmpty(),
    subtitle = subtitle.orEmpty(),
    mediaId = mediaId,
    artist = artist,
    artistTags = artistTags,
    iconUri = thumbnail,
    photoUri = photoUri,
    albumId = albumId,
    shareLink = shareLink,
    podcastShowPermLink = podcastShowPermLink,
    showAddToPlaylist = type == MediaType.MP3 || type == MediaType.ALBUM,
    showGoToArtist = true,
    showSync = type == MediaType.MP3 || type == MediaType.PODCAST || type == MediaType.VIDEO || type == MediaType.PODCAST_SHOW,
    isSynced = syncStatus == SyncStatus.STATUS_SYNCED,
    showAddToMyMusic = type == MediaType.MP3 || type == MediaType.PODCAST || type == MediaType.VIDEO || type == MediaType.PODCAST_SHOW,
    isAddedToMyMusic = isAddedToMyMusic,
    topColor = bgColors.topColor,
    bottomColor = bgColors.bottomColor,
    type = type,
    showRemoveFromPlaylist = playlistItemId != null && showDelete,
    pinStatus = pinStatus,
    premiumOnly = premiumOnly,
)
