/*
 * Holds prebuilt composable lambdas for the push-notifications onboarding step. The first renders
 * PushNotificationsPermissionScreen filling its bounds, with false and three no-op callbacks. The
 * second draws the welcome image, sized from the pixel constraints of its BoxWithConstraints.
 */
package com.bribevan.androidradio.onboarding

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.bribevan.core.ui.image.LazyImage
import com.bribevan.utils.composeui.pxToDpCompose

internal object ComposableSingletonsPushNotificationsPermissionScreenKt {
    internal val pushNotificationsPermissionScreen: @Composable (() -> Unit) = {
        PushNotificationsPermissionScreen(
            Modifier.fillMaxSize(),
            false,
            {},
            {},
            {}
        )
    }

    /**
     * For example, a maxWidth of 1080 px gives 810 px, and toInt truncates any fraction; this is
     * converted to dp, and the 2:1 aspect ratio makes the height half the width.
     */
    internal val welcomePushImage: @Composable (BoxWithConstraintsScope.() -> Unit) = {
        // Image takes three quarters of the available width
        val width = (constraints.maxWidth * 0.75f).toInt()
        LazyImage(
            "https://media.example/static/app/assets/welcome-push.png",
            null,
            Modifier
                .width(pxToDpCompose(width))
                .aspectRatio(2.0f),
            contentScale = ContentScale.Crop
        )
    }
}
