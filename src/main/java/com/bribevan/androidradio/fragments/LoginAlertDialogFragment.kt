/*
 * Shows a message with a log-in button and a cancel button. newInstance puts the message in the
 * arguments bundle, so it survives when the fragment is recreated. onCreateDialog reads it back
 * with requireArguments, so a fragment built without newInstance throws when its dialog is
 * created.
 */
package com.bribevan.androidradio.fragments

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.bribevan.androidradio.R
import com.bribevan.androidradio.account.ui.view.AuthActivity

/** Tells a signed-out user why the action needs an account; "Log in" opens the log-in screen. */
class LoginAlertDialogFragment : DialogFragment() {

    /**
     * Both buttons dismiss the dialog. Only the positive one starts AuthActivity.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(requireArguments().getString(ARG_MESSAGE))
            .setPositiveButton(R.string.login) { _, _ ->
                startActivity(Intent(requireContext(), AuthActivity::class.java))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()

    companion object {
        private const val ARG_MESSAGE = "LoginAlertDialogFragment.message"

        // JvmStatic lets Java callers use LoginAlertDialogFragment.newInstance without going
        // through Companion.
        @JvmStatic
        fun newInstance(message: String): LoginAlertDialogFragment =
            LoginAlertDialogFragment().apply { arguments = bundleOf(ARG_MESSAGE to message) }
    }
}
