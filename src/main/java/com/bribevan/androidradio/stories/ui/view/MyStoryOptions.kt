/*
 * Sealed Parcelable root of the option results, so handlers can match every subtype.
 */
package com.bribevan.androidradio.stories.ui.view

import android.os.Parcelable

sealed class MyStoryOptions : Parcelable
