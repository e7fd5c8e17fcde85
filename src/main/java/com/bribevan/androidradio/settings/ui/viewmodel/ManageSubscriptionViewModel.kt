package com.bribevan.androidradio.settings.ui.viewmodel

import androidx.lifecycle.ViewModel
import com.bribevan.androidradio.ui.model.UIState
import com.bribevan.domain.model.ManageSubscriptionDetails
import com.bribevan.domain.usecase.SubscriptionsUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The subscription the server says the user holds; a failed request shows as an error.
 */
class ManageSubscriptionViewModel(
    private val subscriptionsUseCase: SubscriptionsUseCase,
) : ViewModel() {
    val details: Flow<UIState<ManageSubscriptionDetails>> = flow {
        emit(UIState.Loading)
        emit(subscriptionsUseCase.manageSubscription()?.let { UIState.Success(it) } ?: UIState.Error())
    }
}
