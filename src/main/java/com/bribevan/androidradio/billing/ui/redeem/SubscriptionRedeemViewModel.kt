/*
 * Drives a subscription code redemption screen through one state flow, whose code is reformatted
 * by formatSubscriptionRedeemCode and whose phase starts as Loading. Construction launches an
 * eligibility check that turns the phase into an editable Form or a final Result. Editing the code
 * clears any form error. Submitting sends the code to the repository and refreshes subscription
 * details after a successful redeem, before showing Success.
 */
package com.bribevan.androidradio.billing.ui.redeem

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.domain.model.SubscriptionRedeemResult
import com.bribevan.domain.repository.SubscriptionRedeemRepository
import com.bribevan.domain.usecase.RefreshSubscriptionDetails
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SubscriptionRedeemViewModel(
    initialCode: String,
    private val subscriptionRedeemRepository: SubscriptionRedeemRepository,
    private val refreshSubscriptionDetails: RefreshSubscriptionDetails,
) : ViewModel() {

    private val _state = MutableStateFlow(
        SubscriptionRedeemViewState(code = formatSubscriptionRedeemCode(initialCode)),
    )
    val state: StateFlow<SubscriptionRedeemViewState> = _state.asStateFlow()

    /**
     * Eligibility is requested once per instance, so the phase stays Loading until that call
     * returns.
     */
    init {
        loadEligibility()
    }

    fun onCodeChanged(code: String) {
        _state.update {
            it.copy(
                code = formatSubscriptionRedeemCode(code),
                phase = (it.phase as? SubscriptionRedeemPhase.Form)
                    ?.copy(errorMessage = null, hasError = false)
                    ?: it.phase,
            )
        }
    }

    fun onSubmit() {
        val form = _state.value.phase as? SubscriptionRedeemPhase.Form ?: return
        val code = _state.value.code
        // An empty code or a submit already in progress returns without starting a request.
        if (code.isEmpty() || form.isSubmitting) return
        viewModelScope.launch {
            _state.update { it.copy(phase = form.copy(isSubmitting = true, hasError = false, errorMessage = null)) }
            val result: SubscriptionRedeemResult? = subscriptionRedeemRepository.redeem(code)
            if (result != null && result.success) {
                // Runs before the state update, so Success appears only after the details are
                // refreshed.
                refreshSubscriptionDetails()
            }
            _state.update {
                val phase = when {
                    // A null result has no text, so the form shows the error flag without a
                    // message.
                    result == null -> form.copy(hasError = true, errorMessage = null)
                    result.success -> SubscriptionRedeemPhase.Result(
                        SubscriptionRedeemResultKind.Success,
                        result.message,
                    )
                    else -> form.copy(
                        hasError = true,
                        errorMessage = result.message,
                    )
                }
                it.copy(phase = phase)
            }
        }
    }

    private fun loadEligibility() {
        viewModelScope.launch {
            val result: SubscriptionRedeemResult? = subscriptionRedeemRepository.getEligibility()
            _state.update {
                val phase = when {
                    result == null -> SubscriptionRedeemPhase.Result(
                        SubscriptionRedeemResultKind.Error,
                        null,
                    )
                    // The result's message reaches the form only when showMessage is set and the
                    // text is not blank.
                    result.success -> SubscriptionRedeemPhase.Form(
                        message = result.message?.takeIf { result.showMessage && it.isNotBlank() },
                    )
                    else -> SubscriptionRedeemPhase.Result(
                        SubscriptionRedeemResultKind.Ineligible,
                        result.message,
                    )
                }
                it.copy(phase = phase)
            }
        }
    }
}
