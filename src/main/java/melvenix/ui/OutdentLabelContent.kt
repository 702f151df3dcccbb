/*
 * Passes R.string.outdent to resourceText; ToolbarComposables.lambda16Outdent wraps this object
 * after lambda15Spacer, whose SpacerContent15 calls RTEIcons.OutdentIcon.
 */
package melvenix.ui

object OutdentLabelContent : Function2<androidx.compose.runtime.Composer, Int, Unit> {
    @c4.o_2
    @c4.t_2(applier = "androidx.compose.ui.UiComposable")
    fun render(c: androidx.compose.runtime.Composer, i: Int) {
        if ((i and 0xb) == 2 && c.d()) {
            c.u()
            return
        }
        if (c4.m0_2.l0()) {
            c4.m0_2.A0(600791111, i, -1, "com.zoho.melvenix.ui.ComposableSingletons\$RTEToolbarsKt.lambda-16.<anonymous> (RTEToolbars.kt:738)")
        }
        // The two nulls and mask 6 (binary 110) leave resourceText's second and third arguments
        // unset, so only the string id is supplied as content.
        resourceText(
            com.zoho.melvenix.R.string.outdent,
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
