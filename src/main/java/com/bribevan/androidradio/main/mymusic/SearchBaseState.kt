/*
 * Pairs the search mode with its query as one state value.
 */
package com.bribevan.androidradio.main.mymusic

internal fun searchBaseState(
    mode: MyMusicViewModel.Mode,
    query: String,
): Pair<MyMusicViewModel.Mode, String> = mode to query
