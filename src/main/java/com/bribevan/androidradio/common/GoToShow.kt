/*
 * Menu action that carries a podcast show perm link; as a data class, two instances with the same
 * link are equal.
 */
package com.bribevan.androidradio.common

data class GoToShow(val podcastShowPermLink: String) : MediaItemMenuAction()
