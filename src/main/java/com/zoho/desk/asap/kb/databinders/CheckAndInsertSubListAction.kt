/*
 * Function object that calls checkAndInsertSubList on the given CategoriesListBinder when invoked.
 */
package com.zoho.desk.asap.kb.databinders

internal class CheckAndInsertSubListAction(private val binder: CategoriesListBinder) : () -> Unit {

    override fun invoke() {
        binder.checkAndInsertSubList()
    }
}
