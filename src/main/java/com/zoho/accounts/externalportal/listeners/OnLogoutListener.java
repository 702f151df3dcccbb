package com.zoho.accounts.externalportal.listeners;

/** Told whether a portal user's logout (and the revocation of its refresh token) went through. */
public interface OnLogoutListener {
    void onLogoutSuccess();

    void onLogoutFailed();
}
