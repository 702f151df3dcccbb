/*
 * Returns the list fragment's items as they stand at each call.
 */
package com.zoho.desk.platform.sdk.ui.fragments

class OValueGetter(private val owner: ClassicListFragment) : () -> Any? {

    override fun invoke(): Any? {
        val result =  owner.items
        return result
    }
}
