/*
 * Builds a CurrentUser from a profile JSON object, the zuid and the phone details given at
 * construction, and the configured server URL, then hands that user to the fetch callback.
 */
package com.zoho.accounts.zohoaccounts

import org.json.JSONObject

class ProfileSessionProvider(
    private val json: JSONObject,
    private val zuid: String,
    private val isPhoneVerified: Boolean,
    private val countryCode: String?,
    private val mobileNumber: String?,
    private val callback: CurrentUser.FetchCallback?
) : () -> Unit? {
    override fun invoke(): Unit? {
        // optString yields an empty string for a missing key, so absent profile fields become
        // empty values rather than raising an error.
        val emailId = json.optString("Email")
        val displayName = json.optString("Display_Name")
        val firstName = json.optString("First_Name")
        val lastName = json.optString("Last_Name")
        val currentUser = CurrentUser(
            zuid,
            emailId,
            displayName,
            isPhoneVerified,
            countryCode,
            SdkConfig.getInstance().getServerUrl(),
            mobileNumber,
            true,
            "0",
            false,
            false,
            firstName,
            lastName
        )
        // With no callback, the user that was built is dropped and null is returned.
        return callback?.onFetched(currentUser)
    }
}
