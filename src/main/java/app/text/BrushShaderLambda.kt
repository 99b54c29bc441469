package app.text

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.layout.H_2
import androidx.compose.ui.node.Q

// kind 0 builds the shader for a brush; any other kind measures the node's delegate with the given value
class BrushShaderLambda(
    val brush: Any,
    val size: Size,
    val kind: Int,
) : () -> Any {
    /**
     * Kind 0 returns a shader and every other kind returns Unit, so read the result as a Shader
     * only for kind 0.
     */
    override fun invoke(): Any {
        return when (kind) {
            0 -> (brush as ShaderBrush).createShader(size)
            else -> {
                val delegate: H_2 = (brush as Q).a().N0()!!
                delegate.x(size)
                Unit
            }
        }
    }
}
