package callback;

import app.model.ErrorCode;

/** Told whether a sign-in step that gives no token (a device verification) went through. */
public interface TokenCallback {
    void onSuccess();

    void onError(ErrorCode error);
}
