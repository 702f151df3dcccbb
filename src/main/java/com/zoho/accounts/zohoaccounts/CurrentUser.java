package com.zoho.accounts.zohoaccounts;

import app.model.ErrorCode;

/**
 * A user as the sign-in SDK's internals keep it: ZUID, e-mail, names, phone, the accounts server
 * that signed the user in, the client the tokens were issued to and the refresh token. The
 * callbacks below hand users and failures between the SDK's steps.
 */
public class CurrentUser {

    /** Told of a failure that concerns a user (such as an account that is already signed in). */
    public interface ErrorCallback {
        void onError(ErrorCode errorCode);
    }

    /** Told the user whose details the accounts server gave, or why it gave none. */
    public interface UserInfoCallback {
        void onSuccess(CurrentUser userData);

        void onFailure(ErrorCode errorCode);
    }

    /** Handed the user built from a fetched profile. */
    public interface FetchCallback {
        void onFetched(CurrentUser userData);
    }

    /** Told the user once it is stored, or why it is not. */
    public interface Callback {
        void onSuccess(CurrentUser userData);

        void onFailure(ErrorCode errorCode);
    }

    private String zuid;
    private final String email;
    private final String displayName;
    private final boolean phoneVerified;
    private final String countryCode;
    private final String accountsServer;
    private final String mobileNumber;
    private boolean loggedIn;
    private String userId;
    private final boolean ssoAccount;
    private final boolean unconfirmed;
    private final String firstName;
    private final String lastName;
    private String clientId;
    private String refreshToken;

    public CurrentUser(String zuid, String email, String displayName, boolean phoneVerified, String countryCode,
                       String accountsServer, String mobileNumber, boolean loggedIn, String userId,
                       boolean ssoAccount, boolean unconfirmed, String firstName, String lastName) {
        this.zuid = zuid;
        this.email = email;
        this.displayName = displayName;
        this.phoneVerified = phoneVerified;
        this.countryCode = countryCode;
        this.accountsServer = accountsServer;
        this.mobileNumber = mobileNumber;
        this.loggedIn = loggedIn;
        this.userId = userId;
        this.ssoAccount = ssoAccount;
        this.unconfirmed = unconfirmed;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public String getZuid() {
        return zuid;
    }

    public void setZuid(String zuid) {
        this.zuid = zuid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isPhoneVerified() {
        return phoneVerified;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getAccountsServer() {
        return accountsServer;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /** Signed in on this device (its tokens are kept). */
    public boolean isSignedIn() {
        return loggedIn;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isSsoAccount() {
        return ssoAccount;
    }

    public boolean isUnconfirmed() {
        return unconfirmed;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /** The prefix of this user's preference keys. */
    public String getPrefsKey() {
        return zuid;
    }
}
