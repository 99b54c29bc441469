/*
 * A single lambda class whose kind selects its job. Kind 0 sets a layer's alpha from enabled.
 * Kinds 1 and 2 return a transition value: a composed y.n result when enabled, else
 * getSlideOutSpec or getFadeOutSpec. Kind 3 navigates to "bind_phone_verify" and any other kind to
 * "phone_verify", but only when enabled and navController is non-null.
 */
package app.chat.intent

import app.navigation.ProjectRouter.navController
import app.transitions.getFadeOutSpec
import app.transitions.getSlideOutSpec

class PhoneVerifyLambda(
    val enabled: Boolean,
    val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(receiver: Any?): Any? = when (kind) {
        0 -> {
            val graphicsLayer = receiver as o0.T_2
            // Alpha is 1.0 when enabled and 0.5 when disabled, which matches the dimming used
            // across the intent bar.
            graphicsLayer.b(if (enabled) 1.0f else 0.5f)
            Unit
        }

        1 -> {
            val transitionScope = receiver as y.n<*>
            if (enabled) {
                y.n.f(transitionScope, 0, z.e_2.l(0, 0, null, 6))
                    .a(y.I_2.d(z.e_2.l(0, 0, null, 6), 2))
            } else {
                getSlideOutSpec(transitionScope)
            }
        }

        2 -> {
            val transitionScope = receiver as y.n<*>
            if (enabled) {
                y.n.g(transitionScope, 1, z.e_2.l(0, 0, null, 6))
                    .a(y.I_2.e(z.e_2.l(0, 0, null, 6), 2))
            } else {
                getFadeOutSpec(transitionScope)
            }
        }

        3 -> {
            // The cast runs before enabled is checked, so a receiver that is not M.f0_2 throws
            // ClassCastException even when disabled. A null navController skips navigation without
            // error.
            receiver as M.f0_2
            if (enabled) {
                val controller = navController
                if (controller != null) {
                    T1.w_2.q(controller, "bind_phone_verify", null, 6)
                }
            }
            Unit
        }

        else -> {
            receiver as M.f0_2
            if (enabled) {
                val controller = navController
                if (controller != null) {
                    T1.w_2.q(controller, "phone_verify", null, 6)
                }
            }
            Unit
        }
    }
}
