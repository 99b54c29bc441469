package app.templates.ui

import androidx.compose.runtime.Composable
import com.selvedex.macaron.ui.screens.actionsheet.ActionSheetStyle

/** Collects the entries of an action sheet, in the order they are added. */
class ActionSheetBuilder {
    val actions: MutableList<ActionSheetItem> = mutableListOf()

    fun addAction(
        title: String,
        iconUrl: String? = null,
        icon: (@Composable () -> Unit)? = null,
        style: ActionSheetStyle = ActionSheetStyle.DEFAULT,
        action: () -> Unit
    ) {
        actions.add(ActionSheetItem(title, iconUrl, icon, style, action))
    }
}
