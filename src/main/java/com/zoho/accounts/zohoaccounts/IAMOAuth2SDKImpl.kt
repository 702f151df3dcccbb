package com.zoho.accounts.zohoaccounts

import android.content.Context
import app.model.AuthToken
import app.model.ErrorCode2
import app.model.IAMTokenCallback2
import app.model.IamToken
import app.networking.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import profile.ProfileMediaType
import profile.ProfileUpdateListener

class IAMOAuth2SDKImpl {

    private suspend fun enhanceTokenScopeCoroutine(): IamToken {
        val result = withContext(Dispatchers.IO) {
            IamToken(ErrorCode2.scope_already_enhanced)
        }
        return result
    }

    private suspend fun updateProfileCoroutine(
        client: IAMOAuthClient,
        context: Context,
        iamToken: IamToken,
        filePath: ByteArray,
        mediaType: ProfileMediaType,
        outerClass: IAMOAuth2SDKImpl,
        callback: ProfileUpdateListener
    ) {
        val updateProfile = withContext(Dispatchers.IO) {
            client.updateProfile(context, getCurrentUser(), iamToken, filePath, mediaType)
        }
        // The network call runs on IO and the listener is invoked on Main.
        withContext(Dispatchers.Main) {
            outerClass.handleUpdateProfileResponse(updateProfile, callback)
        }
    }

    private suspend fun fetchUserInfoCoroutine(
        outerClass: IAMOAuth2SDKImpl,
        iamToken: ApiResult,
        isAvailAndIsSignedIn: Boolean,
        email: String,
        listener: CurrentUser.UserInfoCallback,
        name: String,
        errorCode: Boolean
    ) {
        // No dispatcher switch here, so the response is handled on the caller's context.
        outerClass.handleUserInfoResponse(iamToken,isAvailAndIsSignedIn,email,listener,name,errorCode)
    }

    private suspend fun internalGetTokenCoroutine(
        currentUser: CurrentUser?,
        client: IAMOAuthClient,
        outerClass: IAMOAuth2SDKImpl,
        callback: IAMTokenCallback2
    ) {
        val iamToken = withContext(Dispatchers.IO) {
            client.getTokenForUser(currentUser, false, false)
        }
        // The token is stored before it is delivered, so the callback sees the stored token; there
        // is no user to store it on when currentUser is null.
        if (currentUser != null) {
            withContext(Dispatchers.IO) {
                outerClass.updateUserToken(currentUser, iamToken)
            }
        }
        withContext(Dispatchers.Main) {
            outerClass.deliverToken(currentUser, iamToken, callback)
        }
    }


    private class LoginResultListener(
        private val userId: String,
        private val outer: IAMOAuth2SDKImpl,
        private val refreshToken: String,
        private val authToken: AuthToken,
        private val serviceId: String,
        private val callerTag: String,
        private val loginInfo: String
    ) : CurrentUser.UserInfoCallback {

        override fun onSuccess(userData: CurrentUser) {
            // The ID is set before onUserLoggedIn, so the user handed on already carries it.
            userData.setUserId(userId)
            outer.onUserLoggedIn(userData, refreshToken, authToken, serviceId, getLoginCallback(), callerTag)
            outer.updateUserToken(userData, IamToken(authToken))
        }

        override fun onFailure(errorCode: ErrorCode2) {
            // The account already exists, so the refresh token just issued is revoked and a token
            // is fetched for the stored user instead.
            if (errorCode == ErrorCode2.user_already_logged_in) {
                val accountsDB = IAMOAuthClient.getInstance(outer.getAppContext())
                accountsDB.revokeRefreshToken(loginInfo, refreshToken, null)
                // If no user matches the extra, neither success nor failure is reported to the
                // caller.
                outer.findUser(errorCode.getExtra())?.let { userData ->
                    outer.fetchToken(
                        userData,
                        RetryLoginCallback(outer, userData, callerTag, errorCode)
                    )
                }
            } else {
                outer.notifyLoginFailure(callerTag, errorCode)
            }
        }

        private class RetryLoginCallback(
            private val outer: IAMOAuth2SDKImpl,
            private val userData: CurrentUser,
            private val name: String,
            private val errorCode: ErrorCode2
        ) : IAMTokenCallback2() {

            override fun onTokenFetchComplete(iamToken: IamToken) {
                AccountsManager.getInstance(outer.getAppContext()).updateUser(userData)
                outer.notifyLoginSuccess(name, iamToken, getLoginCallback())
            }

            override fun onTokenFetchStarted() {}

            override fun onTokenFetchFailed(errorCode: ErrorCode2) {
                // A null error from the fetch falls back to the user_already_logged_in code that
                // started the retry.
                outer.notifyLoginFailure(name, errorCode ?: this.errorCode)
            }
        }
    }

    private class LoginTokenCallback(
        private val callback: IAMTokenCallback2,
        private val outer: IAMOAuth2SDKImpl,
        private val context: Context,
        private val userData: CurrentUser,
        private val name: String
    ) : IAMTokenCallback2() {

        override fun onTokenFetchComplete(iamToken: IamToken) {
            outer.onLoginTokenFetched(context, userData, name, iamToken, callback)
        }

        override fun onTokenFetchStarted() {
            callback.onTokenFetchStarted()
        }

        override fun onTokenFetchFailed(errorCode: ErrorCode2) {
            val iamToken = IamToken(errorCode)
            // Failure handling runs before the caller's own onTokenFetchFailed.
            outer.handleTokenFailure(userData, iamToken, callback)
            callback.onTokenFetchFailed(errorCode)
        }
    }
}
