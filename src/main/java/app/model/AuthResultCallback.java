package app.model;

/**
 * Implementers must handle all three outcomes: success, failure and cancel.
 */
public abstract class AuthResultCallback {
    public abstract void onSuccess(CacheClearer cacheClearer);
    public abstract void onFailure(CacheClearer cacheClearer);
    public abstract void onCancel();
}
