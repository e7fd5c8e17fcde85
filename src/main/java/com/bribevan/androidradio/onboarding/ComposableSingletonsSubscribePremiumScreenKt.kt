/*
 * Holds a prebuilt composable lambda that draws the premium-subscription onboarding image inside a
 * BoxWithConstraints scope.
 */
package com.bribevan.androidradio.onboarding

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.bribevan.core.ui.image.LazyImage

internal object ComposableSingletonsSubscribePremiumScreenKt {
    /**
     * The size is fixed at 200 dp square, cropped to fit, and does not read the scope's
     * constraints.
     */
    internal val premiumImage: @Composable (BoxWithConstraintsScope.() -> Unit) = {
        LazyImage(
            "https://media.example/static/app/assets/welcome-subscription.png",
            null,
            Modifier
                .width(200.0f.dp)
                .aspectRatio(1.0f),
            contentScale = ContentScale.Crop
        )
    }
}
