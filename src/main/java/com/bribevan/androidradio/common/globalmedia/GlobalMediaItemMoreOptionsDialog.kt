/*
 * Shows a bottom sheet of options for one GlobalMediaItem and carries out the option the user
 * picks. showItem puts the item into the fragment's arguments, and the lazy item property reads it
 * back. SheetContent maps the item to GlobalMediaItemUiState with the current login flag and
 * renders GlobalMediaItemBottomSheet. Each pick goes to onOptionSelected, which prompts for login,
 * opens another screen or dialog, or hands the media id to the sync or my-music view models. The
 * sheet then dismisses itself.
 */
package com.bribevan.androidradio.common.globalmedia

import com.bribevan.core.utils.android.uri.toUriOrNull
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.bribevan.androidradio.AddToMyPlaylistActivity
import com.bribevan.androidradio.R
import com.bribevan.androidradio.artist.gotoartist.GoToArtistMenuDialogFragment
import com.bribevan.androidradio.artist.ui.view.ArtistPageFragment
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.billing.ui.view.PaywallActivity
import com.bribevan.androidradio.common.MyMusicManagerViewModel
import com.bribevan.androidradio.common.view.ShareInstagramSticker
import com.bribevan.androidradio.common.view.ShareLinkDialogFragment
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.RJBaseBottomSheetDialogFragment
import com.bribevan.androidradio.fragments.LoginAlertDialogFragment
import com.bribevan.androidradio.fragments.PodcastShowFragment
import com.bribevan.androidradio.fragments.SyncManagerViewModel
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.utils.android.bundle.ext.getParcelableCompat
import com.bribevan.core.utils.android.uri.toUriOrEmpty
import com.bribevan.domain.model.GradientColors
import com.bribevan.utils.kotlin.ext.hasMultipleItems
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * shareLink is filled from shareText. thumbnail goes through toUriOrNull, so the state may hold a
 * null Uri. The item carries no session state, so loggedIn comes from the caller.
 */
internal fun GlobalMediaItem.toUiState(loggedIn: Boolean) = GlobalMediaItemUiState(
    title = title,
    subtitle = subtitle,
    thumbnail = thumbnail.toUriOrNull(),
    type = type,
    mediaId = mediaId,
    shareLink = shareText,
    isSynced = isSynced,
    loggedIn = loggedIn,
    addedToMyMusic = addedToMyMusic,
    albumId = albumId,
    podcastShowPermLink = podcastShowPermLink,
)

class GlobalMediaItemMoreOptionsDialog : RJBaseBottomSheetDialogFragment() {

    // This is lazy because showItem sets the arguments only after construction, so an eager read
    // would find none. A missing or wrongly typed entry throws IllegalArgumentException naming the
    // key.
    private val item: GlobalMediaItem by lazy {
        requireNotNull(arguments?.getParcelableCompat(ITEM, GlobalMediaItem::class.java)) {
            "missing arg with key: $ITEM"
        }
    }
    // These view models are obtained through Koin; the download and my-music branches delegate to
    // them by media id.
    private val syncManagerViewModel: SyncManagerViewModel by viewModel()
    private val myMusicManagerViewModel: MyMusicManagerViewModel by viewModel()
    // This is read at each use, so login and download checks see the current values rather than
    // ones captured when the sheet opened.
    private val pref: PreferenceSettingsManager by inject()

    @Composable
    override fun SheetContent() {
        // The state is rebuilt on each composition, so loggedIn follows pref.isLoggedIn at that
        // moment.
        val state = item.toUiState(pref.isLoggedIn)
        // Keying remember on this keeps one function reference across recompositions instead of
        // handing the sheet a new lambda each time.
        val onEvent = remember(this) { ::onOptionSelected }
        GlobalMediaItemBottomSheet(
            state = state,
            onOptionSelected = onEvent,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = RJAppTheme.dimensions.gridunit_3),
        )
    }

    // Each branch only starts follow-up work, such as an activity, a dialog, a back-stack fragment
    // or a view model call, and the sheet is dismissed afterwards in every case.
    private fun onOptionSelected(action: GlobalMediaItemMoreActions) {
        when (action) {
            is GlobalMediaItemMoreActions.AddToPlaylist -> {
                // Playlists need a signed-in user; otherwise only the login prompt appears and the
                // sheet still closes.
                if (!pref.isLoggedIn) {
                    onLoginNeeded()
                } else {
                    requireActivity().startActivity(
                        AddToMyPlaylistActivity.getIntent(
                            requireActivity(),
                            action.mediaId
                        )
                    )
                }
            }

            is GlobalMediaItemMoreActions.Share -> {
                // The item's joined bgColors string supplies the sticker's top and bottom gradient
                // colors. The link comes from the action, and a null subtitle becomes an empty
                // string for the sticker only.
                val colors = GradientColors.fromJoinedString(item.bgColors)
                ShareLinkDialogFragment.newInstance(
                    item.title,
                    action.link,
                    getString(R.string.share_media),
                    item.thumbnail.toUriOrNull(),
                    ShareInstagramSticker(
                        startColor = colors.topColorHex,
                        endColor = colors.bottomColorHex,
                        imageLink = item.thumbnail.toUriOrEmpty(),
                        title = item.title,
                        subtitle = item.subtitle ?: "",
                        isArtist = false
                    ),
                    item.subtitle,
                    false
                ).show(
                    (context as AppCompatActivity)
                        .supportFragmentManager,
                    "ShareBottomSheetDialogFragment"
                )
            }

            // A picker is shown only when artistTags hasMultipleItems and the track name, artist
            // name and thumbnail are all non-null. Otherwise the sheet goes straight to one artist
            // page.
            GlobalMediaItemMoreActions.GoToArtist -> {
                val mediaItem = item
                if (mediaItem.artistTags.hasMultipleItems() &&
                    mediaItem.artistName != null &&
                    mediaItem.trackName != null &&
                    mediaItem.thumbnail != null
                ) {
                    GoToArtistMenuDialogFragment.newInstance(
                        mediaItem.trackName,
                        mediaItem.artistName,
                        mediaItem.thumbnail,
                        requireNotNull(mediaItem.artistTags).toTypedArray()
                    ).show(
                        (context as AppCompatActivity)
                            .supportFragmentManager, "GoToArtistMenuDialogFragment"
                    )
                } else {
                    // The first tag is preferred. An empty or null tag list falls back to
                    // artistName, and if that is also null, no page opens but the sheet is still
                    // dismissed.
                    val artistName = mediaItem.artistTags?.firstOrNull() ?: mediaItem.artistName
                    artistName?.let {
                        // The host must be a MainLauncherActivity, or the cast throws
                        // ClassCastException.
                        ArtistPageFragment.newInstance(
                            it
                        )
                            .also { (context as MainLauncherActivity).addFragmentToBackStack(it) }
                    }
                }
            }

            GlobalMediaItemMoreActions.Download -> {
                if (!pref.isLoggedIn) {
                    onLoginNeeded()
                } else {
                    // Both flags must hold. For example, a signed-in user who can access downloads
                    // but not download new music is sent to the paywall with the Download source.
                    if (pref.canDownloadNewMusic && pref.canAccessDownloads) {
                        syncManagerViewModel.masterSync(item.mediaId, null)
                    } else {
                        PaywallActivity.launchPaywallActivity(
                            requireActivity(),
                            PaywallSource.Download
                        )
                    }
                }
            }

            // Removing a download has no login or entitlement check, unlike Download.
            GlobalMediaItemMoreActions.RemoveFromDownload -> {
                syncManagerViewModel.remove(item.mediaId)
            }

            GlobalMediaItemMoreActions.AddToMyMusic -> {
                // Adding requires login, but RemoveFromMyMusic below does not.
                if (pref.isLoggedIn) {
                    myMusicManagerViewModel.add(item.mediaId)
                } else {
                    onLoginNeeded()
                }
            }

            GlobalMediaItemMoreActions.RemoveFromMyMusic -> {
                myMusicManagerViewModel.removeFromMyMusic(item.mediaId)
            }

            is GlobalMediaItemMoreActions.GoToShow -> {
                // The show fragment receives its id under the media-id key with a show prefix, so
                // link "abc" becomes "__PODCAST_SHOW_ID__/abc".
                PodcastShowFragment()
                    .apply {
                        arguments = Bundle()
                            .also {
                                it.putString(
                                    "com.bribevan.androidradio.ATTR_MEDIA_ID",
                                    "__PODCAST_SHOW_ID__/" + action.link
                                )
                            }
                    }
                    .also { it -> (context as MainLauncherActivity).addFragmentToBackStack(it) }

            }
        }
        // This runs after every branch, including login prompts, paywalls and a GoToArtist that
        // opens nothing.
        dismiss()
    }


    // The prompt goes on the host activity's fragment manager, not this sheet's, so dismissing the
    // sheet right after does not take the prompt with it.
    private fun onLoginNeeded() {
        LoginAlertDialogFragment.show(
            message = getString(R.string.login_message),
            supportFragmentManager = (context as MainLauncherActivity).supportFragmentManager
        )
    }

    override fun enableImmersiveMode(): Boolean = false

    companion object {
        private const val TAG = "GlobalMediaItemDialogFragment"
        /**
         * This evaluates to "GlobalMediaItemDialogFragment.ITEM", the single key used both to
         * write and to read the item argument.
         */
        private const val ITEM = "$TAG.ITEM"

        /**
         * This is the entry point: bundleOf stores the item as a Parcelable for the item property
         * to read back, and the sheet is shown under TAG.
         */
        fun showItem(
            item: GlobalMediaItem,
            fm: FragmentManager,
        ) {
            GlobalMediaItemMoreOptionsDialog().apply {
                arguments = bundleOf(ITEM to item)
            }.show(fm, TAG)
        }
    }
}
