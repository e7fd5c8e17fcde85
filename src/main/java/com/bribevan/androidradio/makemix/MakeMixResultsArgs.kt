/*
 * Parcelable holder for a list of artist ID strings, written by Parcelize.
 */
package com.bribevan.androidradio.makemix

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MakeMixResultsArgs(
    val artistIds: List<String>,
) : Parcelable
