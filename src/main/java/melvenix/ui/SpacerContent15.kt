/*
 * invoke forwards to render, so the object fits the (Composer, Int) -> Unit type that
 * ToolbarComposables.lambda15Spacer holds; lambda16Outdent follows it with the R.string.outdent
 * text.
 */
package melvenix.ui

/**
 * Draws RTEIcons.OutdentIcon. Its key -261042491 must stay equal to the one lambda15Spacer passes
 * to composableLambdaInstance.
 */
object SpacerContent15 : Function2<androidx.compose.runtime.Composer, Int, Unit> {
    @c4.o_2
    @c4.t_2(applier = "androidx.compose.ui.UiComposable")
    fun render(c: androidx.compose.runtime.Composer, i: Int) {
        // i = 2 gives 2 and 0xb = 2, so c.d() is consulted, and a true result calls c.u() and
        // returns before A0.
        if ((i and 0xb) == 2 && c.d()) {
            c.u()
            return
        }
        if (c4.m0_2.l0()) {
            c4.m0_2.A0(-261042491, i, -1, "com.zoho.melvenix.ui.ComposableSingletons\$RTEToolbarsKt.lambda-15.<anonymous> (RTEToolbars.kt:737)")
        }
        RTEIcons.OutdentIcon(
            c,
            0
        )
        if (c4.m0_2.l0()) {
            c4.m0_2.z0()
        }
    }

    override fun invoke(c: androidx.compose.runtime.Composer, i: Int) {
        render(c, i)
    }
}
