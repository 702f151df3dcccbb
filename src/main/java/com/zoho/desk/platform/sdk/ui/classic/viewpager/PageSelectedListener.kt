package com.zoho.desk.platform.sdk.ui.classic.viewpager

import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.classic.viewpager.adapter.ViewPagerAdapter

/** Tells the screen's input bridge which page of the pager item was selected. */
class PageSelectedListener(
    private val componentListener: ClassicScreenViewModel,
    private val recordId: String,
    private val item: ZPlatformUIProto.ZPItem,
    private val viewPagerAdapter: ViewPagerAdapter?
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // Without pages there is nothing the position could name.
        if (viewPagerAdapter == null) return
        componentListener.inputActionBridge?.onPageSelected(recordId, item.key, position)
    }
}
