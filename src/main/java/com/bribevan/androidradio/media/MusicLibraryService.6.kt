package com.bribevan.androidradio.media

import android.media.audiofx.DynamicsProcessing
import android.os.Bundle
import android.os.Handler
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.media.MediaBrowserServiceCompat
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.bribevan.androidradio.media.library.BrowseResult
import com.bribevan.core.logging.Log
import com.bribevan.domain.model.Mp3RecommendParams
import com.bribevan.feature.playsession.PlaySessionSource
import com.bribevan.feature.playsession.PlaySessionState
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class MusicLibraryService() : MediaBrowserServiceCompat(), KoinComponent {

    /**
     * SupervisorJob keeps one failing browse or search coroutine from cancelling the others.
     * Cancelling it in onDestroy stops them all.
     */
    private val serviceJob: CompletableJob = SupervisorJob()
    private val serviceScope = CoroutineScope(serviceJob)

    /**
     * Picks the id that matches the session source kind. The song id is numeric and is turned into
     * a string, while album and playlist ids are already strings.
     */
    private fun PlaySessionState.toRecommendParams(): Mp3RecommendParams =
        Mp3RecommendParams(
            source = source.type,
            sourceId = when (val s = source) {
                is PlaySessionSource.Mp3 -> s.songId.toString()
                is PlaySessionSource.Album -> s.albumId
                is PlaySessionSource.Playlist -> s.playlistHashId
            },
            currentId = currentId,
            engaged = engaged,
            exclude = exclude,
            history = history,
            recommended = recommended,
        )

    private val skipChargeTracker = SkipChargeTracker()

    // region AudioAds / Live / RecordPlay
    private lateinit var packageValidator: PackageValidator
    private val audioAdsHandler = Handler()
    private val checkAudioAdsRunnable: Runnable

    private var currentPlaylistItems: List<MediaMetadataCompat> = emptyList()
    private var currentMediaItemIndex: Int = 0

    // endregion

    private val failedBrowseParentIds = mutableSetOf<String>()

    private lateinit var currentPlayer: Player
    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var mediaSessionConnector: MediaSessionConnector

    private var dynamicsProcessing: DynamicsProcessing? = null

    private val playerListener = PlayerEventListener()

    /**
     * Stops playback, cancels pending audio ads checks, heartbeats and play recording,
     * and clears the current playlist.
     */
    private fun stopAndResetPlayer() {
        Log.info { "Stopping and resetting player, mediaId=${currentPlayer.currentMediaItem?.mediaId}" }
        // Pending ad checks, heartbeats and the record-play timer are stopped first so none of
        // them fires against the cleared queue.
        audioAdsHandler.removeCallbacks(checkAudioAdsRunnable)
        selectPlayHeartbeat.stop()
        cancelRecordPlayTimer()
        currentPlayer.stop()
        currentPlayer.clearMediaItems()
        currentPlaylistItems = emptyList()
        // The index goes back to 0 together with the emptied list so the two never disagree.
        currentMediaItemIndex = 0
    }

    // region Lifecycle

    override fun onDestroy() {
        super.onDestroy()
        Log.info { "onDestroy()" }
        mediaSession.isActive = false
        mediaSession.release()
        // Cancels in-flight browse and search coroutines so none of them touches the released
        // session.
        serviceJob.cancel()
        // The listener is removed before release so no callbacks arrive during teardown.
        exoPlayer.removeListener(playerListener)
        dynamicsProcessing?.release()
        // Cleared after release so the processing instance is not reused.
        dynamicsProcessing = null
        exoPlayer.release()
    }

    // endregion

    // region MediaBrowserService callbacks

    /**
     * Returning a [BrowserRoot] instance allows the caller to browse the media
     * hierarchy and play items returned from [MediaBrowserServiceCompat.onLoadChildren].
     *
     * (see comments documentation in [MediaBrowserServiceCompat.onGetRoot])
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot? {
        Log.debug { "onGetRoot() - clientPackageName:$clientPackageName clientUid=$clientUid" }

        // To ensure you are not allowing any arbitrary app to browse your app's contents, you need to check the origin:
        // If we don't have a known client, return a null BrowserRoot.
        val isKnownCaller = packageValidator.isKnownCaller(clientPackageName, clientUid)

        val isRequestFromAuto = clientPackageName == "com.google.android.projection.gearhead"

        val rootExtras = Bundle().apply {
            putBoolean("android.media.browse.SEARCH_SUPPORTED", isKnownCaller)
        }

        // Unknown callers get a null root and cannot browse. The extras built above are only ever
        // returned to known callers.
        if (!isKnownCaller) {
            Log.warn { "Package `$clientPackageName` is not a known caller. Disconnecting." }
            return null
        }

        if (isRequestFromAuto) {
            // The Android Auto client always gets ROOT_AUTO, whatever its recent-media hint says.
            return BrowserRoot(ROOT_AUTO, rootExtras)
        }

        // Is this a recent media item request?
        val isRecentRequest = rootHints?.getBoolean(BrowserRoot.EXTRA_RECENT) ?: false
        val rootId = if (isRecentRequest) ROOT_RECENT else ROOT_HOME

        Log.debug { "onGetRoot() - isRecentRequest=$isRecentRequest" }
        return BrowserRoot(rootId, rootExtras)
    }

    /**
     * (see comments documentation in [MediaBrowserServiceCompat.onLoadChildren])
     */
    override fun onLoadChildren(
        parentId: String,
        result: MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>
    ) {
        Log.debug { "onLoadChildren - parentID=[$parentId]" }

        val isRecentRootRequest = parentId == ROOT_RECENT

        /**
         * If the caller requests the recent root, return the most recently
         * played song or null otherwise.
         */
        if (isRecentRootRequest) {
            val recentSong = getStorage().loadRecentSong()
            // Answered synchronously with no detach. Sends null rather than an empty list when
            // nothing has been played yet.
            result.sendResult(recentSong?.let { mutableListOf(it) })
        } else {
            // Detach before returning so the result can be sent later from the coroutine. Without
            // it the framework expects sendResult to be called before this method returns.
            result.detach()

            serviceScope.launch {
                when (val res = browseTree(parentId)) {
                    is BrowseResult.Success -> result.sendResult(res.items)
                    BrowseResult.UnsupportedMediaId -> {
                        mediaSession.sendSessionEvent(
                            MEDIA_SESSION_EVENT_CONTENT_NOT_FOUND_MSG,
                            null
                        )
                        result.sendResult(null)
                    }

                    is BrowseResult.Error -> {
                        // Remembered so retryFailedBrowseLoads can ask clients to reload this
                        // parent once connectivity returns.
                        failedBrowseParentIds.add(parentId)
                        result.sendResult(null)
                    }
                }
            }
        }
    }

    override fun onLoadChildren(
        parentId: String,
        result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>,
        options: Bundle,
    ) {
        Log.debug { "onLoadChildren() (with options) - parentID=`$parentId`" }

        // Only the events node supports browsing with options. Every other parent gets null
        // immediately.
        when (parentId) {
            MEDIA_ID_EVENTS -> {
                result.detach()

                serviceScope.launch {
                    when (val res = browseTree(parentId, options = options)) {
                        is BrowseResult.Success -> result.sendResult(res.items)
                        BrowseResult.UnsupportedMediaId -> {
                            mediaSession.sendSessionEvent(
                                MEDIA_SESSION_EVENT_CONTENT_NOT_FOUND_MSG,
                                null
                            )
                            result.sendResult(null)
                        }

                        is BrowseResult.Error -> {
                            failedBrowseParentIds.add(parentId)
                            result.sendResult(null)
                        }
                    }
                }
            }

            else -> result.sendResult(null)
        }
    }

    /**
     * Called when connectivity returns. Re-triggers any onLoadChildren() calls that
     * previously returned null because loading failed.
     */
    internal fun retryFailedBrowseLoads() {
        // Take a snapshot and clear first. A parent that fails again during the reload is then
        // re-added for the next retry, and the set is not changed while it is being iterated.
        val idsToRetry = failedBrowseParentIds.toList()
        failedBrowseParentIds.clear()
        idsToRetry.forEach { parentId ->
            Log.debug { "Connectivity restored, notifyChildrenChanged for parentId=[$parentId]" }
            notifyChildrenChanged(parentId)
        }
    }

    /**
     * Callback for handling search queries received when browsing via a [MediaBrowserCompat] instance.
     *
     * @param query is a raw query string.
     */
    override fun onSearch(
        query: String,
        extras: Bundle?,
        result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>,
    ) {
        Log.debug { "onSearch() - query=`$query`" }

        result.detach()
        serviceScope.launch {
            searchLibrary(result, this@MusicLibraryService, query)
        }
    }

    // region Helpers

    private fun switchToPlayer(previousPlayer: Player?, newPlayer: Player) {
        Log.debug { "switchToPlayer() - previousPlayer=[${previousPlayer?.javaClass}] newPlayer=[${newPlayer.javaClass}]" }
        // Switching to the same player is a no-op, so playback is not re-prepared or interrupted.
        if (previousPlayer == newPlayer) {
            return
        }
        currentPlayer = newPlayer
        gatedBySkipLimit(newPlayer)

        if (previousPlayer != null) {
            val playbackState = previousPlayer.playbackState
            newPlayer.repeatMode = previousPlayer.repeatMode

            // With no playlist there is nothing to carry over, so the new player is emptied
            // instead of keeping stale items.
            if (currentPlaylistItems.isEmpty()) {
                Log.debug { "switchToPlayer: no playlist to hand over, stopping playback" }
                currentPlayer.clearMediaItems()
                currentPlayer.stop()
            } else if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
                val currentMediaItem =
                    currentPlaylistItems[currentMediaItemIndex]
                // Flags the coming re-prepare for skipChargeTracker before preparePlaylist runs.
                skipChargeTracker.expectResume()
                preparePlaylist(
                    metadataList = currentPlaylistItems,
                    itemToPlay = currentMediaItem,
                    playWhenReady = previousPlayer.playWhenReady,
                    playbackStartPositionMs = previousPlayer.currentPosition,
                )
            }
        }

        mediaSessionConnector.setPlayer(gatedBySkipLimit(newPlayer))
        // The previous player is stopped only after its state, position and playWhenReady have
        // been copied and the connector points at the new player.
        previousPlayer?.stop()
        previousPlayer?.clearMediaItems()
    }

    // endregion

    companion object {
        const val ROOT_AUTO = "__ANDROID_AUTO__"
        const val ROOT_RECENT = "__RECENT__"
        const val ROOT_HOME = "__HOME__"

        const val MEDIA_ID_EVENTS = "EVENTS"

        const val MEDIA_SESSION_EVENT_CONTENT_NOT_FOUND_MSG =
            "com.bribevan.androidradio.media.session.CONTENT_NOT_FOUND_FAILURE"
    }


}
