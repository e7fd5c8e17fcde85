package com.bribevan.domain.repository

/** Reports the user's skips to the server; skips that could not be sent are kept and sent later. */
interface UserPlaySkipsRepository {
    fun sendPendingSkips()
    fun send(id: String, type: String, position: Int, duration: Int, album: String?, playlist: String?)
}
