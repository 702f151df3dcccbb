/*
 * Function object that stores each string it receives in the alt ref, replacing its value.
 */
package melvenix.ui

import kotlin.jvm.internal.Ref

private class TextUpdateAltAction(val alt: Ref.ObjectRef<String>) : Function1<String, Unit> {
  override fun invoke(str: String) {
    alt.element = str
  }
}
