/*
 * One-shot event telling the sheet's host that an option selection has completed.
 */
package com.bribevan.androidradio.main.mymusic

sealed interface MyMusicOptionsSideEffects {
    data object OnOptionSelected : MyMusicOptionsSideEffects
}
