/*
 * Keeps four Compose lambdas, each built once by composableLambdaInstance with a fixed key and
 * held in a private property, so every read of a public getter returns the same instance. Every
 * lambda first tests its $changed bits against a mask and, if that matches while the composer is
 * skipping, jumps to the group end and draws nothing. Otherwise it brackets its body with trace
 * start and end events, each guarded by its own isTraceInProgress check. The third and fourth
 * lambdas read the theme's iconTint from the current composer and pass it to IconKt calls, so they
 * must run inside composition.
 */
package generativeai.view.compose

import androidx.compose.material3.IconKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.painterResource
import app.ui.theme.FluxComposeThemeKt
import com.zoho.generativeai.R

object ZBottomSheetSingletons {
  /**
   * These are getters, not stored copies, so they read the private properties at call time and
   * declaration order does not matter.
   */
  val lambda1: Function3<Function0<Unit>, Composer, Int, Unit>
    get() = bottomSheetLambda1

  val lambda2: Function2<Composer, Int, Unit>
    get() = bottomSheetLambda2

  public val lambda3: Function2<Composer, Int, Unit>
    get() = bottomSheetLambda3

  public val lambda4: Function2<Composer, Int, Unit>
    get() = bottomSheetLambda4

  /**
   * Worked example: $changed = 16 gives 16 and 81 = 16, so a skipping composer skips; $changed =
   * 17 gives 17, so the body runs.
   */
  private val bottomSheetLambda1: Function3<Function0<Unit>, Composer, Int, Unit> =
      composableLambdaInstance(
          -664022153,
          false,
          {
            it: Function0<Unit>,
            `$composer`: Composer,
            `$changed`: Int
            ->
            // Skip when nothing changed and the composer can reuse the previous result.
            if ((`$changed` and 81) == 16 && `$composer`.skipping) {
              `$composer`.skipToGroupEnd()
              return@composableLambdaInstance
            }
            if (isTraceInProgress()) {
              traceEventStart(
                  -664022153,
                  `$changed`,
                  -1,
                  "com.example.generativeai.view.compose.ComposableSingletons\$ZBottomSheetKt.lambda-1.<anonymous> (ZBottomSheet.kt:96)",
              )
            }
            if (isTraceInProgress()) {
              traceEventEnd()
            }
          },
      ) as Function3<Function0<Unit>, Composer, Int, Unit>

  /**
   * This one has the same structure as lambda1 but takes no Function0 parameter and uses mask 11
   * with target 2.
   */
  private val bottomSheetLambda2: Function2<Composer, Int, Unit> =
      composableLambdaInstance(1845780703, false, { `$composer`: Composer, `$changed`: Int
        ->
        if ((`$changed` and 11) == 2 && `$composer`.skipping) {
          `$composer`.skipToGroupEnd()
          return@composableLambdaInstance
        }
        if (isTraceInProgress()) {
          traceEventStart(
              1845780703,
              `$changed`,
              -1,
              "com.example.generativeai.view.compose.ComposableSingletons\$ZBottomSheetKt.lambda-2.<anonymous> (ZBottomSheet.kt:120)",
          )
        }
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }) as Function2<Composer, Int, Unit>

  /**
   * This lambda differs from lambda2 by drawing between the trace events and by using its own key.
   */
  private val bottomSheetLambda3: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-2108490683, false, { `$composer`: Composer, `$changed`: Int ->
        if ((`$changed` and 11) == 2 && `$composer`.skipping) {
          `$composer`.skipToGroupEnd()
          return@composableLambdaInstance
        }
        if (isTraceInProgress()) {
          traceEventStart(
              -2108490683,
              `$changed`,
              -1,
              "com.example.generativeai.view.compose.ComposableSingletons\$ZBottomSheetKt.lambda-3.<anonymous> (ZBottomSheet.kt:443)",
          )
        }
        // Passes a painter for the ic_nav_back drawable, an empty string, null and the theme icon
        // tint, with the painter and tint both read through the current composer.
        IconKt.c(
            painterResource(R.drawable.ic_nav_back, `$composer`, 0),
            "",
            null,
            FluxComposeThemeKt.fluxColors(`$composer`, 0).iconTint(),
            `$composer`,
            56,
            4,
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }) as Function2<Composer, Int, Unit>

  /**
   * This lambda matches lambda3 except for its key, the IconKt function it calls and the source of
   * its first argument.
   */
  private val bottomSheetLambda4: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-1917797245, false, { `$composer`: Composer, `$changed`: Int ->
        if ((`$changed` and 11) == 2 && `$composer`.skipping) {
          `$composer`.skipToGroupEnd()
          return@composableLambdaInstance
        }
        if (isTraceInProgress()) {
          traceEventStart(
              -1917797245,
              `$changed`,
              -1,
              "com.example.generativeai.view.compose.ComposableSingletons\$ZBottomSheetKt.lambda-4.<anonymous> (ZBottomSheet.kt:505)",
          )
        }
        // The first argument comes from q3.m_2.a instead of a drawable resource, while the tint is
        // the same theme iconTint used by lambda3.
        IconKt.d(
            q3.m_2.a(k3.a_2.a.a()),
            "",
            null,
            FluxComposeThemeKt.fluxColors(`$composer`, 0).iconTint(),
            `$composer`,
            48,
            4,
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }) as Function2<Composer, Int, Unit>
}
