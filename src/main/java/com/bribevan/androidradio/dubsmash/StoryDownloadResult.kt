package com.bribevan.androidradio.dubsmash

import java.io.File

/**
 * What [StoryDownloadRepository.convertUriToFile] made of a story's video: a file it downloaded or
 * copied (temporary, deleted after use), a file that was already local (kept), or nothing.
 */
sealed interface StoryDownloadResult {
    data class DownloadedFile(val file: File) : StoryDownloadResult

    data class CopiedFile(val file: File) : StoryDownloadResult

    data class IsLocalFile(val file: File) : StoryDownloadResult

    data object Error : StoryDownloadResult
}
