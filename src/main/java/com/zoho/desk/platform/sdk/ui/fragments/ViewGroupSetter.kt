/*
 * Stores the given view group as the dialog fragment's parentGroup, replacing any earlier one.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import android.view.ViewGroup

class ViewGroupSetter(private val fragment: DialogScreenFragment) : Function1<ViewGroup, Unit> {

    override fun invoke(p1: ViewGroup) {
        fragment.parentGroup = p1
    }
}
