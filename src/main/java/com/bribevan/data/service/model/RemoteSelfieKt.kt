package com.bribevan.data.service.model

import com.bribevan.domain.model.SelfieItem

/**
 * The story as the app shows it. Like the older Selfie model, any vote counts as liked; missing
 * texts become empty and missing likes "0". Without a hash id the selfie has no page of its own,
 * so the conversion fails (callers drop such items).
 */
fun RemoteSelfie.toDomain(): SelfieItem = SelfieItem(
    id = id,
    artist = artist.orEmpty(),
    song = song.orEmpty(),
    hls = hls ?: link,
    thumbnail = thumbnail ?: photo,
    storyTitle = title.orEmpty(),
    userDisplayName = user?.displayName.orEmpty(),
    userThumbnail = user?.thumbnail.orEmpty(),
    mp3Id = mp3 ?: 0,
    verified = verified,
    storyLiked = vote != null,
    likesPretty = likesPretty ?: "0",
    hashId = requireNotNull(hashId) { "selfie $id has no hash_id" },
    shareLink = shareLink.orEmpty(),
    username = user?.username.orEmpty(),
)
