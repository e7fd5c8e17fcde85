package com.bribevan.androidradio.media.library

import android.support.v4.media.MediaMetadataCompat
import com.bribevan.androidradio.media.GetLastPlayedMediaItemPlaylist
import com.bribevan.androidradio.media.library.tree.MediaContentLibraryTree
import com.bribevan.androidradio.media.util.isVideoOrVideoPlaylist
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks

/**
 * Chooses the queue source from the last-played list, the media id, queue type or artist, and
 * pairs it with the start-from-first-track flag.
 */
class BuildNowPlayingPlaylist(
    private val shufflePlaylist: ShufflePlaylist,
    private val getLastPlayedMediaItemPlaylist: GetLastPlayedMediaItemPlaylist,
    private val getVideoQueue: GetVideoQueue,
) {

    /**
     * Builds a now-playing playlist from a media id and optional queue type or artist.
     *
     * This function also returns whether playback should start from the first track.
     */
    suspend operator fun invoke(
        mediaId: String,
        queueType: Int,
        artist: String?,
        fromMyMusic: Boolean,
        shuffle: Boolean,
        fromArtistPage: Boolean,
        isFromLastPlayedItem: Boolean,
    ): Pair<Boolean, List<MediaMetadataCompat>?> {
        val priority = LogPriority.Debug
        val destination = LogDestination.Local
        val iterator = LogSinks.sinks.iterator()
        // The log message is only built when some sink accepts this destination and priority.
        val sink = Log.firstAcceptingSink(iterator, destination, priority, "BuildNowPlayingPlaylist")
        if (sink != null) {
            Log.sendToSinks(
                sink,
                iterator,
                destination,
                priority,
                "BuildNowPlayingPlaylist",
                "BuildNowPlayingPlaylist mediaID=`$mediaId`, queueType=`$queueType`, artist=`$artist`",
                null
            )
        }
        if (isFromLastPlayedItem) {
            val lastPlayedList = buildLastPlayedQueue(getLastPlayedMediaItemPlaylist())
            if (lastPlayedList != null) {
                return shuffle to lastPlayedList
            } else {
                // Falls back to normal resolution. Passing false for isFromLastPlayedItem keeps
                // this to one level of recursion.
                return invoke(
                    mediaId = mediaId,
                    queueType = queueType,
                    artist = artist,
                    fromMyMusic = fromMyMusic,
                    shuffle = shuffle,
                    fromArtistPage = fromArtistPage,
                    isFromLastPlayedItem = false,
                )
            }
        }
        // Video ids are checked before the queue types, so a video id never reaches the make-mix
        // or mp3-section branches.
        if (mediaId.isVideoOrVideoPlaylist()) {
            val videoQueue = getVideoQueue.invoke(
                MediaContentLibraryTree.extractParentMediaId(mediaId),
                artist,
                queueType,
                shuffle,
                fromArtistPage,
                fromMyMusic,
            )

            // Starts from the first track when the video queue asks to, or when the id is a video
            // playlist with no '|' in it.
            return (videoQueue.shouldStartFromFirstTrack
                    || (MediaContentLibraryTree.isVideoPlaylist(mediaId) && !mediaId.contains('|'))) to videoQueue.queue.toMutableList()
        }

        // make-mix queue
        if (queueType == 10) {
            // A make-mix queue is never shuffled here and never starts from the first track.
            return false to getMakeMixQueue(mediaId)
        }

        // queue types backed by an mp3 section
        if (queueType == 1 || queueType == 2 || queueType == 3) {
            // An unknown section yields a null queue but still reports the shuffle flag.
            val mp3Section = getMp3Section(queueType) ?: return shuffle to null
            val queue = getQueueForMp3Section(mp3Section)

            // Shuffling is keyed by media id and skipped for a null queue.
            if (queue != null && shuffle) {
                shufflePlaylist(queue) { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) }
            }

            return shuffle to queue
        }

        // With a null artist, an artist-page request falls through to the prefix matching below.
        if (fromArtistPage && artist != null) {
            return run {
                val queue = getQueueForArtist(artist, mediaId, fromMyMusic)
                if (queue != null && shuffle) {
                    shufflePlaylist(queue) { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) }
                }
                shuffle to queue
            }
        }

        return when {
            mediaId.startsWith("__MP3_ID__") -> getMp3Queue(mediaId).let {
                if (it != null && shuffle) {
                    shufflePlaylist(it) { item -> item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) }
                }
                // A single-mp3 queue always starts from the first track, whether shuffled or not.
                true to it
            }
            mediaId.startsWith("__ALBUM_ID__") -> getAlbumQueue(mediaId).let {
                if (it != null && shuffle) {
                    shufflePlaylist(it) { item -> item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) }
                }
                shuffle to it
            }
            mediaId.startsWith("__PODCAST_ID__") -> {
                // Types 1, 2, 3 and 10 have already returned, so any other value maps to RELATED.
                val queueSourceType = when (queueType) {
                    8 -> QueueSourceType.TRENDING
                    9 -> QueueSourceType.FEATURED
                    else -> QueueSourceType.RELATED
                }
                getPodcastQueue(mediaId, queueSourceType).let {
                    if (it != null && shuffle) {
                        shufflePlaylist(it) { item -> item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) }
                    }
                    true to it
                }
            }
            mediaId.startsWith("__PODCAST_SHOW_ID__") ->
                getPodcastShowQueue(mediaId).let {
                    if (it != null && shuffle) {
                        shufflePlaylist(it) { item -> item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) }
                    }
                    shuffle to it
                }
            mediaId.startsWith("__MP3_PLAYLIST_ID__") -> {
                getMP3PlaylistQueue(mediaId).let {
                    if (it != null && shuffle) {
                        shufflePlaylist(it) { item -> item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) }
                    }
                    // Starts from the first track when shuffled, or when the id has no '|'.
                    val start = if (shuffle || !mediaId.contains('|')) {
                        // start with the whole list
                        true
                    } else {
                        false
                    }
                    start to it
                }
            }
            mediaId.startsWith("__SECTION_MY_MUSIC__") -> getMyMusicQueue(mediaId).let {
                if (it != null && shuffle) {
                    shufflePlaylist(it) { item -> item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) }
                }
                shuffle to it
            }
            else -> shuffle to null
        }
    }
}
