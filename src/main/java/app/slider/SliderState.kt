/*
 * Keeps a slider's value provider in Compose state and saves the slider across state restoration
 * as a three-item list.
 */
package app.slider

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver

class SliderState(value: Int, fraction: Float, valueProvider: () -> Int) :
  MemoOrderBinder(value, fraction) {
  var valueState: MutableState<() -> Int> = mutableStateOf(valueProvider)

  /**
   * Calls whichever provider valueState holds now, so assigning a new provider changes the result.
   */
  override fun currentValue(): Int = valueState.value.invoke()

  companion object {
    // Saves the fraction clamped to -0.5..0.5, so 0.8 is restored as 0.5; the restored provider
    // always returns the saved current value.
    val Saver: Saver<SliderState, *> =
      listSaver(
        save = { state ->
          listOf(state.baseValue(), state.baseFraction().coerceIn(-0.5f, 0.5f), state.currentValue())
        },
        restore = { restored ->
          SliderState(
            value = restored[0] as Int,
            fraction = restored[1] as Float,
            valueProvider = { restored[2] as Int },
          )
        },
      )
  }
}
