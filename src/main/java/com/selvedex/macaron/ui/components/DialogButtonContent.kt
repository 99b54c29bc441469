/*
 * Renders one fixed piece of dialog or list content chosen by an integer variant, so a caller can
 * pass a prebuilt content object in place of a lambda. The companion creates one shared instance
 * for each variant from 0 to 7. Variant 7 and any value outside 0 to 6 draw the black 14 sp Revert
 * text.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class DialogButtonContent(
    private val variant: Int
) {
    @Composable
    operator fun invoke(scope: Any?) {
        when (variant) {
            0 -> Text("Go to settings")
            1 -> Text("Cancel")
            // Variant 2 draws nothing, which leaves the button with an empty label.
            2 -> {}
            3 -> Text("Confirm", color = Color(0xFF007AFF))
            4 -> Text("Cancel", color = Color(0xFF666666))
            5 -> TemplateComponents.showAssetIcon(
                assetName = "project_collect_mark.svg",
                folder = "images",
                contentDescription = "Pinned project",
                modifier = Modifier.fillMaxSize(),
                crossfade = false
            )
            6 -> CategoryComponents.SectionHeader(
                title = "No more content",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(72.dp)
            )
            else -> Text("Revert", color = Color.Black, fontSize = 14.sp)
        }
    }

    /**
     * The names follow the variant number, not the content: for example, DestructiveCancelLabel is
     * the grey Cancel text of variant 4.
     */
    companion object {
        val GoToSettingsLabel = DialogButtonContent(0)
        val CancelLabel = DialogButtonContent(1)
        val EmptyTextButtonLabel = DialogButtonContent(2)
        val ConfirmLabel = DialogButtonContent(3)
        val DestructiveCancelLabel = DialogButtonContent(4)
        val PinnedProjectIcon = DialogButtonContent(5)
        val NoMoreContentLabel = DialogButtonContent(6)
        val RevertLabel = DialogButtonContent(7)
    }
}
