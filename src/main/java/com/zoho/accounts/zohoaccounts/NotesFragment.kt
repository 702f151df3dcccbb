package com.zoho.accounts.zohoaccounts

import android.content.Context
import android.content.Intent

/** Opens the SDK's account pages: a prepared browser-tab intent, or a URL in the browser. */
class NotesFragment {
    fun startIntent(intent: Intent, context: Context?) {
        context?.startActivity(intent)
    }

    fun showInWebView(context: Context?, url: String, color: Int) {
        context?.startActivity(
            Intent(context, ChromeTabActivity::class.java)
                .putExtra("com.zoho.accounts.url", url)
                .putExtra("com.zoho.accounts.color", color)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}

/** The browser-tab screen of the sign-in pages (the portal SDK's, which reads the same extras). */
typealias ChromeTabActivity = com.zoho.accounts.externalportal.ChromeTabActivity
