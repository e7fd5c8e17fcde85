/*
 * Lists the places a paywall can be opened from, giving each a distinct numeric id from 1 to 22 in
 * declaration order.
 */
package com.bribevan.androidradio.billing.ui.model

enum class PaywallSource(val id: Int) {
    General(1),
    AudioVideoQuality(2),
    DeepLink(3),
    SkipLimitReached(4),
    ViewLyrics(5),
    DownloadAlbum(6),
    DownloadPlaylist(7),
    DownloadAllVideos(8),
    DownloadVideo(9),
    DownloadSong(10),
    DownloadAllSongs(11),
    DownloadPodcast(12),
    DownloadAllPodcasts(13),
    SelectPlaySong(14),
    SelectPlayPodcast(15),
    HomeScreenUpSell(16),
    MyMusicUpSell(17),
    OnboardingUpSell(18),
    SettingsUpSell(19),
    OverlayUpSell(20),
    FeedUpSell(21),
    AudioAdUpSell(22),
}
