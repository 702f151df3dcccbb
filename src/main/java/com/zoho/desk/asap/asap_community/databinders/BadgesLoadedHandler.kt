/*
 * Turns a badges response into content-pattern rows added to the binder's currentListData, passes
 * that list to the callback, then calls onUiRendered.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.response.ASAPBadges
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

internal class BadgesLoadedHandler(
    private val callback: (ArrayList<ZPlatformContentPatternData>) -> Unit,
    private val badgeState: BadgeListBinder
) : Function1<ASAPBadges?, Unit> {

    override fun invoke(result: ASAPBadges?) {
        val list = result?.data

        // If the result, its data or the list is empty, nothing happens: the callback and
        // onUiRendered are not called.
        if (list != null && list.size >= 1) {
            list.forEachIndexed { index, badgeData -> badgeState.currentListData.add(ZPlatformContentPatternData(index.toString(), badgeData)) }

            // The callback gets the whole accumulated list, not just the rows from this response.
            callback.invoke(badgeState.currentListData)
            badgeState.onUiRendered()
        }
    }
}
