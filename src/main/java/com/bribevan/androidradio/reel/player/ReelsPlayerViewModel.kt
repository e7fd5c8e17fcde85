/*
 * Runs a paged reel player. The reel list, current index, pause flag and per-reel about-button
 * actions are held in state flows, and they are combined into one ReelsPlayerState for the UI. UI
 * events arrive through onIntent. Settling on a page reports a play, refetches that reel, resolves
 * its about action and may append more feed pages. Likes and follows change state at once and then
 * launch a network call tracked per reel id, which later applies or reverts the change. One-off
 * events such as share, open-about and exit go out through the SideEffect channel.
 */
package com.bribevan.androidradio.reel.player

import android.support.v4.media.MediaBrowserCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.common.NetworkConnected
import com.bribevan.androidradio.common.NetworkDisconnected
import com.bribevan.androidradio.common.NetworkRepository
import com.bribevan.androidradio.media.util.ReelAboutThumbnailShape
import com.bribevan.androidradio.media.util.extractRealAboutType
import com.bribevan.androidradio.media.util.toFollowedArtist
import com.bribevan.androidradio.media.util.toShape
import com.bribevan.androidradio.reel.PlayableReel
import com.bribevan.androidradio.share.toShareTrackingInfo
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.model.VoteResult
import com.bribevan.domain.repository.FollowedArtistsRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.repository.ReelRepository
import com.bribevan.domain.repository.UserPlaysRepository
import com.bribevan.domain.usecase.GetReelFeed
import com.bribevan.domain.usecase.VoteReel
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/**
 * initialIndex must be a valid index into reels, because feedAnchorId reads reels[initialIndex]
 * while the object is being constructed.
 */
class ReelsPlayerViewModel(
    reels: List<PlayableReel>,
    val initialIndex: Int,
    private val voteReel: VoteReel,
    private val getReelAboutAction: GetReelAboutAction,
    private val getReelFeed: GetReelFeed,
    private val userPlaysRepository: UserPlaysRepository,
    private val pref: GlobalPreferencesRepository,
    private val reelRepository: ReelRepository,
    private val followedArtistsRepository: FollowedArtistsRepository,
    private val myMusicLibraryRepository: MyMusicLibraryRepository,
    private val networkRepository: NetworkRepository,
) : ViewModel(),
    SideEffect<ReelsPlayerSideEffect> by ChannelSideEffect() {

    private val reels = MutableStateFlow(reels)
    private val currentIndex = MutableStateFlow(initialIndex)
    private val paused = MutableStateFlow(false)
    /**
     * Keyed by reel id. A null value means the reel was resolved but has no action, and a missing
     * key means it is not resolved yet. buildState shows both cases the same way.
     */
    private val aboutActions = MutableStateFlow<Map<Int, ReelAboutAction?>>(emptyMap())
    /**
     * Ids whose play has already been sent, so that returning to a page does not send the play
     * again.
     */
    private val reportedPlays = mutableSetOf<Int>()
    /**
     * Entries stay after their job finishes, so once a reel has been voted on here, refreshReel
     * keeps its local like fields from then on.
     */
    private val likeJobs = mutableMapOf<Int, Job>()
    private val followJobs = mutableMapOf<Int, Job>()
    /**
     * Only one resolution runs at a time. Settling on another page cancels the previous one, so
     * the old page's action may stay unresolved.
     */
    private var resolveAboutActionJob: Job? = null

    // The hashId of the reel the screen was opened on; feed pages are fetched relative to it.
    private val feedAnchorId = reels[initialIndex].hashId
    /**
     * Null until the first page returns. After that it holds the page's nextCursor.
     */
    private var feedCursor: String? = null
    /**
     * Starts as true when the anchor reel has no hashId, so the feed is never requested in that
     * case.
     */
    private var feedEnded = feedAnchorId == null
    private var feedJob: Job? = null

    /**
     * In this initializer, plain reels names the constructor list, which gives the initial value.
     * this.reels is needed to combine the flow.
     */
    val state: StateFlow<ReelsPlayerState> = combine(
        this.reels,
        aboutActions,
        paused,
        ::buildState,
    ).stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        buildState(reels, emptyMap(), paused.value),
    )

    init {
        // drop(1) skips the first emission, so only later changes to the network state trigger a
        // reload.
        viewModelScope.launch {
            networkRepository.state
                .drop(1)
                .collect { networkState ->
                    when (networkState) {
                        NetworkConnected -> {
                            // loadFeedIfNeeded returns early while a load is active, so waiting
                            // for it first lets the retry actually run.
                            feedJob?.join()
                            loadFeedIfNeeded()
                        }

                        NetworkDisconnected -> Unit
                    }
                }
        }
    }

    fun onIntent(intent: ReelsPlayerIntent) {
        when (intent) {
            is ReelsPlayerIntent.PageSettled -> pageSettled(intent.index)
            ReelsPlayerIntent.PlaybackToggled -> paused.update { !it }
            // LikeClicked toggles the like, while a double tap only ever likes, because setLiked
            // returns when the state is already the same.
            ReelsPlayerIntent.LikeClicked -> setLiked(!currentReel().liked)
            ReelsPlayerIntent.DoubleTapped -> setLiked(true)
            ReelsPlayerIntent.ShareClicked -> shareClicked()
            ReelsPlayerIntent.AboutClicked -> openAbout()
            ReelsPlayerIntent.AboutActionClicked -> aboutActionClicked()
            ReelsPlayerIntent.BackClicked -> sendEvent(ReelsPlayerSideEffect.Exit)
        }
    }

    /**
     * Assumes currentIndex is within the current reel list.
     */
    private fun currentReel(): PlayableReel = reels.value[currentIndex.value]

    private fun pageSettled(index: Int) {
        currentIndex.value = index
        // Every page change resumes playback, including after a share paused it.
        paused.value = false

        val reel = reels.value[index]
        reportPlay(reel)
        refreshReel(reel)
        resolveAboutAction(reel)
        loadFeedIfNeeded()
    }

    /**
     * Skips the load when there is no anchor, the feed has ended, a load is already running, or
     * the user is not yet near the end.
     */
    private fun loadFeedIfNeeded() {
        val anchorId = feedAnchorId ?: return
        if (feedEnded) return
        val currentJob = feedJob
        if (currentJob?.isActive == true) return
        if (!nearEndOfReels()) return

        feedJob = viewModelScope.launch {
            var emptyPages = 0
            // Keeps fetching while the user stays near the end. It stops after
            // FEED_MAX_EMPTY_PAGES consecutive pages that add nothing new.
            while (!feedEnded && nearEndOfReels() && emptyPages < FEED_MAX_EMPTY_PAGES) {
                val page = getReelFeed(anchorId, feedCursor.orEmpty()) ?: run {
                    logWarning("error occurred loading the reels feed")
                    // A failed page ends this run without setting feedEnded, so a later page
                    // settle or a reconnection can try again.
                    return@launch
                }
                feedCursor = page.nextCursor
                feedEnded = page.nextCursor == null

                // Page items may repeat each other or reels already shown. They are reduced to ids
                // not yet in the list before being appended.
                val existingIds = reels.value.mapTo(mutableSetOf()) { it.id }
                val newReels = page.reels
                    .distinctBy { it.id }
                    .filter { it.id.toInt() !in existingIds }
                    .map { it.toReel(pref) }

                if (newReels.isEmpty()) {
                    emptyPages++
                } else {
                    reels.update { it + newReels }
                    // The counter counts only consecutive empty pages, so any page that adds reels
                    // resets it.
                    emptyPages = 0
                }
            }
        }
    }

    /**
     * With 20 reels and index 15, 20 - 15 - 1 = 4 reels remain ahead. That is within 5, so a load
     * is due.
     */
    private fun nearEndOfReels(): Boolean = (reels.value.size - currentIndex.value - 1) <= FEED_LOAD_DISTANCE

    private fun reportPlay(reel: PlayableReel) {
        // Set.add returns false for an id that is already present, so each reel is reported at
        // most once.
        if (reportedPlays.add(reel.id)) {
            userPlaysRepository.send(reel.id.toString(), USER_PLAY_TYPE_REEL)
        }
    }

    /**
     * Reels without a hashId cannot be fetched, so they keep their current data.
     */
    private fun refreshReel(reel: PlayableReel) {
        val hashId = reel.hashId ?: return
        viewModelScope.launch {
            val fetched = reelRepository.getReel(hashId)
                ?.reelsQueue
                ?.find { it.hashId == hashId }
                ?.toReel(pref)
            if (fetched == null) {
                logWarning("error occurred refreshing reel hashId=$hashId")
            } else {
                // The replacement is matched by id rather than index, so it still finds the reel
                // after pages are appended. Local like fields win over the fetched ones for any
                // reel with a recorded vote job.
                replaceReel(reel.id) { current ->
                    if (likeJobs.containsKey(reel.id)) {
                        fetched.copy(likesPretty = current.likesPretty, liked = current.liked)
                    } else {
                        fetched
                    }
                }
            }
        }
    }

    private fun resolveAboutAction(reel: PlayableReel) {
        resolveAboutActionJob?.cancel()
        resolveAboutActionJob = viewModelScope.launch {
            val action = reel.about?.let { getReelAboutAction(it) }
            // The id is recorded even when the action is null, which marks the reel as resolved.
            aboutActions.update { it + (reel.id to action) }
        }
    }

    private fun setLiked(liked: Boolean) {
        val reel = currentReel()
        // Nothing happens when the like state would not change, or while a vote for this reel is
        // still running.
        if (reel.liked == liked) return
        val existingJob = likeJobs[reel.id]
        if (existingJob?.isActive == true) return

        // The like shows at once. The result below either reverts it or replaces it with the
        // server's count and flag.
        replaceReel(reel.id) { it.withLike(liked) }
        likeJobs[reel.id] = viewModelScope.launch {
            when (val result = voteReel(reel.id.toString())) {
                is VoteResult.Failed -> {
                    logWarning("error occurred voting for reel id=${result.id}")
                    replaceReel(reel.id) { it.withLike(!liked) }
                }

                is VoteResult.Success -> {
                    replaceReel(reel.id) { it.copy(likesPretty = result.likesPretty, liked = result.liked) }
                }
            }
        }
    }

    private fun shareClicked() {
        val reel = currentReel()
        // Without a share link nothing happens. With one, playback pauses before the share sheet
        // event is sent.
        val link = reel.shareLink ?: return
        paused.value = true
        sendEvent(ReelsPlayerSideEffect.ShareReel(link, reel.toShareTrackingInfo()))
    }

    private fun openAbout() {
        val about = currentReel().about ?: return
        sendEvent(ReelsPlayerSideEffect.OpenAbout(about))
    }

    private fun aboutActionClicked() {
        val reel = currentReel()
        val about = reel.about ?: return

        // A null action, whether unresolved or absent, ignores the click. Play reuses the same
        // path as the about button.
        when (val action = aboutActions.value[reel.id]) {
            null -> Unit
            ReelAboutAction.Add -> addToMyMusic(reel, about)
            ReelAboutAction.Play -> openAbout()
            is ReelAboutAction.Follow -> followClicked(reel, about, action)
        }
    }

    private fun addToMyMusic(reel: PlayableReel, about: MediaBrowserCompat.MediaItem) {
        val mediaId = about.mediaId ?: return
        val description = about.description
        // Premium-only items are gated for users without premium, who get a sheet built from the
        // item's description instead.
        val isPremium = description.extras?.getBoolean("com.bribevan.androidradio.ATTR_PREMIUM_ONLY") == true
        if (isPremium && !pref.hasRJPremium.value) {
            sendEvent(
                ReelsPlayerSideEffect.ShowPremiumContentSheet(
                    description.title?.toString().orEmpty(),
                    description.subtitle?.toString(),
                    description.iconUri?.toString(),
                ),
            )
            return
        }
        // The button switches to Play before the library call is launched.
        aboutActions.update { it + (reel.id to ReelAboutAction.Play) }
        viewModelScope.launch {
            myMusicLibraryRepository.addToLibrary(mediaId)
        }
    }

    private fun followClicked(
        reel: PlayableReel,
        about: MediaBrowserCompat.MediaItem,
        action: ReelAboutAction.Follow,
    ) {
        val existingJob = followJobs[reel.id]
        if (existingJob?.isActive == true) return
        // The follow flag flips at once. When the call returns, it is set to the requested value
        // on success or restored on failure.
        val nextFollowing = !action.following
        setFollowing(reel.id, nextFollowing)

        followJobs[reel.id] = viewModelScope.launch {
            val artist = about.toFollowedArtist()
            val succeeded = if (nextFollowing) {
                followedArtistsRepository.followArtist(artist)
            } else {
                followedArtistsRepository.unfollowArtist(artist)
            }
            setFollowing(reel.id, if (succeeded) nextFollowing else !nextFollowing)
        }
    }

    private fun setFollowing(reelId: Int, following: Boolean) {
        aboutActions.update { it + (reelId to ReelAboutAction.Follow(following)) }
    }

    private fun PlayableReel.withLike(liked: Boolean): PlayableReel {
        // Only plain numeric counts are adjusted, and they never go below zero: unliking "0" gives
        // -1, which is clamped to "0". Counts that do not parse as numbers are kept as they are.
        val newLikesPretty = likesPretty.toIntOrNull()
            ?.let { (if (liked) it + 1 else it - 1).coerceAtLeast(0).toString() }
            ?: likesPretty
        return copy(likesPretty = newLikesPretty, liked = liked)
    }

    private fun replaceReel(id: Int, transform: (PlayableReel) -> PlayableReel) {
        reels.update { current -> current.map { if (it.id == id) transform(it) else it } }
    }

    private fun buildState(
        reels: List<PlayableReel>,
        actions: Map<Int, ReelAboutAction?>,
        paused: Boolean,
    ) = ReelsPlayerState(
        reels.map { it.toPageState(actions[it.id]) }.toImmutableList(),
        paused,
    )

    private fun PlayableReel.toPageState(action: ReelAboutAction?): ReelPageState {
        val about = about
        // Without an about item, the reel's own title and subtitle fill the main lines. With one,
        // the reel title moves to the upper line and the about item's title and subtitle take the
        // main lines. Empty strings become null in both cases.
        return if (about == null) {
            ReelPageState(
                id,
                mediaUri,
                null,
                title?.takeIf { it.isNotEmpty() },
                subtitle?.takeIf { it.isNotEmpty() },
                likesPretty,
                liked,
                shareLink != null,
                null,
            )
        } else {
            ReelPageState(
                id,
                mediaUri,
                title?.takeIf { it.isNotEmpty() },
                about.description.title?.toString()?.takeIf { it.isNotEmpty() },
                about.description.subtitle?.toString()?.takeIf { it.isNotEmpty() },
                likesPretty,
                liked,
                shareLink != null,
                ReelAboutState(
                    about.description.iconUri,
                    about.extractRealAboutType().toShape() == ReelAboutThumbnailShape.CIRCLE,
                    action,
                ),
            )
        }
    }

    // Sends a warning to the first accepting log sink and the ones after it.
    private fun logWarning(message: String) {
        // The same iterator is passed on, so sendToSinks continues from the sinks after the
        // accepting one. When no sink accepts, nothing is sent.
        val sinks = LogSinks.sinks.iterator()
        val sink = Log.firstAcceptingSink(
            sinks,
            LogDestination.LocalAndRemote,
            LogPriority.Warn,
            TAG,
        ) ?: return
        Log.sendToSinks(
            sink,
            sinks,
            LogDestination.LocalAndRemote,
            LogPriority.Warn,
            TAG,
            message,
            null,
        )
    }
}

/**
 * Play type sent with each reel's play report.
 */
private const val USER_PLAY_TYPE_REEL = "story_video"

private const val TAG = "ReelsPlayerViewModel"

/**
 * A feed load starts once this many reels or fewer remain after the current one.
 */
private const val FEED_LOAD_DISTANCE = 5

/**
 * Number of consecutive pages with no new reels after which a load run stops.
 */
private const val FEED_MAX_EMPTY_PAGES = 3
