/*
 * UI-state listener that ignores every state, for callers that need a failure callback but do
 * nothing with it.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

internal object EmptyUiStateListener : (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit {
    override fun invoke(state: ZPlatformUIProtoConstants.ZPUIStateType) {}
}
