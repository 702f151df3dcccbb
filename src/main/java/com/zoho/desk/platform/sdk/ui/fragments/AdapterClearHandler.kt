/*
 * Clears the fragment adapter's items and redraws the whole list, ignoring the Boolean; when the
 * adapter is null, nothing happens.
 */
package com.zoho.desk.platform.sdk.ui.fragments



class AdapterClearHandler(private val holder: AlertFragment): Function1<Boolean, Unit> {

    override fun invoke(value: Boolean) {
        holder.adapter?.run {
            items.clear()
            notifyDataSetChanged()
        }
    }
}
