package com.bribevan.androidradio.settings.ui.view

/**
 * Renaming any of these keys detaches values already saved under the old key.
 */
private const val ARTIST_PUSH_PREFERENCE = "artist_push_notification_preference"
private const val PLAYLISTS_FOLLOWED_PUSH_PREFERENCE = "playlists_followed_notification_preference"
private const val EVENT_PUSH_PREFERENCE = "event_notification_preference"
private const val STORIES_PUSH_PREFERENCE = "stories_notification_preference"
private const val ARTIST_EMAIL_PREFERENCE = "artist_email_notification_preference"
private const val MUSIC_PUSH_PREFERENCE = "push_notification_preference"
