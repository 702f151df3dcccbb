package com.zoho.zennonix.analytics

import analytics.ActivityLifecycleObserver
import analytics.FragmentLifecycleObserver
import analytics.ProcessLifecycleObserver
import app.analytics2.EventRecorder
import app.core.SdkComponents
import app.lifecycle.ActivityLifecycleListener
import app.lifecycle.FragmentLifecycleListener
import app.lifecycle.ProcessLifecycleListener
import app.screens.ScreenTracker
import com.zoho.zennonix.core.ZennonixModule

/**
 * The analytics module that Zennonix loads by name: the app's sessions (foreground to background)
 * and the activities and fragments the user is on, from the lifecycle events it dispatches.
 */
internal object AnalyticsModuleImpl : ZennonixModule() {
    private val screenTracker = ScreenTracker()

    /** Records the app's custom events, each with the screen it was tracked on. */
    val eventRecorder = EventRecorder(screenTracker)

    override fun onInit() {
    }

    override val moduleType: ModuleType = ModuleType.ANALYTICS

    override val dataListener: ProcessLifecycleListener =
        ProcessLifecycleObserver(SdkComponents.sessionTracker(), screenTracker)

    override val settingsListener: FragmentLifecycleListener = FragmentLifecycleObserver(screenTracker)

    override val analyticsListener: ActivityLifecycleListener = ActivityLifecycleObserver(screenTracker)
}
