/*
 * The dialog is built anew in each onCreateDialog from string resources. Only the positive button
 * reaches the listener, with status 1, while cancel just dismisses. The listener lives only in
 * this instance's field.
 */
package com.zoho.applock;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** Asks whether to reset a forgotten PIN, which signs the user out; the answer goes to the ForgotListener. */
public class ForgotPasscodeDialog extends DialogFragment {

    public interface ForgotListener {
        /** status 1: reset the PIN. */
        void onForgotPasscodeConfirmed(int status);
    }

    private ForgotListener listener;

    /**
     * No arguments are taken, so setListener must be called on the returned dialog for the answer
     * to reach anyone.
     */
    public static ForgotPasscodeDialog newInstance() {
        return new ForgotPasscodeDialog();
    }

    public void setListener(ForgotListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.generalsettings_applock_lockscreen_forgot)
                .setMessage(R.string.applock_forgot_passcode_message)
                .setPositiveButton(R.string.generalsettings_applock_ok, (dialog, which) -> {
                    // With no listener set, OK only closes the dialog.
                    if (listener != null) {
                        listener.onForgotPasscodeConfirmed(1);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
