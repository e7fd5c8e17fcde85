package com.bribevan.data.service.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.bribevan.domain.model.SelfieItem

/**
 * Moshi fails parsing when id, hq_link, link, filename, photo or type is missing or null; other
 * fields fall back to null or false.
 */
@Serializable
@JsonClass(generateAdapter = true)
data class RemoteSelfie(
    val id: String,
    @SerialName("hash_id") @Json(name = "hash_id") val hashId: String? = null,
    val title: String? = null,
    val mp3: Int? = null,
    val artist: String? = null,
    val song: String? = null,
    @SerialName("share_link") @Json(name = "share_link") val shareLink: String? = null,
    val thumbnail: String? = null,
    @SerialName("likes_pretty") @Json(name = "likes_pretty") val likesPretty: String? = null,
    val hls: String? = null,
    val user: RemoteUser? = null,
    val vote: String? = null,
    val verified: Boolean = false,
    @SerialName("hq_link") @Json(name = "hq_link") val hqLink: String,
    val link: String,
    val filename: String,
    val photo: String,
    val type: String,
    val likes: String?,
    val location: String?,
    val myselfie: Boolean?
)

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
