package app.tabbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import app.categorydetail.PlaybookScreen
import app.settings.SettingsScreen
import app.ui.compose.ConversationListScreen
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.screens.tabbar.TabItem

/**
 * The tab pages with the bottom bar of the TabItem tabs, in their declaration order. Tapping a tab
 * shows its page; [selectedTab] is the tab shown first. The tab shown is kept in the saved state of
 * the route's back stack entry, so coming back from a page opened from a tab shows that tab again;
 * it is kept per selectedTab, as a new selectedTab on the same entry (launchSingleTop) shows that tab.
 */
@Composable
fun TabBarScaffold(selectedTab: TabItem) {
    var currentTab by rememberSaveable(selectedTab, key = "tabbar:" + selectedTab.routeKey) { mutableStateOf(selectedTab) }
    val context = LocalContext.current
    Scaffold(
        bottomBar = {
            NavigationBar {
                TabItem.entries.forEach { tab ->
                    val selected = tab == currentTab
                    // The icon is the drawable named as the tab's icon file without ".svg".
                    val iconRes = context.resources.getIdentifier(
                        tab.iconPath(selected).removeSuffix(".svg"), "drawable", context.packageName
                    )
                    NavigationBarItem(
                        selected = selected,
                        onClick = { currentTab = tab },
                        icon = { Icon(painterResource(iconRes), contentDescription = null, tint = Color.Unspecified) },
                        label = { Text(stringResource(tab.labelKey)) }
                    )
                }
            }
        }
    ) { innerPadding ->
        Box(Modifier.fillMaxSize().padding(innerPadding)) {
            when (currentTab) {
                TabItem.Chat -> ConversationListScreen()
                TabItem.Playbook -> PlaybookScreen()
                TabItem.Settings -> SettingsScreen()
            }
        }
    }
}
