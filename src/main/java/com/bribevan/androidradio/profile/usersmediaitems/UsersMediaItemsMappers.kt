/*
 * Extension functions turn profile data models into tile and badge items, building each item id
 * from a fixed prefix, a slash and the source's username or id. The badge mapper also resolves
 * badgeColor to a Compose Color with a fallback and carries the caller's share flag through.
 */
package com.bribevan.androidradio.profile.usersmediaitems

import androidx.compose.ui.graphics.Color
import com.bribevan.androidradio.profile.ArtistBadgeItem
import com.bribevan.androidradio.profile.ArtistTileItem
import com.bribevan.androidradio.profile.PlaylistTileItem
import com.bribevan.androidradio.profile.ProfilePlaylistSummary
import com.bribevan.androidradio.profile.UserTileItem
import com.bribevan.androidradio.util.parseColorHexToComposeOrDefault
import com.bribevan.data.service.model.UserProfileItem
import com.bribevan.domain.model.ProfileArtist

fun UserProfileItem.toProfileItem(): UserTileItem =
    UserTileItem("__PROFILE_ID__/$username", thumbnail, username, displayName)

/**
 * A null createdBy becomes an empty string, so the tile always gets a non-null creator text.
 */
fun ProfilePlaylistSummary.toPlaylistItem(): PlaylistTileItem =
    PlaylistTileItem("__MP3_PLAYLIST_ID__/$id", thumbnail, title, createdBy ?: "")

fun ProfileArtist.toArtistItem(): ArtistTileItem =
    ArtistTileItem("__ARTIST_NAME__/$id", photo, name, badgeUrl)

// Artists without a badge produce no badge item.
fun ProfileArtist.toBadgeItemOrNull(shareEnabled: Boolean): ArtistBadgeItem? {
    // The local copy lets the null check below smart-cast badgeUrl to non-null for the
    // constructor.
    val badgeUrl = badgeUrl
    return if (badgeUrl != null) ArtistBadgeItem(
        id = "__ARTIST_NAME__/$id",
        name = name,
        photoUrl = photo,
        badgeUrl = badgeUrl,
        month = badgeMonth,
        backgroundColor = parseColorHexToComposeOrDefault(badgeColor, DefaultBadgeColor),
        shareEnabled = shareEnabled,
    ) else null
}

/**
 * Fallback background passed with badgeColor to parseColorHexToComposeOrDefault.
 */
private val DefaultBadgeColor = Color(0xFFD4AA28)
