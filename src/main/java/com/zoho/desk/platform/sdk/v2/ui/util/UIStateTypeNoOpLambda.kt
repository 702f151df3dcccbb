package com.zoho.desk.platform.sdk.v2.ui.util

import com.zoho.desk.platform.binder.core.util.ZPUIStateType

/**
 * Accepts a [ZPUIStateType] and does nothing with it.
 */
internal object UIStateTypeNoOpLambda : (ZPUIStateType) -> Unit {
    /**
     * Returns Unit for every state, so no state change has any effect.
     */
    override fun invoke(state: ZPUIStateType) = Unit
}
