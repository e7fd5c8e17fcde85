/*
 * Keeps one media queue and plays it on either a local ExoPlayer or a CastPlayer, switching
 * between them as cast sessions appear and disappear. The manager listens to both players and to
 * cast session availability. On a switch it saves the position, play state and item index from the
 * outgoing player, stops and clears it, then loads the queue into the new player. The active
 * player and a casting flag are published through StateFlows, and the media session connector
 * follows whichever player is current. Changes in the playing queue item are reported to the
 * Listener, and release must come last.
 */
package com.bribevan.androidradio.common

import android.content.Context
import android.support.v4.media.session.MediaSessionCompat
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.gms.cast.framework.CastContext
import com.bribevan.androidradio.media.CastMediaItemConverter
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSink
import com.bribevan.core.logging.LogSinks
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

private const val TAG = "PlayerManager"

class PlayerManager(private val listener: Listener,
                    private val context: Context,
                    private val localPlayerRepeatMode: Int = Player.REPEAT_MODE_ALL) : Player.Listener,
  SessionAvailabilityListener {
  
  /** Listener for events. */
  interface Listener {
    
    /**
     * Called when the currently played item of the media queue changes.
     */
    fun onQueuePositionChanged(previousIndex: Int, newIndex: Int)
  }
  
  /**
   * The network wake mode keeps the device and Wi-Fi awake while streaming.
   */
  private val localPlayer: ExoPlayer = ExoPlayer.Builder(context)
    .build()
    .apply {
      repeatMode = localPlayerRepeatMode
      setWakeMode(C.WAKE_MODE_NETWORK)
    }
  /**
   * Stays null until updateCastPlayer is called, so the manager plays locally only until then.
   */
  private var castPlayer: CastPlayer? = null
  private val _player: MutableStateFlow<Player> = MutableStateFlow(localPlayer)
  /**
   * The queue lives here and not only in a player, so it can be loaded into whichever player
   * becomes current.
   */
  private var mediaQueueItems: ArrayList<MediaItem> = arrayListOf()
  
  /**
   * Starts as -1, the same value as C.INDEX_UNSET, and holds the index last reported to the
   * listener.
   */
  private var currentItemIndex: Int = -1
  
  val player: StateFlow<Player> = _player.asStateFlow()
  private var currentPlayer: Player = localPlayer
  private val _isCasting: MutableStateFlow<Boolean> = MutableStateFlow(false)
  private val isCasting: StateFlow<Boolean> = _isCasting.asStateFlow()
  
  private val mediaSession: MediaSessionCompat = MediaSessionCompat(context, "PlayerManager")
  private val mediaSessionConnector: MediaSessionConnector = MediaSessionConnector(mediaSession)
  
  /**
   * Preparing with the empty queue points the session connector at the local player from the
   * start.
   */
  init {
    localPlayer.addListener(this)
    mediaSession.isActive = true
    prepareCurrentPlayer()
  }
  
  fun isCasting() = isCasting
  
  fun updateCastPlayer(castContext: CastContext, repeatMode: Int = Player.REPEAT_MODE_OFF) {
    castPlayer = CastPlayer(castContext, CastMediaItemConverter()).apply {
      this.repeatMode = repeatMode
      addListener(this@PlayerManager)
      setSessionAvailabilityListener(this@PlayerManager)
    }
    // If a session already exists, the switch happens now; otherwise it waits for
    // onCastSessionAvailable.
    if (castPlayer?.isCastSessionAvailable == true) {
      updateCurrentPlayer(castPlayer!!)
    }
  }
  
  private fun updateCurrentPlayer(player: Player) {
    // Without this return, the player would be stopped and cleared and then reloaded with the same
    // queue.
    if (currentPlayer == player) {
      return
    }
    
    // Player state management.
    var playbackPositionMs = C.TIME_UNSET
    var playWhenReady = false
    // This local shadows the field; the field is reached as this.currentItemIndex below.
    var currentItemIndex = C.INDEX_UNSET
    
    currentPlayer.let {
      // Save state from the previous player.
      val playbackState = it.playbackState
      // After playback has ended, the defaults stay: unset position and index, and paused.
      if (playbackState != Player.STATE_ENDED) {
        playbackPositionMs = it.currentPosition
        playWhenReady = it.playWhenReady
        currentItemIndex = it.currentMediaItemIndex
        // If the player is at item 3 but the field says 2, the saved position belongs to the wrong
        // item, so it is dropped and item 2 starts from its default position.
        if (currentItemIndex != this.currentItemIndex) {
          playbackPositionMs = C.TIME_UNSET
          currentItemIndex = this.currentItemIndex
        }
      }
      // Stopping and clearing the old player keeps it from playing or holding items alongside the
      // new one.
      it.stop()
      it.clearMediaItems()
    }
    
    currentPlayer = player
    
    // Media queue management.
    prepareCurrentPlayer(playbackPositionMs, currentItemIndex, playWhenReady)
  }
  
  private fun prepareCurrentPlayer(playbackPositionMs: Long = C.TIME_UNSET,
                                   currentItemIndex: Int = C.INDEX_UNSET,
                                   playWhenReady: Boolean = false) {
    // Collectors and the casting flag see the new player before it loads the queue.
    _player.value = currentPlayer
    _isCasting.value = currentPlayer != localPlayer
    
    with(currentPlayer) {
      mediaSessionConnector.setPlayer(currentPlayer)
      setMediaItems(mediaQueueItems, currentItemIndex, playbackPositionMs)
      this.playWhenReady = playWhenReady
      prepare()
    }
  }
  
  /**
   * Starts playback of the item at the given position.
   *
   * @param itemIndex The index of the item to select.
   */
  fun selectQueueItemAndPlay(itemIndex: Int, positionMs: Long = C.TIME_UNSET) {
    setCurrentItem(itemIndex, positionMs)
  }
  
  val mediaQueueSize: Int
    get() = mediaQueueItems.size
  
  fun addItem(item: MediaItem) {
    mediaQueueItems.add(item)
    // Adding to both keeps the player's window count equal to the queue size, which setCurrentItem
    // checks before seeking.
    currentPlayer.addMediaItem(item)
  }
  
  /**
   * C.INDEX_UNSET gives null, and a position at or past the end fails the check with an
   * IllegalStateException.
   */
  fun getItem(position: Int): MediaItem? =
    when (position) {
      C.INDEX_UNSET -> null
      else -> {
        val items = mediaQueueSize
        check(position < items) { "Item position=`$position` is out of bounds. Queue has $items items." }
        mediaQueueItems[position]
      }
    }
  
  fun getCurrentMediaID(): String? = getItem(currentItemIndex)?.mediaId
  
  /**
   * This is always false while casting, even if the cast player is playing.
   */
  fun isPlayingLocally() = currentPlayer == localPlayer && currentPlayer.isPlaying
  
  /**
   * Starts playback of the item at the given position.
   *
   * @param itemIndex The index of the item to select.
   */
  private fun setCurrentItem(itemIndex: Int, positionMs: Long) {
    // The listener is told first, so the player callbacks that follow find the index unchanged if
    // the player lands on the same item.
    maybeSetCurrentItemAndNotify(itemIndex)
    if (currentPlayer.currentTimeline.windowCount != mediaQueueItems.size) {
      // The player's timeline no longer matches the queue, so the queue is set again
      // instead of seeking.
      currentPlayer.setMediaItems(mediaQueueItems, itemIndex, C.TIME_UNSET)
    } else {
      currentPlayer.seekTo(itemIndex, positionMs)
    }
    // Playback starts whether or not the player was paused before.
    currentPlayer.playWhenReady = true
  }
  
  private fun updateCurrentItemIndex() {
    val playbackState = currentPlayer.playbackState
    // An idle or ended player has no current item, so the listener gets the old index and
    // C.INDEX_UNSET.
    maybeSetCurrentItemAndNotify(if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED)
      currentPlayer.currentMediaItemIndex
    else
      C.INDEX_UNSET)
  }
  
  private fun maybeSetCurrentItemAndNotify(newItemIndex: Int) {
    // Repeated callbacks that give the same index cause no repeated notifications.
    if (currentItemIndex != newItemIndex) {
      val oldItemIndex = currentItemIndex
      currentItemIndex = newItemIndex
      listener.onQueuePositionChanged(oldItemIndex, newItemIndex)
    }
  }
  
  val currentPlaybackPosMs: Long
    get() = if (currentPlayer.playbackState != Player.STATE_ENDED)
      currentPlayer.currentPosition
    else C.TIME_UNSET
  
  /** Releases the manager and the players that it holds. */
  fun release() {
    with(mediaSessionConnector) {
      setPlayer(null)
    }
    // The index is reset here without notifying the listener.
    currentItemIndex = C.INDEX_UNSET
    mediaQueueItems.clear()
    
    // Detaching the availability listener first means releasing the cast player triggers no player
    // switch.
    castPlayer?.setSessionAvailabilityListener(null)
    castPlayer?.release()
    
    localPlayer.release()
    
    mediaSession.isActive = false
    mediaSession.release()
  }
  
  // Player.Listener implementation.
  
  override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo,
                                       newPosition: Player.PositionInfo,
                                       reason: Int) {
    // Every player event recomputes the current index from whichever player is current.
    updateCurrentItemIndex()
  }
  
  override fun onTimelineChanged(timeline: Timeline, reason: Int) {
    updateCurrentItemIndex()
  }
  
  override fun onPlaybackStateChanged(playbackState: Int) {
    updateCurrentItemIndex()
  }
  
  // SessionAvailabilityListener implementation.
  
  override fun onCastSessionAvailable() {
    val priority = LogPriority.Debug
    val destination = LogDestination.Local
    val iterator = LogSinks.sinks.iterator()
    // The shared iterator lets sendToSinks continue from the first sink that accepts a local debug
    // message for this tag, and no message is sent when no sink accepts it.
    val sink: LogSink? = Log.firstAcceptingSink(iterator, destination, priority, TAG)
    if (sink != null) {
      Log.sendToSinks(sink, iterator, destination, priority, TAG, "onCastSessionAvailable()", null)
    }
    // The local player is used if there is no cast player or if its session is gone by the time
    // this runs.
    val newPlayer: Player = castPlayer?.let {
      if (it.isCastSessionAvailable) {
        castPlayer!!
      } else localPlayer
    } ?: localPlayer
    updateCurrentPlayer(newPlayer)
  }
  
  override fun onCastSessionUnavailable() {
    val priority = LogPriority.Debug
    val destination = LogDestination.Local
    val iterator = LogSinks.sinks.iterator()
    val sink: LogSink? = Log.firstAcceptingSink(iterator, destination, priority, TAG)
    if (sink != null) {
      Log.sendToSinks(sink, iterator, destination, priority, TAG, "onCastSessionUnavailable()", null)
    }
    // The cast player's position and play state carry over to the local player.
    updateCurrentPlayer(localPlayer)
  }
}
