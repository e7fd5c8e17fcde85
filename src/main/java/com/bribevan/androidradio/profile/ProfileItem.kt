/*
 * A profile entry in a list: MediaListItem's type and mediaId, plus username, thumbnail and
 * displayName.
 */
package com.bribevan.androidradio.profile

data class ProfileItem(
    override val type: String,
    override val mediaId: String,
    val username: String,
    val thumbnail: String,
    val displayName: String,
) : MediaListItem()
