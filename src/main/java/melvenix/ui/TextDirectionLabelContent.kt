/*
 * Passes R.string.text_direction to resourceText; ToolbarComposables.lambda17TextDirection wraps
 * this object between lambda16Outdent and lambda18TextColor.
 */
package melvenix.ui

object TextDirectionLabelContent : Function2<androidx.compose.runtime.Composer, Int, Unit> {
    @c4.o_2
    @c4.t_2(applier = "androidx.compose.ui.UiComposable")
    fun render(c: androidx.compose.runtime.Composer, i: Int) {
        if ((i and 0xb) == 2 && c.d()) {
            c.u()
            return
        }
        if (c4.m0_2.l0()) {
            c4.m0_2.A0(551713455, i, -1, "com.zoho.melvenix.ui.ComposableSingletons\$RTEToolbarsKt.lambda-17.<anonymous> (RTEToolbars.kt:782)")
        }
        // Besides the id, only c is supplied, with 0 after it, and mask 6 (binary 110) marks the
        // two nulls as unset.
        resourceText(
            com.zoho.melvenix.R.string.text_direction,
            null,
            null,
            c,
            0,
            6,
        )
        if (c4.m0_2.l0()) {
            c4.m0_2.z0()
        }
    }

    override fun invoke(c: androidx.compose.runtime.Composer, i: Int) {
        render(c, i)
    }
}
