/*
 * Menu action that carries an artist name; as a data class, two instances with the same name are
 * equal.
 */
package com.bribevan.androidradio.common

data class GoToArtist(val artistName: String) : MediaItemMenuAction()
