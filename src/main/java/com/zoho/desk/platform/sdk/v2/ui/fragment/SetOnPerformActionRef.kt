/*
 * Installs on a ZPActionData a ZPActionHandler that pairs the data's own notifier with a
 * NavigationDataHandler built from the view model and that same data. The argument is changed in
 * place and nothing is returned.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

import com.zoho.desk.platform.binder.core.action.ZPActionHandler
import com.zoho.desk.platform.sdk.data.ZPActionData
import com.zoho.desk.platform.sdk.v2.ui.viewmodel.NavigationDataHandler
import com.zoho.desk.platform.sdk.v2.ui.viewmodel.ScreenViewModel

internal class SetOnPerformActionRef: Function1<ZPActionData, Unit> {

    constructor(viewModel: ScreenViewModel)  {
        this.viewModel = viewModel
    }

    private val viewModel: ScreenViewModel

    override fun invoke(actionData: ZPActionData) {
        val handler = NavigationDataHandler(viewModel, actionData)
        actionData.actionHandler = ZPActionHandler(actionData.notifier, handler)
    }

}
