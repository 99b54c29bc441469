/*
 * Runs one of several suspend bodies, chosen by kind, against a receiver value, acting as a
 * two-argument function over a receiver and a continuation. invoke first calls create, which
 * builds a fresh instance with the same kind (or 8 for unknown kinds) and stores the value in
 * receiver, then starts that copy's invokeSuspend with Unit. Each body is a two-state machine on
 * label: state 0 reads receiver, sets label to 1 and makes one call that may return
 * COROUTINE_SUSPENDED, and on resume state 1 passes the result to l0.m.k and finishes. Kinds 0, 1
 * and 3 to 7 differ only in the handler passed with the receiver to C.R0_2.d, while the final kind
 * returns a value taken from its call's result.
 */
package app.ui.compose

import com.selvedex.macaron.ui.components.ComponentLambda
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import app.state.ResultMapper
import app.navigation.RouteActions

/**
 * Suspend blocks run on a receiver; [kind] selects the block. Most of them wait for
 * pointer gestures with a kind-specific handler.
 */
class GestureCoroutine(
    arity: Int,
    @JvmField val kind: Int,
    completion: C6.a_2?,
) : E6.j_2(arity, completion), Function2<Any?, Any?, Any?> {
    /**
     * Resume point of the state machine: 0 before the first call and 1 once the suspending call
     * has been made; any other value makes invokeSuspend throw IllegalStateException.
     */
    @JvmField
    var label: Int = 0

    /**
     * Value handed to create; each kind casts it to the type its body needs, so a value of another
     * type fails with ClassCastException on the first invokeSuspend.
     */
    @JvmField
    var receiver: Any? = null

    /**
     * Ignores its first argument and fixes both arity and kind at 2; create uses it to build kind
     * 2 copies.
     */
    constructor(ignored: h6.a_2?, completion: C6.a_2?) : this(2, 2, completion)

    /**
     * Builds the instance that actually runs; invoke runs this copy, not the object it was called
     * on.
     */
    override fun create(value: Any?, completion: C6.a_2): C6.a_2 {
        val coroutine = when (kind) {
            // Kinds 0 to 7 keep their value, and any other kind becomes 8, which still lands in
            // the final branch of invokeSuspend; for example, kind 12 yields a copy with kind 8.
            0, 1, 3, 4, 5, 6, 7 -> GestureCoroutine(2, kind, completion)
            2 -> GestureCoroutine(null as h6.a_2?, completion)
            else -> GestureCoroutine(2, 8, completion)
        }
        // The receiver is set on the copy after construction and before anything can run it.
        coroutine.receiver = value
        return coroutine
    }

    /**
     * completion must be a C6.a_2 or the cast throws; the body starts with Unit as its first
     * result, which state 0 passes to l0.m.k.
     */
    override fun invoke(value: Any?, completion: Any?): Any? =
        (create(value, completion as C6.a_2) as GestureCoroutine).invokeSuspend(Unit)

    public override fun invokeSuspend(result: Any?): Any? {
        when (kind) {
            0 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        l0.m.k(result)
                        val scope = receiver as androidx.compose.ui.input.pointer.G_2
                        val handler = RouteActions(22)
                        // label becomes 1 before the call, so that if the call suspends, the later
                        // resume enters state 1 instead of repeating the call.
                        label = 1
                        // Only a COROUTINE_SUSPENDED return is passed up; any other return falls
                        // through to return Unit and finishes without a resume.
                        if (C.R0_2.d(scope, null, handler, this, 7) === suspended) {
                            return suspended
                        }
                    }
                    // Resumed after suspension: the resumed result goes through l0.m.k, and the
                    // body completes with Unit.
                    1 -> l0.m.k(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Kinds 1 and 3 to 7 repeat the kind 0 steps exactly; only the handler object created
            // before the call changes.
            1 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        l0.m.k(result)
                        val scope = receiver as androidx.compose.ui.input.pointer.G_2
                        val handler = ResultMapper(2)
                        label = 1
                        if (C.R0_2.d(scope, null, handler, this, 7) === suspended) {
                            return suspended
                        }
                    }
                    1 -> l0.m.k(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            2 -> {
                when (label) {
                    0 -> {
                        l0.m.k(result)
                        val channel = (receiver as io.ktor.utils.io.D_2).a
                        label = 1
                        throw NullPointerException()
                    }
                    1 -> l0.m.k(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            3 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        l0.m.k(result)
                        val scope = receiver as androidx.compose.ui.input.pointer.G_2
                        val handler = ResultMapper(9)
                        label = 1
                        if (C.R0_2.d(scope, null, handler, this, 7) === suspended) {
                            return suspended
                        }
                    }
                    1 -> l0.m.k(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            4 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        l0.m.k(result)
                        val scope = receiver as androidx.compose.ui.input.pointer.G_2
                        val handler = ResultMapper(29)
                        label = 1
                        if (C.R0_2.d(scope, null, handler, this, 7) === suspended) {
                            return suspended
                        }
                    }
                    1 -> l0.m.k(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            5 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        l0.m.k(result)
                        val scope = receiver as androidx.compose.ui.input.pointer.G_2
                        val handler = ComponentLambda(7)
                        label = 1
                        if (C.R0_2.d(scope, null, handler, this, 7) === suspended) {
                            return suspended
                        }
                    }
                    1 -> l0.m.k(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            6 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        l0.m.k(result)
                        val scope = receiver as androidx.compose.ui.input.pointer.G_2
                        val handler = ComponentLambda(8)
                        label = 1
                        if (C.R0_2.d(scope, null, handler, this, 7) === suspended) {
                            return suspended
                        }
                    }
                    1 -> l0.m.k(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            7 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        l0.m.k(result)
                        val scope = receiver as androidx.compose.ui.input.pointer.G_2
                        val handler = ComponentLambda(9)
                        label = 1
                        if (C.R0_2.d(scope, null, handler, this, 7) === suspended) {
                            return suspended
                        }
                    }
                    1 -> l0.m.k(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            else -> {
                val suspended = COROUTINE_SUSPENDED
                // value starts as the resumed result, so in state 1 it holds the outcome of the
                // earlier d0 call as delivered on resume; in state 0 it is replaced by d0's direct
                // return.
                var value = result
                when (label) {
                    0 -> {
                        l0.m.k(result)
                        // The item comes from calling a() on the receiver and is passed, with this
                        // as the continuation, to C7.b_2.d0.
                        val item = (receiver as d6.c_2).a()
                        label = 1
                        value = C7.b_2.d0(item, this)
                        if (value === suspended) {
                            return suspended
                        }
                    }
                    1 -> l0.m.k(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Both paths end here: whatever d0 produced, directly or through a resume, must be
                // a T5.c_2, and its d() result becomes the coroutine's result instead of Unit.
                return (value as T5.c_2).d()
            }
        }
    }
}
