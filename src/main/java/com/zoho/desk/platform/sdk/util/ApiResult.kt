package com.zoho.desk.platform.sdk.util

import android.os.Bundle

/**
 * What a screen's view model asks its fragment to do with a result: hand a result on to the
 * screen that waits for it, or listen for results under a request key.
 */
sealed class ApiResult

/** Deliver bundle as the fragment result under requestKey. */
class RequestResult(@JvmField val requestKey: String, @JvmField val bundle: Bundle) : ApiResult()

/** Listen for fragment results under requestKey and hand them to the screen. */
class SubscriptionRequest(@JvmField val requestKey: String?) : ApiResult()
