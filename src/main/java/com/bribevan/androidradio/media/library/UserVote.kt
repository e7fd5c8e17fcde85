/*
 * Votes on a media id: the id's prefix picks the mp3, video or podcast repository call, paired
 * with the matching cache key, and that cache entry is cleared when the vote succeeds. An unknown
 * prefix is recorded as a non-fatal error and gives null. Any other exception from the repository,
 * except cancellation, is logged to local and remote sinks and gives a Failed result.
 */
package com.bribevan.androidradio.media.library

import com.bribevan.androidradio.media.util.extractId
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.domain.model.VoteResult
import com.bribevan.domain.repository.OkhttpCacheKey
import com.bribevan.domain.repository.OkhttpCacheRepository
import com.bribevan.domain.repository.VoteRepository
import java.util.concurrent.CancellationException

class UserVote(
    private val voteRepository: VoteRepository,
    private val cacheRepository: OkhttpCacheRepository
) {
    suspend operator fun invoke(mediaId: String): VoteResult? {
        // The id is extracted once, and that same value goes to whichever cache key and repository
        // call the prefix selects.
        val id = mediaId.extractId()
        val (cacheKey, result) = try {
            when {
                // Branches are checked in order. Each My Music prefix here names a subsection, so
                // a media id with only the bare My Music section prefix falls through to the else
                // branch.
                mediaId.startsWith("__MP3_ID__") ||
                        mediaId.startsWith("__ALBUM_ID__") ||
                        mediaId.startsWith("__MP3_PLAYLIST_ID__") ||
                        mediaId.startsWith("__SECTION_MY_MUSIC__/__SECTION_LIKED_MP3S__") ||
                        mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__") ||
                        mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__/") ||
                        mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/") -> {
                    OkhttpCacheKey.mp3(id) to voteRepository.voteMp3(id)
                }

                mediaId.startsWith("__VIDEO_ID__") ||
                        mediaId.startsWith("__VIDEO_PLAYLIST_ID__") ||
                        mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__") -> {
                    OkhttpCacheKey.video(id) to voteRepository.voteVideo(id)
                }

                mediaId.startsWith("__PODCAST_ID__") ||
                        mediaId.startsWith("__PODCAST_SHOW_ID__") ||
                        mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PODCASTS__") -> {
                    OkhttpCacheKey.podcast(id) to voteRepository.votePodcast(id)
                }

                else -> {
                    Log.recordNonFatal(
                        TAG,
                        UnsupportedOperationException("Cannot vote on unknown mediaID `$mediaId`")
                    )
                    return null
                }
            }
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            // sendToSinks is given the same iterator that the search for the first accepting sink
            // used. When no sink accepts, nothing is logged, but Failed is still returned.
            val iterator = LogSinks.sinks.iterator()
            val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG)
            if (sink != null) {
                Log.sendToSinks(
                    sink,
                    iterator,
                    LogDestination.LocalAndRemote,
                    LogPriority.Error,
                    TAG,
                    "Failed to vote on mediaId=`$mediaId`",
                    e
                )
            }
            return VoteResult.Failed(mediaId)
        }
        // Only a Success clears the cache entry for this key; Failed and null results leave the
        // cache untouched.
        when (result) {
            is VoteResult.Failed -> {}
            is VoteResult.Success -> {
                if (cacheKey != null) {
                    cacheRepository.clearCacheByKey(cacheKey)
                }
            }
            null -> {}
        }
        return result
    }
}

private const val TAG = "UserVote"
