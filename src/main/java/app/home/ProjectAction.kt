package app.home

import androidx.compose.ui.graphics.Color
import com.selvedex.macaron.ui.screens.main.ProjectActionType

/**
 * One entry of a project's action menu: what it does, its label and its text colour.
 */
data class ProjectAction(
    val type: ProjectActionType,
    val text: String,
    val color: Color
)
