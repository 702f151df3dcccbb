/*
 * Records a measured size into shared refs and flags whether it is usable.
 */
package melvenix.ui

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

private class SizeUpdateAction(
  private val hasSize: MutableState<Boolean>,
  private val width: Ref.IntRef,
  private val height: Ref.IntRef
) : Function2<Int, Int, Unit> {
  override fun invoke(w: Int, h: Int) {
    // True only when both sides are positive: (0, 40) gives false, yet both values are still
    // stored below.
    hasSize.value = w > 0 && h > 0
    width.element = w
    height.element = h
  }
}
