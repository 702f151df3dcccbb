/*
 * Passes R.drawable.link to icon and backs ToolbarComposables.lambda1Link, the first field there,
 * keyed 156657997.
 */
package melvenix.ui

object LinkIconContent : Function2<androidx.compose.runtime.Composer, Int, Unit> {
    @c4.o_2
    @c4.t_2(applier = "androidx.compose.ui.UiComposable")
    fun render(c: androidx.compose.runtime.Composer, i: Int) {
        if ((i and 0xb) == 2 && c.d()) {
            c.u()
            return
        }
        if (c4.m0_2.l0()) {
            c4.m0_2.A0(156657997, i, -1, "com.zoho.melvenix.ui.ComposableSingletons\$RTEToolbarsKt.lambda-1.<anonymous> (RTEToolbars.kt:447)")
        }
        // The 0L together with mask 2 leaves icon's second argument unset; to supply it, pass a
        // value and clear that bit, as the chevron objects do with mask 0.
        icon(
            com.zoho.melvenix.R.drawable.link,
            0L,
            c,
            0,
            2,
        )
        if (c4.m0_2.l0()) {
            c4.m0_2.z0()
        }
    }

    override fun invoke(c: androidx.compose.runtime.Composer, i: Int) {
        render(c, i)
    }
}
