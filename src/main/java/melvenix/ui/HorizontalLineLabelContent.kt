/*
 * Passes R.string.horizontal_line to resourceText; ToolbarComposables wraps it as
 * lambda4HorizontalLine, right after lambda3Spacer, whose SpacerContent3 calls
 * RTEIcons.HorizontalLineIcon.
 */
package melvenix.ui

object HorizontalLineLabelContent : Function2<androidx.compose.runtime.Composer, Int, Unit> {
    @c4.o_2
    @c4.t_2(applier = "androidx.compose.ui.UiComposable")
    fun render(c: androidx.compose.runtime.Composer, i: Int) {
        // i = 2 passes the mask test because 2 and 0xb = 2; then c.d() decides whether c.u() runs
        // instead of the resourceText call.
        if ((i and 0xb) == 2 && c.d()) {
            c.u()
            return
        }
        if (c4.m0_2.l0()) {
            c4.m0_2.A0(1152303994, i, -1, "com.zoho.melvenix.ui.ComposableSingletons\$RTEToolbarsKt.lambda-4.<anonymous> (RTEToolbars.kt:500)")
        }
        resourceText(
            com.zoho.melvenix.R.string.horizontal_line,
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
