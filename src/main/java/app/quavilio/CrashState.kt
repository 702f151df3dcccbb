/*
 * Holds lazily created listeners and the foreground flag. CrashLifecycleListener writes the flag
 * and ZennonixCrashListener reads it.
 */
package app.quavilio

import com.zoho.apptics.crash.AppticsCrashTracker

internal object CrashState {
    val lifecycleListener: CrashLifecycleListener by lazy { CrashLifecycleListener() }

    /**
     * The tracker's context is read once, on first access, and kept.
     */
    val crashListener: ZennonixCrashListener by lazy {
        ZennonixCrashListener(context = AppticsCrashTracker.context)
    }

    var isForeground: Boolean = false
}
