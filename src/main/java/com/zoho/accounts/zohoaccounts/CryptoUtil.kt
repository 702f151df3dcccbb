package com.zoho.accounts.zohoaccounts

import android.content.Context
import app.model.SecurePrefs

/** The key pair of a federated sign-in: a new sign-in starts without the stored public key. */
object CryptoUtil {
    @JvmStatic
    fun deleteKeys(context: Context?) {
        if (context != null) SecurePrefs.removeSecure(context, "publickey")
    }
}
