/*
 * Runs one of four suspending jobs chosen by kind. Each constructor fixes what target, argument
 * and number hold. Kind 0 walks a node's ancestors, and then its Android view parents, to decide
 * whether to wait before emitting and storing a press. The other kinds swap a press held in a
 * state, poll a project until the scope is cancelled, or write a message through the repository's
 * database.
 */
package app.coroutines

import android.view.ViewGroup
import android.view.ViewParent

import com.selvedex.macaron.im.database.LocalDatabase_Impl
import com.selvedex.macaron.ui.components.logErrorWithThrowable
import com.selvedex.macaron.ui.viewmodels.WebBrowserViewModel

import dao.MessageDaoCallable
import app.im.entity.MessageEntity
import app.conversation.GroupChatRepository

import java.util.concurrent.CancellationException

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// kind 0: delayed press on a node, 1: press tracked in a state,
// 2: project polling loop, 3: store a sent message
class ProjectPollingCoroutine private constructor(
    private val kind: Int,
    private val target: Any?,
    private val argument: Any?,
    private val number: Long,
    private val repository: GroupChatRepository?
) : suspend (CoroutineScope) -> Unit {

    constructor(viewModel: WebBrowserViewModel, projectId: String, intervalSeconds: Long) :
        this(2, viewModel, projectId, intervalSeconds, null)

    /**
     * The caller picks the kind. For kind 0, source must be an E.k_2. Kind 1 accepts a null
     * source.
     */
    constructor(target: Any?, number: Long, source: E.k_2?, kind: Int) :
        this(kind, target, source, number, null)

    /**
     * This is the only constructor that sets repository. msgId and seq are used only in the
     * printed line.
     */
    constructor(repository: GroupChatRepository, message: MessageEntity, msgId: String, seq: Long) :
        this(3, message, msgId, seq, repository)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                val node = target as AccountUiState
                val found = Ref.BooleanRef()
                val visitor = ScrollableAncestorCheck(found)
                val head = node.a_5
                // An unattached node fails at once instead of starting the walk.
                if (!head.m_2) {
                    throw IllegalStateException("visitAncestors called on an unattached node")
                }
                // walk the ancestor nodes until the visitor asks to stop
                var current: i0.n? = head.e
                var layoutNode: androidx.compose.ui.node.H_2? = androidx.compose.ui.node.n.f(node)
                outer@ while (layoutNode != null) {
                    // A layout node's nodes are scanned only when layoutNode.y.e.d has bit
                    // 0x40000. Otherwise the walk moves straight on to the layout node from s().
                    if ((layoutNode.y.e.d and 0x40000) != 0) {
                        while (current != null) {
                            if ((current.c and 0x40000) != 0) {
                                var stack: Y.d_2<i0.n>? = null
                                var candidate: i0.n? = current
                                while (candidate != null) {
                                    // A y0_2 candidate is offered to the visitor only when its n()
                                    // equals C.j0_2.o. A false answer ends the whole walk through
                                    // outer.
                                    if (candidate is androidx.compose.ui.node.y0_2) {
                                        if (C.j0_2.o == candidate.n() && !(visitor.invoke(candidate) as Boolean)) {
                                            break@outer
                                        }
                                    } else if ((candidate.c and 0x40000) != 0 &&
                                        candidate is androidx.compose.ui.node.o_2
                                    ) {
                                        // Flagged children along the f chain are gathered. With
                                        // three flagged children A, B and C, A first becomes the
                                        // candidate. At B, both A and B go to stack.b and
                                        // candidate is set to null. Then C goes to stack.b.
                                        var child: i0.n? = candidate.o
                                        var count = 0
                                        while (child != null) {
                                            if ((child.c and 0x40000) != 0) {
                                                count++
                                                if (count == 1) {
                                                    candidate = child
                                                } else {
                                                    if (stack == null) {
                                                        stack = Y.d_2(arrayOfNulls<i0.n>(16))
                                                    }
                                                    if (candidate != null) {
                                                        stack.b(candidate)
                                                        candidate = null
                                                    }
                                                    stack.b(child)
                                                }
                                            }
                                            child = child.f
                                        }
                                        // A single flagged child is descended into directly. With
                                        // none or several, the next candidate comes from
                                        // n.b(stack), and a null candidate ends this loop.
                                        if (count == 1) {
                                            continue
                                        }
                                    }
                                    candidate = androidx.compose.ui.node.n.b(stack)
                                }
                            }
                            current = current.e
                        }
                    }
                    // The scan restarts at the new layout node's y.d node. A null layout node ends
                    // the walk.
                    layoutNode = layoutNode.s()
                    current = layoutNode?.y?.d
                }

                var shouldDelay = found.element
                // If the node walk left found false, the Android view parents are asked in turn,
                // stopping at the first one that wants child presses delayed.
                if (!shouldDelay) {
                    var parent: ViewParent? = C7.b_2.Z(node).parent
                    while (parent is ViewGroup) {
                        if (parent.shouldDelayChildPressedState()) {
                            shouldDelay = true
                            break
                        }
                        parent = parent.parent
                    }
                }
                if (shouldDelay) {
                    // If the job is cancelled during this wait, no press is emitted and node.value
                    // is not set. LaunchAndAwaitCoroutine then emits a press of its own.
                    delay(TapDelay.delayMillis)
                }
                val press = E.m(number)
                (argument as E.k_2).a(press)
                node.value = press
            }

            1 -> {
                @Suppress("UNCHECKED_CAST")
                val state = target as W.c0_2<E.m?>
                val source = argument as E.k_2?
                val previous = state.value
                // A press still held is answered with E.l_2 and cleared first, so only one press
                // is ever held. With a null source, the state is still updated.
                if (previous != null) {
                    val cancel = E.l_2(previous)
                    source?.a(cancel)
                    state.value = null
                }
                val press = E.m(number)
                source?.a(press)
                state.value = press
            }

            2 -> {
                while (scope.isActive) {
                    try {
                        (target as WebBrowserViewModel).pollProjectStatus(argument as String)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        logErrorWithThrowable(
                            "Error in project polling: ",
                            e.message,
                            "WebBrowserViewModel",
                            e
                        )
                    }
                    // number is in seconds, so 5 gives a 5000 ms pause between polls.
                    delay(1000 * number)
                }
            }

            else -> {
                val messages = repository!!.database().message()
                val message = target as MessageEntity
                a.a_2.s(messages.db as LocalDatabase_Impl, MessageDaoCallable(9, messages, message))
                // This line is printed only after the database call above returns.
                println("\u2705 Repository: 自定义消息发送成功并写入数据库 msgId=" + (argument as String?) + ", seq=" + number)
            }
        }
    }
}
