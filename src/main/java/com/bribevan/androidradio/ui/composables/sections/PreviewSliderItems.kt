package com.bribevan.androidradio.ui.composables.sections

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/** Sample tiles for the section previews. */
internal val previewSliderItems: ImmutableList<SliderItem> = persistentListOf(
    SliderItem(id = "1", imageUrl = "", title = "Latest songs", subtitle = "Playlist"),
    SliderItem(id = "2", imageUrl = "", title = "A much longer title that wraps", subtitle = "Album"),
    SliderItem(id = "3", imageUrl = "", title = "Podcasts"),
)
