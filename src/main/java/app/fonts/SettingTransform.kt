package app.fonts

import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.unit.Density

/** Formats a variation setting as `'axis' value`, resolved with [density]; [kind] is not used. */
class SettingTransform(val kind: Int, val density: Density) : (FontVariation.Setting) -> CharSequence {
    override fun invoke(setting: FontVariation.Setting): CharSequence =
        "'" + setting.axisName + "' " + setting.toVariationValue(density)
}
