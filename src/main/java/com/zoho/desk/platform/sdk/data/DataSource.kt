/*
 * Pairs a coroutine scope with a shared notification flow, exposing a read-only view of that flow
 * and a CornerRadiusFallbackUpdate helper built on this instance. Equality and hash code depend
 * only on the scope and the notifier, so two instances over the same pair compare equal.
 */
package com.zoho.desk.platform.sdk.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class DataSource(
    val scope: CoroutineScope,
    val notifier: MutableSharedFlow<Any>
) {

    val flow = notifier.asSharedFlow()
    val helper = CornerRadiusFallbackUpdate(this)


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DataSource) return false

        if (scope != other.scope) return false
        if (notifier != other.notifier) return false

        return true
    }

    override fun hashCode(): Int {
        var result = scope.hashCode()
        result = 31 * result + notifier.hashCode()
        return result
    }

    override fun toString(): String {
        return "ZPWebViewData(viewModelScope=$scope, mNotifierType=$notifier)"
    }
}
