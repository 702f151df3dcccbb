/*
 * Calls RTEIcons.HorizontalLineIcon with c and 0 and backs ToolbarComposables.lambda3Spacer, which
 * sits right before lambda4HorizontalLine.
 */
package melvenix.ui

object SpacerContent3 : Function2<androidx.compose.runtime.Composer, Int, Unit> {
    @c4.o_2
    @c4.t_2(applier = "androidx.compose.ui.UiComposable")
    fun render(c: androidx.compose.runtime.Composer, i: Int) {
        // A skipped call returns before the A0 check, so neither A0 nor z0 runs for it, and
        // RTEIcons.HorizontalLineIcon is not called.
        if ((i and 0xb) == 2 && c.d()) {
            c.u()
            return
        }
        if (c4.m0_2.l0()) {
            c4.m0_2.A0(734415292, i, -1, "com.zoho.melvenix.ui.ComposableSingletons\$RTEToolbarsKt.lambda-3.<anonymous> (RTEToolbars.kt:499)")
        }
        RTEIcons.HorizontalLineIcon(
            c,
            0
        )
        if (c4.m0_2.l0()) {
            c4.m0_2.z0()
        }
    }

    override fun invoke(c: androidx.compose.runtime.Composer, i: Int) {
        render(c, i)
    }
}
