/*
 * Lays out up to three boxes in a constraint scope: a header, a content box and, when
 * showSecondary is true, a footer. HeightRecorder callbacks store the measured header and footer
 * heights in remembered Int holders. The next composition subtracts those heights, and
 * subtractHeight, from the screen height to size the content box. A boolean state, detailShown,
 * drives an animated swap inside the content box. SetFlagTrue and SetFlagFalse flip it, and
 * ConditionalAction picks between hiding the detail and calling onBack. The scope's X() value is
 * read before and after the children are composed, and onChanged is scheduled through b2_2.m only
 * when the two differ.
 */
package generativeai.view.compose

import androidx.compose.foundation.layout.e0_2
import androidx.compose.foundation.layout.i6_2
import androidx.compose.ui.layout.q1_2
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.platform.m1_2

import c4.a7_2
import c4.b2_2
import c4.c8_2
import c4.m0_2
import c4.n3_2

/**
 * Carries every argument the layout body needs so it can be passed as a (Composer, Int) -> Unit
 * content lambda. flags packs bits that are shifted into the changed masks handed to detailContent
 * and sSlot.
 */
class ConstraintLayoutContent(
    val recomposeTrigger: n3_2<Unit>,
    val constraintState: z6.v_2,
    val onChanged: () -> Unit,
    val subtractHeight: Float,
    val hasDetailPane: Boolean,
    val showSecondary: Boolean,
    val detailContent: (Boolean, () -> Unit, androidx.compose.runtime.Composer, Int) -> Unit,
    val onBack: () -> Unit,
    val flags: Int,
    val contentSlot: (() -> Unit, androidx.compose.runtime.Composer, Int) -> Unit,
    val rSlot: (() -> Unit, () -> Unit, androidx.compose.runtime.Composer, Int) -> Unit,
    val sSlot: (() -> Unit, androidx.compose.runtime.Composer, Int) -> Unit
) : (androidx.compose.runtime.Composer, Int) -> Unit {

    /**
     * Delegates straight to ConstraintContent, so both entry points share the same group
     * structure.
     */
    override fun invoke(composer: androidx.compose.runtime.Composer, changed: Int) = ConstraintContent(composer, changed)

    @c4.o_2
    @c4.t_2(applier = "androidx.compose.ui.UiComposable")
    fun ConstraintContent(composer: androidx.compose.runtime.Composer, changed: Int) {
        // Nothing changed: skip this composition
        if ((changed and 3) == 2 && composer.d()) {
            composer.u()
            return
        }
        // Opens a trace section under l0(). The matching z0() at the end runs under the same
        // condition, so both ends must stay paired.
        if (m0_2.l0()) {
            m0_2.A0(
                1200550679,
                changed,
                -1,
                "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:459)"
            )
        }
        // Writes the tracker holder on every composition. ModalSheetContentLambda hands this same
        // holder to SheetMeasurePolicy.
        recomposeTrigger.value = Unit
        // Snapshot taken before any child is composed and compared after the group closes, to
        // decide whether onChanged must run.
        val hashBefore = constraintState.X()
        constraintState.b0()
        val scope = constraintState
        composer.g0(760207542)
        if ((((if (composer.C(scope)) 4 else 2) and 0x5b) xor 0x12) == 0 && composer.d()) composer.u()
        else {
            // One reference each for the header, content and footer boxes. The constraint lambdas
            // below refer to one another through these.
            val refs = scope.m0()
            val headerRef = refs.a()
            val contentRef = refs.i()
            val footerRef = refs.j()
            // Starts at 0 on the first composition, so the first pass sizes the content box as if
            // the header had no height. HeightRecorder fills in the real value afterwards.
            var headerHeightCache = composer.h0()
            val composerCompanion = androidx.compose.runtime.Composer.a
            if (headerHeightCache == composerCompanion.a()) {
                headerHeightCache = a7_2.l(0, null, 2, null)
                composer.Y(headerHeightCache)
            }
            var headerHeight = headerHeightCache as n3_2<Int>
            var footerHeightCache = composer.h0()
            if (footerHeightCache == composerCompanion.a()) {
                footerHeightCache = a7_2.l(0, null, 2, null)
                composer.Y(footerHeightCache)
            }
            var footerHeight = footerHeightCache as n3_2<Int>
            // The stored integer heights pass through density.l3 before they are subtracted from
            // the screen height below.
            val density = composer.V(m1_2.m())
            val headerHeightDp = density.l3((headerHeight.value as Number).toInt())
            val footerHeightDp = density.l3((footerHeight.value as Number).toInt())
            // No inputs are given in the array, so this state is keyed only by its position in the
            // composition.
            val detailShown = s4.h_2.k(arrayOf<Any>(), null, null, BooleanStateFactory, composer, 3080, 6)
            val showChanged = composer.C(detailShown)
            var showDetailCache = composer.h0()
            if (showChanged || showDetailCache == composerCompanion.a()) {
                // Rebuilt whenever the detailShown holder itself changes, so the action never
                // writes to a stale holder.
                showDetailCache = SetFlagTrue(detailShown)
                composer.Y(showDetailCache)
            }
            val showDetailAction = showDetailCache as () -> Unit
            val hideChanged = composer.C(detailShown)
            var hideDetailCache = composer.h0()
            if (hideChanged || hideDetailCache == composerCompanion.a()) {
                hideDetailCache = SetFlagFalse(detailShown)
                composer.Y(hideDetailCache)
            }
            val hideDetailAction = hideDetailCache as () -> Unit


            val modifierCompanion = androidx.compose.ui.b0_2.q0
            val headerChanged = composer.C(headerHeight)
            var headerSizeCache = composer.h0()
            if (headerChanged || headerSizeCache == composerCompanion.a()) {
                headerSizeCache = HeightRecorder(headerHeight)
                composer.Y(headerSizeCache)
            }
            // The header reports its size through HeightRecorder and is placed on headerRef by
            // CenterConstraints.
            val headerModifier = scope.k0(q1_2.a(modifierCompanion, headerSizeCache as (Any?) -> Unit), headerRef, CenterConstraints)
            val headerPolicy = androidx.compose.foundation.layout.y_2.k(androidx.compose.ui.e_2.a.C(), false)
            val headerHash = c4.v_2.j(composer, 0)
            val headerLocals = composer.k()
            val headerMaterialized = androidx.compose.ui.m_2.n(composer, headerModifier)
            val nodeCompanion = q5.g_2.A1

            // The same node sequence repeats for the content and footer boxes: factory, policy,
            // locals, hash, materialized modifier, children, then v0() and p(). Keep that order
            // when adding a box.
            val headerFactory = nodeCompanion.a()
            if (composer.R() == null) c4.v_2.r()
            composer.q()
            if (composer.N()) composer.j0(headerFactory)
            else composer.l()
            val headerUpdater = c8_2.d(composer)
            c8_2.n(headerUpdater, headerPolicy, nodeCompanion.e())
            c8_2.n(headerUpdater, headerLocals, nodeCompanion.g())
            val setHeaderHash = nodeCompanion.b()
            // The hash is written only when N() is true or the stored value differs from
            // headerHash.
            if (headerUpdater.N() || !(headerUpdater.h0() == headerHash)) {
                headerUpdater.Y(headerHash)
                headerUpdater.O(headerHash, setHeaderHash)
            }
            c8_2.n(headerUpdater, headerMaterialized, nodeCompanion.f())
            val headerBoxScope = e0_2.a
            composer.g0(1870763964)
            val headerContent = detailContent
            val value = detailShown.value
            // Depends on all three inputs, so a new onBack or a new hide action replaces the
            // cached back handler.
            val backChanged = composer.C(detailShown) or composer.C(hideDetailAction) or composer.C(onBack)
            var backActionCache = composer.h0()
            if (backChanged || backActionCache == composerCompanion.a()) {
                backActionCache = ConditionalAction(detailShown, hideDetailAction, onBack)
                composer.Y(backActionCache)
            }
            // Moves flags bits 1 to 3 into bits 7 to 9. For example, flags 0x0E gives 0x380, while
            // flags 0x01 gives 0.
            headerContent(value as Boolean, backActionCache as () -> Unit, composer, flags shl 6 and 0x380)
            composer.v0()
            composer.p()
            var configuration = composer.V(AndroidCompositionLocals_androidKt.f())
            // Example: a screen height of 800dp, subtractHeight 56, header 64dp and footer 48dp
            // give 800 - 56 - 64 - 48 = 632dp.
            val availableHeight = t6.h_2.n(
                t6.h_2.n(
                    t6.h_2.n(
                        t6.h_2.n(((configuration.screenHeightDp).toFloat())) - subtractHeight
                    ) - headerHeightDp
                ) - footerHeightDp
            )
            // The first size argument is availableHeight only when hasDetailPane is true,
            // otherwise t6.h_2.b.e(). The second is always availableHeight.
            var sizeModifier = i6_2.j(
                modifierCompanion,
                if (hasDetailPane) availableHeight else t6.h_2.b.e(),
                availableHeight
            )
            val constraintKeys = arrayOf<Any?>(headerRef, showSecondary, footerRef, hasDetailPane)
            // Any change among the four keys rebuilds AnchorConstraints, so toggling showSecondary
            // or hasDetailPane re-anchors the content box.
            var constraintsChanged = false; for (index in 0 until 4) constraintsChanged = constraintsChanged or composer.C(constraintKeys[index])
            var contentConstraintsCache = composer.h0()
            if (constraintsChanged || contentConstraintsCache == androidx.compose.runtime.Composer.a.a()) {
                contentConstraintsCache = AnchorConstraints(headerRef, showSecondary, footerRef, hasDetailPane)
                composer.Y(contentConstraintsCache)
            }
            // The constrained content modifier is wrapped by n_2.d with its default arguments.
            val contentModifier = androidx.compose.animation.n_2.d(
                scope.k0(
                    sizeModifier,
                    contentRef,
                    contentConstraintsCache as (Any?) -> Unit
                ), null, null, 3, null
            )
            val alignmentCompanion = androidx.compose.ui.e_2.a
            val contentPolicy = androidx.compose.foundation.layout.y_2.k(alignmentCompanion.C(), false)
            val contentHash = c4.v_2.j(composer, 0)
            val contentLocals = composer.k()
            val contentMaterialized = androidx.compose.ui.m_2.n(composer, contentModifier)
            val contentNodeCompanion = q5.g_2.A1
            val contentFactory = contentNodeCompanion.a()
            if (composer.R() == null) c4.v_2.r()
            composer.q()
            if (composer.N()) composer.j0(contentFactory)
            else composer.l()
            val contentUpdater = c8_2.d(composer)
            c8_2.n(contentUpdater, contentPolicy, contentNodeCompanion.e())
            c8_2.n(contentUpdater, contentLocals, contentNodeCompanion.g())
            val setContentHash = contentNodeCompanion.b()
            if (contentUpdater.N() || !(contentUpdater.h0() == contentHash)) {
                contentUpdater.Y(contentHash)
                contentUpdater.O(contentHash, setContentHash)
            }
            c8_2.n(contentUpdater, contentMaterialized, contentNodeCompanion.f())
            val contentBoxScope = e0_2.a
            composer.g0(-853779469)
            // Switches on detailShown.value under the label "DetailTransition". ExpandableContent
            // receives both show and hide actions, so the slots can move in either direction.
            androidx.compose.animation.e_2.b(
                detailShown.value, null, SlideTransitionFactory, null,
                "DetailTransition", null, o4.w_2.b(composer, -359093194, true, ExpandableContent(contentSlot, hideDetailAction, flags, rSlot, showDetailAction, onBack)), composer, 1597824, 42
            )
            composer.v0()
            composer.p()
            // When showSecondary is false, footerHeight keeps its last value: 0 if the footer was
            // never shown, otherwise its earlier height, which is still subtracted above.
            if (showSecondary) {
                val footerModifierCompanion = androidx.compose.ui.b0_2.q0
                val footerChanged = composer.C(footerHeight)
                var footerSizeCache = composer.h0()
                if (footerChanged || footerSizeCache == androidx.compose.runtime.Composer.a.a()) {
                    footerSizeCache = HeightRecorder(footerHeight)
                    composer.Y(footerSizeCache)
                }

                val footerSizeModifier = q1_2.a(footerModifierCompanion, footerSizeCache as (Any?) -> Unit)
                val contentRefChanged = composer.C(contentRef)
                var footerConstraintsCache = composer.h0()
                if (contentRefChanged || footerConstraintsCache == androidx.compose.runtime.Composer.a.a()) {
                    // Rebuilt only when contentRef changes; it positions the footer relative to
                    // the content box.
                    footerConstraintsCache = LabelConstraints(contentRef)
                    composer.Y(footerConstraintsCache)
                }
                val footerModifier = scope.k0(footerSizeModifier, footerRef, footerConstraintsCache as (Any?) -> Unit)
                val footerPolicy = androidx.compose.foundation.layout.y_2.k(alignmentCompanion.C(), false)
                val footerHash = c4.v_2.j(composer, 0)
                val footerLocals = composer.k()
                val footerMaterialized = androidx.compose.ui.m_2.n(composer, footerModifier)
                val footerFactory = contentNodeCompanion.a()
                if (composer.R() == null) c4.v_2.r()
                composer.q()
                if (composer.N()) composer.j0(footerFactory)
                else composer.l()
                val footerUpdater = c8_2.d(composer)
                c8_2.n(footerUpdater, footerPolicy, contentNodeCompanion.e())
                c8_2.n(footerUpdater, footerLocals, contentNodeCompanion.g())
                val setFooterHash = contentNodeCompanion.b()
                if (footerUpdater.N() || !(footerUpdater.h0() == footerHash)) {
                    footerUpdater.Y(footerHash)
                    footerUpdater.O(footerHash, setFooterHash)
                }
                c8_2.n(footerUpdater, footerMaterialized, contentNodeCompanion.f())

                composer.g0(2053740567)
                // Moves flags bits 13 to 15 into bits 4 to 6. For example, flags 0xE000 shifted
                // right by 9 is 0x70.
                sSlot(onBack, composer, flags shr 9 and 0x70)
                composer.v0()
                composer.p()
            }
        }
        // Closes the group opened with key 760207542 before the hash comparison, so the comparison
        // sees every child's effect.
        composer.v0()
        // Helpers changed during composition: notify once it is applied
        if (constraintState.X() != hashBefore) b2_2.m(onChanged, composer, 6)
        // Closes the trace section opened at the top.
        if (m0_2.l0()) m0_2.z0()
    }
}
