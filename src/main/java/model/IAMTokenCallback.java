package model;

import app.model.ErrorCode;
import app.model.IamToken;

/**
 * Told how a token fetch of the sign-in SDK's internals ended. Its callers name the outcomes two
 * ways: onSuccess / onError / onCancel, and onTokenFetchInitiate / onTokenFetchComplete /
 * onTokenFailed; the first three hand on to the last two, so a callback overrides either set.
 */
public abstract class IAMTokenCallback {
    public void onTokenFetchInitiate() {
    }

    public void onTokenFetchComplete(IamToken iamToken) {
    }

    public void onTokenFailed(ErrorCode errorCode) {
    }

    public void onSuccess(IamToken iamToken) {
        onTokenFetchComplete(iamToken);
    }

    public void onError(ErrorCode errorCode) {
        onTokenFailed(errorCode);
    }

    /** A failure reported by the sign-in flows (redirect, Google sign-in, logout). */
    public void onFailure(ErrorCode errorCode) {
        onError(errorCode);
    }

    public void onCancel() {
        onTokenFailed(ErrorCode.user_cancelled);
    }

    /** The sign-in screen that waits on this fetch hands over to another one (Google sign-in). */
    public void close() {
    }
}
