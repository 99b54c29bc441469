/*
 * Turns pointer drags, wheel-style pointer events, forward/backward key presses and semantics
 * scroll actions into scrolls of one ScrollPolicy state. Every path goes through the single
 * ScrollLogic built at construction. Drags run their delta source inside ScrollLogic.scroll and
 * end by launching a fling with the release velocity. Wheel and key input compute a packed offset
 * and launch a ScrollLambda from v0(). ScrollLogic and ScrollConnectionNode share one
 * ScrollDispatcher, and the gesture binder's viewportSize sets the key scroll distance. The wheel
 * path needs z0 to have set wheelScrollConfig first.
 */
package app.lambda

import android.view.KeyEvent
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.input.pointer.PointerEventPass
import app.animation.DecaySpec
import app.coroutines.MultiEntrySuspendLambda
import app.coroutines.NodeCallbackLambda
import app.coroutines.PositionObserverNode
import app.coroutines.ScrollStateHolder
import app.coroutines.SwitchLambda
import app.flow.ScrollConnectionNode
import app.flow.ScrollDispatcher
import app.focus.FocusProperties
import app.focus.FocusPropertiesNode
import app.focus.ScrollEvent
import app.geometry.PackedOffset
import app.image.AddRuntimeImportsRule
import app.image.KeyCodeMapper
import app.image.ScrollValueStore
import app.interaction.ValueEmitter
import app.keys.KeyInputNode
import app.keys.KeyValues
import app.keys.PlatformUtils
import app.semantics.LabeledAction
import app.semantics.ScrollActionKeys
import app.semantics.SemanticsConfig
import app.theme2.ProductLoadedState
import app.utils.ContinueButtonRow
import kotlinx.coroutines.launch

class ScrollableNode(
    var overscroll: ScrollStateHolder?,
    scrollSpec: InputTextChangeHandler,
    var flingBehavior: LoadDataCoroutine?,
    scrollableState: ScrollPolicy,
    interactionSource: ValueEmitter?,
    orientation: Orientation,
    enabled: Boolean,
    reverseDirection: Boolean
) : DragGestureBase(
    androidx.compose.foundation.gestures.a_2.a,
    enabled,
    interactionSource,
    orientation
), androidx.compose.ui.node.k0_2, FocusPropertiesNode, KeyInputNode, androidx.compose.ui.node.w0_2 {

    /**
     * Null until z0 runs. The wheel branch of A asserts it is non-null, so wheel input before z0
     * throws NullPointerException.
     */
    var wheelScrollConfig: WheelScrollConfig? = null
    /**
     * Both semantics actions are built lazily in r0 and then kept for the node's lifetime.
     */
    var scrollAction: DispatchingLambda? = null
    var offsetScrollAction: ScrollLambda? = null

    /**
     * The same dispatcher instance is handed to ScrollLogic and to ScrollConnectionNode.
     * onDragStopped launches flings from its scope.
     */
    val scrollDispatcher = ScrollDispatcher()

    /**
     * Property initializers run in declaration order, so this node goes to H0 before gestureNode
     * and before the nodes added in init.
     */
    val nestedScrollNode = NestedScrollConfig().also {
        it.enabled = enabled
        H0(it)
    }

    /**
     * Used only when flingBehavior is null at construction.
     */
    val defaultFlingBehavior =
        FeedbackUiState(DecaySpec(ScrollValueStore(androidx.compose.foundation.gestures.a_2.d)))

    /**
     * The fling behavior is chosen once, here. Assigning flingBehavior later does not change what
     * ScrollLogic uses.
     */
    val scrollingLogic = ScrollLogic(
        scrollableState,
        overscroll,
        flingBehavior ?: defaultFlingBehavior,
        orientation,
        reverseDirection,
        scrollDispatcher
    )

    /**
     * Wraps the same ScrollLogic, and the init block pairs it with scrollDispatcher in a
     * ScrollConnectionNode.
     */
    val nestedScrollDispatcher = ScrollLayout(scrollingLogic, enabled)

    /**
     * Its viewportSize supplies the extent that onKeyEvent scrolls by. ProductLoadedState also
     * receives it in init.
     */
    val gestureNode = ScrollEventBinder(orientation, scrollingLogic, reverseDirection, scrollSpec).also {
        H0(it)
    }

    /**
     * Further nodes go to H0 in a fixed order: the connection node, a ScrollEvent, the
     * ProductLoadedState holding gestureNode, then a position observer whose callback is
     * NodeCallbackLambda case 7.
     */
    init {
        H0(ScrollConnectionNode(nestedScrollDispatcher, scrollDispatcher))
        H0(ScrollEvent())
        val productLoadedState = ProductLoadedState()
        productLoadedState.screenScaleController = gestureNode
        H0(productLoadedState)
        val callback = NodeCallbackLambda(7, this)
        val positionObserver = PositionObserverNode()
        positionObserver.callback = callback
        H0(positionObserver)
    }

    override fun A(event: androidx.compose.ui.input.pointer.i_2, pass: PointerEventPass, bounds: Long) {
        val changes = event.a
        // Drag handling in the superclass sees the event only if at least one change passes
        // canDrag. The wheel check below runs either way.
        if (changes.any { canDrag(it) }) {
            super.A(event, pass, bounds)
        }
        // Wheel scroll events: only handled when none of the changes were consumed yet
        if (pass == PointerEventPass.Main && event.d == 6) {
            val scrollChanges = event.a
            if (scrollChanges.any { it.b() }) {
                return
            }
            wheelScrollConfig!!
            val density = androidx.compose.ui.node.n.f(this).r
            var total = PackedOffset(0L)
            for (change in scrollChanges) {
                total = PackedOffset(PackedOffset.plus(total.packed, change.j))
            }
            // The summed change deltas are scaled by the negated value density.toPx(64) gives. For
            // example, if that is 128, a total of (0, 1.5) becomes (0, -192).
            val scrollAmount = PackedOffset.times(-density.toPx(64), total.packed)
            v0().launch(block = ScrollLambda(this, scrollAmount, null, 2))
            scrollChanges.forEach {
                it.a()
            }
        }
    }

    /**
     * Scrolling at MutatePriority.UserInput means ScrollLogic.scroll runs the delta source under
     * user-input priority rather than the default.
     */
    override suspend fun drag(forEachDelta: DragDeltaSource) {
        val logic = scrollingLogic
        logic.scroll(MutatePriority.UserInput, MultiEntrySuspendLambda(forEachDelta, logic, null, 4))
    }

    override fun onDragStarted(startedPosition: Long) {}

    /**
     * The release velocity goes to ScrollLambda case 0, launched on the dispatcher's scope rather
     * than v0().
     */
    override fun onDragStopped(velocity: Long) {
        scrollDispatcher.scope().launch(block = ScrollLambda(this, velocity, null, 0))
    }

    /**
     * Returns true while the scroll state or the overscroll effect reports it is in progress, so a
     * new touch takes over a running scroll at once.
     */
    override fun startDragImmediately(): Boolean {
        val logic = scrollingLogic
        if (!logic.scrollableState.isScrollInProgress()) {
            val effect = logic.overscroll
            if (effect == null || !effect.isInProgress()) {
                return false
            }
        }
        return true
    }

    /**
     * Same registration as z0, SwitchLambda case 3 through ContinueButtonRow.observeReads, without
     * resetting wheelScrollConfig.
     */
    override fun Z() {
        ContinueButtonRow.observeReads(this, SwitchLambda(3, this))
    }

    override fun applyFocusProperties(properties: FocusProperties) {
        // The node can never take focus, yet onKeyEvent still handles key events that reach it.
        properties.setCanFocus(false)
    }

    override fun onPreKeyEvent(event: KeyEvent): Boolean {
        return false
    }

    /**
     * Actions are created only when enabled and at least one is missing. Once created, they are
     * set on every later call, including after enabled turns false.
     */
    override fun r0(config: SemanticsConfig) {
        if (enabled && (scrollAction == null || offsetScrollAction == null)) {
            scrollAction = DispatchingLambda(0, this)
            offsetScrollAction = ScrollLambda(this, null)
        }
        val action = scrollAction
        if (action != null) {
            config.set(ScrollActionKeys.SCROLL_BY, LabeledAction(null, action))
        }
        val offsetAction = offsetScrollAction
        if (offsetAction != null) {
            config.set(ScrollActionKeys.SCROLL_BY_OFFSET, offsetAction)
        }
    }

    override fun w0(): Boolean {
        return false
    }

    /**
     * A key is handled only when enabled, forward or backward, of event type 2, and with Ctrl not
     * held. Anything else returns false and passes on.
     */
    override fun onKeyEvent(event: KeyEvent): Boolean {
        if (enabled &&
            (KeyValues.matches(PlatformUtils.keyOf(event), KeyValues.BACKWARD_KEY) ||
                KeyValues.matches(KeyCodeMapper.keyOf(event.keyCode), KeyValues.FORWARD_KEY)) &&
            PlatformUtils.typeOf(event) == 2 &&
            !event.isCtrlPressed
        ) {
            // One key press scrolls by the full viewport extent along the scroll axis
            val binder = gestureNode
            val scrollAmount: Long
            if (scrollingLogic.orientation == Orientation.Vertical) {
                // viewportSize holds the width in the high 32 bits and the height in the low 32
                // bits. With width 1080 and height 1920, a forward key gives (0, 1920) and a
                // backward key gives (0, -1920).
                val height = (binder.viewportSize and 0xffffffffL).toInt()
                scrollAmount = AddRuntimeImportsRule.pack(
                    0f,
                    if (KeyValues.matches(KeyCodeMapper.keyOf(event.keyCode), KeyValues.FORWARD_KEY)) {
                        height.toFloat()
                    } else {
                        -height.toFloat()
                    }
                )
            } else {
                // Horizontal case: the high half gives the width, so forward scrolls by (width, 0)
                // and backward by (-width, 0).
                val width = (binder.viewportSize shr 32).toInt()
                scrollAmount = AddRuntimeImportsRule.pack(
                    if (KeyValues.matches(KeyCodeMapper.keyOf(event.keyCode), KeyValues.FORWARD_KEY)) {
                        width.toFloat()
                    } else {
                        -width.toFloat()
                    },
                    0f
                )
            }
            // The scroll runs asynchronously as ScrollLambda case 1, and the event counts as
            // consumed as soon as it is launched.
            v0().launch(block = ScrollLambda(this, scrollAmount, null, 1))
            return true
        }
        return false
    }

    /**
     * This is where wheelScrollConfig becomes non-null, which the wheel branch of A requires.
     */
    override fun z0() {
        ContinueButtonRow.observeReads(this, SwitchLambda(3, this))
        wheelScrollConfig = WheelScrollConfig.DEFAULT
    }
}
