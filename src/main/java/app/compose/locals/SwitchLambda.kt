/*
 * Packs many zero-argument callbacks into one Lambda class: each instance stores an opcode and two
 * captured values, and invoke switches on the opcode, casting first and second to whatever that
 * body needs. The bodies cover key dispatch, view removal, accessibility scroll updates, lazy item
 * providers, selection handle positions, link opening, navigation, sheet and drag state, node
 * placement, drawing and channel sends. Callers must pair each opcode with values of the matching
 * types, since a mismatch fails with a cast error only when invoke runs. Bodies with no result
 * return Unit, while some return true or a built object.
 */
package app.compose.locals

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.view.KeyEvent
import androidx.compose.foundation.text.Handle
import androidx.compose.material3.SheetValue
import app.collection.HashedSet
import app.collection.MutableHashedSet
import app.compose.viewinterop.AndroidViewHolder
import app.geometry.Bounds
import app.geometry.OffsetHolder
import app.db.schema.CachedDrawNode
import app.graphics.DrawParams
import app.graphics.Offsets
import app.graphics.Rects
import app.lazy.grid.GridIntervals
import app.lazy.grid.GridItemProvider
import app.lazy.grid.GridState
import app.lazy.layout.RangeKeyIndex
import app.lazy.staggered.StaggeredIntervals
import app.lazy.staggered.StaggeredItemProvider
import app.lazy.staggered.StaggeredState
import app.navigation.NavBackStackEntry
import app.navigation.NavBackStackHolder
import app.navigation.compose.BackStackController
import app.snapshot.MutableObjectSet
import app.snapshot.MutableState
import app.snapshot.ObjectSetImpl
import app.snapshot.ReadableState
import app.text.field.InputHandlers
import app.text.field.StyleScope
import app.text.field.TextLinkState
import app.ui.common.SelectionStore
import app.ui.focus.FocusResultState
import app.unit.IntOffsets
import app.unit.IntSizeValue
import app.unit.convert.SizeConversions
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Zero-argument lambda that runs one of several bodies chosen by [opcode],
 * using [first] and [second] as its captured values.
 */
class SwitchLambda(
    @JvmField val opcode: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : Lambda<Any?>(0), () -> Any? {

    /**
     * Builds an opcode 10 instance that opens the link of range through uriOpener; range becomes
     * first and uriOpener second.
     */
    constructor(
        linkState: TextLinkState?,
        range: androidx.compose.ui.text.e_2?,
        uriOpener: UriOpener?,
    ) : this(10, range, uriOpener)

    /**
     * Builds an opcode 12 instance that pushes entry onto holder.
     */
    constructor(
        holder: NavBackStackHolder?,
        entry: NavBackStackEntry?,
        flag: Boolean,
    ) : this(12, holder, entry)

    /**
     * Reads both captured values once into locals, then runs the body chosen by opcode; any opcode
     * not matched from 0 to 21, negatives included, falls through to the channel send at the end.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        val second = this.second
        val first = this.first
        when (opcode) {
            0 -> return AndroidComposeView.sendKeyEvent(first as AndroidComposeView, second as KeyEvent)
            1 -> {
                val composeView = first as AndroidComposeView
                val holder = second as AndroidViewHolder
                // Detaches the holder from the handler's view group, then drops both directions of
                // the layout node mapping; the holder-keyed entry is removed first because the
                // node it returns is the key for the reverse map.
                composeView.androidViewsHandler.removeViewInLayout(holder)
                val layoutNodeToHolder = composeView.androidViewsHandler.layoutNodeToHolder
                val layoutNode = composeView.androidViewsHandler.holderToLayoutNode.remove(holder)
                layoutNodeToHolder.remove(layoutNode)
                holder.importantForAccessibility = 0
                return Unit
            }
            2 -> {
                val delegate = second as AccessibilityDelegate
                val observation = first as ScrollObservation
                val horizontal = observation.horizontalRange
                val vertical = observation.verticalRange
                val oldX = observation.oldX
                val oldY = observation.oldY
                // Each delta is the current scroll value minus the one last recorded on the
                // observation, and an axis with no range or no prior value counts as 0; oldX 10
                // and a current value of 25 give deltaX 15.
                val deltaX = if (horizontal != null && oldX != null) horizontal.value.invoke() - oldX else 0.0f
                val deltaY = if (vertical != null && oldY != null) vertical.value.invoke() - oldY else 0.0f
                // Only real movement refreshes the focused bounds, invalidates the view and queues
                // the ranges; otherwise just the stored old values are updated below.
                if (deltaX != 0.0f || deltaY != 0.0f) {
                    val virtualId = delegate.toVirtualViewId(observation.nodeId)
                    val focused = delegate.currentNodes().get(delegate.focusedVirtualViewId)
                    if (focused != null) {
                        // An IllegalStateException while refreshing the focused node's screen
                        // bounds is swallowed, so the invalidation and subtree update still
                        // happen.
                        try {
                            val focusedNodeInfo = delegate.focusedNodeInfo
                            if (focusedNodeInfo != null) {
                                val bounds: Rect = delegate.boundsInScreen(focused)
                                focusedNodeInfo.info.setBoundsInScreen(bounds)
                            }
                        } catch (e: IllegalStateException) {
                        }
                    }
                    delegate.view.invalidate()
                    val scrolled = delegate.currentNodes().get(virtualId)
                    if (scrolled != null) {
                        val semanticsNode = scrolled.semanticsNode
                        if (semanticsNode != null) {
                            val layoutNode = semanticsNode.layoutNode
                            if (layoutNode != null) {
                                // Ranges are stored per virtual id, and the subtree change is
                                // reported only when the scrolled node still has a semantics node
                                // with a layout node.
                                if (horizontal != null) {
                                    delegate.pendingHorizontalScrolls.set(virtualId, horizontal)
                                }
                                if (vertical != null) {
                                    delegate.pendingVerticalScrolls.set(virtualId, vertical)
                                }
                                delegate.notifySubtreeChanged(layoutNode)
                            }
                        }
                    }
                }
                // Old values are refreshed whether or not a delta was found, so the next call
                // measures movement from this one.
                if (horizontal != null) {
                    observation.oldX = horizontal.value.invoke()
                }
                if (vertical != null) {
                    observation.oldY = vertical.value.invoke()
                }
                return Unit
            }
            3 -> {
                val intervals = (first as ReadableState<*>).value as GridIntervals
                val gridState = second as GridState
                // The key index covers the IntRange currently held by the grid's nearest range
                // state, together with the interval list read from first.
                val keyIndex = RangeKeyIndex(gridState.scrollPosition.nearestRangeState.value as IntRange, intervals)
                return GridItemProvider(gridState, intervals, keyIndex)
            }
            4 -> {
                // Same construction as opcode 3, for the staggered layout.
                val intervals = (first as ReadableState<*>).value as StaggeredIntervals
                val staggeredState = second as StaggeredState
                val keyIndex = RangeKeyIndex(staggeredState.scrollPosition.nearestRangeState.value as IntRange, intervals)
                return StaggeredItemProvider(staggeredState, intervals, keyIndex)
            }
            5 -> {
                // Returns first when it is non-null; only a null first leads to computing bounds
                // from the coordinator in second.
                var bounds = first as Bounds?
                if (bounds == null) {
                    var coordinator: androidx.compose.ui.node.h0_2? = second as androidx.compose.ui.node.h0_2
                    // If P0().m_2 is false the coordinator is discarded and the result is null.
                    if (!coordinator!!.P0().m_2) {
                        coordinator = null
                    }
                    bounds = if (coordinator != null) {
                        // The rect starts at packed offset 0L and takes the coordinator's c
                        // converted to a size.
                        Rects.fromOffsetAndSize(0L, SizeConversions.toSize(coordinator.c))
                    } else {
                        null
                    }
                }
                return bounds
            }
            6 -> {
                val newValue = first as androidx.compose.ui.text.input.A_2
                val selection = newValue.b
                val state = second as MutableState<Any?>
                // The state is written only when the selections differ per L_2.a or the c fields
                // differ, so an equal value leaves the state untouched.
                if (!androidx.compose.ui.text.L_2.a(selection, (state.value as androidx.compose.ui.text.input.A_2).b) ||
                    newValue.c != (state.value as androidx.compose.ui.text.input.A_2).c
                ) {
                    state.value = newValue
                }
                return Unit
            }
            7 -> {
                val linkState = first as TextLinkState?
                var text: androidx.compose.ui.text.g_2?
                if (linkState != null) {
                    val styleBuilders = linkState.styleBuilders
                    // With no style builders the cached text is reused as is; otherwise a fresh
                    // builder gets the link text and each style builder runs in list order against
                    // one shared StyleScope.
                    if (styleBuilders.isEmpty()) {
                        text = linkState.cachedText
                    } else {
                        val builder = androidx.compose.ui.text.d_2()
                        builder.c(linkState.text)
                        val scope = StyleScope(builder)
                        val size = styleBuilders.size
                        var index = 0
                        while (index < size) {
                            styleBuilders[index].invoke(scope)
                            index++
                        }
                        text = builder.i()
                    }
                    // The cache is overwritten even with null, and a null result falls back to
                    // second, as does a null linkState.
                    linkState.cachedText = text
                    if (text != null) {
                        return text
                    }
                }
                text = second as androidx.compose.ui.text.g_2?
                return text
            }
            8 -> {
                val onImeAction = (first as InputHandlers).onImeAction
                val imeAction = (second as androidx.compose.ui.text.input.n).e
                onImeAction.invoke(androidx.compose.ui.text.input.m(imeAction))
                // Always returns true once the IME action has been forwarded.
                return true
            }
            9 -> {
                val handlers = first as InputHandlers
                val focusRequester = second as FocusResultState
                // Without focus only focus is requested; with focus the keyboard controller, when
                // present, is shown instead.
                if (!handlers.hasFocus()) {
                    focusRequester.requestFocus()
                } else {
                    val keyboardController = handlers.keyboardController
                    if (keyboardController != null) {
                        (keyboardController as KeyboardControllerImpl).show()
                    }
                }
                return true
            }
            10 -> {
                val annotation = (first as androidx.compose.ui.text.e_2).a as androidx.compose.ui.text.l_2
                val uriOpener = second as UriOpener
                // Only k_2 annotations launch anything; any other annotation returns Unit with no
                // side effect.
                if (annotation is androidx.compose.ui.text.k_2) {
                    try {
                        val url = annotation.a
                        try {
                            // A missing handler activity is rethrown as IllegalArgumentException,
                            // which the outer catch drops along with any other
                            // IllegalArgumentException from the launch, so a link that cannot be
                            // opened does nothing.
                            uriOpener.context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
                        } catch (e: ActivityNotFoundException) {
                            throw IllegalArgumentException("Can't open $url.", e)
                        }
                    } catch (e: IllegalArgumentException) {
                        // A link that cannot be opened is ignored.
                    }
                }
                return Unit
            }
            11 -> {
                val store = first as SelectionStore
                val id = second as String
                store.setSelected(id, true)
                return Unit
            }
            12 -> {
                (first as NavBackStackHolder).push(second as NavBackStackEntry)
                return Unit
            }
            13 -> {
                (first as BackStackController).update(second as NavBackStackEntry, false)
                return Unit
            }
            14 -> {
                // Copies every occupied element of the hashed set into target, reading metadata
                // one 64-bit word of 8 control bytes at a time.
                val set: HashedSet = first as MutableHashedSet
                val target = second as MutableObjectSet
                val elements = set.elements
                val metadata = set.metadata
                // The last group index is the metadata size minus 2, so metadata shorter than two
                // words copies nothing.
                val lastGroup = metadata.size - 2
                if (lastGroup >= 0) {
                    var group = 0
                    while (true) {
                        var word = metadata[group]
                        // Skip groups in which every slot is empty or deleted.
                        if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                            // Every group but the last scans 8 slots and the last scans 7: with
                            // lastGroup 2, group 0 gives (0 - 2).inv() = 1 and ushr 31 = 0, so 8
                            // slots, while group 2 gives 0.inv() = -1 and ushr 31 = 1, so 7.
                            val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                            for (slot in 0 until slotCount) {
                                // A control byte below 0x80 marks an occupied slot.
                                if ((word and 0xffL) < 128L) {
                                    // Group g and slot s map to element index g * 8 + s, so group
                                    // 2, slot 3 reads elements[19].
                                    val element = elements[(group shl 3) + slot]
                                    (target as ObjectSetImpl).add(element)
                                }
                                // Shifting by 8 moves the next slot's control byte into the low
                                // byte.
                                word = word shr 8
                            }
                            // Only the last group scans fewer than 8 slots, so finishing it ends
                            // the walk.
                            if (slotCount != 8) {
                                break
                            }
                        }
                        // This also stops the walk after a last group whose word showed no
                        // occupied slot, since that path skips the inner loop.
                        if (group == lastGroup) {
                            break
                        }
                        group++
                    }
                }
                return Unit
            }
            15 -> {
                val manager = first as androidx.compose.foundation.text.selection.T_2
                // The container size is read from the state as a packed value and passed on to
                // V_2.b.
                val containerSize = ((second as MutableState<Any?>).value as IntSizeValue).packed
                val selection = manager.e()
                val position: Long
                if (selection != null) {
                    // The active handle picks which selection end is positioned, with start using
                    // selection.a and end using selection.b; no handle or no selection yields the
                    // unspecified offset, and a cursor handle throws.
                    position = when (manager.c()) {
                        // Unspecified offset.
                        null -> 9205357640488583168L
                        Handle.SelectionStart ->
                            androidx.compose.foundation.text.selection.V_2.b(manager, containerSize, selection.a)
                        Handle.SelectionEnd ->
                            androidx.compose.foundation.text.selection.V_2.b(manager, containerSize, selection.b)
                        Handle.Cursor -> throw IllegalStateException("SelectionContainer does not support cursor")
                    }
                } else {
                    position = 9205357640488583168L
                }
                return OffsetHolder(position)
            }
            16 -> {
                val manager = first as androidx.compose.foundation.text.selection.g0_2
                val containerSize = ((second as MutableState<Any?>).value as IntSizeValue).packed
                val dragPosition = manager.g()
                val position: Long = run {
                    if (dragPosition != null) {
                        val drag = dragPosition.packed
                        val handlers = manager.d
                        val text = if (handlers != null) handlers.textDelegate.text else null
                        // Empty or absent text skips all work and yields the unspecified offset,
                        // as does any null along the handler and layout chain below.
                        if (text != null && text.a.length != 0) {
                            val offset = when (manager.p.value as Handle?) {
                                null -> return@run 9205357640488583168L
                                // j().b packs two offsets: cursor and start take the high 32 bits
                                // and end takes the low 32, so for b = (5 shl 32) or 9 these are 5
                                // and 9.
                                Handle.Cursor, Handle.SelectionStart -> (manager.j().b shr 32).toInt()
                                Handle.SelectionEnd -> (manager.j().b and 0xffffffffL).toInt()
                            }
                            val layoutHandlers = manager.d
                            if (layoutHandlers != null) {
                                val layoutResult = layoutHandlers.layoutResult()
                                if (layoutResult != null) {
                                    val textHandlers = manager.d
                                    if (textHandlers != null) {
                                        val currentText = textHandlers.textDelegate.text
                                        if (currentText != null) {
                                            // The mapped offset is clamped into 0..text length, so
                                            // an offset past the end lands on the last position.
                                            val transformed = manager.b.d(offset).coerceIn(0, currentText.a.length)
                                            val x = OffsetHolder.getX(layoutResult.toLocal(drag))
                                            val textLayout = layoutResult.value
                                            val line = textLayout.f(transformed)
                                            val paragraph = textLayout.b
                                            val lineLeft = textLayout.g(line)
                                            val lineRight = textLayout.h(line)
                                            // The drag x, converted to local coordinates, is
                                            // clamped to the line's horizontal span, with min and
                                            // max taken so g and h may come in either order.
                                            val clampedX = x.coerceIn(Math.min(lineLeft, lineRight), Math.max(lineLeft, lineRight))
                                            if (IntSizeValue.isEqual(containerSize, 0L) ||
                                                !(Math.abs(x - clampedX) > (containerSize shr 32).toInt() / 2)
                                            ) {
                                                val lineTop = paragraph.d(line)
                                                // y is halfway between paragraph.d(line) and
                                                // paragraph.b(line), so 40 and 60 give 50.
                                                return@run Offsets.of(clampedX, (paragraph.b(line) - lineTop) / 2 + lineTop)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Unspecified offset.
                    9205357640488583168L
                }
                return OffsetHolder(position)
            }
            17 -> {
                val sheetState = first as androidx.compose.material3.b1_2
                // Launches the l0_2 block on the scope only when sheetState.b.d accepts
                // PartiallyExpanded; either way the body returns true.
                if (sheetState.b.d.invoke(SheetValue.PartiallyExpanded) as Boolean) {
                    (second as CoroutineScope).launch(
                        block = androidx.compose.material3.l0_2(sheetState, null, 5) as suspend CoroutineScope.() -> Unit
                    )
                }
                return true
            }
            18 -> {
                val dragState = first as androidx.compose.material3.internal.p_2
                val anchoredState = dragState.n
                val anchorPosition = dragState.d().d(second)
                // A NaN anchor position leaves the owner values untouched; otherwise j takes the
                // position, k is reset to 0 and h(null) runs, and g(second) follows in both cases.
                if (!anchorPosition.isNaN()) {
                    val owner = anchoredState.a
                    owner.j.i(anchorPosition)
                    owner.k.i(0.0f)
                    dragState.h(null)
                }
                dragState.g(second)
                return Unit
            }
            19 -> {
                val measurePass = first as androidx.compose.ui.node.Q
                val lookahead = measurePass.a().o
                // The placement scope comes from the lookahead's i when there is one, and
                // otherwise from the owning AndroidComposeView.
                val placementScope = lookahead?.i
                    ?: (androidx.compose.ui.node.K_2.a(measurePass.a_5) as AndroidComposeView).placementScope
                val placeable = second as androidx.compose.ui.node.P_2
                val layerBlock = placeable.A
                // Both branches place the coordinator at the placeable's position offset by the
                // coordinator's e, with its zIndex; they differ only in passing layerBlock or
                // null.
                if (layerBlock == null) {
                    val coordinator = measurePass.a()
                    val position = placeable.B
                    val zIndex = placeable.C
                    androidx.compose.ui.layout.S.a(placementScope, coordinator)
                    coordinator.k0(IntOffsets.plus(position, coordinator.e), zIndex, null)
                } else {
                    val coordinator = measurePass.a()
                    val position = placeable.B
                    val zIndex = placeable.C
                    androidx.compose.ui.layout.S.a(placementScope, coordinator)
                    coordinator.k0(IntOffsets.plus(position, coordinator.e), zIndex, layerBlock)
                }
                return Unit
            }
            20 -> {
                val callback = (first as androidx.compose.ui.node.t0_2).a.e()
                // With no callback nothing runs; otherwise the callback gets the node wrapped in
                // T_2.
                if (callback != null) {
                    val node = second as androidx.compose.ui.node.U_2
                    callback.invoke(androidx.compose.ui.node.T_2(node))
                }
                return Unit
            }
            21 -> {
                (first as CachedDrawNode).drawBlock.invoke(second as DrawParams)
                return Unit
            }
            else -> {
                (first as Channel<Any?>).trySend(second)
                // The trySend above does not suspend and its result is not checked, so a value the
                // channel refuses is dropped.
                return Unit
            }
        }
    }
}
