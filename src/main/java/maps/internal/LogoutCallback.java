package maps.internal;

import app.model.IamToken;

/** Told how a logout of the sign-in SDK ended (the token carries its error code), and when its screen closes. */
public interface LogoutCallback {
    void onResult(IamToken result);

    void onClose();
}
