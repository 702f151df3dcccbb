/*
 * Passes R.string.numbering to resourceText; ToolbarComposables.lambda10NumberingLabel wraps this
 * object right after the numbering icon field.
 */
package melvenix.ui

object NumberingLabelContent : Function2<androidx.compose.runtime.Composer, Int, Unit> {
    @c4.o_2
    @c4.t_2(applier = "androidx.compose.ui.UiComposable")
    fun render(c: androidx.compose.runtime.Composer, i: Int) {
        if ((i and 0xb) == 2 && c.d()) {
            c.u()
            return
        }
        // A0 receives i along with the key, so the same flags that drove the skip check reach it.
        if (c4.m0_2.l0()) {
            c4.m0_2.A0(1309357209, i, -1, "com.zoho.melvenix.ui.ComposableSingletons\$RTEToolbarsKt.lambda-10.<anonymous> (RTEToolbars.kt:648)")
        }
        resourceText(
            com.zoho.melvenix.R.string.numbering,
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
