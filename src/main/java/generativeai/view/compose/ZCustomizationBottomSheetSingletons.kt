/*
 * Holds one Compose lambda, built once under a fixed key, that reads the generate string resource
 * and a text style from the current theme and hands both to TextKt.b. It follows the same pattern
 * as the other singletons: a $changed mask test that lets a skipping composer skip, then trace
 * events bracketing the body.
 */
package generativeai.view.compose

import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource
import app.ui.theme.FluxComposeThemeKt
import app.ui.theme.FluxTextStyleKt
import com.zoho.generativeai.R

object ZCustomizationBottomSheetSingletons {
  val lambda1: Function2<Composer, Int, Unit> =
      composableLambdaInstance(1085783076, false, { `$composer`: Composer, `$changed`: Int ->
        // Skip when nothing changed and the composer can reuse the previous result.
        if ((`$changed` and 11) == 2 && `$composer`.skipping) {
          `$composer`.skipToGroupEnd()
          return@composableLambdaInstance
        }
        if (isTraceInProgress()) {
          traceEventStart(
              1085783076,
              `$changed`,
              -1,
              "com.example.generativeai.view.compose.ComposableSingletons\$ZCustomizationBottomSheetKt.lambda-1.<anonymous> (ZCustomizationBottomSheet.kt:323)",
          )
        }
        // Despite its name, buttonColors holds the result of FluxTextStyleKt.textStyle applied to
        // the theme shapes' buttonText value.
        val buttonColors = FluxTextStyleKt.textStyle(FluxComposeThemeKt.fluxShapes(`$composer`, 0).buttonText(), `$composer`, 0)
        // Only the string, the style and the composer are real arguments; the other positions hold
        // zeros, nulls or false.
        TextKt.b(
            stringResource(R.string.generate, `$composer`, 0),
            null,
            0L,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            buttonColors,
            `$composer`,
            0,
            0,
            65534,
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }) as Function2<Composer, Int, Unit>
}
