package com.example.dynamicfields.dordato;

import org.json.JSONArray;

/**
 * Callback interface for layout rules fetch operations.
 * Receives the fetched layout rules or the error that occurred.
 */
public interface DordaToFetchCallback {
    void onSuccess(JSONArray rules);
    /**
     * Takes a Throwable, so Errors as well as Exceptions can be reported.
     */
    void onError(Throwable error);
}
