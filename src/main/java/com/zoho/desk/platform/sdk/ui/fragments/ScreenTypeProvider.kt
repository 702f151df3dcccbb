package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/** Supplies the screen type of the owner's screen. */
class ScreenTypeProvider(private val owner: ClassicScreenFragment) : Function0<ZPlatformUIProtoConstants.ZPScreenType> {
    override fun invoke(): ZPlatformUIProtoConstants.ZPScreenType {
        // Read on every call, so it follows the owner's current screen.
        return owner.zpScreen.screenType
    }
}
