package com.zoho.accounts.externalportal.listeners;

import com.zoho.accounts.externalportal.IAMErrorCodes;
import com.zoho.accounts.externalportal.IAMToken;

/** Told how a token fetch of the portal sign-in SDK (IAMClientSDK) goes: started, done with the token, or failed. */
public interface IAMTokenCallback {
    void onTokenFetchInitiated();

    void onTokenFetchComplete(IAMToken token);

    void onTokenFetchFailed(IAMErrorCodes errorCode);

    /** The Google sign-in screen got its result back (before the token is fetched). */
    default void onSignInResultReceived() {
    }
}
