/*
 * Receives an AuthToken on success, an error message, or a cancellation.
 */
package app.model;

public interface TokenCallback {
	void onTokenReceived(AuthToken tokenInfo);
	void onError(String error); 
    void onCancel(); 
}
