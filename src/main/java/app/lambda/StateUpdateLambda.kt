/*
 * A single function object whose caseIndex picks one of seven behaviours around a shared
 * ObservableValue. Some cases read state.value as a stored function and call it. Others write a
 * value derived from the argument, and the last draws a horizontal line. The argument is cast to
 * the type each case expects, so a mismatched caseIndex and argument throws ClassCastException.
 */
package app.lambda

import android.content.res.Configuration
import app.coroutines.ScrollAnimationSpec
import app.drawing.DrawingScope
import app.geometry.PackedOffset
import app.geometry.PackedSize
import app.image.AddRuntimeImportsRule
import app.selection.TogglePair
import app.state.ObservableValue

class StateUpdateLambda(val stateHolder: ObservableValue, val caseIndex: Int) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any {
        val state = this.stateHolder
        when (caseIndex) {
            // Converts any Number to Float and returns whatever the stored function gives back.
            // Every other case returns Unit.
            0 -> {
                val delta = (p1 as Number).toFloat()
                return (state.value as (Float) -> Float).invoke(delta)
            }
            1 -> {
                val configuration = p1 as Configuration
                // Stores a copy, so later changes to the incoming Configuration do not reach the
                // state.
                val resultConfig = Configuration(configuration)
                state.value = resultConfig
                return Unit
            }
            2 -> {
                val option = p1 as TogglePair
                // For example, a TogglePair with useAlternate true stores alternate and ignores
                // primary.
                val valueToSet = if (option.useAlternate) option.alternate else option.primary
                state.value = valueToSet
                return Unit
            }
            3 -> {
                val list = p1 as List<*>
                // This is the only case that checks state for null; every other case dereferences
                // it directly.
                if (state != null) {
                    state.value = (list)
                }
                return Unit
            }
            4 -> {
                // The packed Long is rewrapped into a new PackedOffset before the stored function
                // is invoked, and that function's result is dropped.
                val packed: Long = (p1 as PackedOffset).packed
                (state.value as (PackedOffset) -> Any?).invoke(PackedOffset(packed))
                return Unit
            }
            5 -> {
                state.value = (
                        p1 as androidx.compose.foundation.text.selection.r_2
                        )
                return Unit
            }
            else -> {
                val drawWithContent = p1 as androidx.compose.ui.node.J_2
                drawWithContent.b()
                val progressHeightPx = drawWithContent.W((state.value as ScrollAnimationSpec).thickness)
                val canvasScope = drawWithContent.a
                // Centres the stroke half a thickness above the bottom edge so it stays inside the
                // canvas. With a height of 100 and a thickness of 4 px, y is 98 and the line
                // covers 96 to 100.
                val startY = PackedSize.height(canvasScope.size()) - (progressHeightPx / 2)
                DrawingScope.drawLine(
                    drawWithContent,
                    (state.value as ScrollAnimationSpec).color,
                    AddRuntimeImportsRule.pack(0f, startY),
                    AddRuntimeImportsRule.pack(PackedSize.width(canvasScope.size()), startY),
                    progressHeightPx,
                    0f,
                    496
                )
                return Unit
            }
        }

    }
}
