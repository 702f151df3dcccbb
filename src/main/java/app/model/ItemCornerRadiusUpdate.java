package app.model;

/** Told the outcome of a sign-in SDK request that answers a string (a handshake id, an access token). */
public interface ItemCornerRadiusUpdate {
    void onSuccess(String result);

    void onFailure(ErrorCode errorCode);
}
