/*
 * Single-method callback that receives a non-null MapHelper.Result through onResult.
 */
package app.maps.bridge;

public interface OnResultCallback {
    void onResult(@androidx.annotation.NonNull MapHelper.Result result);
}
