/*
 * Sends votes for five kinds of content to the remote API and turns each reply into a VoteResult
 * tagged with the item id. A network failure and a reply whose success flag is false both give
 * Failed, the latter through the private mapper at the end. For mp3s, podcasts and videos, a
 * successful network reply also triggers an update in the downloaded library; reels and selfies
 * skip that step.
 */
package com.bribevan.data.repository

import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.RemoteVoteResult
import com.bribevan.domain.model.VoteResult
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.VoteRepository

class VoteRepositoryImpl(
    private val api: BribeVanAPI,
    private val downloadedLibraryRepository: DownloadedLibraryRepository,
) : VoteRepository {
    override suspend fun voteMp3(id: String): VoteResult =
        when (val response = api.voteMp3(id)) {
            is NetworkResult.Failure -> VoteResult.Failed(id)
            is NetworkResult.Success -> {
                // The library update runs after every successful network reply, even one the
                // mapper turns into Failed. Because it sits inside also, the method returns the
                // mapped result and not anything from the update.
                response.data.toDomain(id).also {
                    downloadedLibraryRepository.update(
                        id,
                        DownloadedLibraryRepository.ItemType.Mp3,
                    )
                }
            }
        }

    override suspend fun votePodcast(id: String): VoteResult =
        when (val response = api.votePodcast(id)) {
            is NetworkResult.Failure -> VoteResult.Failed(id)
            is NetworkResult.Success -> {
                response.data.toDomain(id).also {
                    downloadedLibraryRepository.update(id, DownloadedLibraryRepository.ItemType.Podcast)
                }
            }
        }

    override suspend fun voteVideo(id: String): VoteResult =
        when (val response = api.voteVideo(id)) {
            is NetworkResult.Failure -> VoteResult.Failed(id)
            is NetworkResult.Success -> {
                response.data.toDomain(id).also {
                    downloadedLibraryRepository.update(id, DownloadedLibraryRepository.ItemType.Video)
                }
            }
        }

    override suspend fun voteReel(id: String): VoteResult =
        when (val response = api.voteReel(id)) {
            is NetworkResult.Failure -> VoteResult.Failed(id)
            is NetworkResult.Success -> response.data.toDomain(id)
        }

    override suspend fun voteSelfie(id: String): VoteResult =
        when (val response = api.voteSelfie(id)) {
            is NetworkResult.Failure -> VoteResult.Failed(id)
            is NetworkResult.Success -> response.data.toDomain(id)
        }
}

private fun RemoteVoteResult.toDomain(id: String): VoteResult =
    if (!success) {
        VoteResult.Failed(id)
    } else {
        // The second argument is true only when vote is non-null. For example, success true with
        // vote null gives Success with false there.
        VoteResult.Success(id, vote != null, likes, likesPretty, plays)
    }
