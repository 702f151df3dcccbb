/*
 * Calls RTEIcons.IndentIcon with c and 0 and backs ToolbarComposables.lambda13Spacer, which comes
 * just before lambda14Indent.
 */
package melvenix.ui

object SpacerContent13 : Function2<androidx.compose.runtime.Composer, Int, Unit> {
    @c4.o_2
    @c4.t_2(applier = "androidx.compose.ui.UiComposable")
    fun render(c: androidx.compose.runtime.Composer, i: Int) {
        if ((i and 0xb) == 2 && c.d()) {
            c.u()
            return
        }
        if (c4.m0_2.l0()) {
            c4.m0_2.A0(-1436777638, i, -1, "com.zoho.melvenix.ui.ComposableSingletons\$RTEToolbarsKt.lambda-13.<anonymous> (RTEToolbars.kt:717)")
        }
        // The 0 is a constant and not derived from i, so the flags in i never reach IndentIcon.
        RTEIcons.IndentIcon(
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
