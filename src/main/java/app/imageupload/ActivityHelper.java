package app.imageupload;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.Map;

/**
 * Asks for a runtime permission from an activity or fragment and hands the answer to the
 * caller's callback. Register it while the host is created (onCreate), as the result API needs.
 */
public class ActivityHelper {

    /** The permissions that the screens ask for; the request code is set by the caller. */
    public enum PermissionType {
        CAMERA(Manifest.permission.CAMERA),
        STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE),
        LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
        MICROPHONE(Manifest.permission.RECORD_AUDIO);

        private final String[] permissions;
        private int requestCode;

        PermissionType(String... permissions) {
            this.permissions = permissions;
        }

        public int getRequestCode() {
            return requestCode;
        }

        public void setRequestCode(int requestCode) {
            this.requestCode = requestCode;
        }
    }

    public interface PermissionResultCallback {
        void onPermissionResult(boolean isGranted);
    }

    private final Context context;
    private final Fragment fragment;
    private final ActivityResultLauncher<String[]> launcher;
    private PermissionResultCallback pending;

    public ActivityHelper(ComponentActivity activity) {
        this(activity, activity, null);
    }

    public ActivityHelper(Fragment fragment) {
        this(fragment, null, fragment);
    }

    private ActivityHelper(ActivityResultCaller caller, Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.launcher = caller.registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);
    }

    /** Calls back at once when the permission is held, else after the user answers. */
    public void requestPermission(PermissionType type, PermissionResultCallback callback) {
        Context host = context != null ? context : fragment.requireContext();
        // Storage needs no runtime permission after Android 10.
        if (type == PermissionType.STORAGE && Build.VERSION.SDK_INT > Build.VERSION_CODES.Q
                || isGranted(host, type.permissions[0])) {
            callback.onPermissionResult(true);
            return;
        }
        pending = callback;
        launcher.launch(type.permissions);
    }

    private void onResult(Map<String, Boolean> results) {
        PermissionResultCallback callback = pending;
        pending = null;
        if (callback != null) {
            callback.onPermissionResult(results.containsValue(Boolean.TRUE));
        }
    }

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
