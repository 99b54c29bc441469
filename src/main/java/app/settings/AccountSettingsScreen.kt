/*
 * Builds the account settings page only from AccountViewModel's uiState: read-only rows over the
 * user info, a delete button pinned to the bottom, a centred spinner and a confirmation dialog.
 * The delete button and each dialog action are a ProfileEditCallback on the view model, each with
 * a different integer (3, 0, 1, 2). The screen holds no state of its own, so the dialog and
 * spinner appear and disappear only as the view model changes uiState.
 */
package app.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import app.modal.ToastHelper
import com.selvedex.macaron.shared.config.AppVersion
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.DetailTopBar
import com.selvedex.macaron.ui.components.settingsItem

/**
 * Account settings page (route account_settings): the account's email, phone (China builds) and
 * user id, and deleting the account (DELETE /users/destruction through AuthManager).
 */
@Composable
fun AccountSettingsScreen(
    navController: NavController,
    modifier: Modifier = Modifier,
    viewModel: AccountViewModel = viewModel()
) {
    // collectAsState recomposes the page each time the view model emits a new uiState.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // The copied message is resolved here during composition and passed to copyUserId, which runs
    // later from a click handler.
    val copiedText = stringResource(StringKey.SettingsPageCopied)
    Scaffold(
        modifier = modifier.fillMaxSize(),
        containerColor = Color.White,
        topBar = { DetailTopBar(stringResource(StringKey.SettingsPageAccountSettings), { navController.popBackStack() }, false, Modifier.fillMaxWidth()) }
    ) { paddingValues ->
        val userInfo = uiState.userInfo
        // The Box lets the delete button and the spinner sit over the list at fixed alignments.
        Box(Modifier.fillMaxSize().padding(paddingValues)) {
            // The 90dp bottom padding lets the last rows scroll clear of the delete button aligned
            // at the bottom of the Box.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(top = 49.dp, bottom = 90.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Until the user info is loaded, userInfo is null and the row shows an empty
                // value.
                item { settingsItem(title = stringResource(StringKey.AccountSettingsPageAccount), value = userInfo?.email ?: "", showArrow = false, onClick = null) }
                // Only China builds sign in by phone, so only they show the phone row.
                if (AppVersion.isChinaInland()) {
                    item {
                        val phone = userInfo?.phone.orEmpty()
                        // The first matching case wins: an empty phone shows "Unbound", a phone
                        // with a null or empty phoneRegion shows as stored, and any other region
                        // gets the "+86 " prefix, so phone "12345" with region "CN" shows "+86
                        // 12345".
                        val text = when {
                            phone.isEmpty() -> "Unbound"
                            userInfo?.phoneRegion.isNullOrEmpty() -> phone
                            else -> "+86 $phone"
                        }
                        settingsItem(title = "Phone number", value = text, showArrow = false, onClick = null)
                    }
                }
                // The row stays clickable when the id is null or empty, but copyUserId then does
                // nothing.
                item {
                    // Tapping the id copies it.
                    settingsItem(title = stringResource(StringKey.AccountSettingsPageId), value = userInfo?.userId ?: "", showArrow = false, onClick = {
                        copyUserId(context, userInfo?.userId, copiedText)
                    })
                }
            }
            // Disabled while isDeleting is true; the button's tap goes to the view model with code
            // 3 and does not open the dialog itself.
            TextButton(
                onClick = ProfileEditCallback(viewModel, 3),
                enabled = !uiState.isDeleting,
                modifier = Modifier.align(Alignment.BottomCenter).padding(vertical = 20.dp)
            ) {
                Text(stringResource(StringKey.AccountSettingsPageDeleteAccount), color = Color(0xFFE5484D), fontSize = 16.sp)
            }
            // One spinner covers both loading and deleting, centred over the list.
            if (uiState.isDeleting || uiState.isLoading) {
                CircularProgressIndicator(color = Color(0xFF8DA72B), modifier = Modifier.align(Alignment.Center))
            }
        }
    }
    // Drawn outside the Scaffold and only while the flag is true; the dialog closes only when the
    // view model clears showDeleteAccountDialog.
    if (uiState.showDeleteAccountDialog) {
        // A back press or outside tap sends code 0, which is separate from the Cancel button's
        // code 2.
        AlertDialog(
            onDismissRequest = ProfileEditCallback(viewModel, 0),
            title = { Text(stringResource(StringKey.AccountSettingsPageDeleteAccount)) },
            text = { Text(stringResource(StringKey.AccountSettingsPageDeleteInfo)) },
            confirmButton = {
                TextButton(onClick = ProfileEditCallback(viewModel, 1)) {
                    Text(stringResource(StringKey.AccountSettingsPageDelete), color = Color(0xFFE5484D))
                }
            },
            dismissButton = {
                TextButton(onClick = ProfileEditCallback(viewModel, 2)) {
                    Text(stringResource(StringKey.CommonCancel))
                }
            }
        )
    }
}

/**
 * Copies the user id to the clipboard and confirms it with a toast; for a null or empty id it
 * returns before touching either.
 */
private fun copyUserId(context: Context, userId: String?, copiedText: String) {
    if (userId.isNullOrEmpty()) return
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // The clip's label is "user_id" and its text is the plain id.
    clipboard.setPrimaryClip(ClipData.newPlainText("user_id", userId))
    // ToastHelper.show replaces any toast on screen with this one as INFO.
    ToastHelper.show(copiedText)
}
