package app.remote;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;

import retrofit2.Response;

import org.json.JSONObject;

/**
 * Adapter for processing and delivering API responses.
 * Parses error responses (403, 401, 503) and delivers
 * an error with the extracted details.
 *
 */
public class ApiCallAdapter implements ResponseCallback {

    // ======================== Singleton Instance ========================

    public static volatile ApiCallAdapter instance;
    /**
     * The store is fixed at construction to the shared LocalDataSourceImpl.INSTANCE.
     */
    public final OfflineDataStore errorReporter = LocalDataSourceImpl.INSTANCE;

    /**
     * Gets or creates the singleton instance.
     *
     * @return ApiCallAdapter instance
     */
    public static ApiCallAdapter getInstance() {
        // The instance is created on first use and returned to every later caller.
        if (instance == null) {
            instance = new ApiCallAdapter();
        }
        return instance;
    }

    // ======================== Error Parsing ========================

    /**
     * Parses error information from HTTP response.
     * Extracts error details for status codes 403, 401 and 503.
     *
     * @param response HTTP response containing potential error details
     * @return Error object or null if no specific error can be extracted
     */
    public static ZennonixTracker parseError(Response response) {
        int statusCode = response.code();

        // Only parse specific error codes
        if (statusCode == 403 || statusCode == 401 || statusCode == 503) {
            try {
                // A 401, 403 or 503 without an error body also returns null and so reaches
                // onSuccess.
                if (response.errorBody() != null) {
                    // The body is read here in full. A JSON body without "code" or "message" gives
                    // empty strings, and a non-JSON body lands in the catch.
                    String errorBody = response.errorBody().string();
                    JSONObject errorJson = new JSONObject(errorBody);

                    String errorCode = errorJson.optString("code");
                    String errorMessage = errorJson.optString("message");

                    return new ZennonixTracker(errorCode, errorMessage);
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
                // A parse failure still yields an error, built from the exception message.
                return new ZennonixTracker(e.getMessage());
            }
        }

        return null;
    }

    // ======================== API Call Execution ========================

    /**
     * Fetches API response asynchronously.
     * Delivers success or error based on HTTP status code and parsing results.
     *
     * @param call     Retrofit API call
     * @param callback Callback to receive result
     */
    @Override
    public void enqueue(retrofit2.Call call, final ResultCallback<Response> callback) {
        call.enqueue(new retrofit2.Callback<Object>() {

            @Override
            public void onResponse(retrofit2.Call call, Response response) {
                // Check for specific error codes
                ZennonixTracker error = parseError(response);

                // Each response triggers exactly one of onError or onSuccess.
                if (error != null) {
                    callback.onError(error);
                    return;
                }

                // Deliver success response
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(retrofit2.Call call, Throwable throwable) {
                // The throwable's message may be null and is passed through as is.
                callback.onError(new ZennonixTracker(throwable.getMessage()));
            }
        });
    }
}
