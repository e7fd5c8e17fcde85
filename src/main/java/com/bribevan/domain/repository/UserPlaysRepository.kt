package com.bribevan.domain.repository

/** Reports a play of an item of the given type (e.g. "selfie", "story_video") to the server. */
interface UserPlaysRepository {
    fun send(id: String, type: String)
}
