/*
 * A two-argument function object whose behaviour is picked by `kind`, holding three captured
 * values that are cast to the types each branch expects only when it runs. Most kinds treat the
 * arguments as a composer and a changed-flags integer and forward the captured values to a
 * composable call. Kind 2 instead takes a density and constraints and returns grid cell sizes and
 * positions in a `ResultHolder`. Kind 5 takes a progress number and launches a coroutine. A wrong
 * `kind` for the captured values fails with a `ClassCastException` at call time, not at
 * construction.
 */
package app.compose.locals

import android.support.v4.media.session.b_2
import androidx.compose.foundation.text.selection.T_2
import androidx.compose.foundation.text.selection.a0_2
import androidx.compose.foundation.text.selection.b0_2
import androidx.compose.foundation.text.selection.g0_2
import androidx.compose.material3.D0_2
import androidx.compose.ui.layout.s_2
import androidx.compose.ui.node.j_2
import androidx.compose.ui.node.p0_2
import androidx.compose.ui.unit.LayoutDirection
import grid.LazyGridSpan
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import lambdas.ComposableLambda
import lambdas.ComposableLambdaImpl
import layout.BoxLayouts
import layout.LazyGridArrangement
import layout.PaddingValues
import navhost.ModifierLambda
import navigation.NavBackStackEntry
import nodes.NodeUpdates
import results.ResultHolder
import runtime.ComposeUtils
import runtime.Composer
import runtime.ComposerImpl
import runtime.MutableState
import saveable.StateHolder
import app.ui.compose.ProgressAnimationCoroutine
import app.compose.material.SelectionContentLambda
import app.compose.material.TextFieldHelper
import transition.BackButtonState
import app.compose.ui.Alignment
import app.compose.ui.Materializer
import ui.Modifier
import app.compose.ui.Modifier2
import unit.Constraints
import ui.density.Density

/**
 * The two-argument `Lambda` base and the function type both report arity 2, matching `invoke`; p1,
 * p2 and p3 mean different things for each kind.
 */
@Suppress("UNCHECKED_CAST")
class ComposeContentLambda(
    val p1: Any?,
    val p2: Any?,
    val p3: Any?,
    val kind: Int
) : Lambda<Any>(2), (Any?, Any?) -> Any {

    /**
     * Fixes `kind` at 6, so this form always runs the selection branch with these three values.
     */
    constructor(selection: a0_2, style: T_2, content: ComposableLambdaImpl) : this(selection, style, content, 6)

    // The fourth argument is not used.
    constructor(p1: Any?, p2: Any?, content: Function2<*, *, *>, ignoredFlags: Int, kind: Int) :
        this(p1, p2, content, kind)

    /**
     * Returns `Unit` for every kind except 2, which returns the computed `ResultHolder`.
     */
    override fun invoke(arg1: Any?, arg2: Any?): Any {
        when (kind) {
            0 -> {
                val composer = arg1 as Composer

                // When the low two bits of the flags equal 2 and the composer is skipping, the
                // whole group is skipped and the content is not recomposed.
                if (((arg2 as Number).toInt() and 3) == 2 && (composer as ComposerImpl).skipping()) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    val androidComposeView = p1 as AndroidComposeView
                    val type = p2 as Type
                    val content = p3 as Function2<Composer, Int, Unit>
                    Subscription.provideViewLocals(androidComposeView, type, content, composer, 0)
                }
                return Unit
            }
            1 -> {
                val composer = arg1 as Composer
                (arg2 as Number).toInt() // ignored flag

                val nodeProvider = p1 as p0_2
                val type = p2 as Type
                val content = p3 as Function2<Composer, Int, Unit>
                // The incoming flags are read but not passed on; a fixed value of 1 goes through
                // `updateChangedFlags` instead.
                Subscription.provideOwnerLocals(nodeProvider, type, content, composer, ComposeUtils.updateChangedFlags(1))
                return Unit
            }
            2 -> {
                val density = arg1 as Density
                val constraints = (arg2 as Constraints).value
                val contentPadding = p1 as PaddingValues

                // An unbounded width cannot be split into columns, so measuring fails right away
                // instead of producing infinite cell sizes.
                if (Constraints.maxWidth(constraints) == Int.MAX_VALUE) {
                    throw IllegalArgumentException("LazyVerticalGrid's width should be bound by parent.")
                }

                val layoutDirection = LayoutDirection.Ltr
                // The two padding parts are resolved for left-to-right layout only and added
                // together as the horizontal padding in dp.
                val startPadding = androidx.compose.foundation.layout.a_2.f(contentPadding, layoutDirection) +
                                   androidx.compose.foundation.layout.a_2.e(contentPadding, layoutDirection)
                
                // For example, a max width of 1080 px with 16 dp of combined padding at density
                // 2.0 leaves 1080 - 32 = 1048 px for cells.
                val availableWidth = Constraints.maxWidth(constraints) - density.roundToPx(startPadding)
                
                val cells = p2 as LazyGridSpan
                val arrangement = p3 as LazyGridArrangement
                // Spacing is rounded to whole pixels before the cell spec splits the available
                // width; the resulting list becomes the array of cell sizes.
                val outIntArray2 = cells.cellSizes(density, availableWidth, density.roundToPx(arrangement.spacing())).toIntArray()
                val outIntArray = IntArray(outIntArray2.size)
                
                // `arrange` fills `outIntArray` with one position per cell, so it must be sized
                // like the sizes array before this call.
                arrangement.arrange(density, availableWidth, outIntArray2, layoutDirection, outIntArray)

                // The holder carries both arrays, the sizes first and the positions second.
                val result = ResultHolder(3, outIntArray2, outIntArray, false)
                return result
            }
            3 -> {
                val composer = arg1 as Composer
                (arg2 as Number).toInt()
                val modifier = p1 as Modifier2
                val selection = p2 as g0_2
                val content = p3 as ComposableLambdaImpl
                // The fixed flag value 385 goes through `updateChangedFlags` instead of the
                // incoming flags, which are ignored.
                TextFieldHelper.selectionContent(modifier, selection, content, composer, ComposeUtils.updateChangedFlags(385))
                return Unit
            }
            4 -> {
                val composer = arg1 as Composer
                (arg2 as Number).toInt()
                val entry = p1 as NavBackStackEntry
                val holder = p2 as StateHolder
                val content = p3 as ComposableLambdaImpl
                b_2.f(entry, holder, content, composer, ComposeUtils.updateChangedFlags(385))
                return Unit
            }
            5 -> {
                // The second number is read and discarded; only the first is handed to the
                // coroutine as progress.
                val progress = (arg1 as Number).toFloat()
                (arg2 as Number).toFloat()

                (p1 as CoroutineScope).launch(
                    block = ProgressAnimationCoroutine(progress, p2 as BackButtonState, p3 as NavBackStackEntry, null)
                )
                return Unit
            }
            6 -> {
                val composer = arg1 as Composer
                
                if (((arg2 as Number).toInt() and 3) == 2 && (composer as ComposerImpl).skipping()) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    val selection = p1 as a0_2
                    val style1 = b0_2.a.a(selection)
                    
                    val style2 = p2 as T_2
                    val content = p3 as ComposableLambdaImpl
                    // The content and style are wrapped in a remembered composable lambda so the
                    // same instance can be reused across recompositions.
                    val key = ComposableLambda.remember(935424596, true, 
                        SelectionContentLambda(style2, content), composer)
                    
                    // The value derived from the selection is provided to the remembered lambda's
                    // content.
                    ComposeUtils.provide(style1, key, composer, 56)
                }
                return Unit
            }
            else -> {
                val composer = arg1 as Composer
                
                if (((arg2 as Number).toInt() and 3) == 2 && (composer as ComposerImpl).skipping()) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    // Builds a box node by hand: modifier chain, measure policy, node creation or
                    // reuse, property updates, then the children.
                    val container = s_2.j(Modifier.INSTANCE, "Container")
                    val callback = StateLambda(10, p1 as MutableState<Boolean>)
                    val padding = p2 as PaddingValues
                    val defaultValue = D0_2.a
                    // The drawing modifier gets a callback that wraps the boolean state, plus the
                    // padding.
                    val modifier = androidx.compose.ui.draw.a_2.c(container, ModifierLambda(19, callback, padding))
                    val content = p3 as Function2<Composer, Int, Unit>
                    // The alignment comes first and the boolean second in the box measure policy.
                    val measurePolicy = BoxLayouts.measurePolicy(Alignment.start, true)
                    val impl = composer as ComposerImpl
                    // The key hash and locals are read before the node starts, because the updates
                    // below compare against them.
                    val keyHash = impl.compositeKeyHash
                    val locals = impl.currentLocals()
                    val materialized = Materializer.materialize(composer, modifier)
                    val factory = j_2.b
                    // A node is created only while inserting; on recomposition the existing node
                    // is reused, and `endNode` below must close it.
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    ComposeUtils.update(composer, measurePolicy, j_2.e)
                    ComposeUtils.update(composer, locals, j_2.d)
                    val setKeyHash = j_2.f
                    // The key hash is written only on first insertion or when the remembered hash
                    // differs, avoiding a redundant node update.
                    if (impl.inserting || impl.rememberedValue() != keyHash) {
                        NodeUpdates.setKeyHash(keyHash, impl, keyHash, setKeyHash)
                    }
                    ComposeUtils.update(composer, materialized, j_2.c)
                    // Children are composed after the node's properties are set, so they run
                    // inside this node.
                    content.invoke(composer, 0)
                    impl.endNode(true)
                }
                return Unit
            }
        }
    }
}
