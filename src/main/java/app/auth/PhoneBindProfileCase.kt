/*
 * A composable function object that draws a profile editor body: an avatar section, a nickname
 * field and a save button. Its one constructor stores seven arguments in untyped fields and sets
 * caseId to 2. invoke casts each field back to its real type and lays the parts out inside the
 * padding it is given. The fields carry other arguments than their names: phoneState holds the
 * modifier, codeState the ProfileEditUiState, sendingState the cropped bitmap, onVerified the back
 * callback, resendState the AccountViewModel, scope the dispatcher and countdown the save handler.
 */
package app.auth

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.home.banner.ClickActionHandler
import app.dispatch.DispatchingFunction
import app.profile.ProfileAvatarSection
import app.settings.ProfileEditUiState
import app.profile.ProfileNicknameField
import app.profile.ProfileSaveButton

// Case 2 of PhoneBindLambda: another version's profile editor body (its ProfileAvatarSection,
// ProfileNicknameField, ProfileSaveButton and DispatchingFunction are that version's), out of the build.
@Suppress("UNCHECKED_CAST")
class PhoneBindProfileCase {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // Every caseId takes the else branch, so the stored id does not change what is drawn.
        when (caseId) {
            else -> {
                val modifier = phoneState as Modifier
                val freshUser = codeState as ProfileEditUiState
                // May be null; it goes to ProfileAvatarSection next to the saved avatar URL.
                val cropped = sendingState as Bitmap?
                val onBack = onVerified as () -> Unit
                val viewModel = resendState as AccountViewModel
                val dispatch = scope as DispatchingFunction
                val saveAction = countdown as ClickActionHandler
                // The caller's modifier comes first, then the scaffold padding, so the content
                // clears the bars.
                Box(modifier.fillMaxSize().padding(paddingValues)) {
                    // imePadding and vertical scrolling keep the lower parts reachable while the
                    // keyboard is open; the column has 24 dp side margins and a 32 dp top margin.
                    Column(
                        Modifier.fillMaxSize()
                            .imePadding()
                            .verticalScroll(rememberScrollState())
                            .padding(horizontal = 24.dp)
                            .padding(top = 32.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        ProfileAvatarSection(
                            freshUser.avatarUrl,
                            cropped,
                            onBack,
                            viewModel,
                            Modifier.padding(bottom = 32.dp),
                        )
                        Spacer(Modifier.height(12.dp))
                        // The nickname field gets the dispatcher rather than the view model, so
                        // its edits go out through dispatch.
                        ProfileNicknameField(freshUser.nickname, dispatch, Modifier.padding(bottom = 24.dp))
                        // Takes the remaining height, pushing the save button toward the bottom of
                        // the column.
                        Spacer(Modifier.weight(1f))
                        // Saving is allowed for a non-blank nickname that changed, or when the avatar changed.
                        val canSave = if (!freshUser.isSaving && !freshUser.nickname.isBlank()) {
                            // Example: " abc " against an original "abc" trims to equal, so saving
                            // then needs avatarChanged; "abcd" against "abc" enables it.
                            freshUser.nickname.trim() != freshUser.originalNickname.trim() || freshUser.avatarChanged
                        } else {
                            false
                        }
                        // Receives the saving flag, the computed canSave and the save handler.
                        ProfileSaveButton(
                            freshUser.isSaving,
                            canSave,
                            saveAction,
                            Modifier.fillMaxWidth().padding(bottom = 14.dp),
                        )
                    }
                }
            }
        }
    }

    /**
     * Set only by the constructor, always to 2.
     */
    private val caseId: Int
    private val phoneState: Any?
    private val codeState: Any?
    private val scope: Any?
    private val onVerified: Any?
    private val sendingState: Any?
    private val resendState: Any?
    private val countdown: Any?

    constructor(modifier: Modifier, freshUser: ProfileEditUiState, cropped: Bitmap?, onBack: () -> Unit, viewModel: AccountViewModel, dispatch: DispatchingFunction, saveAction: ClickActionHandler) {
        caseId = 2
        this.phoneState = modifier
        this.codeState = freshUser
        this.sendingState = cropped
        this.onVerified = onBack
        this.resendState = viewModel
        this.scope = dispatch
        this.countdown = saveAction
    }
}
