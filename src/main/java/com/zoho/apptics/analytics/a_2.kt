// A plain stand-in for the analytics SDK's recorder (the maker's Apptics analytics, which no
// registry serves and whose server can't be had), under the short names its callers use: a record
// joins the engagement queue of the analytics engine (ServiceLocator.featureFlags).
package com.zoho.apptics.analytics

import app.di.ServiceLocator
import app.engagement.AnalyticsEvent
import org.json.JSONObject

class a_2 {
    /** A copy of an event's custom properties, as they are queued. */
    fun a(properties: JSONObject): JSONObject = JSONObject(properties.toString())

    companion object a {
        private val instance = a_2()

        @JvmStatic
        fun o(): a_2 = instance

        /** Queues one record (an API call, a session) for the next upload. */
        @JvmStatic
        fun e(record: AnalyticsEvent) {
            ServiceLocator.featureFlags.setCallback(record)
        }
    }
}
