/*
 * Wraps one of two composables as a function object. Kind 0 draws a color swatch from two ints,
 * the current color name, an enabled flag and a modifier, and kind 1 passes stored content to a
 * toggle container. Each constructor fixes its kind and puts its own value type into payload,
 * which invoke casts back.
 */
package app.beginner

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import containers.ToggleContainer

// kind 0 draws a color swatch, kind 1 draws a container around the given content
class SelectedColorLambda : (Composer, Int) -> Unit {
    val kind: Int
    val primary: Int
    val payload: Any
    val secondary: Int
    val enabled: Boolean
    val modifier: Modifier

    /**
     * The extra argument is not stored.
     */
    constructor(
        primary: Int,
        currentColor: String,
        secondary: Int,
        enabled: Boolean,
        modifier: Modifier,
        extra: Int,
    ) {
        kind = 0
        this.primary = primary
        this.payload = currentColor
        this.secondary = secondary
        this.enabled = enabled
        this.modifier = modifier
    }

    constructor(
        enabled: Boolean,
        modifier: Modifier,
        content: ComposableLambda,
        primary: Int,
        secondary: Int,
    ) {
        kind = 1
        this.enabled = enabled
        this.modifier = modifier
        this.payload = content
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Neither branch uses invoke's own int argument.
     */
    override fun invoke(p1: Composer, p2: Int) {
        when (kind) {
            0 -> {
                val currentColor = payload as String
                ColorSwatch(
                    primary,
                    currentColor,
                    secondary,
                    enabled,
                    modifier,
                    p1,
                    updateChangedFlags(1)
                )
            }
            else -> {
                // The primary int serves as the changed flags, with bit 0 forced on before it goes
                // through updateChangedFlags, while secondary goes unchanged into the last slot.
                val content = payload as ComposableLambda
                ToggleContainer(
                    enabled,
                    modifier,
                    content,
                    p1,
                    updateChangedFlags(primary or 1),
                    secondary
                )
            }
        }
    }
}
