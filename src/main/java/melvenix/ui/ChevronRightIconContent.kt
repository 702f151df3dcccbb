/*
 * Passes R.drawable.chevron_right and the value from w3_2.a.a(c, w3_2.b).h0() to icon; this object
 * backs ToolbarComposables.lambda5ChevronRight.
 */
package melvenix.ui

import androidx.compose.material3.w3_2

object ChevronRightIconContent : Function2<androidx.compose.runtime.Composer, Int, Unit> {
    @c4.o_2
    @c4.t_2(applier = "androidx.compose.ui.UiComposable")
    fun render(c: androidx.compose.runtime.Composer, i: Int) {
        if ((i and 0xb) == 2 && c.d()) {
            c.u()
            return
        }
        if (c4.m0_2.l0()) {
            c4.m0_2.A0(48397085, i, -1, "com.zoho.melvenix.ui.ComposableSingletons\$RTEToolbarsKt.lambda-5.<anonymous> (RTEToolbars.kt:552)")
        }
        // The w3_2 lookup takes c and runs on every call that gets past the skip check; the mask 0
        // keeps it from being marked as unset.
        icon(
            com.zoho.melvenix.R.drawable.chevron_right,
            w3_2.a.a(c, w3_2.b)
                .h0(),
            c,
            0,
            0,
        )
        if (c4.m0_2.l0()) {
            c4.m0_2.z0()
        }
    }

    override fun invoke(c: androidx.compose.runtime.Composer, i: Int) {
        render(c, i)
    }
}
