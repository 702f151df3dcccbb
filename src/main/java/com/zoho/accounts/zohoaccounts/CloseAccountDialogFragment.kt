/*
 * Shows a confirmation dialog for closing an account. The close button hands the stored user and
 * callback to WebSessionHandler.closeAccount, and cancel simply dismisses. Build the dialog
 * through newInstance, because userData is set only there and the close handler dereferences it
 * with !!. The dialog also dismisses itself whenever it pauses.
 */
package com.zoho.accounts.zohoaccounts

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import app.model.IAMTokenCallback2

class CloseAccountDialogFragment : DialogFragment() {
    /**
     * Passed unchanged to closeAccount, which reports the outcome through it; it may be null.
     */
    private var listener: IAMTokenCallback2? = null
    private var userData: CurrentUser? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.close_account_dialog_fragment, container, false)
    }

    override fun onPause() {
        super.onPause()
        // Dismissing on pause keeps the dialog from reappearing when the user returns to the
        // screen.
        super.dismiss()
    }

    override fun onResume() {
        super.onResume()
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val closeAccount = view.findViewById<Button>(R.id.close)
        val cancel = view.findViewById<Button>(R.id.cancel)
        closeAccount.setOnClickListener {
            // This fails if the fragment was created without newInstance or recreated by the
            // system, because userData is then null.
            WebSessionHandler.getOrCreate().closeAccount(requireContext(), userData!!, listener)
        }
        cancel.setOnClickListener {
            super.dismiss()
        }
    }

    companion object {
        fun newInstance(userData: CurrentUser, listener: IAMTokenCallback2?): CloseAccountDialogFragment {
            val dialog = CloseAccountDialogFragment()
            dialog.listener = listener
            dialog.userData = userData
            return dialog
        }
    }
}
