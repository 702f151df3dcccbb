/*
 * Callback that ListenerRequest.handleResponse invokes with each delivered ApiResponse.
 */
package app.networking;

public interface SuccessListener {
    void onSuccess(ApiResponse response);
}
