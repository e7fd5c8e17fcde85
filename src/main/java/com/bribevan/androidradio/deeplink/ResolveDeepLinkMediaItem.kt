package com.bribevan.androidradio.deeplink

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.domain.model.NowPlayingMusic
import com.bribevan.domain.model.NowPlayingMusicWithRelated
import com.bribevan.domain.repository.Mp3sRepository
import com.bribevan.domain.repository.PodcastsRepository
import com.bribevan.domain.repository.VideosRepository

/**
 * Resolves a deep-linked [MediaBrowserCompat.MediaItem] (`__MP3_ID__…`, `__PODCAST_ID__…`, or
 * `__VIDEO_ID__…`) into a version that carries the track's metadata — its title, artist,
 * artwork and premium flags.
 *
 * The item is looked up through the repository for its type:
 *
 * - [Mp3sRepository]
 * - [PodcastsRepository]
 * - [VideosRepository]
 *
 * Any other media id, or one that cannot be resolved, is returned unchanged.
 */
class ResolveDeepLinkMediaItem(
    private val mp3sRepository: Mp3sRepository,
    private val podcastsRepository: PodcastsRepository,
    private val videosRepository: VideosRepository,
) {
    suspend operator fun invoke(mediaItem: MediaBrowserCompat.MediaItem): MediaBrowserCompat.MediaItem {
        // Without a media id the item cannot be matched to a repository, so it is returned as is.
        val mediaId = mediaItem.mediaId ?: return mediaItem
        val id = extractId(mediaId)
        val nowPlayingMusic = when {
            // A null repository result leaves nowPlayingMusic null and falls through to the
            // warning block below.
            mediaId.startsWith("__MP3_ID__") -> mp3sRepository.getMp3WithRelatedMusic(id)?.music
            mediaId.startsWith("__PODCAST_ID__") -> podcastsRepository.getPodcastWithRelatedMusic(id)?.music
            mediaId.startsWith("__VIDEO_ID__") -> videosRepository.getVideoWithRelatedMusic(id)?.music
            else -> return mediaItem
        } ?: run {
            val priority = LogPriority.Warn
            val destination = LogDestination.LocalAndRemote
            val iterator = LogSinks.sinks.iterator()
            // If no sink accepts a Warn for local and remote output, nothing is logged and the
            // item is returned unchanged.
            val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG)
                ?: return mediaItem
            // The same iterator is handed on, so the sink search continues from where
            // firstAcceptingSink stopped.
            Log.sendToSinks(
                sink,
                iterator,
                destination,
                priority,
                TAG,
                "Could not resolve deep-linked media item",
                null,
            )
            // An unresolved item is returned unchanged whether or not the warning was sent.
            return mediaItem
        }
        return mediaItem.withMetadata(nowPlayingMusic)
    }

    /**
     * Rebuild [this] around [nowPlayingMusic]'s metadata and premium flags. The result keeps the
     * original media id, extras and flags.
     */
    private fun MediaBrowserCompat.MediaItem.withMetadata(
        nowPlayingMusic: NowPlayingMusic,
    ): MediaBrowserCompat.MediaItem {
        // The extras are copied into a new Bundle so the original item's extras are not modified;
        // missing extras start from an empty bundle.
        val resolvedExtras = Bundle(description.extras ?: Bundle.EMPTY).apply {
            // These keys overwrite any premium flags already present in the original extras.
            putBoolean("com.bribevan.androidradio.ATTR_PREMIUM_ONLY", nowPlayingMusic.premiumOnly)
            putBoolean("com.bribevan.androidradio.ATTR_SHOW_PREMIUM_BADGE", nowPlayingMusic.showPremiumBadge)
        }
        val title: String?
        val artist: String?
        when (nowPlayingMusic) {
            is NowPlayingMusic.Mp3 -> {
                title = nowPlayingMusic.song
                artist = nowPlayingMusic.artist
            }
            is NowPlayingMusic.Podcast -> {
                title = nowPlayingMusic.title
                artist = nowPlayingMusic.podcaster
            }
            is NowPlayingMusic.Video -> {
                title = nowPlayingMusic.song
                artist = nowPlayingMusic.artist
            }
        }
        // The original media id is kept so its type prefix and id still identify the item after
        // resolving.
        val resolvedDescription = MediaDescriptionCompat.Builder()
            .setMediaId(mediaId)
            .setTitle(title)
            .setSubtitle(artist)
            .setIconUri(Uri.parse(nowPlayingMusic.artworkUri))
            .setExtras(resolvedExtras)
            .build()
        // The original flags are kept, so a browsable or playable item stays that way.
        return MediaBrowserCompat.MediaItem(resolvedDescription, flags)
    }
}

/**
 * The tag passed to the log calls in ResolveDeepLinkMediaItem.
 */
private const val TAG = "ResolveDeepLinkMediaItem"
