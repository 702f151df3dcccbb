package app.model

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import com.zoho.accounts.zohoaccounts.AppUserDetails

/** The device accounts (AccountManager) of the sign-in SDK's SSO users, and the expiry a caller sees. */
object AccountUtils {
    /** The device's account of an SSO user: the one named with the user's e-mail. */
    @JvmStatic
    fun getAccount(context: Context, user: AppUser): Account? =
        AccountManager.get(context).accounts.firstOrNull { it.name == user.email }

    /** Drops the user's device account and the user's stored tokens. */
    @JvmStatic
    fun removeAccount(context: Context, details: AppUserDetails) {
        getAccount(context, details.user)?.let { AccountManager.get(context).removeAccountExplicitly(it) }
        TokenDatabase.getInstance(context).clearToken(details.user.zuid)
    }

    @JvmStatic
    fun offSetIfNeeded(expiry: Long, isInternalAccess: Boolean): Long = AuthToken.offSetIfNeeded(expiry, isInternalAccess)
}
