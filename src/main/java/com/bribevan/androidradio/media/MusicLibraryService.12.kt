package com.bribevan.androidradio.media

import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.Player
import com.bribevan.androidradio.media.util.isMp3

/**
 * Prefix for the result and error strings below, so they stay distinct from other apps' values.
 */
private const val RJ_MEDIA_SESSION_PATH = "com.bribevan.androidradio.media.session"

const val CONTENT_NOT_FOUND_FAILURE = "$RJ_MEDIA_SESSION_PATH.CONTENT_NOT_FOUND_FAILURE"
private const val ANDROID_AUTO_PACKAGE_NAME = "com.google.android.projection.gearhead"
private const val MP3_AUDIO_ADS_TIMER = 10000L

const val ATTR_EQ_ENABLED = "ATTR_EQ_ENABLED"
const val ATTR_EQ_GAINS = "ATTR_EQ_GAINS"
const val COMMAND_SET_EQUALIZER_LIVE_GAINS = "COMMAND_SET_EQUALIZER_LIVE_GAINS"
const val COMMAND_END_EQUALIZER_LIVE_PREVIEW = "COMMAND_END_EQUALIZER_LIVE_PREVIEW"

const val ACTION_FAST_FORWARD = "ACTION_FAST_FORWARD"
const val ACTION_REWIND = "ACTION_REWIND"
const val ACTION_DOWNLOAD = "ACTION_DOWNLOAD"
const val ACTION_REMOVE_DOWNLOAD = "ACTION_REMOVE_DOWNLOAD"
const val ACTION_SAVE_TO_MY_MUSIC = "ACTION_SAVE_TO_MY_MUSIC"
const val ACTION_REMOVE_FROM_MY_MUSIC = "ACTION_REMOVE_FROM_MY_MUSIC"
const val ACTION_ADD_QUEUE_ITEM = "ACTION_ADD_QUEUE_ITEM"
const val ACTION_REMOVE_QUEUE_ITEM = "ACTION_REMOVE_QUEUE_ITEM"
const val ACTION_MOVE_QUEUE_ITEM = "ACTION_MOVE_QUEUE_ITEM"
const val ATTR_TO_INDEX = "com.bribevan.androidradio.ATTR_TO_INDEX"
const val ATTR_FROM_INDEX = "com.bribevan.androidradio.ATTR_FROM_INDEX"
const val ATTR_MEDIA_IDS = "com.bribevan.androidradio.ATTR_MEDIA_IDS"
const val ACTION_CLEAR_QUEUE = "ACTION_CLEAR_QUEUE"
const val ACTION_SLEEP_TIMER = "ACTION_SLEEP_TIMER"
const val ACTION_UP_VOTE = "ACTION_UP_VOTE"
const val ACTION_DOWN_VOTE = "ACTION_DOWN_VOTE"

const val ERROR_SKIP_LIMIT_REACHED = "$RJ_MEDIA_SESSION_PATH.ERROR_SKIP_LIMIT_REACHED"
const val MEDIA_DESCRIPTION_EXTRAS_START_PLAYBACK_POSITION_MS = "playback_start_position_ms"
const val ACTION_TOGGLE_PLAYBACK_MODE = "ACTION_TOGGLE_PLAYBACK_MODE"
const val SWITCH_TO_ALTERNATE_MEDIA_ITEM_FAILURE = "$RJ_MEDIA_SESSION_PATH.SWITCH_TO_ALTERNATE_MEDIA_ITEM_FAILURE"

const val ACTION_SET_HIDE_SUGGESTED_TRACK = "ACTION_SET_HIDE_SUGGESTED_TRACK"
const val SET_HIDE_SUGGESTED_TRACK_SUCCESS = "$RJ_MEDIA_SESSION_PATH.SET_HIDE_SUGGESTED_TRACK_SUCCESS"
const val SET_HIDE_SUGGESTED_TRACK_FAILURE = "$RJ_MEDIA_SESSION_PATH.SET_HIDE_SUGGESTED_TRACK_FAILURE"

const val CURRENT_MEDIA_ITEM_DURATION = "$RJ_MEDIA_SESSION_PATH.DURATION"
/**
 * Platform browser extra key; it must match the framework string exactly, so it does not use the
 * prefix above.
 */
private const val MEDIA_SEARCH_SUPPORTED = "android.media.browse.SEARCH_SUPPORTED"

private const val TAG = "MusicLibraryService"
private const val MIN_REMAINING_UNPLAYED_QUEUE_ITEMS_BEFORE_RECOMMEND = 5

/**
 * A missing extras bundle or missing key reads as 0, so only a positive stored value marks a talk
 * show.
 */
fun MediaMetadata.isTalkShow(): Boolean = (extras?.getLong("com.bribevan.androidradio.media.METADATA_KEY_IS_TALK_SHOW", 0L) ?: 0L) > 0L
fun Player.isPlayingTalkShow(): Boolean = currentMediaItem?.mediaMetadata?.isTalkShow() == true
/**
 * With no current item the id is empty and this returns false; the same holds for the podcast
 * check below.
 */
fun Player.isPlayingAudioAds(): Boolean = currentMediaItem?.mediaId.orEmpty().startsWith("__AUDIO_AD__")
fun Player.isPlayingPodcast(): Boolean = currentMediaItem?.mediaId.orEmpty().startsWith("__PODCAST_ID__")
/**
 * Comparing with true makes a missing item or id count as not MP3.
 */
fun Player.isPlayingMp3(): Boolean = currentMediaItem?.mediaId?.isMp3() == true

// Bit masks of PlaybackStateCompat actions offered for each kind of content
const val DEFAULT_PLAYBACK_OPTIONS = 2360119L
const val AUDIO_ADS_PLAYBACK_OPTIONS = 518L
const val TALK_SHOW_PLAYBACK_OPTIONS: Long = 2360143L
