/*
 * Passes R.string.line_height to resourceText and backs
 * ToolbarComposables.lambda21LineHeightLabel, keyed -1335518482.
 */
package melvenix.ui

object LineHeightLabelContent : Function2<androidx.compose.runtime.Composer, Int, Unit> {
    @c4.o_2
    @c4.t_2(applier = "androidx.compose.ui.UiComposable")
    fun render(c: androidx.compose.runtime.Composer, i: Int) {
        // With i = 14, 14 and 0xb is 10, not 2, so render runs to the end whatever c.d() would
        // return, and c.d() is never called.
        if ((i and 0xb) == 2 && c.d()) {
            c.u()
            return
        }
        if (c4.m0_2.l0()) {
            c4.m0_2.A0(-1335518482, i, -1, "com.zoho.melvenix.ui.ComposableSingletons\$RTEToolbarsKt.lambda-21.<anonymous> (RTEToolbars.kt:902)")
        }
        resourceText(
            com.zoho.melvenix.R.string.line_height,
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
