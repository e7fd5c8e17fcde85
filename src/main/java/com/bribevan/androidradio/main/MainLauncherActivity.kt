/*
 * Hosts the tab screens in one fragment container, with a Compose mini player and tab bar below
 * it. Every route ends in one of three ways. Intents, deep-link results, browse events and main
 * view model events meet in onDeepLinkResult, onMediaItemSelected and openMediaId. These end in
 * showTab (clear the back stack and replace the root), in addFragmentToBackStack (replace and
 * push), or in starting another activity. selectedTab is Compose state: the bar reads it, showTab
 * writes it, and its ordinal is saved across recreation. The view model and overlay collectors run
 * only while the activity is started.
 */
package com.bribevan.androidradio.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.withStarted
import com.bribevan.androidradio.FragmentDataHelper
import com.bribevan.androidradio.MainViewModel
import com.bribevan.androidradio.OnNavigationTabSelectedListener
import com.bribevan.androidradio.R
import com.bribevan.androidradio.artist.ui.view.ArtistPageFragment
import com.bribevan.androidradio.billing.ui.content.PremiumContentSheetFragment
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.billing.ui.redeem.SubscriptionRedeemActivity
import com.bribevan.androidradio.billing.ui.view.PaywallActivity
import com.bribevan.androidradio.common.ChromeTabsUtil
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.common.copyToClipboard
import com.bribevan.androidradio.cta.ui.ConfirmEmailBottomSheetFragment
import com.bribevan.androidradio.cta.ui.view.CtaOverlayDialogFragment
import com.bribevan.androidradio.cta.ui.viewmodel.CtaViewModel
import com.bribevan.androidradio.databinding.ActivityMainBinding
import com.bribevan.androidradio.deeplink.DeepLinkHandler
import com.bribevan.androidradio.deeplink.DeepLinkManager
import com.bribevan.androidradio.deeplink.DeepLinkResult
import com.bribevan.androidradio.event.ui.detail.EventDetailsFragment
import com.bribevan.androidradio.memories.ui.view.MemoriesActivity
import com.bribevan.androidradio.common.ATTR_PLAYLIST_CATEGORY_NAME
import com.bribevan.androidradio.common.ATTR_PREMIUM_ONLY
import com.bribevan.androidradio.playlist.category.PlaylistCategoryFragment
import com.bribevan.androidradio.ui.screens.mp3playlist.collaborators.PlaylistCollaboratorsFragment
import com.bribevan.androidradio.feat.nowplaying.NowPlayingActivity
import com.bribevan.androidradio.firebasemessaging.FirebaseMessagingServiceImpl
import com.bribevan.androidradio.fragments.EventsFragment
import com.bribevan.androidradio.fragments.PodcastShowFragment
import com.bribevan.androidradio.fragments.SpecialFragment
import com.bribevan.androidradio.library.screens.PlayableLibrarySectionFragment
import com.bribevan.androidradio.main.browse.BrowseFragment
import com.bribevan.androidradio.main.home.HomeFragment
import com.bribevan.androidradio.main.mymusic.MyMusicFragment
import com.bribevan.androidradio.media.MusicLibraryService
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.androidradio.media.util.isLeafItem
import com.bribevan.androidradio.profile.share.ui.ShareMenuAction
import com.bribevan.androidradio.profile.share.ui.ShareProfileDialogFragment
import com.bribevan.androidradio.profile.ui.view.UserProfileFragment
import com.bribevan.androidradio.profile.usersmediaitems.UsersMediaItemsFragment
import com.bribevan.androidradio.profile.usersmediaitems.UsersMediaItemsViewModel
import com.bribevan.androidradio.mymusic.view.MyMusicArtistsFragment
import com.bribevan.androidradio.mymusic.view.MyMusicPlaylistsFragment
import com.bribevan.androidradio.reel.player.ReelsPlayerActivity
import com.bribevan.androidradio.search.ui.view.SearchFragment
import com.bribevan.androidradio.search.ui.view.SeeMoreSearchFragment
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.settings.ui.view.SettingsActivity
import com.bribevan.androidradio.settings.ui.view.SettingsDestination
import com.bribevan.androidradio.stories.StoriesFragment
import com.bribevan.androidradio.stories.StoryPlayerActivity
import com.bribevan.androidradio.ui.screens.albumdetails.Mp3AlbumFragment
import com.bribevan.androidradio.ui.screens.playlist.details.PlaylistDetailsFragment
import com.bribevan.androidradio.ui.screens.videoplaylist.VideoPlaylistDetailsFragment
import com.bribevan.core.designsystem.theme.RJAppTheme
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import com.bribevan.androidradio.invitation.view.JoinPlaylistDialogFragment
import androidx.activity.result.contract.ActivityResultContracts
import com.bribevan.androidradio.ads.AdConsentSource
import com.bribevan.androidradio.ads.AppOpenAdsManager
import com.bribevan.androidradio.common.MEDIA_ID_REEL_ID
import com.bribevan.androidradio.fragments.BROWSE_LINKS
import com.bribevan.androidradio.fragments.browseLinkFragment
import com.bribevan.androidradio.livetv.LiveTVActivity
import com.bribevan.androidradio.media.library.LIVE_TV
import com.bribevan.androidradio.tag.ui.view.TagFragment
import com.bribevan.domain.model.InviteCheckResult
import com.bribevan.domain.usecase.CheckCollaborateInvite
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The main screen after log in: the four tabs (Home, Browse, Search, My Music) over one fragment
 * container, with the bar at the bottom. Screens open on top of the tabs through
 * [addFragmentToBackStack]; a media item that a screen hands over ([onMediaItemSelected]) opens
 * the page its media id names or plays it. It also takes the intents that name a page
 * (ACTION_GO_TO_PAGE with MEDIA_ID), the Now Playing screen, a push notification, or a link
 * (ACTION_VIEW).
 */
class MainLauncherActivity : AppCompatActivity(), FragmentDataHelper, ShareProfileDialogFragment.ShareMenuListener {
    /**
     * Assigned at the start of onCreate. Reading it before then throws.
     */
    private lateinit var binding: ActivityMainBinding
    /**
     * Compose state, so the bar recomposes when showTab changes it. Only the ordinal is saved in
     * the instance state.
     */
    private var selectedTab by mutableStateOf(MainTab.Home)
    /**
     * Stays false until ad consent first allows ad requests. Fragments can read it through
     * isMobileAdsInitialized.
     */
    private var mobileAdsInitialized = false

    private val mainViewModel: MainViewModel by viewModel()
    private val mediaBrowseViewModel: MediaBrowseViewModel by viewModel()
    private val ctaViewModel: CtaViewModel by viewModel()
    private val musicServiceConnection: MusicServiceConnection by inject()
    private val pref: PreferenceSettingsManager by inject()
    private val deepLinkHandler: DeepLinkHandler by inject()
    private val checkCollaborateInvite: CheckCollaborateInvite by inject()
    private val deepLinkManager: DeepLinkManager by inject()
    private val adConsentSource: AdConsentSource by inject()
    private val appOpenAdsManager: AppOpenAdsManager by inject()

    /** Now Playing hands back the tag picked in its info sheet: the tag's page opens here. */
    private val nowPlaying = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.getStringExtra(NowPlayingActivity.EXTRA_TAG)?.let { addFragmentToBackStack(TagFragment.newInstance(it)) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated and set before any fragment commit, because the commits
        // target R.id.fragment_container inside it.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The Compose bar below replaces the view-based one.
        binding.navigation.visibility = View.GONE
        // One ComposeView stacks the mini player above the tab bar in a Column.
        binding.miniPlayerComposeView.setContent {
            RJAppTheme {
                Column {
                    // collectAsStateWithLifecycle stops collecting below STARTED and resumes with
                    // the latest value.
                    val miniPlayer by mainViewModel.miniPlayerState.collectAsStateWithLifecycle()
                    // Without media content the mini player is left out and only the bar shows.
                    miniPlayer.mediaContent?.let { track ->
                        NowPlayingMiniPlayer(
                            player = null,
                            title = miniPlayer.mediaTitle,
                            subtitle = miniPlayer.mediaSubtitle,
                            progress = miniPlayer.mediaProgress,
                            actionIcon = miniPlayer.actionButtonDrawableResourceId,
                            onMiniPlayerClicked = { nowPlaying.launch(Intent(this@MainLauncherActivity, NowPlayingActivity::class.java)) },
                            onTransportActionClicked = ::togglePlayback,
                            track = track,
                        )
                    }
                    // No extra bottom padding is given here.
                    MainBottomBar(selectedTab, ::onTabSelected, 0.dp)
                }
            }
        }
        // Only a fresh start shows Home and handles the launch intent. On recreation the fragment
        // manager restores the fragments and back stack itself, and that intent has already been
        // handled. So only the tab highlight needs restoring.
        if (savedInstanceState == null) {
            showTab(MainTab.Home)
            handleIntent(intent)
        } else {
            // The saved value is an ordinal, so it depends on MainTab keeping the same order. A
            // missing key gives 0, the first entry.
            selectedTab = MainTab.entries[savedInstanceState.getInt(STATE_TAB, 0)]
        }
        // The choice depends only on the back stack depth and whether the container currently
        // holds HomeFragment.
        onBackPressedDispatcher.addCallback(this) {
            val action = resolveMainBackNavigationAction(
                backStackEntryCount = supportFragmentManager.backStackEntryCount,
                isHomeFragmentAttached = supportFragmentManager.findFragmentById(R.id.fragment_container) is HomeFragment,
            )
            when (action) {
                MainBackNavigationAction.PopBackStack -> supportFragmentManager.popBackStack()
                // Going back to Home goes through showTab, which also clears any stacked screens
                // and updates the bar.
                MainBackNavigationAction.SelectHomeTab -> showTab(MainTab.Home)
                MainBackNavigationAction.CloseApp -> finish()
            }
        }
        // The ads SDK starts once consent allows ad requests; the app-open ad loads then and shows from onStart.
        lifecycleScope.launch {
            // first { it } suspends until a true value arrives, then stops collecting. The ads
            // setup below runs at most once for each activity instance.
            adConsentSource.canRequestAds.first { it }
            mobileAdsInitialized = true
            appOpenAdsManager.load()
        }
        lifecycleScope.launch {
            // repeatOnLifecycle cancels the three collectors when the activity stops and starts
            // them again on start. Events are therefore not acted on while the activity is in the
            // background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { mediaBrowseViewModel.event.collect(::onBrowseEvent) }
                launch { mainViewModel.uiEvents.collect(::onMainEvent) }
                // The server config's call-to-action overlay shows over the main screen until it is answered.
                launch {
                    // The tag check stops a second copy of the dialog from stacking when the state
                    // is emitted again. This happens, for example, when collection restarts after
                    // a stop.
                    ctaViewModel.ctaOverlayUiState.collect { overlay ->
                        if (overlay != null && supportFragmentManager.findFragmentByTag(CtaOverlayDialogFragment.TAG) == null) {
                            CtaOverlayDialogFragment.newInstance().show(supportFragmentManager, CtaOverlayDialogFragment.TAG)
                        }
                    }
                }
            }
        }
    }

    /** Coming back to the main screen shows the loaded app-open ad, when the manager's rules allow it. */
    override fun onStart() {
        super.onStart()
        // This runs on every start, including the first one, when the ad may not be loaded yet.
        appOpenAdsManager.showAd()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back by the restore branch in onCreate.
        outState.putInt(STATE_TAB, selectedTab.ordinal)
    }

    /** Settings hands back its profile row's tap: the user's own profile opens here. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both conditions must hold: the request came from Settings, and it returned the profile
        // flag as true. A cancelled result has no data, so nothing opens.
        if (requestCode == SettingsActivity.REQUEST_CODE && data?.getBooleanExtra(SettingsActivity.NAVIGATE_TO_PROFILE_KEY, false) == true) {
            addFragmentToBackStack(UserProfileFragment.newInstance(null))
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of the intent return this one instead of the launch intent.
        setIntent(intent)
        // A running activity handles the new intent without resetting the tabs. Only a destination
        // that calls showTab changes the tab.
        handleIntent(intent)
    }

    private fun togglePlayback() {
        // Only STATE_PLAYING counts as playing. Paused, buffering, stopped and any other state all
        // lead to play().
        if (musicServiceConnection.playbackState.value.state == PlaybackStateCompat.STATE_PLAYING) {
            musicServiceConnection.pausePlayback()
        } else {
            musicServiceConnection.play()
        }
    }

    /**
     * Public so that code holding this activity can check whether the ads SDK has started.
     */
    fun isMobileAdsInitialized(): Boolean = mobileAdsInitialized

    /** Opens [fragment] over the current screen; Back returns to it. */
    fun addFragmentToBackStack(fragment: Fragment) {
        supportFragmentManager.commit {
            // replace destroys the current fragment's view. Back recreates it from the back stack
            // entry.
            replace(R.id.fragment_container, fragment)
            // A null name adds an unnamed entry. showTab's inclusive pop with a null name removes
            // all of them.
            addToBackStack(null)
        }
    }

    private fun onTabSelected(tab: MainTab) {
        val current = supportFragmentManager.findFragmentById(R.id.fragment_container)
        // Tapping the tab already shown, with no screens stacked on it, only notifies the root
        // fragment when it implements the listener. Any other tap, including the same tab with
        // screens above it, resets that tab through showTab.
        if (tab == selectedTab && supportFragmentManager.backStackEntryCount == 0) {
            (current as? OnNavigationTabSelectedListener)?.onNavigationTabSelected()
        } else {
            showTab(tab)
        }
    }

    /** A tab starts from its own root: the screens opened over the last tab are dropped. */
    private fun showTab(tab: MainTab) {
        selectedTab = tab
        // The pop and the commit below are both queued in this order. The old stack is cleared
        // before the new root goes in.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // This commit is not added to the back stack, so Back from a tab root does not undo the
        // tab switch.
        supportFragmentManager.commit {
            replace(R.id.fragment_container, tab.newFragment())
        }
    }

    /**
     * Each call builds a new fragment, so a tab does not keep its screen state between switches.
     */
    private fun MainTab.newFragment(): Fragment = when (this) {
        MainTab.Home -> HomeFragment()
        MainTab.Browse -> BrowseFragment()
        MainTab.Search -> SearchFragment()
        MainTab.MyMusic -> MyMusicFragment()
    }

    private fun handleIntent(intent: Intent) {
        // Other actions, such as the plain launcher start, do nothing here. The Home tab shown by
        // onCreate stays.
        when (intent.action) {
            // Without a media id this intent is ignored. The page is always treated as browsable.
            ACTION_GO_TO_PAGE -> intent.getStringExtra(EXTRA_MEDIA_ID)?.let { mediaId ->
                openMediaId(mediaId, browsable = true, extras = intent.extras)
            }
            ACTION_LAUNCH_NOW_PLAYING -> nowPlaying.launch(Intent(this, NowPlayingActivity::class.java))
            FirebaseMessagingServiceImpl.FCM_NOTIFICATION_ACTION -> {
                val id = intent.getStringExtra(FirebaseMessagingServiceImpl.FCM_EXTRA_ID)
                val type = intent.getStringExtra(FirebaseMessagingServiceImpl.FCM_EXTRA_TYPE)
                // The notification needs both an id and a type to build a media result. The
                // subtype may be null.
                if (id != null && type != null) {
                    onDeepLinkResult(
                        deepLinkManager.createMediaResult(id, type, intent.getStringExtra(FirebaseMessagingServiceImpl.FCM_EXTRA_SUBTYPE)),
                    )
                }
            }
            // intent.data may be null. It is passed to the handler as it is.
            Intent.ACTION_VIEW -> onDeepLinkResult(deepLinkHandler.handleDeepLink(intent.data))
        }
    }

    /**
     * The single router for every deep-link outcome, whether it comes from links, notifications or
     * the view model.
     */
    private fun onDeepLinkResult(result: DeepLinkResult) {
        when (result) {
            DeepLinkResult.LaunchHomeTab -> showTab(MainTab.Home)
            DeepLinkResult.LaunchBrowseTab -> showTab(MainTab.Browse)
            DeepLinkResult.LaunchMyMusicTab -> showTab(MainTab.MyMusic)
            DeepLinkResult.LaunchPaywall -> PaywallActivity.launchPaywallActivity(this, PaywallSource.DeepLink)
            is DeepLinkResult.HandleMediaItem -> onMediaItemSelected(result.mediaItem)
            is DeepLinkResult.FetchRemoteDeepLink -> mainViewModel.fetchDeepLink(result.url)
            DeepLinkResult.LaunchPersonalDetails -> SettingsActivity.launchSettingsActivity(this)
            DeepLinkResult.LaunchPlaybackSettings -> SettingsActivity.launchSettingsActivity(this, SettingsDestination.Playback)
            DeepLinkResult.LaunchEqualizerSettings -> SettingsActivity.launchSettingsActivity(this, SettingsDestination.Equalizer)
            is DeepLinkResult.InviteCollaboratorToPlaylist -> lifecycleScope.launch {
                // A valid invite shows the join dialog.
                val invite = checkCollaborateInvite(result.playlistId, result.ic)
                // Any other check result is dropped without telling the user.
                if (invite is InviteCheckResult.Valid) {
                    // withStarted waits until the activity is started. Showing a DialogFragment
                    // after the state is saved would throw IllegalStateException.
                    lifecycle.withStarted {
                        JoinPlaylistDialogFragment.newInstance(invite.info).show(supportFragmentManager, JoinPlaylistDialogFragment.TAG)
                    }
                }
            }
            is DeepLinkResult.LaunchSubscriptionRedeem -> SubscriptionRedeemActivity.launch(this, result.code)
            is DeepLinkResult.Unknown -> Unit
        }
    }

    /**
     * Stories and reels open in their own activities, at the index the event gives.
     */
    private fun onMainEvent(event: MainViewModel.Event) {
        when (event) {
            is MainViewModel.Event.DeepLinkResult ->
                onDeepLinkResult(deepLinkHandler.getMediaItemOrUnknown(event.data.id, event.data.type, event.data.subType))
            is MainViewModel.Event.NavigateToReelsPlayer ->
                startActivity(ReelsPlayerActivity.getIntent(this, event.reels, event.startIndex))
            is MainViewModel.Event.NavigateToStoryPlayer ->
                startActivity(StoryPlayerActivity.getIntent(this, event.stories, event.startIndex))
        }
    }

    /**
     * Browse events not named here fall to the else branch and are ignored.
     */
    private fun onBrowseEvent(event: MediaBrowseViewModel.Event) {
        when (event) {
            is MediaBrowseViewModel.Event.BrowseMediaItem -> openMediaId(event.mediaId, event.isBrowsable, event.extras)
            is MediaBrowseViewModel.Event.HandleMediaItem -> onMediaItemSelected(event.mediaItem)
            MediaBrowseViewModel.Event.NavigateToHome -> showTab(MainTab.Home)
            MediaBrowseViewModel.Event.NavigateToMyMusic -> showTab(MainTab.MyMusic)
            is MediaBrowseViewModel.Event.LaunchPaywallScreen ->
                PaywallActivity.launchPaywallActivity(this, event.paywallSource)
            is MediaBrowseViewModel.Event.LaunchLink -> ChromeTabsUtil.launchUri(this, Uri.parse(event.link))
            is MediaBrowseViewModel.Event.LaunchReelsPlayer ->
                startActivity(ReelsPlayerActivity.getIntent(this, event.reels, event.index))
            MediaBrowseViewModel.Event.LaunchPersonalDetails -> SettingsActivity.launchSettingsActivity(this)
            is MediaBrowseViewModel.Event.LaunchConfirmEmail -> ConfirmEmailBottomSheetFragment.show(event.email, supportFragmentManager)
            is MediaBrowseViewModel.Event.LaunchUsersPlaylists -> openUsersItems(event.userName, UsersMediaItemsViewModel.Type.PLAYLISTS)
            is MediaBrowseViewModel.Event.LaunchUsersFollowers -> openUsersItems(event.userName, UsersMediaItemsViewModel.Type.FOLLOWERS)
            is MediaBrowseViewModel.Event.LaunchUsersFollowing -> openUsersItems(event.userName, UsersMediaItemsViewModel.Type.FOLLOWING)
            is MediaBrowseViewModel.Event.LaunchUsersFollowArtists ->
                openUsersItems(event.userName, UsersMediaItemsViewModel.Type.FOLLOWED_ARTISTS)
            is MediaBrowseViewModel.Event.LaunchUsersBadges -> openUsersItems(event.userName, UsersMediaItemsViewModel.Type.BADGES)
            is MediaBrowseViewModel.Event.NavigateToPlaylistCollaborators -> addFragmentToBackStack(
                PlaylistCollaboratorsFragment.newInstance(event.playlistId, event.playlistTitle, event.owner, event.collaborators, event.myPlaylist),
            )
            is MediaBrowseViewModel.Event.LaunchSeeMoreSearchResults ->
                addFragmentToBackStack(SeeMoreSearchFragment.newInstance(event.query, event.type))
            else -> Unit
        }
    }

    /**
     * Every user list (playlists, followers, following, followed artists, badges) is the same
     * fragment with a different type.
     */
    private fun openUsersItems(userName: String?, type: UsersMediaItemsViewModel.Type) =
        addFragmentToBackStack(UsersMediaItemsFragment.newInstance(userName, type))

    /** The profile's share sheet: copy the profile link, or hand it to another app. */
    override fun onMenuActionClick(action: ShareMenuAction) {
        // The copied text is the profile link. The app name is used as the clip label.
        when (action) {
            is ShareMenuAction.CopyLink -> copyToClipboard(getString(R.string.app_name), action.link)
            is ShareMenuAction.ShareLink -> startActivity(
                Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, action.link), null),
            )
        }
    }

    /**
     * An item without a media id is ignored.
     */
    override fun onMediaItemSelected(mediaItem: MediaBrowserCompat.MediaItem) {
        val mediaId = mediaItem.mediaId ?: return
        // A reel opens the reels player on its queue (or the server's feed around it).
        if (mediaId.startsWith(MEDIA_ID_REEL_ID)) return mainViewModel.onReelSelected(mediaItem)
        // The title and subtitle are passed on for the category page name and the premium sheet.
        openMediaId(mediaId, mediaItem.isBrowsable, mediaItem.description.extras, mediaItem.description.title?.toString(), mediaItem.description.subtitle?.toString())
    }

    /**
     * Opens the page that [mediaId] names (a category page is titled [title]), or plays it when it is not browsable.
     * A pick that carries no artist name carries its artist as the [subtitle] (a show's episode).
     */
    private fun openMediaId(mediaId: String, browsable: Boolean, extras: Bundle?, title: String? = null, subtitle: String? = null) {
        // The branches are tested in order and the first match wins. That is why the exact tab ids
        // come before the prefix tests, and the playback branches come last. For example,
        // "__SECTION_MY_MUSIC__" opens the tab, while "__SECTION_MY_MUSIC__/x" falls through to
        // the section test further down.
        when {
            mediaId == "__HOME__" || mediaId == "__SECTION_HOME__" -> showTab(MainTab.Home)
            mediaId == "__SECTION_BROWSE__" -> showTab(MainTab.Browse)
            mediaId == "__SECTION_MY_MUSIC__" -> showTab(MainTab.MyMusic)
            mediaId == "__SETTINGS_ID__" -> SettingsActivity.launchSettingsActivity(this)
            mediaId == "__SUBSCRIPTION__" -> PaywallActivity.launchPaywallActivity(this, PaywallSource.General)
            mediaId == LIVE_TV -> startActivity(LiveTVActivity.getIntent(this))
            // A null fragment opens nothing.
            mediaId in BROWSE_LINKS -> browseLinkFragment(mediaId, extras)?.let(::addFragmentToBackStack)
            // && binds tighter than ||. This reads as: an album id that is not a leaf, or a
            // browsable My Music album path. It sits before the general My Music section branch,
            // so album paths in My Music open the album page.
            mediaId.startsWith("__ALBUM_ID__") && !isLeafItem(mediaId) || browsable && mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/") ->
                addFragmentToBackStack(Mp3AlbumFragment.newInstance(mediaId, pref.showDownloadedOnly))
            // substringAfter('/') keeps everything after the first slash, so "__ARTIST_NAME__/X"
            // passes "X". An id with no slash passes the whole id.
            mediaId.startsWith("__ARTIST_NAME__") ->
                addFragmentToBackStack(ArtistPageFragment.newInstance(mediaId.substringAfter('/')))
            (mediaId.startsWith("__MP3_PLAYLIST_ID__") || mediaId.startsWith("__PLAYLIST_ID__")) && !isLeafItem(mediaId) ->
                addFragmentToBackStack(PlaylistDetailsFragment.newInstance(mediaId))
            // These ids open the category page even when the item is a leaf or not browsable.
            mediaId.startsWith("__MP3_PLAYLIST_CATEGORY_ID__") || mediaId.startsWith("__VIDEO_PLAYLIST_CATEGORY_ID__") ->
                addFragmentToBackStack(PlaylistCategoryFragment().withMediaId(mediaId, extras).apply {
                    // The name comes from the extras first, then from the picked item's title. It
                    // falls back to an empty string when both are null.
                    val name = extras?.getString(ATTR_PLAYLIST_CATEGORY_NAME) ?: title
                    // requireArguments cannot fail here, because withMediaId has just set a new
                    // arguments bundle.
                    requireArguments().putString(ATTR_PLAYLIST_CATEGORY_NAME, name.orEmpty())
                })
            // A leaf video playlist id goes on down to the playback branches.
            mediaId.startsWith("__VIDEO_PLAYLIST_ID__") && !isLeafItem(mediaId) ->
                addFragmentToBackStack(VideoPlaylistDetailsFragment.newInstance(mediaId))
            mediaId.startsWith("__PODCAST_SHOW_ID__") && !isLeafItem(mediaId) -> addFragmentToBackStack(PodcastShowFragment().withMediaId(mediaId, extras))
            // Only browsable My Music paths get here. A section that myMusicSectionFragment does
            // not know gives null and opens nothing.
            browsable && mediaId.startsWith("__SECTION_MY_MUSIC__/") -> myMusicSectionFragment(mediaId)?.let(::addFragmentToBackStack)
            // "__PROFILE_ID__/abc" passes "abc". With no slash, or nothing after it, the fragment
            // gets null.
            mediaId.startsWith("__PROFILE_ID__") ->
                addFragmentToBackStack(UserProfileFragment.newInstance(mediaId.substringAfter('/', "").ifEmpty { null }))
            mediaId == "SELFIES" -> addFragmentToBackStack(StoriesFragment.createInstance(mediaId))
            // The events list names its events "EVENTS/<id>".
            mediaId.startsWith("__EVENT_ID__/") || mediaId.startsWith("EVENTS/") ->
                addFragmentToBackStack(EventDetailsFragment.newInstance(mediaId.substringAfter('/')))
            mediaId == MusicLibraryService.MEDIA_ID_EVENTS -> addFragmentToBackStack(EventsFragment())
            // The text after the first slash names the memories to show.
            mediaId.startsWith("__PLAY_STATS__/") -> startActivity(MemoriesActivity.getIntent(this, mediaId.substringAfter('/')))
            // A premium-only item a free user picks shows the premium sheet (the service would refuse to play it).
            !browsable && extras?.getBoolean(ATTR_PREMIUM_ONLY) == true && !pref.hasRJPremium.value -> PremiumContentSheetFragment.show(
                supportFragmentManager,
                title ?: extras.getString("com.bribevan.androidradio.ATTR_SONG_NAME").orEmpty(),
                extras.getString("com.bribevan.androidradio.ATTR_ARTIST_NAME") ?: subtitle,
                extras.getString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI"),
            )
            // Every remaining non-browsable id is played. Now Playing opens through the result
            // launcher, so a tag picked there comes back to this activity.
            !browsable -> {
                musicServiceConnection.playFromMediaId(mediaId, extras)
                nowPlaying.launch(Intent(this, NowPlayingActivity::class.java))
            }
            else -> addFragmentToBackStack(SpecialFragment().withMediaId(mediaId, extras))
        }
    }

    /** A section of the My Music hub: its playlists, followed artists, or a library list (songs, albums, ...). */
    private fun myMusicSectionFragment(mediaId: String): Fragment? = when (extractId(mediaId)) {
        "__MY_MUSIC_SECTION_PLAYLISTS__" -> MyMusicPlaylistsFragment()
        "__MY_MUSIC_SECTION_ARTISTS__" -> MyMusicArtistsFragment.newInstance()
        "__MY_MUSIC_SECTION_SONGS__", "__MY_MUSIC_SECTION_ALBUMS__", "__MY_MUSIC_SECTION_PODCASTS__",
        "__MY_MUSIC_SECTION_VIDEOS__", "__SECTION_LIKED_MP3S__" -> PlayableLibrarySectionFragment.newInstance(mediaId)
        else -> null
    }

    /** The older fragments read the media id (and a link title) from their arguments. */
    private fun <F : Fragment> F.withMediaId(mediaId: String, extras: Bundle?): F = apply {
        // The fragment's arguments are replaced with a new bundle. Only the media id and a link
        // title are copied; the other extras are not passed on.
        arguments = Bundle().apply {
            putString("com.bribevan.androidradio.ATTR_MEDIA_ID", mediaId)
            extras?.getString("com.bribevan.androidradio.ATTR_LINK_TITLE")?.let {
                putString("com.bribevan.androidradio.ATTR_LINK_TITLE", it)
            }
        }
    }

    companion object {
        /**
         * This action and EXTRA_MEDIA_ID together open a page through handleIntent. A missing id
         * is ignored.
         */
        const val ACTION_GO_TO_PAGE = "com.bribevan.androidradio.ACTION_GO_TO_PAGE"
        /**
         * handleIntent opens Now Playing for this action through the result launcher.
         */
        const val ACTION_LAUNCH_NOW_PLAYING = "com.bribevan.androidradio.ACTION_LAUNCH_NOW_PLAYING"
        const val EXTRA_MEDIA_ID = "com.bribevan.androidradio.MEDIA_ID"
        /**
         * The key under which the selected tab's ordinal is saved and restored.
         */
        private const val STATE_TAB = "selected_tab"
    }
}
