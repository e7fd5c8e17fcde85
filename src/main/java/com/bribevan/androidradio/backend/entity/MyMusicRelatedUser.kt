/*
 * User fields copied from a service User; only username may be null.
 */
package com.bribevan.androidradio.backend.entity

data class MyMusicRelatedUser(
    val thumbnail: String,
    val displayName: String,
    val username: String?
)
