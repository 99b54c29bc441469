/*
 * Implements one two-argument function whose behaviour is picked by the integer `kind` fixed at
 * construction, with `captured` holding whatever object that branch works on. Each call casts
 * `p1`, `p2` and `captured` to the types its branch expects, so pairing a kind with the wrong
 * arguments throws ClassCastException instead of returning a value. The branches cover several
 * areas: composable content and layout emission, alignment offsets, snapshot apply observers that
 * feed a recomposer, a channel or a notifier, HTTP header copying, text selection, sheet anchors,
 * observed drawing, rect tests and modifier folding. Any kind outside 0 to 28 falls through to
 * modifier folding. Branch 13 calls another DispatchingLambda held in `captured`, so instances can
 * be chained.
 */
package app.lambda

import android.graphics.RectF
import androidx.compose.foundation.text.TextContextMenuItems
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.unit.LayoutDirection
import app.comparators.NullSafeComparator
import app.compose.dialog.GestureHandler
import app.compose.dialog.SliderNode
import app.compose.keys.CompositeKeys
import app.compose.layout.Arrangement
import app.compose.layout.LayoutPolicies
import app.compose.layout.LayoutScopeInstance
import app.compose.locals.LocalProvider
import app.compose.locals.LocalsHost
import app.compose.locals.OwnerView
import app.compose.material.MaterialSurface
import app.compose.material.SelectionLayout
import app.compose.material.StateObserver
import app.compose.runtime.ComposeUtils
import app.compose.runtime.Composer
import app.compose.runtime.ComposerImpl
import app.compose.runtime.RecomposerHolder
import app.compose.runtime.RuntimeErrors
import app.compose.ui.Alignment
import app.compose.ui.AlignmentPair
import app.compose.ui.ComposedModifier
import app.compose.ui.HorizontalAlignment
import app.compose.ui.Materializer
import app.compose.ui.Modifier2
import app.compose.ui.ModifierCompanion
import app.compose.ui.ModifierElement
import app.compose.ui.VerticalAlignment
import app.coroutine.tasks.AccountViewModel
import app.drawing.DrawContext
import app.functions.ComposableLambda3
import app.geometry.ActionBuilder
import app.graphics.Canvas
import app.graphics.RectConversions
import app.haptics.PlatformHapticFeedback
import app.http.HeaderUtils
import app.http.HeadersBuilder
import app.rects.RectHolder
import app.snapshot.Snapshot
import app.snapshot.SnapshotNotifier
import app.snapshot.StateSnapshotContainer
import app.state2.StateHolder
import app.store.SelectionStore
import app.support.PrintStatsSettingsHelper
import app.toggles.ToggleGroup
import app.ui.gesture.ImageListHolder
import app.util.collections.SelectionDefaults
import app.util.collections.SelectionMap
import app.util.packing.IntPacking
import app.util.sets.ScatterSetWrapper
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import java.net.HttpURLConnection
import kotlin.jvm.internal.Lambda
import ui.density.Density
import ui.density.PackedLength
import ui.density.PackedSize

/** Thin wrapper lambda. */
@Suppress("UNCHECKED_CAST")
class DispatchingLambda(@JvmField val kind: Int, @JvmField val captured: Any?) : Lambda<Any?>(2),
    Function2<Any?, Any?, Any?> {

    /**
     * Discards its first argument and forwards only `kind` and `captured`.
     */
    constructor(ignored: Int, kind: Int, captured: Any?) : this(kind, captured)

    /**
     * Results are untyped: Unit for side-effect branches, and Boolean, Int, PackedLength, Pair,
     * Modifier2, String or a nullable id elsewhere, depending on `kind`.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> {
            val x = (p1 as Number).toFloat()
            val y = (p2 as Number).toFloat()
            val viewModel = captured as OverlayViewModel
            // The scroll runs later in the view model's coroutine scope, so this returns true at
            // once whatever the scroll turns out to do.
            viewModel.coroutineScope.launch { viewModel.scrollBy(x, y) }
            true
        }

        1 -> {
            val composer = p1 as Composer
            // When the low two bits of the changed flags equal 2 and the composer reports
            // skipping, the whole group is skipped; otherwise the provider's content is composed
            // with flags 0.
            if (((p2 as Number).toInt() and 3) == 2 && (composer as ComposerImpl).isSkipping()) {
                (composer as ComposerImpl).skipToGroupEnd()
            } else {
                (captured as LocalProvider).content(composer, 0)
            }
            Unit
        }

        // Re-runs the host's content with ComposeUtils.updateChangedFlags(1) as its changed
        // argument, whatever `p2` holds; branches 11, 18, 19 and 23 follow the same shape.
        2 -> {
            val composer = p1 as Composer
            val changed = (p2 as Number).toInt()
            (captured as LocalsHost).content(composer, ComposeUtils.updateChangedFlags(1))
            Unit
        }

        3 -> {
            val size = (p1 as PackedSize).packedValue
            val direction = p2 as LayoutDirection
            // Only the height, the low 32 bits of the packed size, is aligned, and x is packed as
            // 0. For example, if align(0, 40) returns 20, the result is pack(0, 20).
            val y = IntPacking.pack(0, (captured as AlignmentPair).align(0, (size and 0xffffffffL).toInt()))
            PackedLength(y)
        }

        4 -> {
            val size = (p1 as PackedSize).packedValue
            val direction = p2 as LayoutDirection
            // Hands the whole packed size and the layout direction to the two-dimensional align,
            // with a content size of 0L.
            PackedLength((captured as VerticalAlignment).align(0L, size, direction))
        }

        5 -> {
            val size = (p1 as PackedSize).packedValue
            val direction = p2 as LayoutDirection
            // Mirror of branch 3: the width in the high 32 bits is aligned with the layout
            // direction, and y is packed as 0.
            val x = IntPacking.pack((captured as HorizontalAlignment).align(0, (size shr 32).toInt(), direction), 0)
            PackedLength(x)
        }

        6 -> {
            val dialogState = p1 as UpdateDialogState
            val index = (p2 as Number).toInt()
            val holder = captured as ImageListHolder
            // The raw index is passed through resolveIndex first, so the stored index is the
            // resolved one, not the caller's.
            val resolved = holder.resolveIndex(index)
            holder.indexState.setIndex(resolved)
            Unit
        }

        7 -> {
            val holder = p1 as StateHolder
            val id = (p2 as Number).toLong()
            // Acts as a filter: yields the id when b0_2.a accepts it together with `captured`, and
            // null otherwise.
            if (androidx.compose.foundation.text.selection.b0_2.a(
                    captured as androidx.compose.foundation.text.selection.Y_2, id
                )
            ) id else null
        }

        8 -> {
            val composer = p1 as Composer
            val changed = (p2 as Number).toInt()
            val impl = composer as ComposerImpl
            // The replace group with this fixed key must be closed by end(false) before returning,
            // so the composer's group stack stays balanced around the string lookup.
            impl.startReplaceGroup(-1451087197)
            val text = (captured as TextContextMenuItems).resolvedString(impl, 0)
            impl.end(false)
            text
        }

        9 -> {
            val composer = p1 as Composer
            val changed = (p2 as Number).toInt()
            SelectionLayout.content(
                captured as androidx.compose.foundation.text.selection.g0_2, composer,
                ComposeUtils.updateChangedFlags(1)
            )
            Unit
        }

        10 -> {
            val change = p1 as androidx.compose.ui.input.pointer.t
            // Only the packed drag offset is forwarded; the pointer change in `p1` is not passed
            // on.
            val offset = (p2 as ActionBuilder).packedValue
            (captured as StateObserver).onDrag(offset)
            Unit
        }

        11 -> {
            val composer = p1 as Composer
            val changed = (p2 as Number).toInt()
            (captured as MaterialSurface).content(composer, ComposeUtils.updateChangedFlags(1))
            Unit
        }

        12 -> {
            val composer = p1 as Composer
            val changed = (p2 as Number).toInt()
            android.support.v4.media.a_2.d(
                captured as SelectionStore, composer,
                ComposeUtils.updateChangedFlags(1)
            )
            Unit
        }

        13 -> {
            val key = p1 as String
            val values = p2 as List<String>
            val target = captured as DispatchingLambda
            HeaderUtils.headerList
            // Content-Length and Content-Type are never forwarded. Keys in separateValueKeys send
            // one call per value; all others send a single joined value, for example Accept
            // ["a","b"] becomes "a,b" and Cookie ["x=1","y=2"] becomes "x=1; y=2".
            if (key != "Content-Length" && key != "Content-Type") {
                if (key in AccountViewModel.separateValueKeys) values.forEach { target(key, it) }
                else target(key, values.joinToString(if (key == "Cookie") "; " else ","))
            }
            Unit
        }

        14 -> {
            val set = p1 as Set<*>
            p2 as Snapshot
            val recomposer = captured as RecomposerHolder
            // Invalidations are recorded only while the recomposer state is at least Idle, and all
            // of it happens under stateLock. deriveStateLocked may return a continuation, which is
            // resumed after the lock is released.
            synchronized(recomposer.stateLock) {
                if (recomposer.state.value >= Recomposer.State.Idle) {
                    val invalidations = recomposer.snapshotInvalidations
                    if (set is ScatterSetWrapper) {
                        // walk the occupied slots of the backing scatter set
                        val elements = set.backing.elements
                        val metadata = set.backing.metadata
                        // Each metadata Long packs eight one-byte slot controls, and only words 0
                        // through size-2 are walked.
                        val lastIndex = metadata.size - 2
                        if (lastIndex >= 0) {
                            var i = 0
                            while (true) {
                                var slot = metadata[i]
                                // This mask test equals the all-high-bits constant only when none
                                // of the eight bytes marks a full slot, so such words are skipped
                                // whole.
                                if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                    // Gives 8 for every word before lastIndex and 7 for the word
                                    // at lastIndex. For example, i=3 with lastIndex=3 gives
                                    // (0).inv() ushr 31 = 1, so 7 slots.
                                    val count = 8 - ((i - lastIndex).inv() ushr 31)
                                    for (j in 0 until count) {
                                        // A control byte below 128 (high bit clear) marks an
                                        // occupied slot, whose element lives at index i*8+j.
                                        if ((slot and 0xffL) < 128L) {
                                            val element = elements[(i shl 3) + j]
                                            // A StateSnapshotContainer is added only when
                                            // isReadIn(1) is true; any other changed object is
                                            // always added.
                                            if (element !is StateSnapshotContainer || element.isReadIn(1)) {
                                                invalidations.add(element)
                                            }
                                        }
                                        slot = slot shr 8
                                    }
                                    // A count of 7 means the last word was just walked, so the
                                    // scan ends.
                                    if (count != 8) break
                                }
                                if (i == lastIndex) break
                                i++
                            }
                        }
                    } else {
                        // Plain Set path with the same inclusion rule as the scatter-set walk.
                        for (element in set) {
                            if (element is StateSnapshotContainer && !element.isReadIn(1)) continue
                            invalidations.add(element)
                        }
                    }
                    // Must run while stateLock is still held, right after the invalidations are
                    // added.
                    recomposer.deriveStateLocked()
                } else null
            }?.let { Result.success(Unit).let(it::resumeWith) }
            Unit
        }

        15 -> {
            val changed = p1 as Set<*>
            p2 as Snapshot
            run {
                if (changed is ScatterSetWrapper) {
                    // walk the occupied slots of the backing scatter set
                    val elements = changed.backing.elements
                    val metadata = changed.backing.metadata
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var i = 0
                        while (true) {
                            var slot = metadata[i]
                            // Same slot walk as branch 14, but with isReadIn(4) as the test and an
                            // early exit.
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                val count = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until count) {
                                    if ((slot and 0xffL) < 128L) {
                                        val element = elements[(i shl 3) + j]
                                        // The first qualifying element is enough: the whole
                                        // changed set is sent once and the scan stops. trySend
                                        // does not suspend, and its result is ignored.
                                        if (element !is StateSnapshotContainer || element.isReadIn(4)) {
                                            (captured as Channel<Any?>).trySend(changed)
                                            return@run
                                        }
                                    }
                                    slot = slot shr 8
                                }
                                if (count != 8) break
                            }
                            if (i == lastIndex) break
                            i++
                        }
                    }
                    return@run
                }
                // Non-scatter sets get the same test through any, which also stops at the first
                // match.
                if (changed.any { it !is StateSnapshotContainer || it.isReadIn(4) }) {
                    (captured as Channel<Any?>).trySend(changed)
                }
            }
            Unit
        }

        16 -> {
            val key = p1 as String
            val value = p2 as String
            (captured as HttpURLConnection).addRequestProperty(key, value)
            Unit
        }

        17 -> {
            val enabled = p2 as Boolean
            (captured as ToggleGroup).members.forEach {
                // A flag missing from the map counts as false.
                val current = it.state.flags[p1] == true
                // Sets each member's flag to enabled XOR current: enabled=true flips it (true to
                // false, false to true), and enabled=false leaves it as it was.
                it.state.setFlag(p1, enabled != current)
            }
            Unit
        }

        18 -> {
            val composer = p1 as Composer
            val changed = (p2 as Number).toInt()
            (captured as GestureHandler).content(composer, ComposeUtils.updateChangedFlags(1))
            Unit
        }

        19 -> {
            val composer = p1 as Composer
            val changed = (p2 as Number).toInt()
            (captured as SliderNode).content(composer, ComposeUtils.updateChangedFlags(1))
            Unit
        }

        20 -> {
            val flag = p1 as Boolean
            val selectableId = (p2 as Number).toLong()
            val controller = captured as androidx.compose.foundation.text.selection.T_2
            // The value before the loop is kept so that haptics fire only when the merged result
            // differs from it.
            val oldSel = controller.e()
            val empty = SelectionDefaults.emptyMap
            val selected = SelectionMap()
            val registrar = controller.a
            val selectables = registrar.c(controller.j())
            var sel: androidx.compose.foundation.text.selection.r_2? = null
            for (i in 0 until selectables.size) {
                val selectable = selectables[i] as androidx.compose.foundation.text.selection.n
                // Only the selectable whose `a` equals selectableId produces a selection through
                // d(); every other one contributes null and does not change `sel`.
                val selection = if (selectable.a == selectableId) selectable.d() else null
                if (selection != null) selected.set(selectable.a, selection)
                if (sel != null) {
                    if (selection != null) {
                        var end = selection.b
                        val crossed = selection.c
                        val selCrossed = sel.c
                        // When neither side is crossed, r_2.a rebuilds `sel` with the new end.
                        // Otherwise a crossed r_2 is built whose first value comes from the new
                        // selection (its `a` when crossed, else `b`) and whose second value comes
                        // from `sel` (its `b` when `sel` is crossed, else `a`).
                        if (!selCrossed && !crossed) {
                            sel = androidx.compose.foundation.text.selection.r_2.a(sel, null, end, false, 5)
                        } else {
                            if (crossed) end = selection.a
                            val start = if (selCrossed) sel.b else sel.a
                            sel = androidx.compose.foundation.text.selection.r_2(end, start, true)
                        }
                    }
                } else {
                    sel = selection
                }
            }
            // Feedback type 9 is performed only when g() is true and the merged selection differs
            // from the one read before the loop.
            if (controller.g() && sel != oldSel) {
                val haptics = controller.e
                if (haptics != null) (haptics as PlatformHapticFeedback).perform(9)
            }
            // The selected map and the callback in d are updated only when the result differs from
            // e(); the trailing l, h.b and n calls run in every case.
            if (sel != controller.e()) {
                registrar.k.value = selected
                (controller.d as (Any?) -> Any?).invoke(sel)
            }
            controller.l(flag)
            controller.h.b()
            controller.n(false)
            Unit
        }

        21 -> {
            val firstSelectable = p1 as androidx.compose.foundation.text.selection.n
            val secondSelectable = p2 as androidx.compose.foundation.text.selection.n
            val coordinates = captured as androidx.compose.ui.layout.r_2
            val firstLayout = firstSelectable.c()
            val secondLayout = secondSelectable.c()
            // A selectable whose c() is null is placed at packed position 0L.
            val firstPos = firstLayout?.let { coordinates.f(it, 0L) } ?: 0L
            val secondPos = secondLayout?.let { coordinates.f(it, 0L) } ?: 0L
            // Orders by y first and by x only within the same y. For example, (10,5) against (2,5)
            // compares x, 10 against 2, and gives a positive result.
            if (ActionBuilder.y(firstPos) == ActionBuilder.y(secondPos))
                NullSafeComparator.compareNullable(ActionBuilder.x(firstPos), ActionBuilder.x(secondPos))
            else
                NullSafeComparator.compareNullable(ActionBuilder.y(firstPos), ActionBuilder.y(secondPos))
        }

        22 -> {
            val composer = p1 as Composer
            if (((p2 as Number).toInt() and 3) == 2 && (composer as ComposerImpl).isSkipping()) {
                (composer as ComposerImpl).skipToGroupEnd()
            } else {
                val arrangement = Arrangement.start
                val verticalAlignment = Alignment.centerVertically
                val content = captured as ComposableLambda3<Any?, Any?, Any?, Any?>
                val modifier = ModifierCompanion
                // The measure policy is built from start arrangement and vertical centring; 54 is
                // passed as the changed flags.
                val measurePolicy = LayoutPolicies.measurePolicy(arrangement, verticalAlignment, composer, 54)
                val impl = composer as ComposerImpl
                val keyHash = impl.compoundKeyHash
                val localMap = impl.currentCompositionLocalMap()
                val materialized = Materializer.materializeModifier(composer, modifier)
                val factory = androidx.compose.ui.node.j_2.b
                // startReusableNode must be paired with end(true) below. The node is created when
                // inserting and reused otherwise.
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                // The measure policy, locals, key hash and modifier are all set before content
                // runs, so children compose into a node that is already configured.
                ComposeUtils.setNodeValue(composer, measurePolicy, androidx.compose.ui.node.j_2.e)
                ComposeUtils.setNodeValue(composer, localMap, androidx.compose.ui.node.j_2.d)
                val setKeyHash = androidx.compose.ui.node.j_2.f
                // The compound key hash is written only on insertion or when the remembered value
                // differs from it.
                if (impl.inserting || impl.rememberedValue() != keyHash) {
                    CompositeKeys.update(keyHash, impl, keyHash, setKeyHash)
                }
                ComposeUtils.setNodeValue(composer, materialized, androidx.compose.ui.node.j_2.c)
                // Content receives the shared LayoutScopeInstance with changed flags 6.
                content.invoke(LayoutScopeInstance, composer, 6)
                impl.end(true)
            }
            Unit
        }

        23 -> {
            val composer = p1 as Composer
            val changed = (p2 as Number).toInt()
            (captured as androidx.compose.material3.g0_2).a(composer, ComposeUtils.updateChangedFlags(1))
            Unit
        }

        24 -> {
            val size = (p1 as PackedSize).packedValue
            // The maximum height taken from the packed density value becomes the float that the
            // anchor builder uses.
            val maxHeight = Density.maxHeight((p2 as Density).packedValue).toFloat()
            val sheetState = captured as androidx.compose.material3.b1_2
            val builder = androidx.compose.material3.r0_2(maxHeight, size, sheetState)
            val anchors = androidx.compose.material3.internal.q_2().also(builder).a
            val sheetAnchors = androidx.compose.material3.internal.w_2(anchors)
            val currentValue = sheetState.b.h.value
            // Hidden stays Hidden. Partially expanded or expanded targets prefer PartiallyExpanded
            // when that anchor exists, then Expanded, and fall back to Hidden when neither is
            // anchored.
            val target = when (currentValue) {
                SheetValue.Hidden -> SheetValue.Hidden
                SheetValue.PartiallyExpanded, SheetValue.Expanded -> when {
                    anchors.containsKey(SheetValue.PartiallyExpanded) ->
                        SheetValue.PartiallyExpanded

                    anchors.containsKey(SheetValue.Expanded) -> SheetValue.Expanded
                    else -> SheetValue.Hidden
                }
            }
            // Returns the new anchors paired with the value the sheet should settle on.
            sheetAnchors to target
        }

        25 -> {
            val canvas = p1 as Canvas
            val drawContext = p2 as DrawContext
            val node = captured as androidx.compose.ui.node.h0_2
            val layoutNode = node.m_2
            // When F() is true, drawing runs through the owner's snapshot observer and D is
            // cleared; otherwise nothing is drawn and D is set to true.
            if (layoutNode.F()) {
                (androidx.compose.ui.node.K_2.a(layoutNode) as OwnerView).snapshotObserver
                    .a(node, androidx.compose.ui.node.h0_2.G, DispatchingAction(node, canvas, drawContext, 9))
                node.D = false
            } else {
                node.D = true
            }
            Unit
        }

        26 -> {
            val firstRect = p1 as RectF
            val secondRect = p2 as RectF
            val holder = captured as RectHolder
            val first = RectConversions.toBounds(firstRect)
            val second = RectConversions.toBounds(secondRect)
            when (holder.mode) {
                // Mode 1 tests whether the two rects overlap. Any other mode tests whether the
                // first rect's centre lies inside the second.
                1 -> first.overlaps(second)
                else -> {
                    val center = first.center()
                    // Containment is half-open: left and top are inclusive, right and bottom
                    // exclusive. For example, with second spanning x 0 to 10, a centre at x=10
                    // fails.
                    ActionBuilder.x(center) >= second.left && ActionBuilder.x(center) < second.right &&
                        ActionBuilder.y(center) >= second.top && ActionBuilder.y(center) < second.bottom
                }
            }
        }

        27 -> {
            val set = p1 as Set<*>
            p2 as Snapshot
            val notifier = captured as SnapshotNotifier
            val pending = notifier.pendingChanges
            run {
                while (true) {
                    val old = pending.get()
                    // Pending changes grow without locking: null becomes the set, a single Set
                    // becomes a two-item list, and a List gets the new set appended. For example,
                    // pending A plus new B gives listOf(A, B).
                    val new = when (old) {
                        null -> set
                        is Set<*> -> listOf(old, set)
                        is List<*> -> old + listOf(set)
                        else -> RuntimeErrors.fail("Unexpected notification")
                    }
                    // retry while the reference still holds the value the update was computed from
                    do {
                        // Only the call that wins the compare-and-set drains the changes and, if
                        // drainChanges returns true, schedules the notification on
                        // onChangedExecutor.
                        if (pending.compareAndSet(old, new)) {
                            if (SnapshotNotifier.drainChanges(notifier)) {
                                notifier.onChangedExecutor(PrintStatsSettingsHelper(15, notifier))
                            }
                            return@run
                        }
                    } while (pending.get() === old)
                }
            }
            // If the reference moved to another value, the outer loop recomputes the update from
            // the fresh value.
            Unit
        }

        28 -> {
            val key = p1 as String
            val values = p2 as List<String>
            (captured as HeadersBuilder).headers.appendAll(key, values)
            Unit
        }

        else -> {
            // Folds one element into an accumulated modifier chain, so the result feeds the next
            // fold step.
            val modifier = p1 as Modifier2
            var element: Modifier2 = p2 as ModifierElement
            val composer = captured as Composer
            // A composed modifier has its factory invoked with ModifierCompanion and flags 0, and
            // the result is materialized in the captured composer before chaining; other elements
            // are chained as they are.
            if (element is ComposedModifier)
                element = Materializer.materialize(
                    composer,
                    (element.factory as ComposableLambda3<Any?, Any?, Any?, Any?>)
                        .invoke(ModifierCompanion, composer, 0) as Modifier2
                )
            modifier.then(element)
        }
    }
}
