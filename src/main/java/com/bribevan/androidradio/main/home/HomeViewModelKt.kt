@file:JvmName("HomeViewModelKt")

package com.bribevan.androidradio.main.home

/**
 * This is private to this file, so it does not clash with the same-named constant in the view
 * model.
 */
private const val HOME_BROWSE_LIMIT = 10
