/*
 * Builds a view for a nested item from the screen fragment's context, its view model's navigation
 * handler (null when there is no view model) and its nested component listener.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.classic.createItemView

internal class CreateNestedComponentFunction(
    private val fragment: ClassicScreenFragment
) : Function2<ZPlatformUIProto.ZPItem, ClassicScreenViewModel?, Any?> {
    // The item view is only built while the fragment is attached.
    override fun invoke(
        item: ZPlatformUIProto.ZPItem,
        listener: ClassicScreenViewModel?
    ): Any? {
        // Checking isAdded first means requireContext, which throws without a host context, is
        // never reached on a detached fragment.
        val safeItem = item.takeIf { fragment.isAdded }
        return safeItem?.let {
            createItemView(
                fragment.requireContext(),
                fragment.viewModel?.navigationHandler,
                safeItem,
                fragment.zPlatformNestedComponentListener
            )
        }
    }

}
