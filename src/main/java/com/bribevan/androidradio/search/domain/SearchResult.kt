/*
 * Groups one query's results into a separate list of SearchItem for each category. The counts are
 * computed from those lists on each read, so they always match the lists' current contents.
 */
package com.bribevan.androidradio.search.domain

data class SearchResult(
    val query: String,
    val top: List<SearchItem>,
    val artists: List<SearchItem>,
    val shows: List<SearchItem>,
    val mp3s: List<SearchItem>,
    val lyrics: List<SearchItem>,
    val videos: List<SearchItem>,
    val playlists: List<SearchItem>,
    val albums: List<SearchItem>,
    val podcasts: List<SearchItem>,
    val profiles: List<SearchItem>
) {
    /** The results shown on the search page: the top hits, in the server's order. */
    val searchResults: List<SearchItem> get() = top
    /**
     * Each count is the size of its list, so an empty category gives 0; albums has no count
     * property.
     */
    val artistsCount: Int get() = artists.size
    val playlistsCount: Int get() = playlists.size
    val podcastsCount: Int get() = podcasts.size
    val showsCount: Int get() = shows.size
    val videosCount: Int get() = videos.size
    val lyricsCount: Int get() = lyrics.size
    val mp3sCount: Int get() = mp3s.size
    val profilesCount: Int get() = profiles.size
}
