/*
 * A Compose Density whose dp-to-sp and sp-to-dp conversions go through the given
 * FontScaleConverter, so the scaling need not be linear. Equality and hash code both depend on
 * density, fontScale and converter together.
 */
package ui.density

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.fontscaling.FontScaleConverter
import androidx.compose.ui.unit.sp

class DensityWithConverter(
    override val density: Float,
    override val fontScale: Float,
    private val converter: FontScaleConverter
) : Density {

    override fun Dp.toSp(): TextUnit {
        return converter.convertDpToSp(value).sp
    }

    override fun TextUnit.toDp(): Dp {
        // Any non-sp unit, such as em, fails this check with an IllegalStateException.
        check(isSp) { "Only Sp can convert to Px" }
        return Dp(converter.convertSpToDp(value))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DensityWithConverter) return false
        // Float.compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps
        // equals consistent with Float.hashCode.
        if (density.compareTo(other.density) != 0) return false
        if (fontScale.compareTo(other.fontScale) != 0) return false
        if (converter != other.converter) return false
        return true
    }

    override fun hashCode(): Int = 31 * (31 * density.hashCode() + fontScale.hashCode()) + converter.hashCode()

    override fun toString(): String = "DensityWithConverter(density=$density, fontScale=$fontScale, converter=$converter)"
}
