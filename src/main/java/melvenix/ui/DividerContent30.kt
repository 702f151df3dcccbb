/*
 * Calls RTEIcons.ClearFormattingIcon with c and 0 between the A0 and z0 calls;
 * ToolbarComposables.lambda30Divider wraps this object, next to lambda31RemoveFormatting.
 */
package melvenix.ui

object DividerContent30 : Function2<androidx.compose.runtime.Composer, Int, Unit> {
    @c4.o_2
    @c4.t_2(applier = "androidx.compose.ui.UiComposable")
    fun render(c: androidx.compose.runtime.Composer, i: Int) {
        // Masking with 0xb keeps bits 0, 1 and 3, so i = 10 gives 10 and 11 = 10 and the skip
        // branch is not taken.
        if ((i and 0xb) == 2 && c.d()) {
            c.u()
            return
        }
        if (c4.m0_2.l0()) {
            c4.m0_2.A0(-1693367523, i, -1, "com.zoho.melvenix.ui.ComposableSingletons\$RTEToolbarsKt.lambda-30.<anonymous> (RTEToolbars.kt:1026)")
        }
        RTEIcons.ClearFormattingIcon(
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
