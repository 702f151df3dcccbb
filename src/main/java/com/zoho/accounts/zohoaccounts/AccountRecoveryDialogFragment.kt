/*
 * Shows a non-cancelable dialog that asks the user to pick one of three numbers from a push
 * notification and sends the chosen number to verifyAccountRecovery. newInstance supplies the
 * notification, and onSaveInstanceState writes it out as Gson JSON so that onViewCreated can
 * restore it after the fragment is recreated. onViewCreated fills the three number buttons from
 * the notification and wires their clicks. onClick sends number taps to verifyPush and treats deny
 * as dismissal. Most exits, including deny, missing numbers, a DismissEvents emission and the
 * verification callbacks, dismiss the dialog, notify the listener and finish the host activity.
 */
package com.zoho.accounts.zohoaccounts

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.error.ErrorCallback
import iam.DismissEvents
import app.model.ErrorCode
import app.model.IamNotification
import iam.VerifyPushListener
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import kotlinx.coroutines.launch

class AccountRecoveryDialogFragment : DialogFragment() ,View.OnClickListener{

    /**
     * Set directly by newInstance, so it is lost on recreation and only comes back through the
     * JSON stored under "Notification".
     */
    var iamNotification: IamNotification? = null
    var onVerifyPushListener: VerifyPushListener? = null
    lateinit var pushNumber1: MaterialButton
    lateinit var pushNumber2: MaterialButton
    lateinit var pushNumber3: MaterialButton
    lateinit var progressBar: ProgressBar
    /**
     * Copied from the notification's sessionToken in onViewCreated; verifyPush makes no SDK call
     * while it is null or empty.
     */
    var loginId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Blocks back-press cancellation, and onStart also blocks cancellation by outside touches,
        // so the user can leave only through a number or deny.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.account_recovery_dialog_fragment, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onResume() {
        super.onResume()
        // A transparent window background leaves only the layout's own drawing visible.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written under the same key that onViewCreated reads back with Gson.
        outState.putString("Notification", Gson().toJson(iamNotification))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pushNumber1 = view.findViewById(R.id.push_number1)
        pushNumber2 = view.findViewById(R.id.push_number2)
        pushNumber3 = view.findViewById(R.id.push_number3)
        progressBar = view.findViewById(R.id.push_progress_bar)
        val deny = view.findViewById<AppCompatButton>(R.id.deny)
        // After recreation, the saved copy replaces whatever the field holds.
        savedInstanceState?.getString("Notification")?.let {
            iamNotification = Gson().fromJson(it, IamNotification::class.java)
        }
        // Without random numbers there is nothing to choose, so the else branch closes the dialog,
        // the listener and the activity at once.
        if (!iamNotification?.randomNumbers.isNullOrEmpty()) {
            // The notification carries the three candidate numbers as a comma-separated list
            val numberslist = iamNotification?.randomNumbers?.split(",")
            loginId = iamNotification?.sessionToken

            // For example, "12, 45,78" splits into three parts that are trimmed to "12", "45" and
            // "78"; any other count leaves the button text unset, but the buttons still get click
            // listeners.
            if (numberslist?.size == 3) {
                pushNumber1.setText(numberslist?.get(0)?.trim().toString())
                pushNumber2.setText(numberslist?.get(1)?.trim().toString())
                pushNumber3.setText(numberslist?.get(2)?.trim().toString())
            }
            val verifyText = view.findViewById<AppCompatTextView>(R.id.account_recovery_verify_email)
            verifyText.text = iamNotification?.pushMessage

            pushNumber1.setOnClickListener(this)
            pushNumber2.setOnClickListener(this)
            pushNumber3.setOnClickListener(this)

        } else {
            dismiss()
            onVerifyPushListener?.onDismiss()
            activity?.finish()
        }
        deny.setOnClickListener(this)
        // Close the dialog whenever a dismiss event is emitted
        viewLifecycleOwner.lifecycleScope.launch {
            DismissEvents.events.collect {
                dismiss()
                onVerifyPushListener?.onDismiss()
                activity?.finish()
            }
        }
    }

    override fun onClick(view: View?) {
        // Each number button sends its own displayed text, parsed as an Int, to verifyPush.
        val id = view!!.id

        if (id == R.id.push_number1) {
            verifyPush(pushNumber1.text.toString().toInt())
        } else if (id == R.id.push_number2) {
            verifyPush(pushNumber2.text.toString().toInt())
        } else if (id == R.id.push_number3) {
            verifyPush(pushNumber3.text.toString().toInt())
        } else if (id == R.id.deny) {
            dismiss()
            onVerifyPushListener?.onDismiss()
            activity?.finish()
        }
    }
    /**
     * Connectivity is checked first, so with no network the SDK is never called and the listener
     * receives NETWORK_ERROR after the activity is told to finish.
     */
    fun verifyPush(pushNumber: Int) {

        if (!AppUtils.isNetworkAvailable(requireContext())) {
            activity?.finish()
            onVerifyPushListener?.onError(ErrorCode.NETWORK_ERROR)
            return
        }
        if (!loginId.isNullOrEmpty()) {
            // The progress bar stays visible until one of the ErrorCallback methods hides it.
            progressBar.visibility = View.VISIBLE
            IAMOAuth2SDKImpl.getInstance(requireContext()).verifyAccountRecovery(
                requireContext(),
                pushNumber, loginId!!,
                iamNotification?.pushType!!,
                iamNotification?.zuid,
                object : ErrorCallback {
                    override fun onError(message: String) {
                        progressBar.visibility = View.GONE
                        dismiss()
                        onVerifyPushListener?.onSuccess()
                        activity?.finish()
                    }

                    // The dialog and activity close before the specific error code is passed on to
                    // the listener.
                    override fun onErrorCodes(errorCodes: ErrorCode) {
                        progressBar.visibility = View.GONE
                        dismiss()
                        onVerifyPushListener?.onError(errorCodes)
                        activity?.finish()
                    }
                }

            )
        } else {
            // Without a session token there is nothing to verify against, so an
            // iam_network_response_error that carries the recovery error text is reported instead.
            activity?.finish()
            val error = ErrorCode.iam_network_response_error
            error.setDescription(getString(R.string.common_sso_account_recovery_error))
            onVerifyPushListener?.onError(error)
        }
    }
    companion object {
        /**
         * Only the notification survives recreation, through saved state; the listener is held
         * just in this field.
         */
        fun newInstance(iamNotification: IamNotification, onVerifyPushListener: VerifyPushListener): AccountRecoveryDialogFragment {
            val dialog = AccountRecoveryDialogFragment()
            dialog.iamNotification = iamNotification
            dialog.onVerifyPushListener = onVerifyPushListener
            return dialog
        }
    }
}
