/*
 * Reports play skips to the API in coroutines launched on the app scope with the IO dispatcher, so
 * both public methods return at once. A new skip is sent as a one-item batch and stored through
 * the DAO on failure; the retry path sends every stored row together.
 */
package com.bribevan.data.repository

import com.bribevan.core.network.NetworkResult
import com.bribevan.data.db.dao.UserPlaySkipsDao
import com.bribevan.data.db.entity.UserPlaySkipItem
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.UserPlaySkip
import com.bribevan.data.service.model.UserPlaySkips
import com.bribevan.domain.repository.UserPlaySkipsRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A [UserPlaySkipsRepository] implementation that sends skips to the API.
 *
 * Skips that could not be sent are stored in a database and sent again by [sendPendingSkips],
 * which removes them from the database once the API call succeeds.
 */
class RealUserPlaySkipsRepository constructor(
    private val appScope: CoroutineScope,
    private val bribeVanAPI: BribeVanAPI,
    private val userPlaySkipsDao: UserPlaySkipsDao,
    private val ioDispatcher: CoroutineDispatcher
) : UserPlaySkipsRepository {

    override fun sendPendingSkips() {
        appScope.launch(ioDispatcher) {
            val pendingSkips = userPlaySkipsDao.loadAll()

            // Returning here avoids an API call with an empty batch when nothing is stored.
            if (pendingSkips.isEmpty()) return@launch

            val userPlaySkips: List<UserPlaySkip> = pendingSkips.map {
                UserPlaySkip(it.id, it.itemType, it.position, it.duration, it.playlistId, it.albumId)
            }

            // Only the rows loaded above are deleted, so a skip stored while this request was in
            // flight stays for the next retry; on failure all rows are kept.
            if (sendUserPlaySkips(userPlaySkips)) {
                userPlaySkipsDao.deleteAll(pendingSkips)
            }
        }
    }

    override fun send(id: String, type: String, position: Int, duration: Int, album: String?, playlist: String?) {
        appScope.launch(ioDispatcher) {
            val userPlaySkip = UserPlaySkip(id, type, position, duration, playlist, album)

            val success = sendUserPlaySkips(listOf(userPlaySkip))
            // Stores the skip when either the network call fails or the response reports no
            // success.
            if (!success) {
                userPlaySkipsDao.insertOrReplace(UserPlaySkipItem(id, type, position, duration, playlist, album))
            }
        }
    }

    /**
     * True only for a Success whose body reports success; any Failure gives false.
     */
    private suspend fun sendUserPlaySkips(userPlaySkips: List<UserPlaySkip>) = when (val apiResult =
        bribeVanAPI.sendUserPlaySkips(UserPlaySkips(userPlaySkips))) {
        is NetworkResult.Success -> apiResult.data.success
        is NetworkResult.Failure -> false
    }

}
