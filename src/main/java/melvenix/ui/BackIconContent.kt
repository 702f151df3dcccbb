/*
 * Calls i3_2.d with a value built by q3.e_2.a from k3.a_2.a.a() and the string "back", between the
 * A0 and z0 calls; ToolbarComposables.lambda35Back wraps this object.
 */
package melvenix.ui

import androidx.compose.material3.i3_2

object BackIconContent : Function2<androidx.compose.runtime.Composer, Int, Unit> {
    @c4.o_2
    @c4.t_2(applier = "androidx.compose.ui.UiComposable")
    fun render(c: androidx.compose.runtime.Composer, i: Int) {
        if ((i and 0xb) == 2 && c.d()) {
            c.u()
            return
        }
        if (c4.m0_2.l0()) {
            c4.m0_2.A0(-410230569, i, -1, "com.zoho.melvenix.ui.ComposableSingletons\$RTEToolbarsKt.lambda-35.<anonymous> (RTEToolbars.kt:1335)")
        }
        // The final 12 is binary 1100, marking the third and fourth arguments, the null and the
        // 0L, as unset.
        i3_2.d(
            q3.e_2.a(k3.a_2.a.a()),
            "back",
            null,
            0L,
            c,
            48,
            12,
        )
        if (c4.m0_2.l0()) {
            c4.m0_2.z0()
        }
    }

    override fun invoke(c: androidx.compose.runtime.Composer, i: Int) {
        render(c, i)
    }
}
