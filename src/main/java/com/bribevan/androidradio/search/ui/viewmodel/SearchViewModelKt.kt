package com.bribevan.androidradio.search.ui.viewmodel

private const val MIN_PROFILE_SEE_ALL_COUNT = 1

private const val MIN_SEE_ALL_COUNT = 5
