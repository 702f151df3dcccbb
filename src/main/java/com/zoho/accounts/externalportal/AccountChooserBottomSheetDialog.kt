// A plain stand-in for the portal sign-in SDK's account chooser (the sign-in service's own screens
// are not rebuilt): a bottom sheet listing the portal's signed-in users. Picking one makes it the
// current session and refreshes its token into the callback; the last row signs in with another
// account through the browser login, with the login parameters the caller saved.
package com.zoho.accounts.externalportal

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zoho.accounts.externalportal.database.User
import com.zoho.accounts.externalportal.listeners.IAMTokenCallback

class AccountChooserBottomSheetDialog : BottomSheetDialogFragment() {

    private var callback: IAMTokenCallback? = null
    private var loginParams: HashMap<String, String> = HashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system, the sheet has lost its callback: there is nobody to answer.
        if (callback == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val sdk = IAMClientSDK.getInstance(context)
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        for (user in sdk.getUsersForPortal(sdk.currentPortalId)) {
            list.addView(row(user.displayName ?: user.email, user.email) { choose(sdk, user) })
        }
        list.addView(row(getString(com.zoho.platform.fsm.R.string.account_chooser_other_account), null) {
            sdk.launchLogin(requireActivity(), callback,
                ContextCompat.getColor(context, R.color.cp_login_default_tab_color), loginParams)
            dismiss()
        })
        return list
    }

    private fun choose(sdk: IAMClientSDK, user: User) {
        sdk.restoreSession(user.portalId, user.ZUID)
        sdk.refreshToken(user.portalId, user.ZUID, callback)
        dismiss()
    }

    private fun row(title: String?, subtitle: String?, onClick: () -> Unit): View {
        val padding = (16 * resources.displayMetrics.density).toInt()
        val row = LinearLayout(requireContext())
        row.orientation = LinearLayout.VERTICAL
        row.setPadding(padding, padding, padding, padding)
        row.addView(TextView(requireContext()).apply { text = title; textSize = 16f })
        if (subtitle != null) row.addView(TextView(requireContext()).apply { text = subtitle })
        row.setOnClickListener { onClick() }
        return row
    }

    companion object {
        fun newInstance(activity: Activity, callback: IAMTokenCallback, loginParams: HashMap<String, String>): AccountChooserBottomSheetDialog =
            AccountChooserBottomSheetDialog().also {
                it.callback = callback
                it.loginParams = loginParams
            }
    }
}
