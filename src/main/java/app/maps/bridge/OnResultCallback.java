package app.maps.bridge;

/**
 * Has one abstract method, so a lambda can implement it.
 */
public interface OnResultCallback {
    void onResult(@j.o0_2 MapHelper.Result result);
}
