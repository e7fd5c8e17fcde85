/*
 * Full-screen dialog that offers login or signup. onCreateDialog removes the window title and sets
 * the animation style. onStart, once the dialog exists, gives the window a black background, a
 * translucent status bar colour and match-parent size. onCreateView wires the buttons: cancel just
 * dismisses, login opens AuthActivity in login mode, signup opens SignupActivity, and both of
 * these dismiss afterwards.
 */
package com.bribevan.androidradio.account.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.account.ui.navigation.AuthMode;

public class SignupDialogFragment extends DialogFragment {

    public static String TAG = "SignupDialogFragment";

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog result = super.onCreateDialog(savedInstanceState);
        final Window window = result.getWindow();

        // requestFeature must run before the dialog's content is set or the framework throws. That
        // is why it runs here, on the fresh dialog from super, rather than in onStart.
        if (window != null) {
            // this hides the title bar
            window.requestFeature(Window.FEATURE_NO_TITLE);

            // this enables animation of the dialog
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                params.windowAnimations = R.style.DialogAnimation;
            }
        }

        return result;
    }


    @Override
    public void onStart() {
        super.onStart();

        Window window = null;
        if (getDialog() != null) {
            window = getDialog().getWindow();
        }
        if (window != null) {
            // this sets the background of the dialog
            window.setBackgroundDrawableResource(android.R.color.black);

            // The status bar colour is painted only while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
            // set, which the next line adds.
            window.setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.translucent_status_bar_color));
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // this sets the dialog size
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null container, inflate returns the layout's own root, which becomes this
        // fragment's view.
        final View result = inflater.inflate(R.layout.signup_dialog, container);
        final View cancelButton = result.findViewById(R.id.signup_dialog_cancel_button);
        cancelButton.setOnClickListener(v -> dismiss());

        final View loginButton = result.findViewById(R.id.signup_dialog_login_button);
        loginButton.setOnClickListener(v -> {
            Context context = getContext();
            // getContext() is null once the fragment is detached; the dialog is still dismissed in
            // that case, so the button never leaves it open.
            if (context != null) {
                context.startActivity(AuthActivity.Companion.getIntent(context, AuthMode.Login));
            }
            dismiss();
        });

        final View signupButton = result.findViewById(R.id.signup_dialog_signup_button);
        signupButton.setOnClickListener(v -> {
            Context context = getContext();
            if (context != null) {
                context.startActivity(new Intent(context, SignupActivity.class));
            }
            dismiss();
        });

        return result;
    }
}
