/*
 * Lists the design system's icons as ready-made RJDrawable.DrawableRes values, each pairing a
 * drawable resource with a string resource for its content description, or with null where the
 * icon is decorative. The object holds no state: every value is built once when the object is
 * first used and is then shared. Several values reuse a drawable or a string, so the value a
 * caller picks, not the picture alone, decides what accessibility services announce.
 */
package com.bribevan.core.designsystem.icon

import com.bribevan.core.designsystem.R

/**
 * The design system's icons, each a drawable with its content description (null: decorative).
 */
object RJIcons {
    val add = RJDrawable.DrawableRes(R.drawable.ic_add, R.string.core_designsystem_add)
    val addCircle = RJDrawable.DrawableRes(R.drawable.ic_add_circle, R.string.core_designsystem_add)
    /**
     * arrowBackIos and back are the same drawable and string pair under two names, so either
     * renders and reads the same.
     */
    val arrowBackIos = RJDrawable.DrawableRes(R.drawable.core_designsystem_ic_back, R.string.core_designsystem_go_back)
    val back = RJDrawable.DrawableRes(R.drawable.core_designsystem_ic_back, R.string.core_designsystem_go_back)
    val check = RJDrawable.DrawableRes(R.drawable.ic_check, R.string.core_designsystem_check)
    /**
     * A null description marks the chevron as decorative, and pinBorder, queueItemPlaceholder,
     * stars and time below are marked the same way.
     */
    val chevronRight = RJDrawable.DrawableRes(R.drawable.core_designsystem_ic_chevron_right, null)
    /**
     * The close icon is described with the cancel button's string rather than a string of its own.
     */
    val close = RJDrawable.DrawableRes(R.drawable.core_designsystem_ic_close, R.string.core_designsystem_button_cancel)
    val crown = RJDrawable.DrawableRes(R.drawable.ic_crown, R.string.core_designsystem_crown)
    val downloaded = RJDrawable.DrawableRes(R.drawable.ic_downloaded, R.string.core_designsystem_downloaded)
    val explicit = RJDrawable.DrawableRes(R.drawable.ic_explicit, R.string.core_designsystem_explicit)
    val like = RJDrawable.DrawableRes(R.drawable.ic_favorite, R.string.core_designsystem_like)
    val likeNowPlaying = RJDrawable.DrawableRes(R.drawable.ic_like_now_playing, R.string.core_designsystem_like)
    val unlikeNowPlaying = RJDrawable.DrawableRes(R.drawable.ic_unlike_now_playing, R.string.core_designsystem_dislike)
    val lyrics = RJDrawable.DrawableRes(R.drawable.ic_lyrics, R.string.core_designsystem_lyrics)
    val moreVert = RJDrawable.DrawableRes(R.drawable.ic_more_vertical, R.string.core_designsystem_more)
    val moreHorizontal = RJDrawable.DrawableRes(R.drawable.ic_more_horizontal, R.string.core_designsystem_more)
    val pinBorder = RJDrawable.DrawableRes(R.drawable.ic_pin_border, null)
    val premiumBadge = RJDrawable.DrawableRes(R.drawable.ic_premium_content_badge, R.string.core_designsystem_premium_content)
    val queue = RJDrawable.DrawableRes(R.drawable.ic_queue, R.string.core_designsystem_queue)
    val queueItemPlaceholder = RJDrawable.DrawableRes(R.drawable.core_designsystem_queue_item_placeholder, null)
    /**
     * queueItemDragHandle and reorder share both drawable and string, so they look and read the
     * same.
     */
    val queueItemDragHandle = RJDrawable.DrawableRes(R.drawable.core_designsystem_ic_reorder, R.string.core_designsystem_reorder)
    val remove = RJDrawable.DrawableRes(R.drawable.core_designsystem_ic_remove, R.string.core_designsystem_remove)
    val reorder = RJDrawable.DrawableRes(R.drawable.core_designsystem_ic_reorder, R.string.core_designsystem_reorder)
    /**
     * repeatAll and repeatNone use the same repeat drawable and differ only in their description
     * string, so within this object only that string tells the two modes apart.
     */
    val repeatAll = RJDrawable.DrawableRes(R.drawable.core_designsystem_ic_repeat, R.string.core_designsystem_repeat_all)
    val repeatOne = RJDrawable.DrawableRes(R.drawable.core_designsystem_ic_repeat_one, R.string.core_designsystem_repeat_one)
    val repeatNone = RJDrawable.DrawableRes(R.drawable.core_designsystem_ic_repeat, R.string.core_designsystem_repeat_none)
    val search = RJDrawable.DrawableRes(R.drawable.ic_search, R.string.core_designsystem_search)
    val song = RJDrawable.DrawableRes(R.drawable.core_designsystem_ic_song, R.string.core_designsystem_song)
    val stars = RJDrawable.DrawableRes(R.drawable.ic_stars, null)
    val time = RJDrawable.DrawableRes(R.drawable.core_designsystem_ic_time, null)
    val verifiedBadge = RJDrawable.DrawableRes(R.drawable.ic_verified_blue, R.string.core_designsystem_verified)
    /**
     * Each visibility value pairs its drawable with the string for the opposite action: the eye
     * with hide password and eye_off with show password. volumeOff and volumeUp below follow the
     * same pattern with unmute and mute.
     */
    val visibilityOn = RJDrawable.DrawableRes(R.drawable.core_designsystem_ic_eye, R.string.core_designsystem_hide_password)
    val visibilityOff = RJDrawable.DrawableRes(R.drawable.core_designsystem_ic_eye_off, R.string.core_designsystem_show_password)
    val volumeOff = RJDrawable.DrawableRes(R.drawable.ic_mute, R.string.core_designsystem_unmute)
    val volumeUp = RJDrawable.DrawableRes(R.drawable.ic_unmute, R.string.core_designsystem_mute)
    val waveform = RJDrawable.DrawableRes(R.drawable.core_designsystem_ic_waveform, R.string.core_designsystem_waveform)
}
