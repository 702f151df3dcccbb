/*
 * On each Unit event, fetches the screen's pass-on action and performs it through the fragment,
 * with a PassOn notifier carrying that action's key.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

import com.zoho.desk.platform.binder.core.action.ZPActionNotifierType
import com.zoho.desk.platform.sdk.data.ZPActionData

internal class PassOnActionHandler(
    private val fragment: ScreenFragment
) {
    suspend fun handle(event: Unit) {
        val action = fragment.screenUIDataProvider.zpScreen.getPassOnAction()
        fragment.doPerform(
            ZPActionData(
                notifier = ZPActionNotifierType.PassOn(action.actionKey),
                action = action
            )
        )
    }
}
