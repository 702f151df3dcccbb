/*
 * Runs one Google Sign-In round trip and passes the returned ID token to IAMClientSDK. onCreate
 * builds mGoogleSignInClient from the client id extra, onPostCreate starts the flow through
 * ensureSignedIn, and onActivityResult sends the returned intent to handleSignInResult. Each
 * outcome of handleSignInResult either finishes after exchangeJwtToken or reports an IAMErrorCodes
 * value through finishWithError. mGoogleSignInClient is set in onCreate, so no other method may
 * run before it.
 */
package com.zoho.accounts.externalportal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.Task
import com.google.android.gms.common.api.ApiException as ApiStatusException
import com.google.android.gms.auth.api.signin.GoogleSignInClient as AccountSignInClient

class GoogleSignInActivity : Activity() {
    /**
     * Reading this before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var mGoogleSignInClient: AccountSignInClient

    fun resetSignIn() {
        // Signing out first makes the account picker show again instead of reusing the cached
        // account; the intent launches after sign-out completes, whether it succeeded or failed.
        mGoogleSignInClient.signOut().addOnCompleteListener { launchSignInIntent() }
    }

    fun ensureSignedIn() {
        // Both branches end in launchSignInIntent; a cached account only adds a sign-out before
        // it.
        if (GoogleSignIn.getLastSignedInAccount(this) == null) {
            launchSignInIntent()
        } else {
            resetSignIn()
        }
    }

    fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // Passing the exception class makes getResult rethrow ApiException itself, so its
            // status code can be inspected below; any other failure reaches the generic catch.
            val account: GoogleSignInAccount =
                completedTask.getResult(ApiStatusException::class.java)

            val authCode = account.idToken
            if (authCode != null) {
                // The value handed over is the account's ID token, and the activity closes only
                // after the exchange call returns.
                IAMClientSDK.getInstance(this).exchangeJwtToken(authCode)
                finish()
            } else finishWithError(IAMErrorCodes.google_sign_in_authCode_failed)
        } catch (e: ApiStatusException) {
            // Only 12501 (user_cancelled) and 7 (NETWORK_ERROR) get their own codes; every other
            // status falls back to the generic sign-in failure.
            when (e.statusCode) {
                12501 -> {
                    finishWithError(IAMErrorCodes.user_cancelled)
                }

                7 -> {
                    finishWithError(IAMErrorCodes.NETWORK_ERROR)
                }

                else -> {
                    handleUnexpectedError(e)
                }
            }
        } catch (e: Exception) {
            handleUnexpectedError(e)
        }
    }

    fun launchSignInIntent() {
        val signInIntent = mGoogleSignInClient.signInIntent
        // 1002 is the request code checked in onActivityResult
        startActivityForResult(signInIntent, 1002)
    }

    fun finishWithError(error: IAMErrorCodes) {
        // With no callback registered, the failure goes unreported but the activity still closes.
        IAMClientSDK.getTokenCallback()?.onTokenFetchFailed(error)
        finish()
    }

    fun handleUnexpectedError(e: Throwable) {
        // The code is looked up from the description of google_sign_in_failed, so the caught
        // exception never changes which error is reported.
        val error =
            Util.getErrorCodeByName(
                IAMErrorCodes.google_sign_in_failed.description
            )
        finishWithError(error)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The callback hears about every result, before the request code is checked.
        IAMClientSDK.getTokenCallback().onSignInResultReceived()
        if (requestCode == 1002) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        } else {
            finishWithError(
                IAMErrorCodes.google_sign_in_request_code_failed
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launching intent must carry this extra; if it is absent, the !! below throws and the
        // activity crashes in onCreate.
        val clientId = intent.getStringExtra("google client id")
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken(clientId!!)
            .build()
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs after onCreate, so the client is already built when the flow starts.
        ensureSignedIn()
    }
}
