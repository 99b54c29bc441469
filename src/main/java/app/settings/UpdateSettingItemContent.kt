/*
 * Renders the check-for-updates row from an SVG asset in the images folder. A new badge appears
 * when the update manager reports an update, and taps go to an install action built with the given
 * context. The flag is read before the badge lambda, which captures its value.
 */
package app.settings

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.chat.intent.NewBadge
import app.core.UpdateInstallAction
import app.core.UpdateManager
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.settingsItem

/**
 * "Check for updates" row of the settings list.
 */
internal class UpdateSettingItemContent(val context: Context) {
    @Composable
    fun LazyItemScope.invoke() {
        val hasUpdate = UpdateManager.hasUpdate
        val title = stringResource(StringKey.AppUpdateCheckForUpdates)
        settingsItem(
            null,
            "update_setting_icon.svg",
            "images",
            title,
            null,
            { NewBadge(hasUpdate) },
            true,
            false,
            false,
            true,
            UpdateInstallAction(context, 5)
        )
    }
}
