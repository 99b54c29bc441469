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

/**
 * Empty-projects placeholder. collectAsState subscribes to the theme config, so a theme change
 * recomposes this placeholder.
 */
@Composable
fun ThemedContainer() {
    val themeState = ThemeManager.shared.currentConfig.collectAsState()
    val context = LocalContext.current
    // The State object itself is passed, not its current value, so EmptyProjectsContent reads the
    // latest config when it runs.
    NoDataContainer(
        content = EmptyProjectsContent(context, themeState),
        size = 1.8F,
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
    )
}

/**
 * Heading, the project rows and a "View all" row. Both click handlers and selectHandler are only
 * forwarded to children, never invoked here.
 */
@Composable
fun MyProjectsSection(
    projects: List<ProjectState>,
    onProjectClick: ContextCallbackLambda,
    onViewAllClick: ActionDispatcher,
    selectHandler: ProjectSelectHandler
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp, bottom = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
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
                    fontWeight = FontWeight.f,
                    fontFamily = AppFonts.sectionTitleFamily
                )
            )
        }
        Spacer(
            modifier = Modifier
                .height(16.dp)
        )
        // contentPadding insets the rows 16dp on each side, lining them up with the heading's 16dp
        // start padding; rows sit 16dp apart.
        ContinueButtonRow(
            modifier = Modifier
                .fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            content = ScreenLambda(projects, selectHandler, onProjectClick, 11)
        )
        Spacer(
            modifier = Modifier
                .height(12.dp)
        )
        // The whole full-width row is the tap target for onViewAllClick, not just the label and
        // chevron.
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
                    fontWeight = FontWeight.f,
                    fontFamily = AppFonts.actionTextFamily
                )
            )
            Spacer(
                modifier = Modifier
                    .width(4.dp)
            )
            showAssetIcon(
                path = "chevron_right.svg",
                assetSubdir = "images",
                contentDescription = "View all",
                modifier = Modifier
                    .size(16.dp),
                enabled = false
            )
        }
    }
}

/**
 * Wraps the project section in a rounded card. The caller's modifier comes first in the chain, so
 * it applies before the full width and padding added here.
 */
@Composable
fun ProjectSurface(
    projects: List<ProjectState>,
    onProjectClick: ContextCallbackLambda,
    onViewAllClick: ActionDispatcher,
    selectHandler: ProjectSelectHandler,
    modifier: Modifier
) {
    val surfaceModifier = modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp, vertical = 8.dp)
    // At 3% opacity the card shows only as a faint tint over whatever lies behind it.
    val surfaceColor = Color.b.copy(alpha = 0.03F)
    Surface(
        modifier = surfaceModifier,
        shape = RoundedCornerShape(16.dp),
        color = surfaceColor,
        content = MultiContent(2, projects, onProjectClick, onViewAllClick, selectHandler)
    )
}
