/*
 * Passes R.string.image to resourceText like ImageLabelContent, but also supplies a third argument
 * from w3_2.a.c(c, w3_2.b).o(); ToolbarComposables.lambda37Image wraps this object.
 */
package melvenix.ui

import androidx.compose.material3.w3_2

object ImageLabelContentAlt : Function2<androidx.compose.runtime.Composer, Int, Unit> {
    @c4.o_2
    @c4.t_2(applier = "androidx.compose.ui.UiComposable")
    fun render(c: androidx.compose.runtime.Composer, i: Int) {
        if ((i and 0xb) == 2 && c.d()) {
            c.u()
            return
        }
        if (c4.m0_2.l0()) {
            c4.m0_2.A0(1455622665, i, -1, "com.zoho.melvenix.ui.ComposableSingletons\$RTEToolbarsKt.lambda-37.<anonymous> (RTEToolbars.kt:1544)")
        }
        // Because the third argument is given, the mask drops from 6 to 2 (binary 010), leaving
        // only the second argument, the null, unset.
        resourceText(
            com.zoho.melvenix.R.string.image,
            null,
            w3_2.a.c(c, w3_2.b)
                .o(),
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
