/*
 * Supplies five singleton composable bodies, each wrapped once by composableLambdaInstance under
 * its own key and published as a Function2 field. Callers can pass these fields wherever a
 * composable slot is expected, and the runtime invokes them with a Composer and change flags. Two
 * bodies draw content: an Icon from the strikethrough drawable and a styled StrikeThrough Text.
 * The other three emit only the optional trace markers. All five share one control path: the skip
 * check first, then the trace start, the content, and the trace end.
 */
package melvenix.ui

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.zoho.melvenix.R
import kotlin.Function2
import kotlin.jvm.internal.Lambda

/**
 * Composable lambda instances used by the editor's toolbar buttons.
 */
internal object RTEButtonsLambdas {

	/**
	 * Each field is created once, when RTEButtonsLambdas is first accessed, and reused on every
	 * recomposition. Its key matches the one its body passes to traceEventStart.
	 */
	val lambda1: Function2<Composer?, Int, Unit> = composableLambdaInstance(
		216412068,
		false,
        RTEButtonsLambda1
	) as Function2<Composer?, Int, Unit>

	val lambda2: Function2<Composer?, Int, Unit> = composableLambdaInstance(
		-161478966,
		false,
        RTEButtonsLambda2
	) as Function2<Composer?, Int, Unit>

	val lambda3: Function2<Composer?, Int, Unit> = composableLambdaInstance(
		-1084646392,
		false,
        RTEButtonsLambda3
	) as Function2<Composer?, Int, Unit>

	val lambda4: Function2<Composer?, Int, Unit> = composableLambdaInstance(
		1898849164,
		false,
        RTEButtonsLambda4
	) as Function2<Composer?, Int, Unit>

	val lambda5: Function2<Composer?, Int, Unit> = composableLambdaInstance(
		-1195483416,
		false,
        RTEButtonsLambda5
	) as Function2<Composer?, Int, Unit>

    /**
     * The body emits no UI node, so invoking it only runs the skip check and the two trace guards.
     */
    private object RTEButtonsLambda1 : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {

        @Composable
        override operator fun invoke(
            composer: Composer?,
            changed: Int,
        ) {
            // With changed = 6, 6 and 0xB gives 2, so the call also counts as unchanged and skips
            // whenever composer.skipping is true. With changed = 0 the result is 0 and the body
            // runs. A null composer throws only when the mask matches.
            if ((changed and 0xB) == 2 && composer!!.skipping)
                composer.skipToGroupEnd()
            else {
                // Tracing is optional. Each marker runs only while isTraceInProgress reports an
                // active trace.
                if (isTraceInProgress())
                    traceEventStart(
                        216412068,
                        changed,
                        -1,
                        "com.zoho.melvenix.ui.ComposableSingletons\$RTEButtonsKt.lambda-1.<anonymous> (RTEButtons.kt:109)",
                    )
                if (isTraceInProgress())
                    traceEventEnd()
            }
        }
    }

    private object RTEButtonsLambda2 : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {


        @Composable
        @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
        override operator fun invoke(
            composer: Composer?,
            changed: Int,
        ) {
            if ((changed and 0xB) == 2 && composer!!.skipping)
                composer.skipToGroupEnd()
            else {
                if (isTraceInProgress())
                    traceEventStart(
                        -161478966,
                        changed,
                        -1,
                        "com.zoho.melvenix.ui.ComposableSingletons\$RTEButtonsKt.lambda-2.<anonymous> (RTEButtons.kt:213)",
                    )
                // The painter is resolved from R.drawable.strikethrough through the current
                // composer. Modifier and tint are passed as null and 0L rather than set
                // explicitly.
                Icon(
                    painterResource(R.drawable.strikethrough, composer, 0),
                    "",
                    null,
                    0L,
                    composer,
                    56,
                    0xC
                )
                if (isTraceInProgress())
                    traceEventEnd()
            }
        }
    }

    private object RTEButtonsLambda3 : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {


        @Composable
        @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
        override operator fun invoke(
            composer: Composer?,
            changed: Int,
        ) {
            if ((changed and 0xB) == 2 && composer!!.skipping)
                composer.skipToGroupEnd()
            else {
                if (isTraceInProgress())
                    traceEventStart(
                        -1084646392,
                        changed,
                        -1,
                        "com.zoho.melvenix.ui.ComposableSingletons\$RTEButtonsKt.lambda-3.<anonymous> (RTEButtons.kt:219)",
                    )
                // The label is a fixed literal rather than a string resource, so it reads the same
                // in every locale. Its TextStyle sets only a 16 sp size and weight 500, and the
                // other Text parameters are passed as null, zero or false.
                Text(
                    "StrikeThrough",
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null,
                    TextStyle(
                        fontSize = 16.sp,
                        fontWeight = FontWeight(500)
                    ),
                    composer,
                    6,
                    0x180000,
                    65534
                )
                if (isTraceInProgress())
                    traceEventEnd()
            }
        }
    }

    /**
     * Like RTEButtonsLambda1, this body emits nothing between the trace guards. Its separate key
     * still makes it a distinct lambda instance.
     */
    private object RTEButtonsLambda4 : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {


        @Composable
        override operator fun invoke(
            composer: Composer?,
            changed: Int,
        ) {
            if ((changed and 0xB) == 2 && composer!!.skipping)
                composer.skipToGroupEnd()
            else {
                if (isTraceInProgress())
                    traceEventStart(
                        1898849164,
                        changed,
                        -1,
                        "com.zoho.melvenix.ui.ComposableSingletons\$RTEButtonsKt.lambda-4.<anonymous> (RTEButtons.kt:293)",
                    )
                if (isTraceInProgress())
                    traceEventEnd()
            }
        }
    }

    /**
     * Also emits no content. Only the key and the trace label set it apart from the other empty
     * bodies.
     */
    private object RTEButtonsLambda5 : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {

        @Composable
        override operator fun invoke(
            composer: Composer?,
            changed: Int,
        ) {
            if ((changed and 0xB) == 2 && composer!!.skipping)
                composer.skipToGroupEnd()
            else {
                if (isTraceInProgress())
                    traceEventStart(
                        -1195483416,
                        changed,
                        -1,
                        "com.zoho.melvenix.ui.ComposableSingletons\$RTEButtonsKt.lambda-5.<anonymous> (RTEButtons.kt:344)",
                    )
                if (isTraceInProgress())
                    traceEventEnd()
            }
        }
    }
}
