/*
 * Passes R.string.bullet to resourceText and is the text half of the bullet pair that
 * ToolbarComposables exposes as lambda8BulletLabel.
 */
package melvenix.ui

object BulletLabelContent : Function2<androidx.compose.runtime.Composer, Int, Unit> {
    @c4.o_2
    @c4.t_2(applier = "androidx.compose.ui.UiComposable")
    fun render(c: androidx.compose.runtime.Composer, i: Int) {
        // An i of 3 gives 3 and 0xb = 3, so rendering proceeds without ever calling c.d(), since
        // && short-circuits.
        if ((i and 0xb) == 2 && c.d()) {
            c.u()
            return
        }
        if (c4.m0_2.l0()) {
            c4.m0_2.A0(1116366792, i, -1, "com.zoho.melvenix.ui.ComposableSingletons\$RTEToolbarsKt.lambda-8.<anonymous> (RTEToolbars.kt:579)")
        }
        resourceText(
            com.zoho.melvenix.R.string.bullet,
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
