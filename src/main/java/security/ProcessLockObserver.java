package security;

import com.zoho.applock.LockLifecycleCallbacks;

/** The app lock's foreground watch, as the boot receiver reads it. */
public final class ProcessLockObserver {
    public static final LockLifecycleCallbacks lock = LockLifecycleCallbacks.get();

    private ProcessLockObserver() {
    }
}
