/*
 * Adapts app-wide authentication helpers to the ImProvider contract, turning failures into
 * fallback values instead of exceptions. fetchAuthToken and localizeString log any exception
 * through FsmImSdkManager and then return an empty string or the unchanged input URL, and
 * getDeviceId delegates directly.
 */
package whatsapp

import android.content.Context
import app.remote.Remote
import attachment.ImProvider
import com.zoho.accounts.zohoaccounts.k_2
import com.zoho.platform.fsm.application.FSM
import im.model.ExpiringToken

class AuthHandler : ImProvider {

    override suspend fun fetchAuthToken(): String {
        return try {
            // A null token from Remote becomes an empty string, which is the same value returned
            // on failure.
            Remote.awaitAuthToken() ?: ""
        } catch (e: Exception) {
            FsmImSdkManager.logError(
                "AuthHandler",
                "Error getting auth token",
                e
            )
            ""
        }
    }

    override fun localizeString(
        url: String,
        context: Context,
    ): String {
        return try {
            k_2.a.a(
                FSM.getAppContext()
            ).g1(url) ?: url
        } catch (e: Exception) {
            FsmImSdkManager.logError(
                "AuthHandler",
                "Error transforming URL",
                e
            )
            url
        }
    }

    override suspend fun loadUserInfo(context: Context): ExpiringToken? {
        val accountsSdk = k_2.a.a(
            FSM.getAppContext()
        )
        val oauthToken = accountsSdk.V() ?: return null

        // Returns null when either the object from V() or its token is null, and passes the expiry
        // through unchanged.
        return ExpiringToken(oauthToken.token ?: return null, oauthToken.expiry)
    }

    override fun getDeviceId(): String {
        return FsmImSdkManager.getDeviceId()
    }
}
