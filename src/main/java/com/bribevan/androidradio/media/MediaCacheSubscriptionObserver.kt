/*
 * Links the premium subscription preference to media cache invalidation: after start, a coroutine
 * in the app scope invalidates cached media whenever the subscription flag emits again.
 */
package com.bribevan.androidradio.media

import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.domain.usecase.InvalidateMediaCacheOnSubscriptionChange
import com.bribevan.utils.kotlin.AppCoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.drop

/**
 * Skips the first value of [PreferenceSettingsManager.hasRJPremium], then invalidates the media cache
 * on every later emission.
 */
internal class MediaCacheSubscriptionObserver(
    private val pref: PreferenceSettingsManager,
    private val invalidateMediaCache: InvalidateMediaCacheOnSubscriptionChange,
    private val appScope: AppCoroutineScope,
) {
    fun start() {
        appScope.launch {
            // Dropping the first delivered value means that merely starting does not invalidate
            // the cache; only later emissions do.
            pref.hasRJPremium.drop(1).collect {
                invalidateMediaCache()
            }
        }
    }
}
