package com.zoho.zennonix.crash

import app.lifecycle.ActivityLifecycleListener
import app.lifecycle.FragmentLifecycleListener
import app.lifecycle.ProcessLifecycleListener
import app.quavilio.CrashState
import com.zoho.apptics.crash.AppticsCrashTracker
import com.zoho.zennonix.core.ZennonixModule

/**
 * The analytics SDK's crash-tracking module, which Zennonix loads by this name: it follows the
 * activities' foreground state and reports each uncaught exception through the crash listener.
 */
object ZennonixCrashTracker : ZennonixModule() {

    override val moduleType: ModuleType = ModuleType.CRASH_TRACKER

    override val dataListener: ProcessLifecycleListener? = null

    override val settingsListener: FragmentLifecycleListener? = null

    override val analyticsListener: ActivityLifecycleListener = CrashState.lifecycleListener

    override fun onInit() {
        AppticsCrashTracker.context = context
        registerCallback(CrashState.crashListener)
    }
}
