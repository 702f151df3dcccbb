package com.zoho.accounts.externalportal;

/**
 * This class denotes the token fetch from server
 * @see IAMTokenCallback
 */
@SuppressWarnings("WeakerAccess")
public final class IAMToken {

    public String token ;

    public long expiresIn;

    public IAMErrorCodes status;

    /**
     * Failure form: token is null and expiresIn is -1.
     */
    public IAMToken(IAMErrorCodes status){
        this(null, -1, status);
    }

    /**
     * Success form: the status is always OK.
     */
    public IAMToken(String token, long expiresIn) {
        this(token, expiresIn,IAMErrorCodes.OK);
    }

    public IAMToken(String token, long expiresIn, IAMErrorCodes status){
        this.token = token;
        this.expiresIn = expiresIn;
        this.status = status;
    }

    /**
     * @return When token was expire. If the token is invalid, then expiresIn will return {@value -1}
     */
    public long getExpiresIn() {
        return expiresIn;
    }

    /**
     * @return status of the token fetching. If the token is fetched successfully, the status will be set as {@value IAMErrorCodes.OK}
     */
    public IAMErrorCodes getStatus() {
        return status;
    }

    /**
     * @return token. If the token is not fetched successfully, then the token will be null
     */
    public String getToken() {
        return token;
    }
    @Override
    public String toString() {
        return "token='" + token + ", expiresIn=" + expiresIn + ", status=" + status;
    }
}
