/*
 * Supplies two three-argument content bodies chosen by selector. Selector 0 tests the changed bits
 * for the sheet scope and, unless L() is called, invokes the captured e0.c_2 with that scope, the
 * captured b1_2 and the captured CoroutineScope. Any other selector emits one node spaced by
 * F.j_2.g(8f). For each ReferencedResource in the captured list, it remembers an open action and a
 * cover action as ResourceActionLambda instances and then draws SharedComponents.ResourceCard.
 */
package com.selvedex.macaron.ui.components

import com.selvedex.macaron.shared.models.ReferencedResource
import covers.CoverUpdater
import kotlinx.coroutines.CoroutineScope
import urlopener.UrlOpener

/**
 * Content lambdas for a bottom sheet and for an animated list of referenced resources
 */
class SheetContentLambda(
    @JvmField val captured1: Any?,
    @JvmField val captured2: Any?,
    @JvmField val captured3: Any?,
    @JvmField val selector: Int
) : L6.l_2 {
    override fun invoke(param1: Any?, param2: Any?, param3: Any?): Any? {
        when (selector) {
            0 -> {
                val sheetScope = param1 as F.w_2
                val composer = param2 as W.m
                var changed = (param3 as Number).toInt()
                // When the 0xe bits are unset, 4 or 2 is merged in depending on f(sheetScope); for
                // changed = 0x10 with f false this gives 0x12, and 0x12 and 0x5b = 18, so L() runs
                // if x() returns true.
                if ((changed and 0xe) == 0) {
                    changed = changed or (if ((composer as W.q_2).f(sheetScope)) 4 else 2)
                }
                if ((changed and 0x5b) == 18 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    val projectInfoContent = captured1 as e0.c_2
                    // The last argument keeps only the 0xe bits and always adds 0x200; for
                    // example, changed = 0x14 gives 0x204.
                    projectInfoContent.invoke(
                        sheetScope, captured2 as androidx.compose.material3.b1_2, captured3 as CoroutineScope,
                        composer, changed and 0xe or 0x200
                    )
                }
                return Unit
            }
            else -> {
                param1 as y.t
                val composer = param2 as W.m
                (param3 as Number).toInt()
                val fillWidth = androidx.compose.foundation.layout.d_2.b(i0.l_2.a, 1.0f)
                val arrangement = F.j_2.g(8f)
                // Each element is cast to ReferencedResource inside the loop, so an element of
                // another type throws only when it is reached, and an empty list still emits the
                // node with no cards.
                val referencedResources = captured1 as List<*>
                val onOpenUrl = captured2 as UrlOpener
                val onSetCover = captured3 as CoverUpdater
                val measurePolicy = F.u_2.a(arrangement, i0.b_2.m, composer, 6)
                val composerImpl = composer as W.q_2
                val compositeKeyHash = composerImpl.P
                val localMap = composerImpl.m()
                val materialized = i0.a_2.c(composer, fillWidth)
                val constructor = androidx.compose.ui.node.j_2.b
                composerImpl.V()
                if (composerImpl.O) {
                    composerImpl.l(constructor)
                } else {
                    composerImpl.e0()
                }
                W.d_2.H(composer, measurePolicy, androidx.compose.ui.node.j_2.e)
                W.d_2.H(composer, localMap, androidx.compose.ui.node.j_2.d)
                val setCompositeKeyHash = androidx.compose.ui.node.j_2.f
                if (composerImpl.O || composerImpl.G() != compositeKeyHash) {
                    A.j_2.s(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                }
                W.d_2.H(composer, materialized, androidx.compose.ui.node.j_2.c)
                composerImpl.R(167668600)
                for (element in referencedResources) {
                    val resource = element as ReferencedResource
                    composerImpl.R(-2076175747)
                    // The Boolean or does not short-circuit, so f is called on both values; the
                    // lambda is rebuilt when either call reports true or G() returns W.l_2.a, and
                    // otherwise the stored one is reused.
                    val openChanged = composerImpl.f(onOpenUrl) or composerImpl.f(resource)
                    var rememberedOpen = composerImpl.G()
                    val empty = W.l_2.a
                    if (openChanged || rememberedOpen === empty) {
                        // The open and cover lambdas differ only in their first argument, 3 or 4,
                        // and in the captured callback.
                        rememberedOpen = ResourceActionLambda(3, onOpenUrl, resource)
                        composerImpl.b0(rememberedOpen)
                    }
                    val openAction = rememberedOpen as Function0<*>
                    composerImpl.p(false)
                    composerImpl.R(-2076173762)
                    val coverChanged = composerImpl.f(onSetCover) or composerImpl.f(resource)
                    var rememberedCover = composerImpl.G()
                    if (coverChanged || rememberedCover === empty) {
                        rememberedCover = ResourceActionLambda(4, onSetCover, resource)
                        composerImpl.b0(rememberedCover)
                    }
                    val coverAction = rememberedCover as Function0<*>
                    composerImpl.p(false)
                    SharedComponents.ResourceCard(resource, openAction, coverAction, composer, 0)
                }
                // The p(false) after the loop follows the R(167668600) before it, and p(true)
                // comes last after the V() call, the same closing order as selector 2 of
                // ComposableLambda.
                composerImpl.p(false)
                composerImpl.p(true)
                return Unit
            }
        }
    }
}
