/*
 * Holds the result of one call from NetworkingUtil.request or postForm. On success the parsed JSON
 * is set with errorCode OK. On failure the exception is set together with NETWORK_ERROR or
 * SSL_ERROR, and response stays null.
 */
package com.zoho.accounts.externalportal;

import okhttp3.Headers;

import org.json.JSONObject;

public class IAMNetworkResponse {
    public Exception exception;
   /**
    * Only postForm sets this, and only on success; it stays null after a GET.
    */
   public Headers headers;

    public IAMErrorCodes errorCode;
    public JSONObject response;

    /**
     * True whenever the body parsed as JSON, whatever the HTTP status.
     */
    public boolean success;

    public Exception getException() {
        return exception;
    }

    public Headers getHeaders() {
        return headers;
    }

    public IAMErrorCodes getErrorCode() {
        return errorCode;
    }

    public JSONObject getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public void setHeaders(Headers headers) {
        this.headers = headers;
    }

    public void setErrorCode(IAMErrorCodes errorCode) {
        this.errorCode = errorCode;
    }

    public void setResponse(JSONObject response) {
        this.response = response;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
