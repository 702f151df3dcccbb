/*
 * Runs Google Sign-In as soon as it is created, takes the ID token from the result and passes it
 * to IAMClientSDK for exchange, then closes. onCreate must build signInClient first, using the
 * client id read from the intent extra keyed by IAMConstants.GOOGLE_CLIENT_ID. onPostCreate then
 * launches the sign-in screen, and onActivityResult sends the answer to handleSignInResult. Every
 * failure path ends in finishWithError, which reports a code to the shared token callback and
 * finishes the activity.
 */
package com.zoho.accounts.externalportal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.ApiException;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

public class GoogleSigninActivitys extends Activity {

    /**
     * Assigned in onCreate; startSignIn depends on it being non-null, which holds because
     * onPostCreate runs after onCreate.
     */
    public GoogleSignInClient signInClient;

    public final void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            String auth_token = account.getIdToken();

            // Without an ID token there is nothing to exchange, so the flow ends through
            // reportError instead.
            if (auth_token != null){
                IAMClientSDK.getInstance(GoogleSigninActivitys.this).exchangeJwtToken(auth_token);
                finish();
            }else {
                Log.error("Could not able to get the token");
                reportError("Could not able to get the token");
            }

        } catch (ApiException e) {
            // 12501: sign-in cancelled by the user
            if (12501 == e.getStatusCode()){
                finishWithError(IAMErrorCodes.user_cancelled);
            }else {
            Log.error("signInResult:failed code=" + e.getMessage());
            reportError("signInResult:failed code=" + e.getMessage());
            }
        } catch (Exception e) {
            Log.error("signInResult:failed code=" + e.getMessage());
            reportError("signInResult:failed code=" + e.getMessage());
        }
    }

    public final void startSignIn() {
        Intent signInIntent = signInClient.getSignInIntent();
        startActivityForResult(signInIntent, IAMConstants.REQUEST_CODE_GOOGLE_SIGN_IN);
    }

    public final void finishWithError(IAMErrorCodes errorCode){
        IAMClientSDK.getTokenCallback().onTokenFetchFailed(errorCode);
        finish();
    }

    public final void reportError(String message) {
        finishWithError(Util.getErrorCodeByName(message));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fires for every result, even one with a foreign request code, so listeners always see
        // the fetch as initiated before any failure is reported.
        IAMClientSDK.getTokenCallback().onTokenFetchInitiated();

        if (requestCode == IAMConstants.REQUEST_CODE_GOOGLE_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }else {
            Log.error("Request code failed");
            reportError("Request code failed");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String client_id = intent.getStringExtra(IAMConstants.GOOGLE_CLIENT_ID);

        GoogleSignInOptions mGoogleSignInOptions =
                new GoogleSignInOptions.Builder(
                        GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestIdToken(client_id).build();

        signInClient = GoogleSignIn.getClient(this, mGoogleSignInOptions);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Starting here rather than in onCreate guarantees signInClient already exists.
        startSignIn();
    }
}
