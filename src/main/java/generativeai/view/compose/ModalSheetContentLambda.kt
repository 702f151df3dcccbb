/*
 * Composes the body of a sheet slot. It builds a background, size and animation modifier, then
 * remembers one set of layout helpers: a measurer, a scope, a remeasure flag, a constraint set
 * built on that scope, and a Unit tracker. These go to ConstraintLayoutContent and
 * SheetMeasurePolicy, so content and measurement share the same scope, constraint set and tracker.
 * ConstraintLayoutContent writes the tracker on each composition. When the scope's X() value
 * changes, it calls ExpandAction, which holds remeasureRequested and constraintSet.
 */
package generativeai.view.compose

import androidx.compose.foundation.layout.i6_2
import androidx.compose.ui.layout.a1_2
import androidx.compose.ui.platform.m1_2

import c4.a7_2
import c4.m0_2
import c4.n3_2

import m5.o0_2

/**
 * isVisible becomes both the fill switch here and hasDetailPane downstream, sheetHeight becomes
 * subtractHeight, and animateIn becomes showSecondary.
 */
class ModalSheetContentLambda(
    val isVisible: Boolean,
    val sheetHeight: Float,
    val animateIn: Boolean,
    val detailContent: (Boolean, () -> Unit, androidx.compose.runtime.Composer, Int) -> Unit,
    val onDismiss: () -> Unit,
    val flags: Int,
    val contentSlot: (() -> Unit, androidx.compose.runtime.Composer, Int) -> Unit,
    val rSlot: (() -> Unit, () -> Unit, androidx.compose.runtime.Composer, Int) -> Unit,
    val sSlot: (() -> Unit, androidx.compose.runtime.Composer, Int) -> Unit
) : kotlin.jvm.functions.Function3<androidx.compose.foundation.layout.n0_2, androidx.compose.runtime.Composer?, Int, Unit> {

    override fun invoke(thisModalBottomSheet: androidx.compose.foundation.layout.n0_2, composer: androidx.compose.runtime.Composer?, changed: Int) =
        SheetContent(thisModalBottomSheet, composer, changed)

    @c4.o_2
    @c4.t_2(applier = "androidx.compose.ui.UiComposable")
    fun SheetContent(
        thisModalBottomSheet: androidx.compose.foundation.layout.n0_2,
        composer: androidx.compose.runtime.Composer?,
        changed: Int
    ) {
        // Nothing changed: skip this composition
        if (changed and 0x51 xor 16 == 0 && composer!!.d()) {
            composer.u()
            return
        }
        if (m0_2.l0()) m0_2.A0(
            -1184127457,
            changed,
            -1,
            "com.zoho.generativeai.view.compose.ZNestedBottomSheet.<anonymous>.<anonymous>.<anonymous> (ZBottomSheet.kt:126)"
        )
        val backgroundModifier = androidx.compose.foundation.w_2.d(
            androidx.compose.ui.b0_2.q0, bu.j_2.b(composer, 0).w(), null, 2, null
        )
        // When isVisible is true, the background modifier first passes through i6_2.d.
        // MotionFlagFilter is applied last, outside the animation wrapper.
        val sheetModifier = o0_2.d(
            androidx.compose.animation.n_2.d(
                if (isVisible) i6_2.d(backgroundModifier, 0f, 1, null) else backgroundModifier,
                j2.p_2.r(1f, 10000f, null, 4, null), null, 2, null
            ), null, MotionFlagFilter, 1, null
        )

        // Copies of the fields, taken in the order they are passed to ConstraintLayoutContent.
        val subtractHeight = sheetHeight
        val fillHeight = isVisible
        val secondaryShown = animateIn
        val detail = detailContent
        val dismiss = onDismiss
        val passedFlags = flags
        val content = contentSlot
        val transition = rSlot
        val footer = sSlot
        composer!!.D(-1003410150)
        composer.D(212064437)
        composer.z()
        val density = composer.V(m1_2.m())
        // Only the slot sentinel is checked, so the measurer keeps the density captured on the
        // first composition even if density later changes.
        var measurerCache = composer.h0()
        val composerCompanion = androidx.compose.runtime.Composer.a
        if (measurerCache == composerCompanion.a()) {
            measurerCache = z6.r1_2(density)
            composer.Y(measurerCache)
        }
        var measurer = measurerCache as z6.r1_2
        var scopeCache = composer.h0()
        if (scopeCache == composerCompanion.a()) {
            scopeCache = z6.v_2()
            composer.Y(scopeCache)
        }
        var scope = scopeCache as z6.v_2
        var remeasureCache = composer.h0()
        if (remeasureCache == composerCompanion.a()) {
            remeasureCache = a7_2.l(false, null, 2, null)
            composer.Y(remeasureCache)
        }
        var remeasureRequested = remeasureCache as n3_2<Boolean>
        var constraintSetCache = composer.h0()
        if (constraintSetCache == composerCompanion.a()) {
            // Built on the scope stored just above, so the constraint set and
            // ConstraintLayoutContent share one scope instance.
            constraintSetCache = z6.a0_2(scope)
            composer.Y(constraintSetCache)
        }
        var constraintSet = constraintSetCache as z6.a0_2
        var trackerCache = composer.h0()
        if (trackerCache == composerCompanion.a()) {
            trackerCache = a7_2.k(Unit, a7_2.o())
            composer.Y(trackerCache)
        }
        var contentTracker = trackerCache as n3_2<Unit>
        // The policy is rebuilt when the measurer check or the check on 257 reports a change. The
        // same 257 is passed into the policy.
        val policyChanged = composer.k0(measurer) or composer.I(257)
        var policyCache = composer.h0()
        if (policyChanged || policyCache == composerCompanion.a()) {
            policyCache = SheetMeasurePolicy(contentTracker, measurer, constraintSet, 257, remeasureRequested)
            composer.Y(policyCache)
        }
        var measurePolicy = policyCache as a1_2
        // Created once and never rebuilt. It relies on remeasureRequested and constraintSet also
        // being created only once.
        var expandCache = composer.h0()
        if (expandCache == composerCompanion.a()) {
            expandCache = ExpandAction(remeasureRequested, constraintSet)
            composer.Y(expandCache)
        }
        val expandAction = expandCache as () -> Unit
        val measurerChanged = composer.k0(measurer)
        var semanticsCache = composer.h0()
        if (measurerChanged || semanticsCache == composerCompanion.a()) {
            // Rebuilt whenever the measurer changes. It is attached through x5.u_2.f on the sheet
            // modifier.
            semanticsCache = FocusClearHandler(measurer)
            composer.Y(semanticsCache)
        }
        // The content lambda uses the same key as the trace label in ConstraintLayoutContent and
        // is paired with the remembered measure policy.
        androidx.compose.ui.layout.n0_2.d(
            x5.u_2.f(sheetModifier, false, semanticsCache as (Any?) -> Unit, 1, null),
            o4.w_2.e(
                1200550679, true, ConstraintLayoutContent(
                    contentTracker,
                    scope,
                    expandAction,
                    subtractHeight,
                    fillHeight,
                    secondaryShown,
                    detail,
                    dismiss,
                    passedFlags,
                    content,
                    transition,
                    footer
                ), composer, 54
            ) as (androidx.compose.runtime.Composer, Int) -> Unit,
            measurePolicy,
            composer,
            48,
            0
        )
        // Closes the groups opened by the two D() calls, so composing after this point stays
        // outside them.
        composer.z()
        if (m0_2.l0()) m0_2.z0()
    }


}
