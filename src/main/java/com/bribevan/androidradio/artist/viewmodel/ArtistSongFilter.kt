/*
 * Adapts the view model's isArtistSong check into a plain predicate over ArtistMedia.
 */
package com.bribevan.androidradio.artist.viewmodel

private class ArtistSongFilter(
    private val viewModel: ArtistPageViewModel,
) : (ArtistMedia) -> Boolean {
    override fun invoke(media: ArtistMedia): Boolean = viewModel.isArtistSong(media)
}
