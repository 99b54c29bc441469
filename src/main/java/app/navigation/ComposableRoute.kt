package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.settings.SettingsScreen
import app.tabbar.TabBarScaffold
import com.selvedex.macaron.ui.screens.tabbar.TabItem

/**
 * TabBar 根页面
 */
val tabScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    val tabKey = entry.arguments?.getString("selectedTab")
    val selectedTab = TabItem.entries.firstOrNull { it.routeKey == tabKey } ?: TabItem.Chat
    TabBarScaffold(selectedTab = selectedTab)
}

/**
 * The entry is ignored, and SettingsScreen gets its defaults.
 */
val settingsScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    SettingsScreen()
}
