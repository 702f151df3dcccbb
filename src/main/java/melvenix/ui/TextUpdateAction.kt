/*
 * Function object that stores each string it receives in the text ref, replacing the previous
 * value.
 */
package melvenix.ui

import kotlin.jvm.internal.Ref

private class TextUpdateAction(val text: Ref.ObjectRef<String>) : Function1<String, Unit> {
    override fun invoke(str: String) {
        text.element = str
    }
}
