/*
 * Wraps the link-account view model as a plain function value, so calling it with an action
 * forwards that action straight to onAction.
 */
package com.bribevan.androidradio.account.ui.navigation

import com.bribevan.androidradio.account.ui.viewmodel.LinkAccountAction
import com.bribevan.androidradio.account.ui.viewmodel.LinkAccountViewModel

private class LinkAccountActionHandler(
    private val viewModel: LinkAccountViewModel,
) : (LinkAccountAction) -> Unit {
    override fun invoke(action: LinkAccountAction) = viewModel.onAction(action)
}
