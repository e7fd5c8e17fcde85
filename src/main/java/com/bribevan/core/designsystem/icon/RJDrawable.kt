package com.bribevan.core.designsystem.icon

import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

/**
 * Core design system icon model.
 */
sealed interface RJDrawable {
    /**
     * String resource id for the description; null when none is given.
     */
    val contentDescriptionResId: Int?

    data class DrawableRes(
        @param:androidx.annotation.DrawableRes
        val resourceId: Int,
        override val contentDescriptionResId: Int? = null,
    ) : RJDrawable

    /**
     * Holds an in-memory ImageVector rather than a drawable resource id.
     */
    data class Vector(
        val imageVector: ImageVector,
        override val contentDescriptionResId: Int? = null,
    ) : RJDrawable
}

/** The description read to accessibility services, or null for a decorative icon. */
@Composable
fun RJDrawable.contentDescription(): String? = contentDescriptionResId?.let { stringResource(it) }

@Composable
fun RJDrawable.painter(): Painter = when (this) {
    is RJDrawable.DrawableRes -> painterResource(resourceId)
    is RJDrawable.Vector -> rememberVectorPainter(imageVector)
}

/** A drawable resource id as a decorative design-system icon. */
fun Int.asDrawableResourceIcon(): RJDrawable = RJDrawable.DrawableRes(this, null)
