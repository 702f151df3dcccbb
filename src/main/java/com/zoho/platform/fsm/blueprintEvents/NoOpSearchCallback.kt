/*
 * A SearchCallback that ignores saved forms and returns null for special-field calculation and
 * customer lookup, for callers that need a callback but no result.
 */
package com.zoho.platform.fsm.blueprintEvents

import com.example.dynamicfields.callbacks.SearchCallback
import org.json.JSONObject

internal class NoOpSearchCallback : SearchCallback {
    override fun saveForm(o: JSONObject) {}

    override fun calculateSpecialFields(name: String): String? = null

    override fun getCustomer(country: String): JSONObject? = null
}
