package com.bribevan.androidradio.main

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.bribevan.androidradio.R

/** The bottom tabs of the main screen, in the order the bar shows them. */
enum class MainTab(@StringRes val title: Int, @DrawableRes val icon: Int) {
    Home(R.string.tab_home, R.drawable.ic_home),
    Browse(R.string.tab_browse, R.drawable.core_designsystem_ic_grid),
    Search(R.string.tab_search, R.drawable.ic_search),
    MyMusic(R.string.tab_mymusic, R.drawable.ic_my_music),
}
