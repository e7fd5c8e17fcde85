/*
 * Holds the home screen state as one value; sections is an ImmutableList, so the list cannot be
 * modified through this state.
 */
package com.bribevan.androidradio.main.home

import com.bribevan.domain.model.HomePremiumButtonConfig
import kotlinx.collections.immutable.ImmutableList

data class HomeUiState(
    val sections: ImmutableList<HomeSection>,
    val isRefreshing: Boolean,
    val premiumButton: HomePremiumButtonConfig?,
)
