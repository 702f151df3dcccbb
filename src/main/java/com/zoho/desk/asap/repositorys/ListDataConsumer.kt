/*
 * Adapts a callback taking a list and a Boolean to one taking only the list, dropping the Boolean.
 */
package com.zoho.desk.asap.repositorys

internal class ListDataConsumer(private val callback : (ArrayList<*>) -> Unit) : (ArrayList<*>, Boolean) -> Unit {
    override fun invoke(p1: ArrayList<*>, p2: Boolean) {
        callback.invoke(p1)
    }
}
