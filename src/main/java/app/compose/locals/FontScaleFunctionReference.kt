/*
 * Starts a platform drag from a compose view. The bound receiver is cast to AndroidComposeView,
 * and its resources supply the density and font scale for a ScreenDensity. That ScreenDensity,
 * with the packed size and draw callback from the arguments, forms the DragShadowSpec handed to
 * DragStartHelper.startDrag.
 */
package app.compose.locals

import android.view.View
import app.draganddrop.DragShadowSpec
import app.functions.TriFunction
import app.geometry.SizeHolder
import app.unit.ScreenDensity
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference bound to an [AndroidComposeView] that starts a drag
 * using the view's current density and font scale.
 */
class FontScaleFunctionReference(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int,
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), TriFunction {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // The first argument must be null; any other value throws ClassCastException before the
        // receiver or its resources are touched.
        if (p1 != null) {
            throw ClassCastException()
        }
        val size = (p2 as SizeHolder).packed
        val drawBlock = p3 as (Any?) -> Unit
        val view: View = receiver as AndroidComposeView
        val resources = view.context.resources
        val density = resources.displayMetrics.density
        val fontScale = resources.configuration.fontScale
        val screenDensity = ScreenDensity(density, fontScale)
        val shadowSpec = DragShadowSpec(screenDensity, size, drawBlock)
        return DragStartHelper.startDrag(view, null, shadowSpec)
    }
}
