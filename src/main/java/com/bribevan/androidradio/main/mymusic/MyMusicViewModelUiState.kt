package com.bribevan.androidradio.main.mymusic

internal fun combineMyMusicUiState(
    mode: MyMusicViewModel.Mode,
    contentState: MyMusicNormalContentState,
    searchState: MyMusicUiState.Search,
    query: String,
): MyMusicUiState =
    when (mode) {
        // Normal state is rebuilt from contentState and query on every combine.
        MyMusicViewModel.Mode.Normal ->
            MyMusicUiState.Normal(
                query,
                contentState.download,
                contentState.premiumCta,
                contentState.pinnedItems,
                contentState.showPinInfoBanner,
                contentState.downloadFilter,
                contentState.sections,
                contentState.recentlyPlayedItems,
            )
        // searchState is returned unchanged; query and contentState are ignored here.
        MyMusicViewModel.Mode.Search ->
            searchState
    }
