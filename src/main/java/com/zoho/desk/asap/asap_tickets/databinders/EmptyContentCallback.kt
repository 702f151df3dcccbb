/*
 * Ignores the result list and hands the callback one content pattern item built from empty
 * strings.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

class EmptyContentCallback(private val callback: (ZPlatformContentPatternData) -> Unit): (ArrayList<*>) -> Unit {
    override fun invoke(zResult: ArrayList<*>) {
        callback(ZPlatformContentPatternData("", ""))
    }
}
