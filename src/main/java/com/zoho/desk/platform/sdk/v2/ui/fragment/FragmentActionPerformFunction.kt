/*
 * Passes every action data unchanged to the screen fragment's doPerform, whether or not it has a
 * handler.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

import com.zoho.desk.platform.sdk.data.ZPActionData

internal class FragmentActionPerformFunction(private val receiver: ScreenFragment) : (ZPActionData) -> Unit {
    override fun invoke(actionData: ZPActionData) {
        receiver.doPerform(actionData)
    }
}
