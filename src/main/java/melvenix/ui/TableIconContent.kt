/*
 * Passes R.drawable.table_2 to icon with its second argument unset;
 * ToolbarComposables.lambda22Table wraps this object, and lambda23TableLabel holds the text.
 */
package melvenix.ui

object TableIconContent : Function2<androidx.compose.runtime.Composer, Int, Unit> {
    @c4.o_2
    @c4.t_2(applier = "androidx.compose.ui.UiComposable")
    fun render(c: androidx.compose.runtime.Composer, i: Int) {
        // i = 3 gives 3 and 0xb = 3, and only a result of exactly 2 leads to the c.d() test.
        if ((i and 0xb) == 2 && c.d()) {
            c.u()
            return
        }
        if (c4.m0_2.l0()) {
            c4.m0_2.A0(930660588, i, -1, "com.zoho.melvenix.ui.ComposableSingletons\$RTEToolbarsKt.lambda-22.<anonymous> (RTEToolbars.kt:921)")
        }
        icon(
            com.zoho.melvenix.R.drawable.table_2,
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
