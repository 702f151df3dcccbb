/*
 * Builds a view for a ZPItem through createItemView, using the fragment's context and navigation
 * handler. It returns null while the fragment is not added.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import android.view.View
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.classic.createItemView

class ItemViewFactory(private val fragment: ClassicScreenFragment): Function2<ZPlatformUIProto.ZPItem, ClassicScreenViewModel?, View?> {

    override fun invoke(item: ZPlatformUIProto.ZPItem, listener: ClassicScreenViewModel?): View? {
        return (if(fragment.isAdded) item else null)?.let { fragment.run {
            // A null listener falls back to the fragment's zPlatformNestedComponentListener.
            createItemView(requireContext(),viewModel?.navigationHandler, it, listener ?: zPlatformNestedComponentListener)
        }}
    }
}
