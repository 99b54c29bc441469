/*
 * Connects ProfileEditViewModel to ProfileEditContent. It collects the view model's UI state and
 * the shared avatar store's bitmap, and passes each user action on as a view-model call.
 */
package app.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

@Composable
private fun ProfileEditScreenWrapper(
    onNavigateBack: () -> Unit,
    modifier: Modifier,
    viewModel: ProfileEditViewModel
) {
    val context = LocalContext.current
    val uiState by viewModel.uiState.collectAsState()
    // Because remember is keyed on context, the store lookup runs once and repeats only when the
    // context changes, not on every recomposition.
    val avatarImageStore = remember(context) {
        com.selvedex.macaron.domain.GlobalAvatarImageStore.getInstance(context)
    }
    val avatarBitmap by avatarImageStore.avatarBitmap.collectAsState()

    // The view model's own avatar bitmap takes priority, and the shared store's bitmap is used
    // only while the view model's is null.
    ProfileEditContent(
        uiState = uiState,
        avatarBitmap = viewModel.userAvatarBitmap ?: avatarBitmap,
        onNavigateBack = onNavigateBack,
        onUsernameChange = { viewModel.setUsername(it) },
        onAvatarClick = { viewModel.requestSelectAvatar() },
        onRetryUpload = { viewModel.retryUpload() },
        onSaveClick = { viewModel.saveProfile() },
        modifier = modifier
    )
}
