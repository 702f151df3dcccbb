/*
 * Runs only the skip check and the A0/z0 pair with nothing in between, so invoking
 * ToolbarComposables.lambda36Empty produces no content of its own.
 */
package melvenix.ui

object EmptyContent : Function2<androidx.compose.runtime.Composer, Int, Unit> {
    @c4.o_2
    @c4.t_2(applier = "androidx.compose.ui.UiComposable")
    fun render(c: androidx.compose.runtime.Composer, i: Int) {
        if ((i and 0xb) == 2 && c.d()) {
            c.u()
            return
        }
        if (c4.m0_2.l0()) {
            c4.m0_2.A0(-762175483, i, -1, "com.zoho.melvenix.ui.ComposableSingletons\$RTEToolbarsKt.lambda-36.<anonymous> (RTEToolbars.kt:1543)")
        }
        // Anything added to this method must come before this check to stay inside the A0/z0
        // bracket.
        if (c4.m0_2.l0()) {
            c4.m0_2.z0()
        }
    }

    override fun invoke(c: androidx.compose.runtime.Composer, i: Int) {
        render(c, i)
    }
}
