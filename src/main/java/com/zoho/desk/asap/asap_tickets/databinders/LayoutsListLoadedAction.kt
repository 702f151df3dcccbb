/*
 * Handles a loaded list of layouts. With exactly one layout it skips the picker: it picks that
 * layout, sets a pass-on result, and opens the ticket property editor in place of this screen.
 * With any other count it shows the list, and it sets up the top bar only on the first load.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.os.Bundle
import com.zoho.desk.asap.api.response.Layout
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/**
 * Action callback executed when layout list is loaded.
 */
internal class LayoutsListLoadedAction(
    private val binder: LayoutsListBinder,
    private val onListLoaded: (ArrayList<ZPlatformContentPatternData>) -> Unit
) : Function1<ArrayList<Layout>, Unit> {

    override fun invoke(layoutsList: ArrayList<Layout>) {
        val finalList = arrayListOf<ZPlatformContentPatternData>().apply {
            layoutsList.forEach { layout ->
                add(ZPlatformContentPatternData(layout.id, layout))
            }
        }

        // totalList is replaced on every load, before the size check, so both branches see the new
        // totals.
        binder.totalList.clear()
        binder.totalList.addAll(finalList)

        // An empty list takes the else branch and shows no rows instead of navigating.
        when (finalList.size) {
            1 -> {
                // A second answer of the list's two loads finds the layout picked: one form opens.
                if (binder.selectedLayout != null) return
                binder.navHandler?.setResult(
                    "layoutPassOnRes",
                    Bundle().apply { putBoolean("layoutPassOnRes", true) }
                )
                binder.selectedLayout = layoutsList[0]
                val bundle = binder.getBundle("onListItemClick")
                bundle.putBoolean("isLayoutFinished", true)
                binder.navHandler?.startNavigation(
                    ZPlatformNavigationData.invoke().passOn().passData(bundle).add().finishCurrentScreen()
                        .setNavigationKey("ticketPropertyEditorScreen").build()
                )
            }

            else -> {
                if (!binder.isDataLoaded) {
                    // Search is offered only for more than five layouts, so 6 turns it on and 5
                    // does not; this is decided once, on the first load.
                    binder.searchAllowed = (finalList.size > 5)
                    binder.isDataLoaded = true
                    binder.uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
                }
                binder.oldListData.addAll(binder.currentListData)
                binder.currentListData.clear()
                binder.currentListData.addAll(finalList)
                // The callback runs only after currentListData holds the new rows.
                onListLoaded.invoke(finalList)
            }
        }
    }
}
