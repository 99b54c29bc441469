/*
 * Supplies the composable bodies of a selection container, one per mode, chosen by which
 * constructor is called. (state, content) gives mode 2, (state, content, tag) gives mode 0 and
 * (content, state) gives mode 1. Mode 2 assembles the container's modifier chain from the
 * selection state and lays out a mode 1 instance as its child. Mode 1 draws content and then, for
 * a non-collapsed selection, both drag handles. Mode 0 re-enters
 * TextFieldSupport.selectionContainer with the same state and content, while modes 1 and 2 skip
 * their whole body when the changed flags and composer allow.
 */
package app.compose.material

import androidx.compose.ui.text.style.ResolvedTextDirection
import foundation.MenuSupport
import foundation.PointerInputBlock
import handles.SelectionHandles
import kotlin.jvm.internal.Lambda
import lambdas.ComposableLambda
import lambdas.ComposableLambdas
import layouts.Layouts
import menu.MenuModifierFactory
import platform.InspectorInfos
import runtime.ChangedFlags
import runtime.Composer
import runtime.ComposerImpl
import runtime.ComposerSentinels
import tasks.SuspendTask
import ui.ComposedModifiers
import ui.EmptyModifier
import ui.Modifier

class SelectionContentLambda : Lambda<Any?>, Function2<Any?, Any?, Any?> {
    /**
     * 0：重组时重新调用选择容器；1：渲染内容与锚点；2：构建选择区域的布局。
     */
    @JvmField
    val mode: Int

    /**
     * 当前的 SelectionState，用于管理选择相关交互逻辑。
     */
    @JvmField
    val selectionState: androidx.compose.foundation.text.selection.T_2

    /**
     * 内容区域的可组合内容。
     */
    @JvmField
    val content: ComposableLambda

    constructor(
        selectionState: androidx.compose.foundation.text.selection.T_2,
        content: ComposableLambda
    ) : super(2) {
        mode = 2
        this.selectionState = selectionState
        this.content = content
    }

    /**
     * tag is not stored; it only distinguishes this overload, which sets mode 0.
     */
    constructor(
        selectionState: androidx.compose.foundation.text.selection.T_2,
        content: ComposableLambda,
        tag: Int
    ) : super(2) {
        mode = 0
        this.selectionState = selectionState
        this.content = content
    }

    /**
     * The parameter order, content before state, is what selects mode 1 instead of mode 2.
     */
    constructor(
        content: ComposableLambda,
        selectionState: androidx.compose.foundation.text.selection.T_2
    ) : super(2) {
        mode = 1
        this.content = content
        this.selectionState = selectionState
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (mode) {
            0 -> {
                val composer = p1 as Composer
                // The flags come from ChangedFlags.updateChangedFlags; mode 0 does not read p2.
                val changed = ChangedFlags.updateChangedFlags(49)
                TextFieldSupport.selectionContainer(selectionState, content, composer, changed)
            }
            1 -> {
                val composer = p1 as Composer
                // Low two bits of p2 equal to 2, together with isSkipping(), skip the group
                // without redrawing content or handles; any other flag value composes the body.
                if (((p2 as Number).toInt() and 3) == 2 && (composer as ComposerImpl).isSkipping()) {
                    // 如果不需要重组，则直接跳过当前组
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    // 1. 渲染内容
                    content.invoke(composer, 0)
                    val state = selectionState
                    // 2. 渲染锚点
                    // 仅在选择器处于激活状态并存在有效的文本选择区域时显示
                    if (state.g() && state.d()) {
                        val selection = state.e()
                        // a != b rules out a collapsed selection; an equal pair takes the else
                        // branch, which opens and closes an empty group.
                        if (selection != null && selection.a != selection.b) {
                            val impl = composer as ComposerImpl
                            // Groups stay balanced on both paths. With a null selection, this
                            // group and -882188681 are opened and closed by the two ends at the
                            // bottom. Otherwise the loop group also opens and is closed by the end
                            // right after the loop.
                            impl.startReplaceGroup(-882227523)
                            // The selection is read a second time here, and the null check applies
                            // to this read.
                            val handleSelection = state.e()
                            if (handleSelection == null) {
                                impl.startReplaceGroup(-882188681)
                            } else {
                                impl.startReplaceGroup(-882188680)
                                impl.startReplaceGroup(1495564482)
                                // Start handle first, end handle second; each iteration uses its
                                // own remembered slots, so this order must stay the same between
                                // compositions.
                                val handles = listOf(true, false)
                                val size = handles.size
                                for (i in 0 until size) {
                                    val isStartHandle = handles[i]
                                    // 3. 处理拖拽逻辑
                                    // 锚点拖拽时，根据是 Start 还是 End 句柄更新 SelectionState
                                    val changedObserver = impl.changed(isStartHandle)
                                    var observer = impl.rememberedValue()
                                    val empty = ComposerSentinels.EMPTY
                                    if (changedObserver || observer === empty) {
                                        observer = androidx.compose.foundation.text.selection.S(isStartHandle, state)
                                        impl.updateRememberedValue(observer)
                                    }
                                    val handleDragObserver = observer as TextDragObserver
                                    val changedProvider = impl.changed(isStartHandle)
                                    var provider = impl.rememberedValue()
                                    if (changedProvider || provider === empty) {
                                        // The second argument picks the handle: 0 for start, 1 for
                                        // end.
                                        provider = if (isStartHandle) {
                                            androidx.compose.foundation.text.selection.y_2(state, 0)
                                        } else {
                                            androidx.compose.foundation.text.selection.y_2(state, 1)
                                        }
                                        impl.updateRememberedValue(provider)
                                    }
                                    val positionProvider = provider as Function0<Any?>
                                    val direction: ResolvedTextDirection = if (isStartHandle) {
                                        // 获取文本选择中起始句柄的原始方向
                                        handleSelection.a.a
                                    } else {
                                        // 获取文本选择中结束句柄的原始方向
                                        handleSelection.b.a
                                    }
                                    val offsetProvider =
                                        androidx.compose.foundation.text.selection.B_2(positionProvider)
                                    val handlesCrossed = handleSelection.c
                                    // The gesture block depends only on the observer instance, so
                                    // it is rebuilt whenever the observer above was replaced.
                                    val changedGesture = impl.changedInstance(handleDragObserver)
                                    var gesture = impl.rememberedValue()
                                    if (changedGesture || gesture === empty) {
                                        gesture = androidx.compose.foundation.text.selection.x_2(
                                            handleDragObserver,
                                            null,
                                            0
                                        )
                                        impl.updateRememberedValue(gesture)
                                    }
                                    val gestureBlock = gesture as Function2<Any?, Any?, Any?>
                                    // 4. 渲染句柄图标，并在锚点处附加拖拽监听
                                    SelectionHandles.selectionHandle(
                                        offsetProvider,
                                        isStartHandle,
                                        direction,
                                        handlesCrossed,
                                        0L,
                                        androidx.compose.ui.input.pointer.B_2.a(
                                            EmptyModifier.INSTANCE,
                                            handleDragObserver,
                                            gestureBlock
                                        ),
                                        impl,
                                        0
                                    )
                                }
                                impl.end(false)
                            }
                            impl.end(false)
                            impl.end(false)
                        } else {
                            val impl = composer as ComposerImpl
                            // Opening and closing an empty group keeps a group at this position
                            // when no handles are drawn.
                            impl.startReplaceGroup(-880741817)
                            impl.end(false)
                        }
                    } else {
                        val impl = composer as ComposerImpl
                        impl.startReplaceGroup(-880741817)
                        impl.end(false)
                    }
                }
            }
            else -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && (composer as ComposerImpl).isSkipping()) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    val state = selectionState
                    // onDragStart and the z_2 values are built anew on every composition, not
                    // remembered.
                    val onDragStart = androidx.compose.foundation.text.selection.y_2(state, 3)
                    val touchMode = state.d()
                    // menuModifier is still EmptyModifier where the chain below uses it; the menu
                    // assigned further down only reaches the final then call.
                    var menuModifier: Modifier = EmptyModifier.INSTANCE
                    // 触摸模式下附加拖拽手势，再依次附加布局、焦点与可聚焦修饰
                    val selectionModifier = androidx.compose.foundation.d_2.a(
                        androidx.compose.ui.focus.a_2.b(
                            androidx.compose.ui.focus.a_2.a(
                                androidx.compose.ui.layout.s_2.k(
                                    if (touchMode) {
                                        androidx.compose.ui.input.pointer.B_2.a(
                                            menuModifier,
                                            Unit,
                                            PointerInputBlock(state, onDragStart, null, 28)
                                        )
                                    } else {
                                        menuModifier
                                    },
                                    androidx.compose.foundation.text.selection.z_2(state, 4)
                                ),
                                state.h
                            ),
                            androidx.compose.foundation.text.selection.z_2(state, 5)
                        ),
                        true,
                        null
                    )
                    val gestureCallback = androidx.compose.foundation.text.selection.z_2(state, 6)
                    // Wrappers apply innermost first: the optional pointer block, s_2.k with
                    // z_2(state, 4), a_2.a with state.h, a_2.b with z_2(state, 5), and d_2.a.
                    // After those come the pointer block running SuspendTask with z_2(state, 6),
                    // and this key handler with z_2(state, 7).
                    val keyModifier = androidx.compose.ui.input.key.a_2.a(
                        androidx.compose.ui.input.pointer.B_2.a(
                            selectionModifier,
                            8675309,
                            SuspendTask(gestureCallback, null, 8)
                        ),
                        androidx.compose.foundation.text.selection.z_2(state, 7)
                    )
                    // The menu is attached only when state.c() is non-null, state.g() holds, the
                    // selection is not collapsed and MenuSupport.isAvailable() returns true. Any
                    // failed check leaves menuModifier empty.
                    if (state.c() != null && state.g()) {
                        val selection = state.e()
                        if ((selection != null && selection.a != selection.b) && MenuSupport.isAvailable()) {
                            val factory = MenuModifierFactory(5, state)
                            menuModifier = ComposedModifiers.composed(menuModifier, InspectorInfos.NONE, factory)
                        }
                    }
                    // The child is a mode 1 instance remembered under a fixed key, so content and
                    // handles are drawn inside this layout.
                    Layouts.simpleLayout(
                        keyModifier.then(menuModifier),
                        ComposableLambdas.rememberComposableLambda(
                            1375295262,
                            true,
                            SelectionContentLambda(content, state),
                            composer
                        ),
                        composer,
                        48
                    )
                }
            }
        }
        // Every mode returns Unit, including when a group was skipped.
        return Unit
    }
}
