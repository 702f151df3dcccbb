/*
 * Empties the alert fragment's pattern adapter when one exists.
 */
package com.zoho.desk.platform.sdk.ui.fragments

internal class ClearAdapterItemsFunction(
    private val fragment: AlertFragment
) : Function1<Boolean, Unit> {
    override fun invoke(refresh: Boolean) {
        fragment.patternAdapter?.apply {
            items.clear()
            // A full change notice is sent because every row was removed at once.
            notifyDataSetChanged()
        }
    }
}
