@file:JvmName("RealRecommendedMp3sRepositoryKt")

package com.bribevan.data.repository

import com.bribevan.data.service.model.RemoteRecommendedMP3
import com.bribevan.data.service.model.toBackgroundVideo
import com.bribevan.data.service.model.toDomain
import com.bribevan.domain.model.SuggestedMP3Track

/**
 * Field-for-field copy into the domain model, except that the video is built from the whole remote
 * object via toBackgroundVideo(), and a null alternateVideo stays null.
 */
internal fun RemoteRecommendedMP3.toSuggestedMP3Track(): SuggestedMP3Track =
    SuggestedMP3Track(
        id = id,
        type = type,
        title = title,
        photoURL = photo,
        thumbnailURL = thumbnail,
        artist = artist,
        song = song,
        plays = plays,
        duration = duration,
        mp3Link = mp3Link,
        lowQualityMP4Link = lowQualityMP4,
        highQualityMP4Link = highQualityMP4,
        vote = vote,
        likes = likes,
        explicit = explicit,
        shareLink = shareLink,
        bgColors = bgColors,
        artistTags = artistTags,
        backgroundVideo = toBackgroundVideo(),
        lufs = lufs,
        customTrackbarImageUrl = customTrackbarImageUrl,
        alternateMediaMetadata = alternateVideo?.toDomain(),
    )
