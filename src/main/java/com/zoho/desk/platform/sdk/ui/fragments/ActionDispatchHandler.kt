package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.proto.ZPlatformUIProto

/** Passes an action and its optional pattern data to the owner. */
class ActionDispatchHandler(private val owner: ClassicScreenFragment) : Function2<ZPlatformUIProto.ZPAction, ZPlatformPatternData?, Unit> {
    override fun invoke(it: ZPlatformUIProto.ZPAction, data: ZPlatformPatternData?) {
        // The data, null included, is passed on unchanged.
        owner.performAction(it, data)
    }
}
