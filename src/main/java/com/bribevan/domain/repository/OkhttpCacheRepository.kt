package com.bribevan.domain.repository

/** Clears entries of the HTTP response cache. */
interface OkhttpCacheRepository {
    /** Clears entries whose path ends with [pattern]'s path and that carry its query parameters. */
    suspend fun clearCacheEntriesMatching(pattern: String)
    suspend fun clearCacheByKey(key: OkhttpCacheKey)
    suspend fun clearAllCache()
}

/** A cached request, named by its API path and optional query, e.g. "get_mp3?mp3=42". */
data class OkhttpCacheKey(val path: String) {
    companion object {
        fun home() = OkhttpCacheKey("home_library")
        fun mp3(id: String) = OkhttpCacheKey("get_mp3?mp3=$id")
        fun video(id: String) = OkhttpCacheKey("get_video?video=$id")
        fun podcast(id: String) = OkhttpCacheKey("get_podcast?podcast=$id")
    }
}
