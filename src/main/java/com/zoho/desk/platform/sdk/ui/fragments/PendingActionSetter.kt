/*
 * When invoked, stores the given action, which may be null, as the screen's pending action for
 * later navigation.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.proto.ZPlatformUIProto

class PendingActionSetter(
    private val screenFragment: ClassicScreenFragment,
    private val action: ZPlatformUIProto.ZPAction?
) : () -> Unit {
    override fun invoke() {
        screenFragment.pendingAction = action
    }
}
