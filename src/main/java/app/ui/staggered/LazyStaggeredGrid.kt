package app.ui.staggered

import androidx.compose.foundation.a5_2
import androidx.compose.foundation.gestures.c3_2
import androidx.compose.foundation.gestures.l4_2
import androidx.compose.foundation.gestures.q3_2
import androidx.compose.foundation.layout.e5_2
import androidx.compose.foundation.layout.h5_2
import androidx.compose.foundation.lazy.layout.s1_2
import androidx.compose.foundation.lazy.layout.s_2
import androidx.compose.foundation.lazy.layout.v0_2
import androidx.compose.foundation.y3_2
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.b0_2
import androidx.compose.ui.platform.m1_2
import c4.o_2
import t6.h_2

/**
 * A lazy layout that implements the staggered grid like behaviour.
 */
@o_2
internal fun LazyStaggeredGrid(
    state: a1_2,
    orientation: q3_2,
    slots: a_2,
    modifier: b0_2 = b0_2.q0,
    contentPadding: h5_2 = e5_2.f(h_2.n(0f)),
    reverseLayout: Boolean = false,
    flingBehavior: c3_2 = l4_2.a(),
    userScrollEnabled: Boolean = true,
    overscroll: y3_2?,
    mainAxisSpacing: Float = h_2.n(0f),
    crossAxisSpacing: Float = h_2.n(0f),
    content: o0_2.() -> Unit,
) {
    // The same item provider feeds the measure policy, the semantics modifier and the layout call
    // below, so all of them see one set of items.
    val itemProvider = w_2.c(state, content)
    // This scope belongs to the composition and is cancelled when the grid leaves it. The measure
    // policy receives it.
    val coroutineScope = rememberCoroutineScope()
    val graphicsContext = m1_2.r().current
    val measurePolicy =
        i0_2.f(
            state,
            itemProvider,
            contentPadding,
            reverseLayout,
            orientation,
            mainAxisSpacing,
            crossAxisSpacing,
            coroutineScope,
            slots,
            graphicsContext
        )
    val semanticState = t0_2.a(state, reverseLayout)
    // When user scrolling is off, no beyond-bounds modifier is added and the plain base modifier
    // takes its place.
    val beyondBoundsModifier =
        if (userScrollEnabled) {
            s_2.b(b0_2.q0, b_2.a(state), state.D(), reverseLayout, orientation)
        } else {
            b0_2.q0
        }
    v0_2.c(
        itemProvider,
        a5_2.b(
            s1_2.c(
                modifier
                    .u2(state.W())
                    .u2(state.C()),
                itemProvider,
                semanticState,
                orientation,
                userScrollEnabled,
                reverseLayout
            )
                .u2(beyondBoundsModifier)
                .u2(state.I().j()),
            state,
            orientation,
            userScrollEnabled,
            reverseLayout,
            flingBehavior,
            state.O(),
            false,
            overscroll
        ),
        state.T(),
        measurePolicy
    )
}
