/*
 * Validates entered text on submit and toggles an error flag.
 */
package melvenix.ui

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

private class SubmitAction(
  private val text: Ref.ObjectRef<String>,
  private val onSubmit: (String, String?) -> Unit,
  private val alt: Ref.ObjectRef<String>,
  private val showError: MutableState<Boolean>
) : () -> Unit {
  override fun invoke() {
    // An empty text sets the error and skips onSubmit; alt is not checked.
    if (text.element.isNotEmpty()) {
      onSubmit(text.element, alt.element)
      // The error is cleared only after onSubmit returns.
      showError.value = false
    } else {
      showError.value = true
    }
  }
}
