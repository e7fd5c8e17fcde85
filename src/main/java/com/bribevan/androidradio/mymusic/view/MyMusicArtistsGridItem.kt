/*
 * Marker type for ItemUiModel entries in the artists grid.
 */
package com.bribevan.androidradio.mymusic.view

import com.bribevan.core.ui.lazylayout.ItemUiModel

interface MyMusicArtistsGridItem : ItemUiModel
