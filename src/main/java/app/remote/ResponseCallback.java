package app.remote;

import app.callback.ResultCallback;

import le0.x_2;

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
    void enqueue(le0.d_2 call, ResultCallback<x_2> callback);
}
