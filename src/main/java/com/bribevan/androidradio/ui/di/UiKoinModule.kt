package com.bribevan.androidradio.ui.di

import com.bribevan.androidradio.ui.screens.mp3playlist.collaborators.PlaylistCollaboratorsViewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/** The ui part's Koin definitions: the view models of its screens that are in the build. */
val uiKoinModule = module {
    viewModelOf(::PlaylistCollaboratorsViewModel)
}
