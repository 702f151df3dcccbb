/*
 * Passes R.string.remove_formatting to resourceText; ToolbarComposables.lambda31RemoveFormatting
 * wraps this object after lambda30Divider, which calls RTEIcons.ClearFormattingIcon.
 */
package melvenix.ui

object RemoveFormattingLabelContent : Function2<androidx.compose.runtime.Composer, Int, Unit> {
    @c4.o_2
    @c4.t_2(applier = "androidx.compose.ui.UiComposable")
    fun render(c: androidx.compose.runtime.Composer, i: Int) {
        if ((i and 0xb) == 2 && c.d()) {
            c.u()
            return
        }
        if (c4.m0_2.l0()) {
            c4.m0_2.A0(-1404548133, i, -1, "com.zoho.melvenix.ui.ComposableSingletons\$RTEToolbarsKt.lambda-31.<anonymous> (RTEToolbars.kt:1027)")
        }
        // Mask 6 is binary 110, so with both trailing nulls unset, only the string id is supplied
        // as content.
        resourceText(
            com.zoho.melvenix.R.string.remove_formatting,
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
