/*
 * Mutable holder for the outcome of an API call: a success flag, any exception and error code, the
 * JSON response and the OkHttp headers.
 */
package app.networking;

import okhttp3.Headers;

import org.json.JSONObject;

import app.model.ErrorCode;

public class ApiResult {
    public Exception error;

    public ErrorCode errorCode;

    public JSONObject response;

    /**
     * Defaults to false and is never derived from error or response, so callers must set it
     * themselves.
     */
    public boolean success;

    public Headers headers;



    /**
     * Leaves every field at its default, so all object getters return null and isSuccess returns
     * false until something is set.
     */
    public ApiResult() {
    }

    public Exception getError() {
        return error;
    }

    public Headers getHeaders() {
        return headers;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }


    public JSONObject getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setError(Exception error) {
        this.error = error;
    }

    public void setHeaders(Headers headers) {
        this.headers = headers;
    }

    public void setErrorCode(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }


    public void setResponse(JSONObject response) {
        this.response = response;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
