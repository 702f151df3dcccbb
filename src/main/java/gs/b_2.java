package gs;

/** Told of the app lock's events: a PIN set, enabled or changed, verified, reset (forgotten), or too many wrong PINs. */
public interface b_2 {
    void onPasscodeSet();

    void onPasscodeEnabled();

    void onPasscodeChanged();

    void onPinVerified(int attempts);

    void onPasscodeReset(int status);

    void onAttemptsLimitReached(int status);
}
