package com.selvedex.macaron.ui.components

import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * On/off switch of the settings pages. It keeps no state of its own: it shows [checked] and hands
 * the new value to [nav].
 */
@Composable
fun Switch(
    checked: Boolean,
    nav: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    androidx.compose.material3.Switch(
        checked = checked,
        onCheckedChange = nav,
        modifier = modifier,
        // The app's green, the same as the notification page's spinner.
        colors = SwitchDefaults.colors(checkedTrackColor = Color(0xFF8DA72B))
    )
}
