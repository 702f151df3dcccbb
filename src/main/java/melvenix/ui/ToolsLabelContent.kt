/*
 * Passes R.string.tools, turned into the first argument by v5.i_2.d, to c8_2.b, together with a
 * style argument built by passing TypographyDefaults.textStyle through x3_2.m;
 * ToolbarComposables.lambda34Tools wraps this object under key -1367917866.
 */
package melvenix.ui

import androidx.compose.material3.c8_2
import melvenix.theme.TypographyDefaults
import z5.x3_2

object ToolsLabelContent : Function2<androidx.compose.runtime.Composer, Int, Unit> {
    @c4.o_2
    @c4.t_2(applier = "androidx.compose.ui.UiComposable")
    fun render(c: androidx.compose.runtime.Composer, i: Int) {
        if ((i and 0xb) == 2 && c.d()) {
            c.u()
            return
        }
        if (c4.m0_2.l0()) {
            c4.m0_2.A0(-1367917866, i, -1, "com.zoho.melvenix.ui.ComposableSingletons\$RTEToolbarsKt.lambda-34.<anonymous> (RTEToolbars.kt:1328)")
        }
        // 65534 is 0xFFFE, so bits 1 to 15 mark the placeholder arguments as unset, while bits 0
        // and 16, for the string and the style, stay clear because both are supplied. Inside,
        // 16777213 is 0xFFFFFF with only bit 1 cleared, so of the twenty-four positions after the
        // style passed to x3_2.m, only the second, the value built from 18, counts as supplied.
        c8_2.b(
            v5.i_2.d(com.zoho.melvenix.R.string.tools, c, 0),
            null,
            0L,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            x3_2.m(
                TypographyDefaults.textStyle(c, 0),
                0L,
                t6.z_2.m(18),
                null,
                null,
                null,
                null,
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                null,
                0,
                0,
                0L,
                null,
                null,
                null,
                0,
                0,
                null,
                16777213,
                null,
            ),
            c,
            0,
            0,
            65534,
        )
        if (c4.m0_2.l0()) {
            c4.m0_2.z0()
        }
    }

    override fun invoke(c: androidx.compose.runtime.Composer, i: Int) {
        render(c, i)
    }
}
