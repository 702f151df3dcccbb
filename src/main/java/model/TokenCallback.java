package model;

import app.model.ErrorCode;
import app.model.IamToken;

/** Told how one step of the sign-in SDK (a verification) ended, then that it is complete. */
public abstract class TokenCallback {
    public abstract void onSuccess(IamToken result);

    public abstract void onFailure(ErrorCode errorCode);

    public void onComplete() {
    }
}
