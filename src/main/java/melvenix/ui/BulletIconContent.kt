/*
 * Passes R.drawable.bullet to icon with 0L as the second argument;
 * ToolbarComposables.lambda7Bullet wraps this object, and lambda8BulletLabel wraps its text
 * counterpart.
 */
package melvenix.ui

object BulletIconContent : Function2<androidx.compose.runtime.Composer, Int, Unit> {
    @c4.o_2
    @c4.t_2(applier = "androidx.compose.ui.UiComposable")
    fun render(c: androidx.compose.runtime.Composer, i: Int) {
        if ((i and 0xb) == 2 && c.d()) {
            c.u()
            return
        }
        if (c4.m0_2.l0()) {
            c4.m0_2.A0(1194357063, i, -1, "com.zoho.melvenix.ui.ComposableSingletons\$RTEToolbarsKt.lambda-7.<anonymous> (RTEToolbars.kt:578)")
        }
        // The final 2 is binary 10, marking the second argument, 0L, as unset.
        icon(
            com.zoho.melvenix.R.drawable.bullet,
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
