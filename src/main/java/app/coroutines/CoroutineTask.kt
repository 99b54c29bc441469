/*
 * Packs many small suspend bodies into one SuspendLambda class: caseIndex picks the body that
 * invokeSuspend runs, firstArg and secondArg hold its two inputs, and label records where a
 * suspended body resumes. A caller runs a body through invoke, which calls create to build a fresh
 * instance for the given receiver and completion and then starts it with a successful Unit result.
 * Each body checks label first. Zero means the first run, one or more means the body is resuming
 * after the suspending call with that number, and any other value throws IllegalStateException.
 * The bodies hand their work to gesture loops, tap detection, flow collection, animations, delays
 * or repository calls, and they return COROUTINE_SUSPENDED whenever that call suspends.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutines

import android.net.Uri
import android.view.View
import androidx.compose.foundation.text.selection.g0_2
import androidx.compose.material3.b1_2
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.node.n
import androidx.compose.ui.text.input.TextInputSession
import animation.AnimatedFloat
import animation.AnimationConfig
import callbacks.TapCallback
import collection.MutableItemList
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.network.api.User
import com.selvedex.macaron.shared.network.models.AddUserLoginDeviceReq
import com.selvedex.macaron.ui.components.CloseAction
import com.selvedex.macaron.ui.screens.feedback.ProjectFeedbackViewModel
import feedback.FeedbackRepository
import foundation.DragNode
import foundation.DragScopeBlock
import foundation.InputConfig
import foundation.RectProvider
import foundation.StateCallback
import foundation.TapDetection
import gesture.GestureLoop
import handles.DragHandleState
import input.ClickTarget
import input.VelocityCallback
import app.compose.locals.DismissibleHandle
import interaction.EmittedSignal
import interaction.ValueEmitter
import io.ktor.utils.io.D_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import modifier.UiNode
import pager.GestureBlock
import pager.PageState
import platform.ComposeUtils
import platform.InputSessionScope
import platform.SessionRunner
import platform.TapTarget
import platform.TextInputHost
import platform.ValueSink
import project.EventTarget
import project.FlowSource
import project.FrameAction
import project.ProjectRepository
import project.SessionOwner
import refresh.RefreshState
import reveal.DefaultRevealParent
import reveal.RevealNode
import reveal.RevealParent
import app.ui.ComposeBlock
import runtime.FrameCallback
import runtime.FrameClocks
import runtime.MutableValue
import runtime.SuspendLambdaHelper
import app.core.FlowDispatcher
import app.core.PushNotificationManager
import services.ScopedCollector
import state.TapState
import text.InteractionCollector
import text.InteractionTracker
import text.SelectionGestureHandler
import transitions.AnimationHolder
import transitions.FlowOwner
import traversal.NodeTraversal
import upload.ContentHolder
import velocity.VelocityRecorder
import writers.ContentWriter

/** Suspend lambda that runs one of several coroutine bodies, chosen by [caseIndex]. */
class CoroutineTask : SuspendLambda, Function2<Any?, Any?, Any?> {

    /**
     * Resume point. It is zero before the first run and is set to a suspension point's number just
     * before the suspending call. Most bodies use only 1. Case 19 uses 1 and 2, and case 20 uses 1
     * to 3, so that the next invokeSuspend enters the branch that follows the call that suspended.
     */
    @JvmField
    var label: Int = 0

    /**
     * Selects the body in invokeSuspend and the field layout in create. Bodies exist for 0 to 28,
     * and the else branch serves 29, the index that create gives to any index it does not list.
     */
    @JvmField
    val caseIndex: Int

    /**
     * Second input, fixed at construction. In the cases that create fills from its value argument,
     * this is the captured target, and firstArg receives the receiver.
     */
    @JvmField
    val secondArg: Any?

    @JvmField
    var firstArg: Any? = null

    /**
     * Constructor used only for case 17. The tracker goes into secondArg and the emitter into
     * firstArg, which is the layout that case 17 reads back in invokeSuspend.
     */
    constructor(tracker: InteractionTracker, emitter: ValueEmitter, completion: Continuation<Any?>?) : super(2, completion) {
        caseIndex = 17
        secondArg = tracker
        firstArg = emitter
    }

    /**
     * Leaves firstArg null. create then sets it to the receiver value for the cases that take one.
     */
    constructor(target: Any?, completion: Continuation<Any?>?, caseIndex: Int) : super(2, completion) {
        this.caseIndex = caseIndex
        secondArg = target
    }

    /**
     * General constructor that fixes both inputs. create uses it for the cases that ignore the
     * receiver value.
     */
    constructor(first: Any?, second: Any?, completion: Continuation<Any?>?, caseIndex: Int) : super(2, completion) {
        this.caseIndex = caseIndex
        firstArg = first
        secondArg = second
    }

    /**
     * Runs the body chosen by caseIndex. On a resume, result.getOrThrow rethrows any failure that
     * the suspended call delivered, so the failure propagates before the body does any more work.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        return when (caseIndex) {
            // Emits the DismissibleHandle through the emitter and finishes with Unit, whether the
            // emit completes at once or later through a resume.
            0 -> {
                if (label != 0) {
                    if (label == 1) {
                        result.getOrThrow()
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    result.getOrThrow()
                    label = 1
                    if ((firstArg as ValueEmitter).emit(secondArg as DismissibleHandle, this) === suspended) {
                        return suspended
                    }
                }
                Unit
            }
            // Same shape as case 0, but the value emitted is an EmittedSignal.
            1 -> {
                if (label != 0) {
                    if (label == 1) {
                        result.getOrThrow()
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    result.getOrThrow()
                    label = 1
                    if ((firstArg as ValueEmitter).emit(secondArg as EmittedSignal, this) === suspended) {
                        return suspended
                    }
                }
                Unit
            }
            // firstArg is the PointerInputScope receiver that create stored. The whole pointer
            // handling is delegated to the handler, and the body ends when that call ends.
            2 -> {
                if (label != 0) {
                    if (label == 1) {
                        result.getOrThrow()
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    result.getOrThrow()
                    val scope = firstArg as PointerInputScope
                    val handler = secondArg as PointerHandler
                    label = 1
                    if (handler.handlePointer(scope, this) === suspended) {
                        return suspended
                    }
                }
                Unit
            }
            // Wraps the GestureTarget in a GestureLambda built with mode 0 and passes it to
            // GestureLoop.repeatGestures on the pointer scope.
            3 -> {
                if (label != 0) {
                    if (label == 1) {
                        result.getOrThrow()
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    result.getOrThrow()
                    val scope = firstArg as PointerInputScope
                    val gesture = GestureLambda(secondArg as GestureTarget, null, 0)
                    label = 1
                    if (GestureLoop.repeatGestures(scope, gesture, this) === suspended) {
                        return suspended
                    }
                }
                Unit
            }
            // Registers the device token for the current user. A failure is captured in two
            // places: from a synchronous throw inside the try, and from a failed result delivered
            // on resume. Either way it is printed rather than rethrown.
            4 -> {
                val token = firstArg as String
                var failure: Exception? = null
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    try {
                        result.getOrThrow()
                    } catch (e: Exception) {
                        failure = e
                    }
                } else {
                    result.getOrThrow()
                    try {
                        // The request always pairs the token with the fixed platform string
                        // "ANDROID".
                        val request = AddUserLoginDeviceReq(token, "ANDROID")
                        val pushNotificationManager = secondArg as PushNotificationManager
                        // initializedFlow.value is cast to User. If the value is not a User, the
                        // cast throws inside the try, so it is reported through the failure
                        // message.
                        val currentUser = pushNotificationManager.initializedFlow.value as User
                        label = 1
                        if (currentUser.AddUserLoginDevice(request, this) === suspended) {
                            return suspended
                        }
                    } catch (e: Exception) {
                        failure = e
                    }
                }
                // Runs on both the immediate path and the resumed path. It prints a success line
                // with the token when no exception was captured, or a failure line with the
                // exception's message.
                if (failure == null) {
                    println("✅ PushNotificationManager: 用户设备绑定成功 - DeviceID: $token")
                } else {
                    println("❌ PushNotificationManager: 用户设备绑定失败: ${failure.message}")
                }
                Unit
            }
            // A ClickCallback built with mode 3 around the ClickTarget is wrapped in a
            // GestureLambda with mode 1, and that lambda is looped over the pointer scope.
            5 -> {
                if (label != 0) {
                    if (label == 1) {
                        result.getOrThrow()
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    result.getOrThrow()
                    val scope = firstArg as PointerInputScope
                    val callback = ClickCallback(3, secondArg as ClickTarget)
                    label = 1
                    if (GestureLoop.repeatGestures(scope, GestureLambda(callback, null, 1), this) === suspended) {
                        return suspended
                    }
                }
                Unit
            }
            // Sets up drag handling. The same VelocityRecorder instance is handed to the start,
            // capturing and velocity callbacks, so all three share its state during one drag. The
            // end and cancel callbacks are both StateCallbacks on the node and differ only in
            // their mode argument, 0 or 1.
            6 -> {
                val dragNode = secondArg as DragNode
                if (label != 0) {
                    if (label == 1) {
                        result.getOrThrow()
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    result.getOrThrow()
                    val scope = firstArg as PointerInputScope
                    val recorder = VelocityRecorder()
                    val startCallback = StartCallback(2, dragNode, recorder)
                    val recorderCallback = CapturingCallback(4, recorder, dragNode)
                    val endCallback = StateCallback(dragNode, 0)
                    val cancelCallback = StateCallback(dragNode, 1)
                    val velocityCallback = VelocityCallback(3, recorder, dragNode)
                    val block = DragScopeBlock(
                        dragNode, scope, startCallback, recorderCallback, endCallback, cancelCallback, velocityCallback, null
                    )
                    label = 1
                    // Running the block inside coroutineScope means this body completes only after
                    // every child coroutine that the block starts has finished.
                    if (suspend { coroutineScope(block) }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                        return suspended
                    }
                }
                Unit
            }
            7 -> {
                // Starts text input and suspends until the coroutine is cancelled.
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val scope = firstArg as InputSessionScope
                    val host = secondArg as TextInputHost
                    // Storing the scope back into the field keeps it referenced while the body is
                    // suspended.
                    firstArg = scope
                    label = 1
                    // This cancellable continuation is never resumed here, so the body leaves only
                    // when it is cancelled. On cancellation, CapturingCallback built with mode 11
                    // receives the scope and the host.
                    val continuation = CancellableContinuationImpl<Nothing>(intercepted(), 1)
                    continuation.initCancellability()
                    val inputService = host.inputService
                    val platformService = inputService.platformTextInputService
                    // Input is started on the platform service first. A TextInputSession wrapping
                    // both services is then published through _currentInputSession before the body
                    // suspends.
                    platformService.startInput()
                    val session = TextInputSession(inputService, platformService)
                    inputService._currentInputSession.set(session)
                    continuation.invokeOnCancellation(CapturingCallback(11, scope, host))
                    if (continuation.getResult() === suspended) {
                        return suspended
                    }
                }
                // The body's result type is Nothing, so a normal fall-through is marked by
                // throwing KotlinNothingValueException.
                throw KotlinNothingValueException()
            }
            // Waits for the first state of wrapper.currentState that satisfies the
            // SuspendLambdaHelper predicate. Any Throwable, including cancellation, is caught so
            // the cleanup below runs on every exit before the failure is rethrown.
            8 -> {
                val wrapper = firstArg as ComposeBlock
                val composeView = secondArg as View
                var failure: Throwable? = null
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    try {
                        result.getOrThrow()
                    } catch (e: Throwable) {
                        failure = e
                    }
                } else {
                    result.getOrThrow()
                    try {
                        label = 1
                        if (suspend { wrapper.currentState.first(SuspendLambdaHelper(2, 0, null)) }
                                .startCoroutineUninterceptedOrReturn(this) === suspended
                        ) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                // The tag is cleared only while the view's composition context is still this exact
                // wrapper, so a context installed later by something else is left in place.
                if (ComposeUtils.findCompositionContext(composeView) === wrapper) {
                    composeView.setTag(R.id.androidx_compose_ui_view_composition_context, null)
                }
                if (failure != null) {
                    throw failure
                }
                Unit
            }
            // Collects the StateFlow into a FlowDispatcher with mode 1 that feeds the sink.
            // Collecting a StateFlow does not complete normally, so the throw below marks the end
            // as unreachable.
            9 -> {
                if (label != 0) {
                    if (label == 1) {
                        result.getOrThrow()
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    result.getOrThrow()
                    val flow = firstArg as StateFlow<*>
                    val emitter = FlowDispatcher(1, secondArg as ValueSink)
                    label = 1
                    if (suspend { flow.collect(emitter) }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                        return suspended
                    }
                }
                throw KotlinNothingValueException()
            }
            // Keeps the pager inside the banner list when the list shrinks. For example, with the
            // pager on page 4 and a list that shrinks to 3 banners, 4 >= 3, so the body scrolls to
            // index 2. An empty list causes no scroll, because index -1 does not exist.
            10 -> {
                val pager = firstArg as PageState
                val banners = secondArg as List<*>
                if (label != 0) {
                    if (label == 1) {
                        result.getOrThrow()
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    result.getOrThrow()
                    if (pager.currentPage() >= banners.size && !banners.isEmpty()) {
                        val lastIndex = banners.size - 1
                        label = 1
                        if (PageState.scrollToPage(pager, lastIndex, this) === suspended) {
                            return suspended
                        }
                    }
                }
                // Runs on every path, including when no scroll was needed. It logs the banner
                // count and the page that the pager reports afterwards.
                println("🎯 BannerSection: Banner数量: ${banners.size}, 当前页: ${pager.currentPage()}")
                Unit
            }
            // Loops a GestureBlock with mode 0 on the PageState over the pointer scope.
            11 -> {
                if (label != 0) {
                    if (label == 1) {
                        result.getOrThrow()
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    result.getOrThrow()
                    val scope = firstArg as PointerInputScope
                    val gesture = GestureBlock(secondArg as PageState, null, 0)
                    label = 1
                    if (GestureLoop.repeatGestures(scope, gesture, this) === suspended) {
                        return suspended
                    }
                }
                Unit
            }
            // Builds a nested case 11 task that carries the same scope and pager, and runs it as a
            // coroutineScope block. When coroutineScope invokes it, create gets the CoroutineScope
            // as its value, but case 11 ignores that value and keeps firstArg. The gesture loop
            // therefore still receives the PointerInputScope captured here.
            12 -> {
                if (label != 0) {
                    if (label == 1) {
                        result.getOrThrow()
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    result.getOrThrow()
                    val scope = firstArg as PointerInputScope
                    val task = CoroutineTask(scope, secondArg as PageState, null, 11)
                    label = 1
                    if (suspend { coroutineScope(task as suspend CoroutineScope.() -> Unit) }
                            .startCoroutineUninterceptedOrReturn(this) === suspended
                    ) {
                        return suspended
                    }
                }
                Unit
            }
            // Settles the refresh offset back to zero by animating by minus its current value. For
            // example, an offset of 120 gives animateBy(-120). The indicator is hidden and the
            // Runnable is run only after the animation returns. If the animation throws, neither
            // step runs.
            13 -> {
                val refreshState = firstArg as RefreshState
                if (label != 0) {
                    if (label == 1) {
                        result.getOrThrow()
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    result.getOrThrow()
                    val offset = refreshState.offset
                    label = 1
                    if (offset.animateBy(0.0f - offset.value, this) === suspended) {
                        return suspended
                    }
                }
                refreshState.indicator.visible.setValue(false)
                (secondArg as Runnable).run()
                Unit
            }
            // Asks an enclosing reveal parent to show this node. Nothing happens unless both the
            // node and node.node are attached. The nearest ancestor found under
            // RevealNode.traversalKey is used, and DefaultRevealParent serves when no ancestor is
            // found. parent stays null only when node.node is not attached.
            14 -> {
                val node: UiNode = firstArg as RevealNode
                if (label != 0) {
                    if (label == 1) {
                        result.getOrThrow()
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    result.getOrThrow()
                    if (node.isAttached) {
                        var parent: RevealParent?
                        if (!node.node.isAttached) {
                            parent = null
                        } else {
                            parent = NodeTraversal.findAncestor(node, RevealNode.traversalKey) as RevealParent?
                            if (parent == null) {
                                parent = DefaultRevealParent(node)
                            }
                        }
                        if (parent != null) {
                            val coordinates = n.e(node)
                            val rectProvider = secondArg as RectProvider
                            label = 1
                            // Passes the node's coordinates and the RectProvider from secondArg to
                            // the parent. This body ends when revealChild ends.
                            if (parent.revealChild(coordinates, rectProvider, this) === suspended) {
                                return suspended
                            }
                        }
                    }
                }
                Unit
            }
            // Hands the URI to FeedbackRepository.handleUri and finishes with Unit once that call
            // returns or resumes.
            15 -> {
                if (label != 0) {
                    if (label == 1) {
                        result.getOrThrow()
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    result.getOrThrow()
                    val repository = firstArg as FeedbackRepository
                    val uri = secondArg as Uri
                    label = 1
                    if (FeedbackRepository.handleUri(repository, uri, this) === suspended) {
                        return suspended
                    }
                }
                Unit
            }
            // Runs tap detection on the pointer scope with a SelectionGestureHandler built with
            // mode 1. The null argument and the trailing 7 are passed through unchanged.
            16 -> {
                if (label != 0) {
                    if (label == 1) {
                        result.getOrThrow()
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    result.getOrThrow()
                    val scope = firstArg as PointerInputScope
                    val handler = SelectionGestureHandler(secondArg as g0_2, 1)
                    label = 1
                    if (TapDetection.detectTaps(scope, null, handler, this, 7) === suspended) {
                        return suspended
                    }
                }
                Unit
            }
            // Collects the emitter's values into an InteractionCollector. A new MutableItemList is
            // made on each run, so items do not carry over between invocations.
            17 -> {
                if (label != 0) {
                    if (label == 1) {
                        result.getOrThrow()
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    result.getOrThrow()
                    val tracker = secondArg as InteractionTracker
                    val emitter = firstArg as ValueEmitter
                    label = 1
                    val items = MutableItemList()
                    if (suspend { emitter.values.collect(InteractionCollector(items, tracker)) }
                            .startCoroutineUninterceptedOrReturn(this) === suspended
                    ) {
                        return suspended
                    }
                }
                Unit
            }
            // Same shape as case 11, but it loops a GestureBlock with mode 1 on the
            // DragHandleState.
            18 -> {
                if (label != 0) {
                    if (label == 1) {
                        result.getOrThrow()
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    result.getOrThrow()
                    val scope = firstArg as PointerInputScope
                    val gesture = GestureBlock(secondArg as DragHandleState, null, 1)
                    label = 1
                    if (GestureLoop.repeatGestures(scope, gesture, this) === suspended) {
                        return suspended
                    }
                }
                Unit
            }
            // Works in two steps. First it waits for one frame from the frame clock found in this
            // coroutine's own context, running FrameAction.instance there. Then it collects the
            // source's events into the EventTarget. If events() returns null, the body returns
            // Unit after the frame and collects nothing.
            19 -> {
                if (label != 0) {
                    if (label != 1) {
                        if (label != 2) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        result.getOrThrow()
                        // Label 2 means the collection was resumed. Collection is not expected to
                        // end normally, so after rethrowing any failure this branch throws.
                        throw KotlinNothingValueException()
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val action = FrameAction.instance
                    label = 1
                    if (FrameClocks.frameClockOf(context).withFrame(FrameCallback(0, action), this) === suspended) {
                        return suspended
                    }
                }
                // Reached both right after the frame call completes and on a resume with label 1.
                val flow = (firstArg as FlowSource).events() ?: return Unit
                val emitter = FlowDispatcher(2, secondArg as EventTarget)
                label = 2
                if (suspend { flow.collect(emitter) }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                    return suspended
                }
                throw KotlinNothingValueException()
            }
            20 -> {
                // Toggles the alpha between 1 and 0 every 500 ms until cancelled, then leaves it at 0.
                val viewModel = secondArg as ProjectRepository
                // Each resume lands on a different step. Label 1 comes after cancelAndJoin and
                // falls through to the loop. Label 2 comes after the delay at alpha 1, so it sets
                // alpha to 0 and delays again. Label 3 comes after the delay at alpha 0 and falls
                // through to the loop, which sets alpha to 1. A failure on any resume resets alpha
                // to 0 before it is rethrown.
                if (label != 0) {
                    if (label != 1) {
                        if (label != 2) {
                            if (label != 3) {
                                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                            }
                            try {
                                result.getOrThrow()
                            } catch (e: Throwable) {
                                viewModel.alpha.update(0.0f)
                                throw e
                            }
                        } else {
                            try {
                                result.getOrThrow()
                                viewModel.alpha.update(0.0f)
                                label = 3
                                if (suspend { delay(500L) }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                                    return suspended
                                }
                            } catch (e: Throwable) {
                                viewModel.alpha.update(0.0f)
                                throw e
                            }
                        }
                    } else {
                        result.getOrThrow()
                    }
                } else {
                    result.getOrThrow()
                    // A previous Job, if one is given, is cancelled and joined before blinking
                    // starts, so two loops never write alpha at the same time.
                    val job = firstArg as Job?
                    if (job != null) {
                        label = 1
                        if (suspend { job.cancelAndJoin() }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                            return suspended
                        }
                    }
                }
                // Timeline with no cancellation: alpha is 1 at 0 ms, 0 at 500 ms, and 1 again at
                // 1000 ms. The loop repeats here only while a delay returns without suspending.
                // Normally the delay suspends and the resume enters through label 2 or 3.
                try {
                    do {
                        viewModel.alpha.update(1.0f)
                        label = 2
                        if (suspend { delay(500L) }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                            return suspended
                        }
                        viewModel.alpha.update(0.0f)
                        label = 3
                    } while (suspend { delay(500L) }.startCoroutineUninterceptedOrReturn(this) !== suspended)
                    // Reached when the second delay suspends. The body returns COROUTINE_SUSPENDED
                    // with label set to 3.
                    return suspended
                } catch (e: Throwable) {
                    viewModel.alpha.update(0.0f)
                    throw e
                }
            }
            // Delegates to SessionRunner.runSession with the owner and the input config. That call
            // is not expected to return normally, so the following throw marks the end.
            21 -> {
                if (label != 0) {
                    if (label == 1) {
                        result.getOrThrow()
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    result.getOrThrow()
                    val owner = firstArg as SessionOwner
                    val config = secondArg as InputConfig
                    label = 1
                    if (SessionRunner.runSession(owner, config, this) === suspended) {
                        return suspended
                    }
                }
                throw KotlinNothingValueException()
            }
            // Suspends on the sheet's call first. CloseAction is invoked only after that call
            // returns, so a throw or a cancellation while suspended skips the close.
            22 -> {
                if (label != 0) {
                    if (label == 1) {
                        result.getOrThrow()
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    result.getOrThrow()
                    val sheet = firstArg as b1_2
                    label = 1
                    if (sheet.b(this) === suspended) {
                        return suspended
                    }
                }
                (secondArg as CloseAction).invoke()
                Unit
            }
            // After 1500 ms, it sets the first value to false and then the second to true.
            // Cancellation during the delay leaves both values unchanged.
            23 -> {
                if (label != 0) {
                    if (label == 1) {
                        result.getOrThrow()
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    result.getOrThrow()
                    label = 1
                    if (suspend { delay(1500L) }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                        return suspended
                    }
                }
                (firstArg as MutableValue).setValue(false)
                (secondArg as MutableValue).setValue(true)
                Unit
            }
            // Tap detection on the pointer scope with a TapCallback built with mode 3 around the
            // TapTarget.
            24 -> {
                if (label != 0) {
                    if (label == 1) {
                        result.getOrThrow()
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    result.getOrThrow()
                    val scope = firstArg as PointerInputScope
                    val target = secondArg as TapTarget
                    val callback = TapCallback(3, target)
                    label = 1
                    if (TapDetection.detectTaps(scope, null, callback, this, 7) === suspended) {
                        return suspended
                    }
                }
                Unit
            }
            // Same as case 24, except the callback is built with mode 5 around the TapState.
            25 -> {
                if (label != 0) {
                    if (label == 1) {
                        result.getOrThrow()
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    result.getOrThrow()
                    val scope = firstArg as PointerInputScope
                    val tapState = secondArg as TapState
                    val callback = TapCallback(5, tapState)
                    label = 1
                    if (TapDetection.detectTaps(scope, null, callback, this, 7) === suspended) {
                        return suspended
                    }
                }
                Unit
            }
            // firstArg is the CoroutineScope receiver that create stored. The collector is built
            // with both the owner and that scope, and it receives every value of the owner's
            // source flow.
            26 -> {
                if (label != 0) {
                    if (label == 1) {
                        result.getOrThrow()
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    result.getOrThrow()
                    val scope = firstArg as CoroutineScope
                    val owner = secondArg as FlowOwner
                    val updates = owner.source.flow
                    val collector = ScopedCollector(4, owner, scope)
                    label = 1
                    if (suspend { updates.collect(collector) }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                        return suspended
                    }
                }
                Unit
            }
            // Animates the holder's animatable to 0 using the given AnimationConfig. The null
            // argument and the trailing 12 are forwarded unchanged.
            27 -> {
                if (label != 0) {
                    if (label == 1) {
                        result.getOrThrow()
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    result.getOrThrow()
                    val animatable = (firstArg as AnimationHolder).animatable as AnimatedFloat
                    val target = 0.0f
                    val config = secondArg as AnimationConfig
                    label = 1
                    if (AnimatedFloat.animateTo(animatable, target, config, null, this, 12) === suspended) {
                        return suspended
                    }
                }
                Unit
            }
            // Passes the text to the view model's repository process call and finishes once that
            // returns or resumes.
            28 -> {
                if (label != 0) {
                    if (label == 1) {
                        result.getOrThrow()
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    result.getOrThrow()
                    val repository = (firstArg as ProjectFeedbackViewModel).repository
                    val text = secondArg as String
                    label = 1
                    if (repository.process(text) === suspended) {
                        return suspended
                    }
                }
                Unit
            }
            else -> {
                // Runs for caseIndex 29. On a resume with label 1, it rethrows any failure and
                // otherwise returns Unit.
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                    return Unit
                }
                result.getOrThrow()
                val writerScope = firstArg as D_2
                val writer = (secondArg as ContentHolder).content as ContentWriter
                val channel = writerScope.a
                label = 1
                // This body always ends in a NullPointerException.
                throw NullPointerException()
            }
        }
    }

    /**
     * p2 is the completion. create builds a fresh instance, and starting it with
     * Result.success(Unit) makes its label-0 branch run right away. The return value is either the
     * body's result or COROUTINE_SUSPENDED.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as CoroutineTask).invokeSuspend(Result.success(Unit))
    }

    /**
     * Builds the instance that will actually run, in one of three groups. The first group copies
     * both fields and ignores value. Case 17 goes through its own constructor, which takes tracker
     * then emitter and stores them back into secondArg and firstArg, so the layout is unchanged.
     * The third group keeps secondArg and stores the receiver value into firstArg.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        return when (caseIndex) {
            0, 1, 4, 8, 9, 10, 11, 13, 14, 15, 16, 19, 20, 21, 22, 23, 27, 28 ->
                CoroutineTask(firstArg, secondArg, continuation, caseIndex)
            17 -> CoroutineTask(secondArg as InteractionTracker, firstArg as ValueEmitter, continuation)
            2, 3, 5, 6, 7, 12, 18, 24, 25, 26 -> {
                val task = CoroutineTask(secondArg, continuation, caseIndex)
                task.firstArg = value
                task
            }
            else -> {
                // Any index not listed above, including 29, produces a case 29 instance that keeps
                // secondArg and takes value as firstArg.
                val task = CoroutineTask(secondArg, continuation, 29)
                task.firstArg = value
                task
            }
        } as Continuation<Unit>
    }
}
