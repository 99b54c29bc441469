/*
 * Builds the "My projects" card and the empty state that can stand in for it. ProjectSurface wraps
 * MyProjectsSection in a faintly tinted rounded surface. The section stacks a heading, one
 * MyProjectRow per project and a centred "view all" row. Callbacks only pass downward: each row
 * reports its own project through onProjectClick, and the view-all row calls onViewAllClick.
 * ThemedContainer stands apart, handing the current context and theme state to
 * EmptyProjectsContent inside a NoDataContainer that fills the space left by 16dp of padding.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.managers.ThemeManager
import com.selvedex.macaron.shared.models.AppItemData
import app.nodata.NoDataContainer
import app.theme.AppFontFamily
import androidx.compose.ui.text.style.TextOverflow

@Composable
fun ThemedContainer() {
    // collectAsState turns the theme config into Compose state, so this container recomposes
    // whenever ThemeManager.shared.currentConfig emits a new value. The State holder itself, not
    // its current value, is passed down.
    val themeState = ThemeManager.shared.currentConfig.collectAsState()
    val context = LocalContext.current
    // The empty content is built here, eagerly on each recomposition, and handed over as a value
    // rather than as a lambda.
    NoDataContainer(
        customContent = EmptyProjectsContent(context, themeState),
        iconSize = 1.8F,
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
    )
}

@Composable
fun MyProjectsSection(
    projects: List<AppItemData>,
    onProjectClick: (AppItemData) -> Unit,
    onViewAllClick: () -> Unit,
    selectHandler: (Any?, Any?) -> Unit
) {
    // Vertical rhythm of the section: 16dp top padding, then the heading, a 16dp gap, the rows, a
    // 12dp gap, the view-all row and 12dp bottom padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp, bottom = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The heading's 16dp start inset matches the rows' horizontal padding, so text edges line
        // up.
        Box(
            modifier = Modifier
                .padding(start = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = stringResource(StringKey.ChatListPageMyProjects),
                style = TextStyle(
                    color = Color(0xFF161615),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppFontFamily
                )
            )
        }
        Spacer(
            modifier = Modifier
                .height(16.dp)
        )
        // The padding insets the rows 16dp on each side, lining them up with the heading's 16dp
        // start padding; rows sit 16dp apart.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(PaddingValues(horizontal = 16.dp)),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Rows are emitted eagerly with forEach inside a plain Column, so every project is
            // composed at once and nothing is lazily loaded. An empty list leaves only the two
            // spacers between the heading and the view-all row.
            projects.forEach { project -> MyProjectRow(project, onProjectClick) }
        }
        Spacer(
            modifier = Modifier
                .height(12.dp)
        )
        // The whole full-width row is the tap target for onViewAllClick, not just the label and
        // chevron, which are centred within it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onViewAllClick),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(StringKey.ChatListPageViewAll),
                style = TextStyle(
                    color = Color(0xFF595856),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppFontFamily
                )
            )
            Spacer(
                modifier = Modifier
                    .width(4.dp)
            )
            // A 16dp chevron follows the label, 4dp to its right.
            TemplateComponents.showAssetIcon(
                path = "chevron_right.svg",
                label = "images",
                subtitle = "View all",
                modifier = Modifier
                    .size(16.dp),
                slot = false
            )
        }
    }
}

@Composable
fun ProjectSurface(
    projects: List<AppItemData>,
    onProjectClick: (AppItemData) -> Unit,
    onViewAllClick: () -> Unit,
    selectHandler: (Any?, Any?) -> Unit,
    modifier: Modifier
) {
    // The caller's modifier comes first, then width and padding are added. Because Surface draws
    // its shape inside the modifier it receives, the padding becomes an outer margin of 16dp at
    // the sides and 8dp above and below the tinted card.
    val surfaceModifier = modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp, vertical = 8.dp)
    // Black at 3% alpha gives a faint grey tint that darkens whatever lies behind the card instead
    // of covering it.
    val surfaceColor = Color.Black.copy(alpha = 0.03F)
    Surface(
        modifier = surfaceModifier,
        shape = RoundedCornerShape(16.dp),
        color = surfaceColor,
        content = { MyProjectsSection(projects, onProjectClick, onViewAllClick, selectHandler) }
    )
}

/** One project of the section: its icon and name; a tap calls [onProjectClick]. */
@Composable
private fun MyProjectRow(project: AppItemData, onProjectClick: (AppItemData) -> Unit) {
    // The click covers the full-width row, so tapping empty space to the right of a short name
    // still selects the project.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onProjectClick(project) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The project's image URL and id go to ProjectIcon together with the 44dp and 14dp values,
        // followed by a 12dp gap before the name.
        ProjectIcon(project.imageURL, project.id, 44.dp, 14.dp)
        Spacer(modifier = Modifier.width(12.dp))
        // Only an empty title falls back to the localized new-project label; a title made of
        // spaces is shown as is. Long names stay on one line and end in an ellipsis.
        Text(
            text = project.title.ifEmpty { stringResource(StringKey.NoteAppHomeViewNewProject) },
            color = Color(0xFF161615),
            fontSize = 16.sp,
            fontFamily = AppFontFamily,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
