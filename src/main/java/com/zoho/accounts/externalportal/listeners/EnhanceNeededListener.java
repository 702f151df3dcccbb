package com.zoho.accounts.externalportal.listeners;

import com.zoho.accounts.externalportal.IAMErrorCodes;

/** Told whether the user's token needs more scopes, with the code that says why. */
public interface EnhanceNeededListener {
    void onResult(boolean enhanceNeeded, IAMErrorCodes errorCode);
}
