/*
 * Lets a host receive actions by screen id through three overloads: an action key with pattern
 * data, an action handler, or a navigation key. Each default returns false, so implementers
 * override only the overloads they need.
 */
package com.zoho.desk.platform.sdk.navigation

import android.os.Bundle
import com.zoho.desk.platform.binder.core.action.ZPActionHandler
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData

interface ZPlatformOnActionListener {
    fun onZPlatformAction(screenId: String, actionKey: String, data: ZPlatformPatternData?,passData: () -> Bundle): Boolean {
        return false
    }
    fun onZPlatformAction(screenId: String, actionHandler: ZPActionHandler): Boolean {
        return false
    }
    fun onZPlatformAction(screenId: String, navigationKey: String, passData: () -> Bundle): Boolean {
        return false
    }
}
