/*
 * Adapts a ClassicScreenFragment to a function that takes an action and non-null content pattern
 * data, forwarding both to performAction and returning its Unit result.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPAction

class ContentPatternActionHandler(
    private val fragment: ClassicScreenFragment
) : Function2<ZPAction, ZPlatformContentPatternData, Unit> {

    override fun invoke(action: ZPAction, platformListContentPatternData: ZPlatformContentPatternData) {
        val result =  fragment.performAction(action, platformListContentPatternData)
        return result
    }
}
