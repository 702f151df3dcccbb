package app.callback;

import app.analytics3.ZennonixTracker;

/**
 * Delivers the outcome of an asynchronous call: its result, or the error that ended it.
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(ZennonixTracker error);
}
