package com.bribevan.androidradio.main.mymusic

/**
 * Returns [content] with its boolean flag replaced by [value]; the other fields keep their values.
 */
internal fun copyWithFlag(content: MyMusicBaseNormalContent, value: Boolean): MyMusicBaseNormalContent =
    content.copy(showDownloadedOnly = value)
