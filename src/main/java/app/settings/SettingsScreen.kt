/*
 * Hosts the settings page. SettingsScreen collects SettingsUiState from DevSettingsViewModel, ties
 * lifecycle and one-shot effects to it, and turns view-model calls into callbacks for
 * SettingsContent. SettingsContent draws the page inside MainBackground. Depending on the
 * showSignOutDialog and showLanguageSelector flags, it adds a sign-out confirmation dialog and a
 * language bottom sheet. openWebView builds a navigation route that carries a URL and an optional
 * title.
 */
package app.settings

import android.content.Context
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.CommonBottomSheetWithScope
import java.net.URLEncoder
import app.navigation.ProjectRouter.navController
import app.theme.MainBackground

/**
 * On first composition both loadSettings and refresh can run, because an observer added to an
 * already resumed lifecycle receives ON_RESUME at once.
 */
@Composable
fun SettingsScreen(
    modifier: Modifier = Modifier,
    viewModel: DevSettingsViewModel = viewModel()
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on lifecycleOwner, so a new owner removes the old observer and registers a fresh one,
    // and refresh follows the current lifecycle.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                viewModel.refresh()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    LaunchedEffect(Unit) {
        viewModel.loadSettings()
    }
    val errorMessage = uiState.errorMessage
    if (errorMessage != null) {
        // Keyed on the message text, so each distinct error triggers one clearError call. The
        // message is cleared here without being shown.
        LaunchedEffect(errorMessage) {
            viewModel.clearError()
        }
    }
    if (uiState.showDeveloperModeToast) {
        // With a Unit key, this runs once each time the flag turns true, because the effect leaves
        // composition when the flag turns false.
        LaunchedEffect(Unit) {
            viewModel.onDeveloperModeToastShown()
        }
    }

    SettingsContent(
        uiState,
        context,
        viewModel,
        onCopyUserId = { viewModel.copyUserId(context) },
        onLanguageClick = { viewModel.showLanguageSelector() },
        onRateApp = { viewModel.rateApp(context) },
        onSignOutClick = { viewModel.showSignOutDialog() },
        onConfirmSignOut = { viewModel.signOut() },
        onDismissSignOutDialog = { viewModel.dismissSignOutDialog() },
        onSelectLanguage = { language -> viewModel.selectLanguage(language) },
        onDismissLanguageSelector = { viewModel.dismissLanguageSelector() },
        modifier = modifier
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsContent(
    uiState: SettingsUiState,
    context: Context,
    viewModel: DevSettingsViewModel,
    onCopyUserId: () -> Unit,
    onLanguageClick: () -> Unit,
    onRateApp: () -> Unit,
    onSignOutClick: () -> Unit,
    onConfirmSignOut: () -> Unit,
    onDismissSignOutDialog: () -> Unit,
    onSelectLanguage: (String) -> Unit,
    onDismissLanguageSelector: () -> Unit,
    modifier: Modifier
) {
    // Only the page is wrapped in MainBackground. The dialog and the sheet below are siblings, so
    // they sit outside whatever it provides.
    MainBackground(true) {
        // SettingsPageContent returns a composable lambda, which is invoked at once in this spot
        // with the current composer.
        SettingsPageContent(
            modifier,
            uiState,
            onCopyUserId,
            onLanguageClick,
            onRateApp,
            context,
            onSignOutClick
        ).invoke(currentComposer, 0)
    }
    // A tap outside the dialog and the Cancel button share one callback, and only the confirm
    // button calls signOut.
    if (uiState.showSignOutDialog) {
        AlertDialog(
            onDismissRequest = onDismissSignOutDialog,
            confirmButton = {
                TextButton(onClick = onConfirmSignOut) {
                    SignOutButtonContent()
                }
            },
            dismissButton = {
                TextButton(onClick = onDismissSignOutDialog) {
                    CancelButtonContent2()
                }
            },
            title = {
                Text(stringResource(StringKey.SettingsPageSignOutTitle))
            },
            text = {
                Text(stringResource(StringKey.SettingsPageSignOutMessage))
            }
        )
    }
    // CommonBottomSheetWithScope gets the dismiss callback as its own handler, while the rows call
    // it only after their hide animation completes.
    if (uiState.showLanguageSelector) {
        CommonBottomSheetWithScope(onDismissLanguageSelector) { sheetState, scope ->
            LanguageSheetContent(uiState, onSelectLanguage, onDismissLanguageSelector, sheetState, scope)
        }
    }
}

fun openWebView(url: String, title: String?) {
    val encodedUrl = URLEncoder.encode(url, "UTF-8")
    // A null title becomes the literal segment null, so the route always has two segments, and a
    // real title reading null looks the same.
    val encodedTitle = title?.let { URLEncoder.encode(it, "UTF-8") } ?: "null"
    // Does nothing when navController is null.
    navController?.navigate("webview/" + encodedUrl + "/" + encodedTitle)
}
