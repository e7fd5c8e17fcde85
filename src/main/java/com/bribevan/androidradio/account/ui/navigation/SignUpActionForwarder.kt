/*
 * Adapts the sign-up view model to a (SignUpAction) -> Unit function; invoking it passes each
 * action to onAction unchanged.
 */
package com.bribevan.androidradio.account.ui.navigation

import com.bribevan.androidradio.account.ui.viewmodel.SignUpAction
import com.bribevan.androidradio.account.ui.viewmodel.SignUpViewModel

private class SignUpActionForwarder(
    private val viewModel: SignUpViewModel,
) : (SignUpAction) -> Unit {
    override fun invoke(action: SignUpAction) = viewModel.onAction(action)
}
