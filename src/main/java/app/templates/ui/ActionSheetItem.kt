package app.templates.ui

import androidx.compose.runtime.Composable
import com.selvedex.macaron.ui.screens.actionsheet.ActionSheetStyle

/**
 * One entry of an action sheet: its [title], an [icon] drawn in place, or else the asset icon at
 * [iconUrl], its [style], and the [action] run when it is tapped.
 */
data class ActionSheetItem(
    val title: String,
    val iconUrl: String? = null,
    val icon: (@Composable () -> Unit)? = null,
    val style: ActionSheetStyle = ActionSheetStyle.DEFAULT,
    val action: () -> Unit
)
