package com.bribevan.core.ui.card

/**
 * Title configuration for [ProfileInfoCard].
 */
data class ProfileInfoCardStyle(
    val titleStyle: TitleDisplayStyle = TitleDisplayStyle.PRIMARY,
    val titleMinLines: Int = 1,
    val titleMaxLines: Int = 1,
)
