package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.proto.ZPlatformUIProto

/** The description of the screen that the fragment shows (its screen uid in the arguments). */
class ZpScreenInitializer(private val fragment: DrawerNavFragment) : () -> ZPlatformUIProto.ZPScreen {
    override fun invoke(): ZPlatformUIProto.ZPScreen = fragment.navigationStateLazy.value.screen
}
