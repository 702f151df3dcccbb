/*
 * Reports the width and height held in the refs to onSizeChange.
 */
package melvenix.ui

import kotlin.jvm.internal.Ref

private class SizeChangeAction(
  val onSizeChange: (Int, Int) -> Unit,
  val width: Ref.IntRef,
  val height: Ref.IntRef
) : () -> Unit {
  override fun invoke() {
    // Reads the refs when invoked, so later writes to them are reported.
    onSizeChange(width.element, height.element)
  }
}
