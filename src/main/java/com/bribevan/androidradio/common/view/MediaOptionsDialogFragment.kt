/*
 * Converts a MediaItemUI into parcelable MediaOptions, derives from them the MediaMoreOptions the
 * menu sheet renders, and hosts that sheet in a bottom sheet dialog fragment. The fragment reads
 * its MediaOptions lazily from its arguments and decides whether add-to-queue is offered. Some
 * actions it handles itself: adding to the queue behind a play gate, and opening the premium
 * sheet. Every other action is posted as a fragment result under REQUEST_KEY, with an OptionResult
 * stored under RESULT_KEY for the listening screen to interpret. The sheet dismisses itself after
 * every action. Instances must be built through the companion functions so the arguments exist
 * before options is first read.
 */
package com.bribevan.androidradio.common.view

import com.bribevan.androidradio.common.toPinnableItemType
import com.bribevan.androidradio.media.library.MediaType
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.androidradio.ui.model.Track
import com.bribevan.core.utils.android.uri.toUriOrEmpty
import com.bribevan.core.utils.android.uri.toUriOrNull
import android.net.Uri
import android.os.Parcelable
import android.widget.Toast
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import com.bribevan.androidradio.R
import com.bribevan.androidradio.billing.ui.content.PremiumContentSheetFragment
import com.bribevan.androidradio.billing.ui.view.PaywallActivity
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.RJBaseBottomSheetDialogFragment
import com.bribevan.androidradio.media.EvaluateSelectPlayGate
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.androidradio.media.PlaybackTrigger
import com.bribevan.androidradio.media.util.asAlbumMediaId
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.share.shareTrackingInfoFor
import com.bribevan.androidradio.share.ShareTrackingInfo
import com.bribevan.core.utils.android.bundle.ext.getParcelableCompat
import com.bribevan.domain.model.PinnableItemType
import kotlinx.parcelize.Parcelize
import org.koin.android.ext.android.inject

/**
 * Several values are fixed here: albumId and podcastShowPermLink are null, sync and my-music are
 * shown, and premiumOnly is false. Artist data comes only from Track items and is null for any
 * other item. iconUri is nullable, while photoUri is always a Uri.
 */
fun MediaItemUI.toMediaOptions(): MediaOptions =
    MediaOptions(
        title = title,
        subtitle = subtitle,
        mediaId = mediaId,
        artist = (this as? Track)?.artist,
        artistTags = (this as? Track)?.artistTags,
        iconUri = imageUrl.toUriOrNull(),
        photoUri = imageUrl.toUriOrEmpty(),
        albumId = null,
        shareLink = shareLink,
        podcastShowPermLink = null,
        showAddToMyMusic = true,
        showAddToPlaylist = this is MediaItemUI.Video || this is MediaItemUI.Mp3,
        showGoToArtist = this is MediaItemUI.Mp3,
        isSynced = isDownloaded,
        showSync = true,
        isAddedToMyMusic = isAddedToMyMusic,
        topColor = topGradient,
        bottomColor = bottomGradient,
        type = when (this) {
            is MediaItemUI.Mp3 -> MediaType.MP3
            is MediaItemUI.Video -> MediaType.VIDEO
        },
        pinStatus = pinStatus,
        premiumOnly = false,
    )

/**
 * Mostly a field-by-field copy with renames; for example showSync becomes showDownload. The
 * pinnable type is derived from the media type, and the sheet omits pin options when it comes back
 * null.
 */
fun MediaOptions.extractMediaMoreOptions(showAddToQueue: Boolean): MediaMoreOptions = MediaMoreOptions(
    headerInfo = this.extractMediaMoreHeader(),
    showAddToPlaylist = showAddToPlaylist,
    showRemoveFromPlaylist = showRemoveFromPlaylist,
    shareLink = shareLink,
    showGotoArtist = showGoToArtist,
    artist = artist,
    podcastShowPermLink = podcastShowPermLink,
    showDownload = showSync,
    isSynced = isSynced,
    showAddToMyMusic = showAddToMyMusic,
    isAddedToMyMusic = isAddedToMyMusic,
    pinStatus = pinStatus,
    pinnableItemType = type.toPinnableItemType(),
    showAddToQueue = showAddToQueue,
)

/**
 * Every MediaType is listed with no else branch, so adding an enum value will not compile until it
 * is placed here.
 */
private fun MediaOptions.extractMediaMoreHeader(): MediaMoreHeader = when (type) {
    // Profile headers turn an empty title into null. Media headers below keep the title and null
    // out only an empty subtitle.
    MediaType.ARTIST, MediaType.PROFILE -> MediaMoreHeader.Profile(
        title = title.takeIf { it.isNotEmpty() },
        thumbnail = iconUri,
    )

    MediaType.MP3,
    MediaType.VIDEO,
    MediaType.PODCAST,
    MediaType.PODCAST_SHOW,
    MediaType.ALBUM,
    MediaType.PLAYLIST_MP3,
    MediaType.PLAYLIST_VIDEO,
    MediaType.EVENT,
    MediaType.LYRICS,
    MediaType.STORY,
    MediaType.PODCAST_EPISODE,
    MediaType.UNKNOWN,
    -> MediaMoreHeader.Media(
        title = title,
        subtitle = subtitle.takeIf { it.isNotEmpty() },
        thumbnail = iconUri,
    )
}

class MediaOptionsDialogFragment : RJBaseBottomSheetDialogFragment() {

    /**
     * This is lazy, so it is first read when the sheet content composes. It throws if the fragment
     * was created without the MEDIA_OPTIONS_KEY argument.
     */
    private val options: MediaOptions by lazy {
        arguments?.getParcelableCompat(MEDIA_OPTIONS_KEY, MediaOptions::class.java)
            ?: throw IllegalArgumentException("missing arg with key: $MEDIA_OPTIONS_KEY")
    }

    private val evaluateSelectPlayGate: EvaluateSelectPlayGate by inject()
    private val musicServiceConnection: MusicServiceConnection by inject()
    private val pref: PreferenceSettingsManager by inject()

    @Composable
    override fun SheetContent() {
        // Add-to-queue is offered only for MP3 or ALBUM content while an MP3 is loaded in the
        // player. VIDEO, for example, never gets it.
        val mp3Content = options.type == MediaType.MP3 || options.type == MediaType.ALBUM
        val isMp3InPlayer = mp3Content && musicServiceConnection.isMp3LoadedInPlayer()
        val extracted = options.extractMediaMoreOptions(isMp3InPlayer)
        MediaOptionsBottomSheetContent(
            mediaOptions = extracted,
            onOptionSelected = ::onActionRequested,
            modifier = Modifier.fillMaxWidth()
        )
    }

    /**
     * Each branch maps one action to its handler.
     */
    fun onActionRequested(action: MediaMoreActions) {
        when (action) {
            is MediaMoreActions.PinClicked -> onPinTrackClicked(action.pinnableItemType)
            is MediaMoreActions.UnpinClicked -> onUnpinTrackClicked(action.pinId)
            MediaMoreActions.AddToPlaylistClicked -> onAddToPlaylistClicked()
            is MediaMoreActions.ShareLinkClicked -> onShareClicked(action.link)
            MediaMoreActions.RemoveClicked -> onRemoveFromPlaylistClicked()
            is MediaMoreActions.GotoArtistClicked -> onGoToArtistClicked(action.artist)
            is MediaMoreActions.GotoPodcastClicked -> onGoToPodcastClicked(action.link)
            MediaMoreActions.DownloadClicked -> onDownloadClicked()
            MediaMoreActions.AddToMyMusicClicked -> onAddToMyMusicClicked()
            MediaMoreActions.AddToQueueClicked -> onAddToQueueClicked()
        }
        // The sheet is dismissed even after a premium sheet or paywall has been opened, or when
        // the result is only a fragment result.
        dismiss()
    }

    private fun onAddToQueueClicked() {
        // Album IDs are converted with asAlbumMediaId before both the gate check and the queue
        // call, so both see the same ID.
        val mediaId = if (options.type == MediaType.ALBUM) options.mediaId.asAlbumMediaId() else options.mediaId
        // Allowed and NotApplicable both queue the item and show a toast. BlockedPremiumContent
        // opens the premium sheet. Blocked launches the paywall with the paywall source supplied
        // by the gate.
        when (val result = evaluateSelectPlayGate(mediaId, PlaybackTrigger.AddToQueue, options.premiumOnly)) {
            EvaluateSelectPlayGate.Result.Allowed,
            EvaluateSelectPlayGate.Result.NotApplicable -> {
                musicServiceConnection.addQueueItem(listOf(mediaId))
                Toast.makeText(requireContext(), R.string.added_to_queue, Toast.LENGTH_SHORT).show()
            }
            EvaluateSelectPlayGate.Result.BlockedPremiumContent -> showPremiumContentSheet()
            is EvaluateSelectPlayGate.Result.Blocked ->
                PaywallActivity.launchPaywallActivity(requireActivity(), result.paywallSource)
        }
    }

    /**
     * This is shown on parentFragmentManager, which is not this sheet's own child manager; the
     * sheet is dismissed right after the action.
     */
    private fun showPremiumContentSheet() {
        PremiumContentSheetFragment.show(
            parentFragmentManager,
            options.title,
            options.subtitle,
            options.iconUri?.toString()
        )
    }

    /**
     * These are the payloads a result listener receives under RESULT_KEY. The listener tells them
     * apart by subtype, and each one is Parcelable so it fits in the result Bundle.
     */
    sealed class OptionResult : Parcelable {
        @Parcelize data class PinTrackClicked(val mediaId: String, val itemType: PinnableItemType) : OptionResult()
        @Parcelize data class UnpinTrackClicked(val pinId: Int) : OptionResult()
        @Parcelize data class AddToPlaylistClicked(val mediaId: String) : OptionResult()
        @Parcelize data class RemoveFromPlaylist(val mediaId: String) : OptionResult()
        @Parcelize data class GoToArtistClicked(val artistName: String, val artistTags: List<String>?, val thumbnail: String, val songName: String) : OptionResult()
        @Parcelize data class GoToPodcastShowClicked(val podcastPermLink: String) : OptionResult()
        @Parcelize data class SyncClicked(val isSynced: Boolean, val mediaId: String, val type: MediaType) : OptionResult()
        @Parcelize data class ShareClicked(
            val title: String,
            val subtitle: String,
            val link: String,
            val iconUri: Uri?,
            val photoUri: Uri,
            val topColor: String,
            val bottomColor: String,
            val type: MediaType,
            val tracking: ShareTrackingInfo?
        ) : OptionResult()
        @Parcelize data class AddToMyMusicClicked(val isAdded: Boolean, val mediaId: String) : OptionResult()
    }

    /**
     * A pin result carries this item's mediaId; an unpin result carries only the pinId from the
     * Pinned status.
     */
    private fun onPinTrackClicked(itemType: PinnableItemType) = setFragmentResult(
        REQUEST_KEY,
        bundleOf(RESULT_KEY to OptionResult.PinTrackClicked(options.mediaId, itemType))
    )

    private fun onUnpinTrackClicked(pinId: Int) = setFragmentResult(
        REQUEST_KEY,
        bundleOf(RESULT_KEY to OptionResult.UnpinTrackClicked(pinId))
    )

    /**
     * Tracking info is built from the type, mediaId, albumId and artist. The link comes from the
     * action rather than from options.
     */
    private fun onShareClicked(shareLink: String) = setFragmentResult(
        REQUEST_KEY,
        bundleOf(
            RESULT_KEY to OptionResult.ShareClicked(
                options.title,
                options.subtitle,
                shareLink,
                options.iconUri,
                options.photoUri,
                options.topColor,
                options.bottomColor,
                options.type,
                tracking = shareTrackingInfoFor(options.type, options.mediaId, options.albumId, options.artist)
            )
        )
    )

    private fun onRemoveFromPlaylistClicked() = setFragmentResult(
        REQUEST_KEY,
        bundleOf(RESULT_KEY to OptionResult.RemoveFromPlaylist(options.mediaId))
    )

    private fun onGoToPodcastClicked(permLink: String) {
        setFragmentResult(
            REQUEST_KEY,
            bundleOf(RESULT_KEY to OptionResult.GoToPodcastShowClicked(permLink))
        )
    }

    /**
     * The thumbnail is sent as the photoUri string, and songName is the item title.
     */
    private fun onGoToArtistClicked(artistName: String) {
        setFragmentResult(
            REQUEST_KEY,
            bundleOf(
                RESULT_KEY to OptionResult.GoToArtistClicked(
                    artistName,
                    options.artistTags,
                    options.photoUri.toString(),
                    options.title,
                )
            )
        )
    }

    private fun onAddToPlaylistClicked() {
        // albumId takes priority. Items built by toMediaOptions have a null albumId, so they send
        // their mediaId.
        val id = options.albumId ?: options.mediaId
        setFragmentResult(
            REQUEST_KEY,
            bundleOf(RESULT_KEY to OptionResult.AddToPlaylistClicked(id))
        )
    }

    private fun onAddToMyMusicClicked() {
        // The premium check blocks only adding: premium-only content, no premium, and not yet
        // added. Removing an item that is already saved always goes through.
        if (options.premiumOnly && !pref.hasRJPremium.value && !options.isAddedToMyMusic) {
            showPremiumContentSheet()
            return
        }
        setFragmentResult(
            REQUEST_KEY,
            bundleOf(RESULT_KEY to OptionResult.AddToMyMusicClicked(options.isAddedToMyMusic, options.mediaId))
        )
    }

    private fun onDownloadClicked() {
        // Same gating as my-music. A premium-only item that is already synced can be removed
        // without premium.
        if (options.premiumOnly && !pref.hasRJPremium.value && !options.isSynced) {
            showPremiumContentSheet()
            return
        }
        setFragmentResult(
            REQUEST_KEY,
            bundleOf(RESULT_KEY to OptionResult.SyncClicked(options.isSynced, options.mediaId, options.type))
        )
    }

    /**
     * Opts this sheet out of immersive mode.
     */
    override fun enableImmersiveMode(): Boolean {
        return false
    }

    /**
     * The argument, request and result keys all start with TAG, so they stay distinct from other
     * fragments' keys.
     */
    companion object {
        const val TAG = "MediaOptionsDialogFragment"
        private const val MEDIA_OPTIONS_KEY = "$TAG.MEDIA_OPTIONS"
        const val REQUEST_KEY = "$TAG.REQUEST"
        const val RESULT_KEY = "$TAG.RESULT"

        /**
         * Use this when the caller already has MediaOptions; it only stores them as the argument.
         */
        fun newInstance(mediaOptions: MediaOptions): MediaOptionsDialogFragment {
            return MediaOptionsDialogFragment().apply {
                arguments = bundleOf(
                    MEDIA_OPTIONS_KEY to mediaOptions
                )
            }
        }

        /**
         * Builds the options from a MediaItemUI and shows the sheet at once, tagged with TAG.
         */
        fun showMediaOptionsSheet(fm: FragmentManager, item: MediaItemUI) {
            val pm = MediaOptionsDialogFragment().apply {
                arguments = bundleOf(
                    MEDIA_OPTIONS_KEY to item.toMediaOptions()
                )
            }

            pm.show(fm, MediaOptionsDialogFragment.TAG)
        }
    }
}
