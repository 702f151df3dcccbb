/*
 * Abstract receiver of an auth outcome: success or failure, each with an IamToken, or cancel.
 */
package app.model;

public abstract class AuthResultCallback {
    public abstract void onSuccess(IamToken token);
    public abstract void onFailure(IamToken token);
    public abstract void onCancel();
}
