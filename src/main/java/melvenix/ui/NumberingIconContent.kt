/*
 * Passes R.drawable.numbering to icon with its second argument unset;
 * ToolbarComposables.lambda9Numbering wraps this object.
 */
package melvenix.ui

object NumberingIconContent : Function2<androidx.compose.runtime.Composer, Int, Unit> {
    @c4.o_2
    @c4.t_2(applier = "androidx.compose.ui.UiComposable")
    fun render(c: androidx.compose.runtime.Composer, i: Int) {
        // 6 and 0xb = 2 and 2 and 0xb = 2 both reach the c.d() test, while 1 and 0xb = 1 goes
        // straight on to drawing.
        if ((i and 0xb) == 2 && c.d()) {
            c.u()
            return
        }
        if (c4.m0_2.l0()) {
            c4.m0_2.A0(1140213434, i, -1, "com.zoho.melvenix.ui.ComposableSingletons\$RTEToolbarsKt.lambda-9.<anonymous> (RTEToolbars.kt:647)")
        }
        icon(
            com.zoho.melvenix.R.drawable.numbering,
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
