/*
 * Listener told when an authentication flow starts, succeeds or fails; it carries no data.
 */
package app.model;

public interface AuthStateCallback {
    void onStarted();
    void onSucceeded();
    void onFailed();
}
