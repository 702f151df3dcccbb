package app.remote;

import app.callback.ResultCallback;

import retrofit2.Response;

/**
 * Executes API calls with custom callback handling.
 *
 */
public interface ResponseCallback {

    /**
     * Executes an API call asynchronously and delivers the result
     * to the given callback.
     *
     * @param call     Retrofit API call
     * @param callback Callback to receive the result
     */
    void enqueue(retrofit2.Call call, ResultCallback<Response> callback);
}
