/*
 * Supplies Compose content for four screens through one function-typed class, choosing the body by
 * an integer kind fixed at construction. The three untyped slots are cast inside invoke to the
 * types that kind expects, so a caller that passes mismatched values gets a ClassCastException
 * during composition rather than at construction. Only the settings branch reads the invoke
 * argument, which it treats as padding.
 */
package app.chat.intent

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.core.ActionRunner
import app.dispatch.ScreenLambda
import app.home.HomeScreenComponents
import app.model.CardItem
import app.settings.AccountSettingsUiState
import app.settings.AccountViewModel
import app.settings.ProfileEditCallback
import app.verification.ContinueAction
import com.selvedex.macaron.ui.components.ButtonLayoutHelpers
import com.selvedex.macaron.ui.components.SettingsComponents
import com.selvedex.macaron.ui.components.chat.photo.PhotoIntentBarStyle

/**
 * Composable content lambdas sharing one class; [kind] selects which one runs:
 * 0 = gallery photo intent bar, 1 = continue button for a six-character code,
 * 2 = list item card, otherwise = padded screen with a list and a bottom toggle.
 */
class FeedbackContentLambda private constructor(
    private val kind: Int,
    private val stateDelegate: Any?,
    private val callback: Any?,
    private val extra: Any?
) : @Composable (Any?) -> Unit {

    /**
     * Fixes kind to 3, which no branch matches, so this constructor always yields the settings
     * body.
     */
    constructor(
        stateDelegate: MutableState<AccountSettingsUiState>,
        viewModel: AccountViewModel,
        context: Context
    ) : this(3, stateDelegate, viewModel, context)

    /**
     * Argument order differs from the primary constructor: callback comes first and kind last. Any
     * kind outside 0 to 2 also reaches the settings branch, which then needs settings types in
     * every slot.
     */
    constructor(
        callback: Function<*>,
        stateDelegate: Any?,
        extra: Any?,
        kind: Int
    ) : this(kind, stateDelegate, callback, extra)

    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke(scope: Any?) {
        when (kind) {
            0 -> {
                val onSubmit = callback as SubmitTextHandler
                val isSubmitting = extra as MutableState<Boolean>
                // Remembering keyed on onSubmit keeps the same wrapper instance across
                // recompositions and rebuilds it only when the handler instance changes; both
                // wrappers forward to that one handler.
                val submitIntent = remember(onSubmit) { SubmitTextHandler2(onSubmit) }
                val submitText = remember(onSubmit) { SubmitTextHandler2(onSubmit) }
                // stateDelegate must hold a Set here; joinToString uses its default separator, so
                // a set of "a" and "b" becomes the hint "a, b".
                val photoState = (stateDelegate as MutableState<*>).value as Set<*>
                // Full-screen is the inverse of the submitting flag, so the bar leaves full-screen
                // while a submit is in progress.
                IntentBarComposables.drawPhotoIntentBar(
                    onSharePhotos = submitIntent,
                    onCaptureCamera = submitText,
                    onAutonomyTierToggle = PhotoIntentBarStyle.GALLERY,
                    pendingAttachmentHint = photoState.joinToString(),
                    isFocusMode = true,
                    isFullScreen = !isSubmitting.value
                )
            }
            1 -> {
                val isLoading = extra as State<Boolean>
                val continueAction = callback as ContinueAction
                val onContinue = remember(continueAction) { ActionRunner(9, continueAction) }
                val code = (stateDelegate as MutableState<*>).value as String
                // Enabled only for a code of exactly six characters while not loading: "12345"
                // stays disabled, and "123456" is enabled only while isLoading is false.
                ButtonLayoutHelpers.primaryButton(
                    "\u7ee7\u7eed",
                    onContinue,
                    enabled = code.length == 6 && !isLoading.value,
                    loading = isLoading.value
                )
            }
            2 -> {
                // In this kind the stateDelegate slot carries a second click callback, and extra
                // carries the card item.
                HomeScreenComponents.itemCard(
                    callback as () -> Unit,
                    stateDelegate as () -> Unit,
                    extra as CardItem
                )
            }
            else -> {
                // The invoke argument must be PaddingValues here, or the cast fails.
                val paddingValues = scope as PaddingValues
                val uiState = stateDelegate as MutableState<AccountSettingsUiState>
                val viewModel = callback as AccountViewModel
                val context = extra as Context
                // The outer padding applies the incoming insets first, and the list then adds its
                // own 24dp horizontal margin. The 90dp bottom content padding lets the last items
                // scroll clear of the toggle row, which the Box draws over the list.
                Box(Modifier.fillMaxSize().padding(paddingValues)) {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize().padding(horizontal = 24.dp),
                        contentPadding = PaddingValues(top = 49.dp, bottom = 90.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        content = ScreenLambda(uiState, viewModel, context, 5)
                    )
                    // The checked state is read from uiState.value inside composition, so changing
                    // that state recomposes the row.
                    SettingsComponents.toggleRow(
                        uiState.value.isChecked,
                        ProfileEditCallback(viewModel, 3),
                        Modifier.align(Alignment.BottomCenter).padding(vertical = 20.dp)
                    )
                }
            }
        }
    }
}
