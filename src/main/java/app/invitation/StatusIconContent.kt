/*
 * Draws one of two icons as composable content, selected by mode: a check circle described as
 * "Success", or a.a_2.v() described as "Back". Each is shared through a companion instance. The
 * success vector is built on first use and stored in r7.l_2.a_5, so later compositions reuse it.
 */
package app.invitation

import androidx.compose.foundation.layout.d_2
import androidx.compose.material3.X_2
import u0.H_2

class StatusIconContent(val mode: Int) : Function2<W.m, Int, Unit> {
    override fun invoke(composer: W.m, changed: Int) {
        if (mode == 0) {
            // Skip when nothing changed and the composer allows skipping
            if ((changed and 0xb) == 2 && (composer as W.q_2).x()) {
                (composer as W.q_2).L()
            } else {
                // The success icon is built once and then cached
                val icon = r7.l_2.a_5 ?: buildSuccessIcon().also { r7.l_2.a_5 = it }
                X_2.b(icon, "Success", d_2.g(i0.l_2.a, 48), o0.s_2.e(4283215696L), composer, 3504, 0)
            }
        } else {
            // Any mode other than 0 uses the same 0xb skip test, then draws the Back icon with
            // colour o0.x_2.b and no modifier.
            if ((changed and 0xb) == 2 && (composer as W.q_2).x()) {
                (composer as W.q_2).L()
            } else {
                X_2.b(a.a_2.v(), "Back", null, o0.x_2.b, composer, 3120, 4)
            }
        }
    }

    /**
     * Builds a 24 by 24 vector named Filled.CheckCircle from two closed subpaths, filled with
     * o0.x_2.b: a circle spanning (2,2) to (22,22) and a check mark.
     */
    private fun buildSuccessIcon(): u0.f_2 {
        val builder = u0.e_2("Filled.CheckCircle", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
        val defaultFill = H_2.a
        val fill = o0.Z_2(o0.x_2.b)
        val pathBuilder = B2.c_2(5)
        val pathNodes = pathBuilder.b
        pathBuilder.k(12.0f, 2.0f)
        pathNodes.add(u0.k_2(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f))
        pathNodes.add(u0.x_2(4.48f, 10.0f, 10.0f, 10.0f))
        pathNodes.add(u0.x_2(10.0f, -4.48f, 10.0f, -10.0f))
        pathNodes.add(u0.p_2(17.52f, 2.0f, 12.0f, 2.0f))
        pathBuilder.e()
        // The second subpath starts at (10,17) and outlines the check mark inside the circle.
        pathBuilder.k(10.0f, 17.0f)
        pathBuilder.i(-5.0f, -5.0f)
        pathBuilder.i(1.41f, -1.41f)
        pathBuilder.h(10.0f, 14.17f)
        pathBuilder.i(7.59f, -7.59f)
        pathBuilder.h(19.0f, 8.0f)
        pathBuilder.i(-9.0f, 9.0f)
        pathBuilder.e()
        u0.e_2.a(builder, pathNodes, fill)
        return builder.b()
    }

    companion object {
        val SUCCESS_ICON = StatusIconContent(0)
        val BACK_ICON = StatusIconContent(1)
    }
}
