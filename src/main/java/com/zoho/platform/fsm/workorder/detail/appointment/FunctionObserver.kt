/*
 * Wraps a Kotlin function as a LiveData Observer whose equality and hash come from the wrapped
 * function. Two wrappers around the same function therefore count as the same observer.
 */
package com.zoho.platform.fsm.workorder.detail.appointment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(private val function: Function1<T, Unit>) : Observer<T>, FunctionAdapter {

  override fun onChanged(value: T) {
    function.invoke(value)
  }

  override fun equals(other: Any?): Boolean {
    val isObserver = other is Observer<*>
    val isFunctionAdapter = other is FunctionAdapter
    if (isObserver && isFunctionAdapter) {
      // It equals only another Observer that also exposes a function delegate, and only when both
      // delegates are equal, which keeps it consistent with hashCode.
      return getFunctionDelegate() == (other as FunctionAdapter).getFunctionDelegate()
    }
    return false
  }

  override fun hashCode(): Int = getFunctionDelegate().hashCode()

  override fun getFunctionDelegate(): Function<*> {
    return function
  }
}
