/*
 * Passes R.drawable.image to icon exactly as ImageIconContent does, but under key 446604632;
 * ToolbarComposables.lambda32Image wraps this object.
 */
package melvenix.ui

object ImageIconContentAlt : Function2<androidx.compose.runtime.Composer, Int, Unit> {
    @c4.o_2
    @c4.t_2(applier = "androidx.compose.ui.UiComposable")
    fun render(c: androidx.compose.runtime.Composer, i: Int) {
        if ((i and 0xb) == 2 && c.d()) {
            c.u()
            return
        }
        if (c4.m0_2.l0()) {
            // Changing 446604632 here without changing it in lambda32Image would give A0 a
            // different key from the one composableLambdaInstance receives.
            c4.m0_2.A0(446604632, i, -1, "com.zoho.melvenix.ui.ComposableSingletons\$RTEToolbarsKt.lambda-32.<anonymous> (RTEToolbars.kt:1040)")
        }
        icon(
            com.zoho.melvenix.R.drawable.image,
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
