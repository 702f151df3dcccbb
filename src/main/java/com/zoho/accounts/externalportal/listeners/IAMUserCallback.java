package com.zoho.accounts.externalportal.listeners;

import androidx.annotation.NonNull;

import com.zoho.accounts.externalportal.IAMErrorCodes;
import com.zoho.accounts.externalportal.database.UserData;

/** Told the signed-in portal user's profile, or why it could not be fetched. */
public interface IAMUserCallback {
    void onSuccess(@NonNull UserData userData);

    void onFailure(@NonNull IAMErrorCodes error);
}
