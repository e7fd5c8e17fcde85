@file:JvmName("GetSelfiesForBrowseKt")

package com.bribevan.androidradio.media.library

/**
 * Every key gets this prefix, so ATTR_STORY_TITLE holds
 * "com.bribevan.androidradio.ATTR_STORY_TITLE". Readers must match the full string.
 */
private const val APP_ID = "com.bribevan.androidradio"
const val ATTR_STORY_DISPLAY_NAME = "$APP_ID.ATTR_STORY_DISPLAY_NAME"
const val ATTR_STORY_USER_THUMB = "$APP_ID.ATTR_STORY_USER_THUMB"
const val ATTR_STORY_TITLE = "$APP_ID.ATTR_STORY_TITLE"
const val ATTR_STORY_MP3_ID = "$APP_ID.ATTR_STORY_MP3_ID"
const val ATTR_STORY_USER_VERIFIED = "$APP_ID.ATTR_STORY_USER_VERIFIED"
const val ATTR_STORY_LIKED = "$APP_ID.ATTR_STORY_LIKED"
const val ATTR_STORY_LIKES_PRETTY = "$APP_ID.ATTR_STORY_LIKES_PRETTY"
const val ATTR_STORY_HASH_ID = "$APP_ID.ATTR_STORY_HASH_ID"
const val ATTR_STORY_SHARE_LINK = "$APP_ID.ATTR_STORY_SHARE_LINK"
