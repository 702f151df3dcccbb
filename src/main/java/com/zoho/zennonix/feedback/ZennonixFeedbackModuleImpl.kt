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
import recording.session.RecordingEventBus

/** What the feedback SDK uses, taken from the analytics SDK's shared components. */
internal object ZennonixFeedbackModuleImpl : FeedbackDependencies {
    override fun getActivity(): Activity? = ServiceLocator.logger.activityRef?.get()
    override fun getRepository(): RecordingEventBus = ServiceLocator.repositoryCache
    override fun getScreenController(): DeviceMetaInfo = DeviceMetaInfo(ServiceLocator.appContext)
    override fun getNavigator(): ShakeFeedbackManager = FeedbackModule.getClient()
    override fun getPreferences(): SharedPreferences = ServiceLocator.sharedPreferences
    override fun getResourceProvider(): FeedbackService = ServiceLocator.database
    override fun getContext(): Context = ServiceLocator.appContext
}
