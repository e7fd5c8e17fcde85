package com.bribevan.androidradio.profile

import androidx.recyclerview.widget.DiffUtil

/**
 * A row of the profile's see-all lists: a playlist, an artist or a profile, told apart by class.
 */
sealed class MediaListItem {
    abstract val type: String
    abstract val mediaId: String

    companion object {
        /** The same row when the media id matches; unchanged when every field is equal. */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MediaListItem>() {
            override fun areItemsTheSame(oldItem: MediaListItem, newItem: MediaListItem): Boolean =
                oldItem.mediaId == newItem.mediaId

            override fun areContentsTheSame(oldItem: MediaListItem, newItem: MediaListItem): Boolean =
                oldItem == newItem
        }
    }
}
