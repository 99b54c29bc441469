package screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.auth.ActionDispatcher
import app.settings.AccountSettingsItem
import app.settings.FeedbackItem
import app.settings.LanguageSettingsItem
import app.settings.NotificationSettingsItem
import app.settings.RateAppStoreItem
import app.settings.SettingsBannerItemContent
import app.settings.SettingsSectionItem
import app.settings.SettingsUiState
import app.settings.SignOutItemContent
import app.settings.SubscriptionsItem
import app.settings.UpdateSettingItemContent
import app.settings.VoiceSettingsItem
import com.selvedex.macaron.ui.components.UserProfileHeader

/**
 * The entries of the settings list (variant 2, the one SettingsPageContent builds): the profile
 * header, the invite banner, the rows in their action id order (account 2, voice 3, notifications
 * 4, subscriptions 5), language, feedback (6), rate the app, check for updates, sign out and the version footer.
 */
class ScreenContent(
    val state: SettingsUiState,
    val model: () -> Unit,
    val callback: () -> Unit,
    val rateAction: () -> Unit,
    val context: Context,
    val secondCallback: () -> Unit,
    val variant: Int
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Copying goes to model, which reads the user id from the state itself. The edit button
        // opens profile_edit (ActionDispatcher 27).
        scope.item { UserProfileHeader(state.userInfo, { model() }, Modifier, ActionDispatcher(27)) }
        scope.compiledItem(SettingsSectionItem)
        scope.compiledItem(AccountSettingsItem)
        scope.compiledItem(VoiceSettingsItem)
        scope.compiledItem(NotificationSettingsItem)
        scope.compiledItem(SubscriptionsItem)
        scope.compiledItem(LanguageSettingsItem(state, callback))
        scope.compiledItem(FeedbackItem)
        scope.compiledItem(RateAppStoreItem(rateAction))
        scope.item { with(UpdateSettingItemContent(context)) { invoke() } }
        scope.item { with(SignOutItemContent(secondCallback)) { invoke() } }
        scope.item { with(SettingsBannerItemContent(state)) { invoke() } }
    }

    /** An entry whose content is a compiled item lambda (item scope, composer, changed flags). */
    @Suppress("UNCHECKED_CAST")
    private fun LazyListScope.compiledItem(content: Function3<Any, Any, Any, Any>) {
        item(content = content as @Composable LazyItemScope.() -> Unit)
    }
}
