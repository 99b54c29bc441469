/*
 * Renders an ActionSheet modal's actions as tappable rows inside a common bottom sheet, and ties
 * both ways of closing it to ModalManager. Dismissing the sheet and tapping a row both clear the
 * current modal, but only dismissing runs the sheet's onDismiss and only a tap runs the item's
 * action. Entries in actions that are not ActionSheetItem are skipped without drawing anything.
 */
package app.modal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.templates.ui.ActionSheetItem
import com.selvedex.macaron.ui.components.CommonBottomSheetWithScope
import com.selvedex.macaron.ui.components.TemplateComponents
import com.selvedex.macaron.ui.screens.actionsheet.ActionSheetStyle
import app.theme.iOSClickable as appClickable

/**
 * The ActionSheet modal (CommonUtilsKt.ActionSheet / ActionSheetRow): a bottom sheet with one
 * 65dp row per action, its icon (drawn in place, or the "images" asset icon in the title's colour)
 * and title, destructive titles in red. A tap closes the sheet and then runs the action; dismissing
 * runs the sheet's onDismiss.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ActionSheetContent(sheet: ActionSheet) {
    // On dismiss, onDismiss runs before the modal is cleared; the two parameters the content
    // lambda receives are not used here.
    CommonBottomSheetWithScope({ sheet.callbacks.onDismiss(); ModalManager.clearModal() }) { _, _ ->
        sheet.actions.filterIsInstance<ActionSheetItem>().forEach { item ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(65.dp)
                    .appClickable {
                        // A tap does not call the sheet's onDismiss: the modal is cleared first,
                        // and only then does the item's action run.
                        ModalManager.clearModal()
                        item.action()
                    }
                    .padding(horizontal = 24.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // One colour serves both the title and the asset icon's tint: DESTRUCTIVE gets
                // red, and every other style gets the dark text colour.
                val titleColor = if (item.style == ActionSheetStyle.DESTRUCTIVE) Color(0xFFE43B01) else Color(0xFF2A2A29)
                // A composable icon takes precedence, so if an item sets both icon and iconUrl,
                // only icon is drawn; with neither, the title starts at the row's padding and has
                // no spacer.
                if (item.icon != null) {
                    item.icon.invoke()
                    Spacer(Modifier.width(8.dp))
                } else if (item.iconUrl != null) {
                    // The title doubles as the asset icon's content description, and the tint
                    // makes the icon match the title's colour.
                    TemplateComponents.showAssetIcon(item.iconUrl, "images", item.title, Modifier.size(24.dp), tint = titleColor, slot = false)
                    Spacer(Modifier.width(8.dp))
                }
                Text(
                    text = item.title,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = titleColor
                )
            }
        }
        // Adds a 24dp gap below the last row, after the loop, so it appears once and not per item.
        Spacer(Modifier.height(24.dp))
    }
}
