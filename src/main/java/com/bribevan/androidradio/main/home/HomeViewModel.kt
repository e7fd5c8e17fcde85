/*
 * Subscribes to the media browser node named by mediaId, keeps the loaded children as the screen's
 * sections, and combines them with the refresh flag, the premium button config, the Make Mix
 * artist selection and the now-playing item into one HomeUiState. User intents arrive through
 * onIntent and come out as one-shot HomeSideEffect events, sometimes after reading or editing the
 * section list. The subscription starts in init, is dropped and re-added on refresh, and is
 * released in onCleared with the same callback instance.
 */
package com.bribevan.androidradio.main.home

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.cta.ui.utils.toAction
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.androidradio.media.NowPlayingItem
import com.bribevan.androidradio.media.ObserveNowPlayingItem
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.model.AdClickEvent
import com.bribevan.domain.model.HomePremiumButtonConfig
import com.bribevan.domain.repository.OkhttpCacheKey
import com.bribevan.domain.repository.OkhttpCacheRepository
import com.bribevan.domain.usecase.GetHomeAppBarPremiumConfig
import com.bribevan.domain.usecase.SelectPlayRestrictions
import com.bribevan.domain.usecase.TrackAdClick
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HomeViewModel(
    private val mediaId: String,
    private val musicServiceConnection: MusicServiceConnection,
    private val okhttpCacheRepository: OkhttpCacheRepository,
    private val trackAdClick: TrackAdClick,
    private val selectPlayRestrictions: SelectPlayRestrictions,
    getHomeAppBarPremiumConfig: GetHomeAppBarPremiumConfig,
    observeNowPlayingItem: ObserveNowPlayingItem,
) : ViewModel(), SideEffect<HomeSideEffect> by ChannelSideEffect() {

    /**
     * Only the home node gets a premium button config and has its HTTP cache entry cleared on
     * refresh.
     */
    private val isHome = mediaId == "__HOME__"
    /**
     * Null means no children have arrived yet, which differs from an empty list. The UI builder
     * treats both as no sections.
     */
    private val sections = MutableStateFlow<List<MediaBrowserCompat.MediaItem>?>(null)

    private val isRefreshing = MutableStateFlow(false)
    private val selectedMakeMixArtistIds = MutableStateFlow<List<String>>(emptyList())
    /**
     * Started eagerly with a null initial value so premiumButtonClicked can read the current
     * config synchronously. For any node other than home, it stays null.
     */
    private val premiumConfig = (if (isHome) {
        getHomeAppBarPremiumConfig()
    } else {
        flowOf<HomePremiumButtonConfig?>(null)
    }).stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * The initial value is built from the current flow values with no now-playing item. No
     * playback state shows until observeNowPlayingItem emits.
     */
    val uiState = combine(
        sections,
        isRefreshing,
        premiumConfig,
        selectedMakeMixArtistIds,
        observeNowPlayingItem(),
        ::buildUiState,
    ).stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        buildUiState(
            sections = sections.value,
            isRefreshing = isRefreshing.value,
            premiumConfig = premiumConfig.value,
            selectedMakeMixArtistIds = selectedMakeMixArtistIds.value,
            nowPlaying = null,
        ),
    )

    /**
     * The same object is passed to both subscribe and unsubscribe, so it must stay one stable
     * instance for the life of the view model.
     */
    private val subscriptionCallback = object : MediaBrowserCompat.SubscriptionCallback() {
        override fun onChildrenLoaded(parentId: String, children: MutableList<MediaBrowserCompat.MediaItem>) {
            // Empty results don't replace sections that were already loaded.
            if (children.isNotEmpty() || sections.value == null) {
                // Children without a mediaId are dropped here, so every stored section has one.
                sections.value = children.filter { it.mediaId != null }
            }
            // Both the success path and onError clear the flag, which ends a pull-to-refresh
            // whichever way the load finishes.
            isRefreshing.value = false
        }

        override fun onError(parentId: String) {
            isRefreshing.value = false
        }
    }

    /**
     * Kotlin runs initializers in declaration order. This block must stay below
     * subscriptionCallback, or subscribe would pass a callback that is not yet set.
     */
    init {
        subscribe()
    }

    override fun onCleared() {
        super.onCleared()
        musicServiceConnection.unsubscribe(mediaId, subscriptionCallback)
    }

    fun onIntent(intent: HomeIntent) {
        when (intent) {
            HomeIntent.Refresh -> refresh()
            HomeIntent.TabReselected -> sendEvent(HomeSideEffect.ScrollToTop)
            is HomeIntent.SeeAllClicked -> seeAllClicked(intent.sectionId)
            is HomeIntent.ItemClicked -> itemClicked(intent.sectionId, intent.itemId)
            is HomeIntent.CtaActionClicked -> ctaActionClicked(intent.sectionId)
            is HomeIntent.CtaCloseClicked -> ctaCloseClicked(intent.sectionId)
            is HomeIntent.MakeMixArtistClicked -> makeMixArtistClicked(intent.artistId)
            is HomeIntent.MakeMixMoreClicked -> makeMixMoreClicked(intent.sectionId)
            is HomeIntent.MakeMixStartClicked -> makeMixStartClicked(intent.sectionId)
            HomeIntent.PremiumButtonClicked -> premiumButtonClicked()
        }
    }

    private fun subscribe() {
        musicServiceConnection.subscribe(mediaId, subscriptionCallback)
    }

    /**
     * The flag is set before resubscribing and is cleared only by the callback. The cached home
     * response is cleared first, then the old subscription is removed and a new one is added.
     */
    private fun refresh() {
        viewModelScope.launch {
            isRefreshing.value = true

            if (isHome) {
                okhttpCacheRepository.clearCacheByKey(OkhttpCacheKey.home())
            }
            musicServiceConnection.unsubscribe(mediaId, subscriptionCallback)
            subscribe()
        }
    }

    /**
     * Nothing happens if the section is unknown or has no link. Otherwise a browsable item is
     * built whose mediaId is the section link, and its extras carry the section sublink.
     */
    private fun seeAllClicked(sectionId: String) {
        val item = section(sectionId) ?: return
        val sublink = item.sectionLink
        if (sublink == null) return
        val description = MediaDescriptionCompat.Builder()
            .setMediaId(sublink)
            .setExtras(bundleOf("com.bribevan.androidradio.ATTR_SECTION_SUBLINK" to item.sectionSublink))
            .build()
        val navItem = MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE)

        sendEvent(HomeSideEffect.BrowseMediaItem(navItem))
    }

    private fun itemClicked(sectionId: String, itemId: String) {
        val items = section(sectionId)?.sectionItems ?: return
        val itemKeys = items.toSectionItemKeys()
        // Keys are computed in parallel with the items, so the key's position selects the item.
        // For keys [a, b, c] and itemId b, index 1 picks the second item. An unknown id gives -1,
        // and getOrNull then returns null.
        val item = items.getOrNull(itemKeys.indexOf(itemId)) ?: return
        item.toAdClickEventOrNull(AdClickEvent.Placement.HOME)?.let(trackAdClick::invoke)

        // A link is opened only when the item's mediaId starts with "__LINK__" and the extra is
        // present. In every other case the item is browsed.
        val linkUrl = item.description.extras
            ?.getString("com.bribevan.androidradio.ATTR_LINK_URL")
            ?.takeIf { item.mediaId.orEmpty().startsWith("__LINK__") }

        if (linkUrl != null) {
            sendEvent(HomeSideEffect.OpenLink(linkUrl))
        } else {
            sendEvent(HomeSideEffect.BrowseMediaItem(item))
        }
    }

    /**
     * A CTA section is represented by its first item. The click is tracked with the FEED placement
     * only when the item maps to a non-null action.
     */
    private fun ctaActionClicked(sectionId: String) {
        val item = section(sectionId)
            ?.sectionItems
            ?.firstOrNull()
            ?: return

        item.toCtaActionInfo().toAction()?.let { action ->
            sendEvent(HomeSideEffect.HandleAction(action))
            item.toAdClickEventOrNull(AdClickEvent.Placement.FEED)?.let(trackAdClick::invoke)
        }
    }

    private fun ctaCloseClicked(sectionId: String) {
        val item = section(sectionId)
            ?.sectionItems
            ?.firstOrNull()
            ?: return

        // The close event is sent first. The section is then removed locally by matching its key
        // at the same index. If nothing has loaded yet, sections stays null.
        sendEvent(HomeSideEffect.CloseCtaFeed(item.toCtaActionInfo()))

        sections.update { items ->
            items?.let { current ->
                val keys = current.toSectionKeys()
                current.filterIndexed { index, _ -> keys[index] != sectionId }
            }
        }
    }

    private fun makeMixArtistClicked(artistId: String) {
        // Toggles membership and keeps the order of selection. From [x], clicking x gives [] and
        // clicking y gives [x, y].
        selectedMakeMixArtistIds.update { selectedIds ->
            if (selectedIds.contains(artistId)) {
                selectedIds - artistId
            } else {
                selectedIds + artistId
            }
        }
    }

    /**
     * Acts only on the MAKE_MIX section. The paywall check comes before any navigation, and the
     * current selection is passed on.
     */
    private fun makeMixMoreClicked(sectionId: String) {
        val section = section(sectionId) ?: return
        if (section.mediaId != "MAKE_MIX") return

        if (!selectPlayRestrictions.isSelectPlayAllowedNow()) {
            sendEvent(HomeSideEffect.LaunchPaywall(PaywallSource.SelectPlaySong))
            return
        }

        sendEvent(HomeSideEffect.OpenMakeMixArtists(section.toMakeMixArtistsArgs(selectedMakeMixArtistIds.value)))
    }

    private fun makeMixStartClicked(sectionId: String) {
        val section = section(sectionId) ?: return
        if (section.mediaId != "MAKE_MIX") return

        if (!selectPlayRestrictions.isSelectPlayAllowedNow()) {
            sendEvent(HomeSideEffect.LaunchPaywall(PaywallSource.SelectPlaySong))
            return
        }

        val allArtistIds = section.toMakeMixCardArtistIds()
        val selectedIds = selectedMakeMixArtistIds.value
        // The selection is cleared only after the paywall check passes. A blocked start keeps the
        // user's picks.
        selectedMakeMixArtistIds.value = emptyList()

        // Ids no longer on the card are dropped, and selection order is kept. If none remain, all
        // card artists are used. With card [a, b, c], selecting [d, b] submits [b], and selecting
        // [d] submits [a, b, c].
        val submittedArtistIds = selectedIds
            .filter { it in allArtistIds }
            .ifEmpty { allArtistIds }

        sendEvent(HomeSideEffect.StartMakeMix(submittedArtistIds))
    }

    private fun premiumButtonClicked() {
        // Reads the current snapshot of the config. A missing config or a missing action sends
        // nothing.
        when (val action = premiumConfig.value?.action) {
            HomePremiumButtonConfig.Action.LaunchPaywall -> sendEvent(
                HomeSideEffect.LaunchPaywall(PaywallSource.HomeScreenUpSell),
            )

            is HomePremiumButtonConfig.Action.LaunchBrowser -> sendEvent(
                HomeSideEffect.HandleAction(MediaBrowseViewModel.Action.LaunchLink(action.link)),
            )

            null -> Unit
        }
    }

    /**
     * Looks a section up by the position of its key, which assumes toSectionKeys returns one key
     * per section in the same order.
     */
    private fun section(id: String): MediaBrowserCompat.MediaItem? {
        val currentSections = sections.value ?: return null
        val index = currentSections.toSectionKeys().indexOf(id)
        if (index < 0) return null
        return currentSections[index]
    }

    private fun buildUiState(
        sections: List<MediaBrowserCompat.MediaItem>?,
        isRefreshing: Boolean,
        premiumConfig: HomePremiumButtonConfig?,
        selectedMakeMixArtistIds: List<String>,
        nowPlaying: NowPlayingItem?,
    ): HomeUiState {
        // The Make Mix selection is applied while converting the sections, then the playback state
        // is applied to each resulting section.
        val uiSections = sections.orEmpty().toHomeSections(selectedMakeMixArtistIds)
            .map { section ->
                section.withPlaybackState(nowPlaying)
            }
            .toImmutableList()
        return HomeUiState(
            sections = uiSections,
            isRefreshing = isRefreshing,
            premiumButton = premiumConfig,
        )
    }

    private fun HomeSection.withPlaybackState(nowPlaying: NowPlayingItem?): HomeSection {
        // Only slider rows carry per-entity playback state. Every other section type is returned
        // unchanged.
        if (this !is HomeSection.SliderRows) return this

        val updatedPages = pages.map { page ->
            page.map { entity ->
                val playbackState = entity.mediaId?.let { mediaId ->
                    nowPlaying?.playbackStateIfMatches(mediaId)
                }
                // The playback state is reassigned on every entity, so entities that no longer
                // match, or that have no mediaId, get null and lose any earlier state.
                entity.copy(playbackState = playbackState)
            }.toImmutableList()
        }.toImmutableList()

        return copy(pages = updatedPages)
    }
}

private const val HOME_BROWSE_LIMIT = 10
