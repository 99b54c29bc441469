/*
 * Packs two composables behind one class. Mode 0 puts ContinueButtonContent in a
 * BottomActionContainer, and mode 1 draws an 18sp semibold centred text. The private primary
 * constructor keeps untyped fields, and each public constructor fixes switchId, so the casts in
 * invoke line up with the values stored.
 */
package app.auth

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.theme.LocalMacaronGradientTheme
import com.selvedex.macaron.ui.components.BottomActionContainer

// File: app/auth/ResourceLabel.kt
class ResourceLabel private constructor(
    val switchId: Int,
    val color: Any?,
    val bold: Boolean,
    val text: Any?
) {
    /**
     * Mode 0 (the continue button) reuses the fields: color holds the click handler, text holds
     * the loading state, and bold is passed on as enabled.
     */
    constructor(onClick: () -> Unit, enabled: Boolean, loadingState: MutableState<Boolean>) : this(0, onClick, enabled, loadingState)

    /**
     * In mode 1 a null color falls back to the theme's onSurfaceColor, and bold chooses the
     * full-width centred Box layout rather than the font weight, which is SemiBold in both cases.
     */
    constructor(bold: Boolean, color: Color?, text: String) : this(1, color, bold, text)

    @Composable
    operator fun invoke() {
        when (switchId) {
            0 -> {
                val content = ContinueButtonContent(
                    color as () -> Unit,
                    bold,
                    text as MutableState<Boolean>
                )
                BottomActionContainer {
                    // Captures the container's receiver so the ColumnScope extension on
                    // ContinueButtonContent can be called on it from inside with(content).
                    val scope = this
                    with(content) { scope.invoke() }
                }
            }
            else -> {
                val clr = color as Color?
                if (bold) {
                    // Only this branch fills the width and centres the text; the other branch
                    // leaves sizing to the parent.
                    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                        val effColor = clr ?: LocalMacaronGradientTheme.current.onSurfaceColor
                        Text(
                            text = text as String,
                            color = effColor,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center
                        )
                    }
                } else {
                    val effColor = clr ?: LocalMacaronGradientTheme.current.onSurfaceColor
                    Text(
                        text = text as String,
                        color = effColor,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
