package com.bribevan.androidradio.media.library

import com.bribevan.androidradio.backend.RJRepository
import com.bribevan.androidradio.common.NetworkRepository
import com.bribevan.androidradio.media.GetLastPlayedMediaItemPlaylist
import com.bribevan.data.storage.ArtistPageLocalStorage
import com.bribevan.data.storage.MakeMixLocalStorage
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.Mp3sRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.repository.PodcastsRepository
import com.bribevan.domain.repository.RecentlyPlayedLocalDataStore
import com.bribevan.domain.usecase.GetLikedSongs
import com.bribevan.domain.usecase.PlaylistsUseCase
import com.bribevan.domain.usecase.ResolveMediaUrl
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The default dateFormat is pinned to Locale.US so digits and zone text stay the same whatever the
 * device locale is. The pattern expects a zone name straight after the seconds, with no separator,
 * as in "T14:05:09GMT". Callers can inject another formatter, which keeps tests independent of the
 * device clock and locale.
 */
class BuildNowPlayingPlaylist(
    private val repo: RJRepository,
    private val artistPageLocalStorage: ArtistPageLocalStorage,
    private val getLikedSongs: GetLikedSongs,
    private val downloadedLibraryRepository: DownloadedLibraryRepository,
    private val myMusicLibraryRepository: MyMusicLibraryRepository,
    private val pref: GlobalPreferencesRepository,
    private val resolveMediaUrl: ResolveMediaUrl,
    private val playlistsUseCase: PlaylistsUseCase,
    private val podcastsRepository: PodcastsRepository,
    private val mp3sRepository: Mp3sRepository,
    private val shufflePlaylist: ShufflePlaylist,
    private val getLastPlayedMediaItemPlaylist: GetLastPlayedMediaItemPlaylist,
    private val getVideoQueue: GetVideoQueue,
    private val networkRepository: NetworkRepository,
    private val recentlyPlayedStore: RecentlyPlayedLocalDataStore,
    private val makeMixLocalStorage: MakeMixLocalStorage,
    private val dateFormat: SimpleDateFormat = SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ssz",
        Locale.US
    )
)
