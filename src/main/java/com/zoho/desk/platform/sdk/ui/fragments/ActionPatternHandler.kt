/*
 * Adapts a ClassicScreenFragment to a two-argument function, so a caller can hand an action and
 * optional pattern data straight to its performAction.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPAction

class ActionPatternHandler(private val fragment: ClassicScreenFragment) : Function2<ZPAction, ZPlatformPatternData?, Unit>{
    override fun invoke(action: ZPAction, data: ZPlatformPatternData?) {
        return fragment.performAction(action, data)
    }

}
