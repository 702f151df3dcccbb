package ai

import androidx.compose.runtime.Composer as c0
import c4.m0_2
import androidx.compose.runtime.internal.composableLambdaInstance

object AiRefineComposables {
    /**
     * Each lambda passes the same key to composableLambdaInstance and to m0_2.A0 below.
     */
    val lambda1 = composableLambdaInstance(
        -1869107961,
        false
    ) { composer: c0, it: Int ->
        if ((it and 0x0b) != 2 || !composer.d()) {
            // A0 and z0 are each guarded by their own m0_2.l0() check.
            if (m0_2.l0()) {
                m0_2.A0(
                    -1869107961,
                    it,
                    -1,
                    "com.zoho.im.sdk.ui.ai.ComposableSingletons\$IMUIAIRefineActivityKt.lambda-1.<anonymous> (IMUIAIRefineActivity.kt:107)"
                )
            }
            if (m0_2.l0()) {
                m0_2.z0()
            }
        } else {
            composer.u()
        }
    }

    val lambda2 = composableLambdaInstance(
        362936901,
        false
    ) { composer: c0, it: Int ->
        if ((it and 0x0b) != 2 || !composer.d()) {
            if (m0_2.l0()) {
                m0_2.A0(
                    362936901,
                    it,
                    -1,
                    "com.zoho.im.sdk.ui.ai.ComposableSingletons\$IMUIAIRefineActivityKt.lambda-2.<anonymous> (IMUIAIRefineActivity.kt:108)"
                )
            }
            if (m0_2.l0()) {
                m0_2.z0()
            }
        } else {
            composer.u()
        }
    }

    val lambda3 = composableLambdaInstance(
        474251218,
        false
    ) { composer: c0, it: Int ->
        if ((it and 0x0b) != 2 || !composer.d()) {
            if (m0_2.l0()) {
                m0_2.A0(
                    474251218,
                    it,
                    -1,
                    "com.zoho.im.sdk.ui.ai.ComposableSingletons\$IMUIAIRefineActivityKt.lambda-3.<anonymous> (IMUIAIRefineActivity.kt:111)"
                )
            }
            if (m0_2.l0()) {
                m0_2.z0()
            }
        } else {
            composer.u()
        }
    }
}
