package com.zoho.zennonix.feedback.ui

import android.accounts.AccountManager
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Lets the user pick one of the device's Google accounts as the feedback's sender: the system chooser is
 * shown and the picked account's name goes back under AccountManager.KEY_ACCOUNT_NAME (cancelled
 * when nothing is picked).
 */
class IZAChooseAccountActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val chooser = AccountManager.newChooseAccountIntent(null, null, arrayOf("com.google"), null, null, null, null)
            if (chooser.resolveActivity(packageManager) != null) {
                startActivityForResult(chooser, CHOOSE_ACCOUNT)
            } else {
                setResult(RESULT_CANCELED)
                finish()
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != CHOOSE_ACCOUNT) return
        val account = data?.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
        if (resultCode == RESULT_OK && account != null) {
            setResult(RESULT_OK, Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account))
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    private companion object {
        const val CHOOSE_ACCOUNT = 1
    }
}
