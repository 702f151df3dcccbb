package com.zoho.accounts.zohoaccounts

import android.app.Activity
import android.content.Intent

/**
 * Starts the Google sign-in screen (com.zoho.accounts.externalportal.GoogleSignInActivity) for a
 * sign-in or sign-up ("GSignIn" / "GSignUp"); its result reaches the pending token callback.
 */
class GoogleSignInActivity(private val activity: Activity, private val mode: String) {
    fun start() {
        activity.startActivity(
            Intent(activity, com.zoho.accounts.externalportal.GoogleSignInActivity::class.java)
                .putExtra("mode", mode)
                .putExtra("google client id", IAMConfig.getInstance().cid)
        )
    }
}
