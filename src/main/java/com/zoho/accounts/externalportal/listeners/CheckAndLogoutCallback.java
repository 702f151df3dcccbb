package com.zoho.accounts.externalportal.listeners;

import com.zoho.accounts.externalportal.IAMErrorCodes;

/** Told how a user's token check ended, or that the user was logged out because the token is gone. */
public interface CheckAndLogoutCallback {
    void onCheckResult(IAMErrorCodes errorCode);

    void onLoggedOut();
}
