/*
 * Value-equal MediaItemMenuAction that carries only a share link string, not a media id.
 */
package com.bribevan.androidradio.common

data class Share(val link: String) : MediaItemMenuAction()
