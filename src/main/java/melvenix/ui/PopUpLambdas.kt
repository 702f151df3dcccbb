/*
 * Holds three ready-made composable content blocks, each a stateless singleton body wrapped once
 * by composableLambdaInstance and exposed as a Function2 that takes the Composer and the change
 * flags. Two blocks emit a Text built from a string resource, and the third passes a resource
 * message to rteTextFieldError. Every body follows the same path: skip if allowed, otherwise open
 * a trace section, emit its content, and close the section.
 */
package melvenix.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource
import com.zoho.melvenix.R
import kotlin.Function2
import kotlin.jvm.internal.Lambda

internal object PopUpLambdas {
	/**
	 * Built once, when PopUpLambdas is first accessed, and reused after that. The key given here
	 * is the same value the PopUpTableLambda body passes to traceEventStart.
	 */
	val popUpLambda1: Function2<Composer?, Int, Unit> = composableLambdaInstance(
		-2100059699,
		false,
        PopUpTableLambda
	) as Function2<Composer?, Int, Unit>
	val popUpLambda2: Function2<Composer?, Int, Unit> = composableLambdaInstance(
		-802236184,
		false,
        PopUpLinkLambda
	) as Function2<Composer?, Int, Unit>
	val popUpLambda3: Function2<Composer?, Int, Unit> = composableLambdaInstance(
		-974196425,
		false,
        PopUpUrlErrorLambda
	) as Function2<Composer?, Int, Unit>

    private object PopUpTableLambda : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {


        @Composable
        @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
        override operator fun invoke(
            composer: Composer?,
            changed: Int,
        ) {
            // Skips only when the masked change flags equal 2 and the composer allows skipping.
            // With changed = 2, 2 and 0xB gives 2, so an unchanged call jumps to the group end;
            // with changed = 3 the result is 3 and the body runs. Because of short-circuit
            // evaluation, composer is dereferenced here only when the mask matches, and a null
            // composer then throws.
            if ((changed and 0xB) == 2 && composer!!.skipping)
                composer.skipToGroupEnd()
            else {
                // Start and end are each guarded by isTraceInProgress, so when no trace is active
                // nothing is recorded and only the Text is emitted.
                if (isTraceInProgress())
                    traceEventStart(
                        -2100059699,
                        changed,
                        -1,
                        "com.zoho.melvenix.ui.ComposableSingletons\$PopUpKt.lambda-1.<anonymous> (PopUp.kt:60)",
                    )
                // The label text comes from R.string.table, resolved through the same composer.
                // Every other Text parameter is passed as null, zero or false.
                Text(
                    stringResource(R.string.table, composer, 0),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, composer, 0, 0, 131070
                )
                if (isTraceInProgress())
                    traceEventEnd()
            }
        }
    }

    private object PopUpLinkLambda : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {


        @Composable
        @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
        override operator fun invoke(
            composer: Composer?,
            changed: Int,
        ) {
            // Same skip rule as the table block. Only the resource used for the label differs.
            if ((changed and 0xB) == 2 && composer!!.skipping)
                composer.skipToGroupEnd()
            else {
                if (isTraceInProgress())
                    traceEventStart(
                        -802236184,
                        changed,
                        -1,
                        "com.zoho.melvenix.ui.ComposableSingletons\$PopUpKt.lambda-2.<anonymous> (PopUp.kt:282)",
                    )
                Text(
                    stringResource(R.string.link_to, composer, 0),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, composer, 0, 0, 131070
                )
                if (isTraceInProgress())
                    traceEventEnd()
            }
        }
    }

    private object PopUpUrlErrorLambda : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {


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
                        -974196425,
                        changed,
                        -1,
                        "com.zoho.melvenix.ui.ComposableSingletons\$PopUpKt.lambda-3.<anonymous> (PopUp.kt:285)",
                    )
                // Unlike the two label blocks, this one does not call Text directly. It hands the
                // message resolved from R.string.url_validation_error_Message to
                // rteTextFieldError.
                rteTextFieldError(
                    stringResource(R.string.url_validation_error_Message, composer, 0),
                    false,
                    composer,
                    0,
                    2
                )
                if (isTraceInProgress())
                    traceEventEnd()
            }
        }
    }
}
