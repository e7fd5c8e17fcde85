package com.bribevan.core.designsystem.icon

import androidx.compose.ui.graphics.vector.ImageVector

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
