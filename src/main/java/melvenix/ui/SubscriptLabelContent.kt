/*
 * Passes R.string.subscript to resourceText; ToolbarComposables.lambda12SubscriptLabel wraps this
 * object right after the lambda11Subscript icon.
 */
package melvenix.ui

object SubscriptLabelContent : Function2<androidx.compose.runtime.Composer, Int, Unit> {
    @c4.o_2
    @c4.t_2(applier = "androidx.compose.ui.UiComposable")
    fun render(c: androidx.compose.runtime.Composer, i: Int) {
        // i = 11 gives 11 and 0xb = 11, the highest value this mask can produce, so rendering
        // proceeds without calling c.d().
        if ((i and 0xb) == 2 && c.d()) {
            c.u()
            return
        }
        if (c4.m0_2.l0()) {
            c4.m0_2.A0(134015525, i, -1, "com.zoho.melvenix.ui.ComposableSingletons\$RTEToolbarsKt.lambda-12.<anonymous> (RTEToolbars.kt:670)")
        }
        resourceText(
            com.zoho.melvenix.R.string.subscript,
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
