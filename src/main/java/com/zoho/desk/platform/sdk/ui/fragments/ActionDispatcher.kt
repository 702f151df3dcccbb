/*
 * Lets a fragment's action handling be passed around as a two-argument function: each call hands
 * the action and its content pattern to the fragment's performAction.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.proto.ZPlatformUIProto

class ActionDispatcher(private val fragment: ClassicScreenFragment): Function2<ZPlatformUIProto.ZPAction, ZPlatformContentPatternData, Unit> {

    override fun invoke(action: ZPlatformUIProto.ZPAction, pattern: ZPlatformContentPatternData) {
        fragment.performAction(action, pattern)
    }
}
