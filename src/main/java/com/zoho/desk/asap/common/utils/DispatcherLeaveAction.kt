/*
 * Adapts an Int callback into leaving the dispatcher group, ignoring the argument.
 */
package com.zoho.desk.asap.common.utils

class DispatcherLeaveAction(private val dispatcherGroup: ASAPDispatcherGroup) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        dispatcherGroup.leave()
    }
}
