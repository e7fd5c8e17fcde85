/*
 * Sealed root of media item menu actions; GoToArtist and GoToShow extend it.
 */
package com.bribevan.androidradio.common

sealed class MediaItemMenuAction
