/*
 * List action asking to play a media id, flagged as browsable or not.
 */
package com.bribevan.androidradio.common

import com.bribevan.androidradio.FragmentDataHelper

data class Play(
    val fragmentDataHelper: FragmentDataHelper,
    val mediaId: String,
    val isBrowsable: Boolean
) : MediaListAction()
