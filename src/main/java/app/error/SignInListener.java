package app.error;

/** Told whether a sign-in may go on, or stops because the device is rooted. */
public interface SignInListener {
    void onProceed();

    void onRootedDevice();
}
