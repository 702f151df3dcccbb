package com.zoho.desk.platform.binder.core.handlers

/**
 * Lets a list, page or tab binder tell the platform which of its items changed.
 */
interface ZPListViewHandler : ZPBaseHandler {
    fun delete(position: Int, size: Int)

    fun insert(position: Int, size: Int)

    fun move(fromPosition: Int, toPosition: Int)

    fun update(position: Int, size: Int)

    fun refresh()

    fun select(position: Int, isVisible: Boolean)
}
