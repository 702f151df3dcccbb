/*
 * Passes R.drawable.chevron_bottom to icon together with a value read from w3_2.a.a(c,
 * w3_2.b).h0(); ToolbarComposables.lambda6ChevronBottom wraps this object.
 */
package melvenix.ui

import androidx.compose.material3.w3_2

object ChevronBottomIconContent : Function2<androidx.compose.runtime.Composer, Int, Unit> {
    @c4.o_2
    @c4.t_2(applier = "androidx.compose.ui.UiComposable")
    fun render(c: androidx.compose.runtime.Composer, i: Int) {
        if ((i and 0xb) == 2 && c.d()) {
            c.u()
            return
        }
        if (c4.m0_2.l0()) {
            c4.m0_2.A0(-1320825122, i, -1, "com.zoho.melvenix.ui.ComposableSingletons\$RTEToolbarsKt.lambda-6.<anonymous> (RTEToolbars.kt:559)")
        }
        // Unlike the plain icon objects, this one supplies the second argument, so the final mask
        // is 0 rather than 2 and no argument is left unset.
        icon(
            com.zoho.melvenix.R.drawable.chevron_bottom,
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
