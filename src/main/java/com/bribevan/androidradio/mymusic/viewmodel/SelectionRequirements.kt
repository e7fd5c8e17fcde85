/*
 * Holds the minimum number of items a selection needs, one by default.
 */
package com.bribevan.androidradio.mymusic.viewmodel

data class SelectionRequirements(val min: Int = 1)
