/*
 * Registers as the in-app feedback module and hands the feedback SDK its FeedbackDependencies,
 * built from ServiceLocator's shared objects. It listens to no lifecycle. Each getter reads
 * ServiceLocator at call time, so the feedback code gets whatever activity, database and
 * preferences are current then.
 */
package com.zoho.zennonix.feedback

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import app.di.ServiceLocator
import app.feedback.DeviceMetaInfo
import app.feedback.FeedbackDependencies
import app.feedback.ShakeFeedbackManager
import app.feedback.data.FeedbackService
import app.feedback.di.FeedbackModule
import app.lifecycle.ActivityLifecycleListener
import app.lifecycle.FragmentLifecycleListener
import app.lifecycle.ProcessLifecycleListener
import com.zoho.zennonix.core.ZennonixModule
import recording.session.RecordingEventBus

/** The feedback module, which Zennonix loads by name; what the feedback SDK uses, taken from the analytics SDK's shared components. */
internal object ZennonixFeedbackModuleImpl : ZennonixModule(), FeedbackDependencies {
    /**
     * Empty because every dependency is looked up on demand by the getters.
     */
    override fun onInit() {
    }

    override val moduleType: ModuleType = ModuleType.IN_APP_FEEDBACK

    override val dataListener: ProcessLifecycleListener? = null

    override val analyticsListener: ActivityLifecycleListener? = null

    override val settingsListener: FragmentLifecycleListener? = null

    /**
     * Null when the logger holds no activity reference or that reference has been cleared.
     */
    override fun getActivity(): Activity? = ServiceLocator.logger.activityRef?.get()
    override fun getRepository(): RecordingEventBus = ServiceLocator.repositoryCache
    /**
     * Builds a new DeviceMetaInfo from the application context on each call.
     */
    override fun getScreenController(): DeviceMetaInfo = DeviceMetaInfo(ServiceLocator.appContext)
    /**
     * Passes on FeedbackModule.getClient's result; nothing is kept here.
     */
    override fun getNavigator(): ShakeFeedbackManager = FeedbackModule.getClient()
    override fun getPreferences(): SharedPreferences = ServiceLocator.sharedPreferences
    override fun getResourceProvider(): FeedbackService = ServiceLocator.database
    override fun getContext(): Context = ServiceLocator.appContext
}
