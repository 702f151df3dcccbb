/*
 * Holds three singleton composable lambdas for a list. Two draw a 4dp vertical Spacer as a lazy
 * list item, and one takes a Modifier and draws nothing. Each object implements Function3 by
 * forwarding invoke to its draw method. Each public val wraps one of those objects with
 * composableLambdaInstance under the same key that its draw method reports to tracing. Every draw
 * method first checks the changed flags and the composer's skipping state to decide whether to
 * skip its group. It then wraps its content in trace start and end events while tracing is active.
 */
package unnamed

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object RteListComposables {
    /**
     * A lazy list calls this with the item scope, the composer and the changed flags, and it emits
     * a fixed 4dp gap.
     */
    object RteListSpacerItemOne : Function3<LazyItemScope, Composer?, Int, Unit> {
        @Composable
        @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
        fun drawSpacerItem(item: LazyItemScope, composer: Composer?, changed: Int) {

            // Skips only when the masked changed bits equal this exact pattern and the composer
            // reports skipping. The group is then left as it was last composed, and nothing is
            // emitted again.
            if ((changed and 0b01010001) == 0b00010000 && composer!!.skipping) {
                composer.skipToGroupEnd()
                return
            }
            // The trace key is the same key given to composableLambdaInstance for spacerItemOne,
            // so both name the same group.
            if (isTraceInProgress()) {
                traceEventStart(
                    2069200190,
                    changed,
                    -1,
                    "ComposableSingletons\$RTEListKt.lambda-1.<anonymous> (RTEList.kt:70)"
                )
            }
            // The height is fixed at 4dp for every item.
            Spacer(Modifier.height(4.dp))
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }

        /**
         * Lets the object be used as a plain Function3. All arguments go straight to
         * drawSpacerItem.
         */
        override fun invoke(
            p1: LazyItemScope,
            p2: Composer?,
            p3: Int
        ) {
            drawSpacerItem(p1, p2, p3)
        }
    }

    /**
     * Same as RteListSpacerItemOne except for its group key and trace label.
     */
    object RteListSpacerItemTwo : Function3<LazyItemScope, Composer?, Int, Unit> {
        @Composable
        @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
        fun drawSpacerItem(item: LazyItemScope, composer: Composer?, changed: Int) {

            if ((changed and 0b01010001) == 0b00010000 && composer!!.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    -1899548491,
                    changed,
                    -1,
                    "ComposableSingletons\$RTEListKt.lambda-2.<anonymous> (RTEList.kt:92)"
                )
            }

            Spacer(Modifier.height(4.dp))

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }

        override fun invoke(
            p1: LazyItemScope,
            p2: Composer?,
            p3: Int
        ) {
            drawSpacerItem(p1, p2, p3)
        }
    }

    /**
     * Takes a Modifier instead of an item scope, and emits no UI between its trace events.
     */
    object RteListEmptyItem : Function3<Modifier, Composer?, Int, Unit> {
        @Composable
        @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
        fun drawEmptyItem(it: Modifier, composer: Composer?, changed: Int) {

            if ((changed and 0b01010001) == 0b00010000 && composer!!.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    -1603530644,
                    changed,
                    -1,
                    "ComposableSingletons\$RTEListKt.lambda-3.<anonymous> (RTEList.kt:127)"
                )
            }

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }

        override fun invoke(
            p1: Modifier,
            p2: Composer?,
            p3: Int
        ) {
            drawEmptyItem(p1, p2, p3)
        }
    }

    /**
     * The second argument, false, creates the lambda untracked. The key here must match the key in
     * the trace call of the wrapped object's draw method.
     */
    val spacerItemOne: Function3<LazyItemScope, Composer?, Int, Unit> = composableLambdaInstance(
        2069200190,
        false,
        RteListSpacerItemOne
    ) as Function3<LazyItemScope, Composer?, Int, Unit>

    /**
     * Wraps RteListSpacerItemTwo under its own key, the same one its trace call uses.
     */
    val spacerItemTwo: Function3<LazyItemScope, Composer?, Int, Unit> = composableLambdaInstance(
        -1899548491,
        false,
        RteListSpacerItemTwo
    ) as Function3<LazyItemScope, Composer?, Int, Unit>

    /**
     * Wraps RteListEmptyItem. The cast narrows the returned lambda to the Modifier-taking
     * Function3 type that this val declares.
     */
    val emptyItem: Function3<Modifier, Composer?, Int, Unit> = composableLambdaInstance(
        -1603530644,
        false,
        RteListEmptyItem
    ) as Function3<Modifier, Composer?, Int, Unit>
}
