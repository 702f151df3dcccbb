package com.zoho.accounts.externalportal.listeners;

import com.zoho.accounts.externalportal.IAMErrorCodes;

/** Told when the page of a scope enhancement could not be opened. */
public interface IAMUrlCallback {
    void onFailure(IAMErrorCodes errorCode);
}
