package callback;

import app.model.ErrorCode;

/** Told why a call of the sign-in SDK that answers nothing on success (device details) failed. */
public interface AppErrorCallback {
    void onFailure(String message);

    void onErrorCodes(ErrorCode errorCodes);
}
