/*
 * Wraps one action and its data as a no-argument function, for running later.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPAction

class ActionPerformer(
    private val fragment: ClassicScreenFragment,
    private val action: ZPAction,
    private val data: ZPlatformPatternData?
) : () -> Unit {

    override fun invoke() {
        // This is set first, so the action stays pending even when viewModel is null and nothing
        // is performed.
        fragment.pendingAction = action

        fragment.viewModel?.doPerform(action.actionKey, data)
    }
}
