package com.bribevan.androidradio.main.mymusic

internal fun combineMyMusicUiState(
    mode: MyMusicViewModel.Mode,
    contentState: MyMusicNormalContentState,
    searchState: MyMusicUiState.Search,
    avatar: String?,
): MyMusicUiState =
    when (mode) {
        // Normal state is rebuilt from contentState and avatar on every combine.
        MyMusicViewModel.Mode.Normal ->
            MyMusicUiState.Normal(
                avatar,
                contentState.download,
                contentState.premiumCta,
                contentState.pinnedItems,
                contentState.showPinInfoBanner,
                contentState.downloadFilter,
                contentState.sections,
                contentState.recentlyPlayedItems,
            )
        // searchState is returned unchanged; avatar and contentState are ignored here.
        MyMusicViewModel.Mode.Search ->
            searchState
    }
