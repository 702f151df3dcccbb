/*
 * Passes R.string.image to resourceText; ToolbarComposables.lambda27ImageLabel wraps this object
 * right after lambda26Image, which holds the R.drawable.image icon.
 */
package melvenix.ui

object ImageLabelContent : Function2<androidx.compose.runtime.Composer, Int, Unit> {
    @c4.o_2
    @c4.t_2(applier = "androidx.compose.ui.UiComposable")
    fun render(c: androidx.compose.runtime.Composer, i: Int) {
        if ((i and 0xb) == 2 && c.d()) {
            c.u()
            return
        }
        if (c4.m0_2.l0()) {
            c4.m0_2.A0(961371384, i, -1, "com.zoho.melvenix.ui.ComposableSingletons\$RTEToolbarsKt.lambda-27.<anonymous> (RTEToolbars.kt:972)")
        }
        // Both trailing nulls are unset, as the mask 6 (binary 110) records; ImageLabelContentAlt
        // fills the third argument instead.
        resourceText(
            com.zoho.melvenix.R.string.image,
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
