/*
 * Shows a full-screen overlay with a dimmed backdrop and a bottom sheet where the user pastes a
 * link and submits it. The input is prefilled from the clipboard. getAndOpen keeps all the state
 * (input text, loading flag, visibility) in remembered MutableState. It passes plain values and
 * callbacks to sheetContent, which only draws the sheet and reports edits, submit and close.
 * Submission hands the state holders themselves to processLinkInput, and a dismiss request is
 * ignored while loading is true.
 */
package app.daldenix.link

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.LoadingButton
import com.selvedex.macaron.ui.components.TextInputField
import com.selvedex.macaron.ui.viewmodels.ServiceFactory

@Composable
fun getAndOpen(
    onDismiss: () -> Unit,
    onSubmitSuccess: (String, String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val imePadding = WindowInsets.ime.asPaddingValues()
    // The keyboard's bottom inset is read through derivedStateOf; sheetContent uses it to size the
    // spacer under the form.
    val bottomInset by remember { derivedStateOf { imePadding.calculateBottomPadding() } }
    // Wrapping ServiceFactory in a remembered Lazy keeps one instance across recompositions and
    // builds it only when the Lazy's value is first read.
    val linkService = remember { lazy { ServiceFactory() } }
    val context = LocalContext.current
    val linkInput: MutableState<String> = remember { mutableStateOf("") }
    val isLoading: MutableState<Boolean> = remember { mutableStateOf(false) }
    // The flag starts false and is only set true by the effect below, so the first frame draws the
    // hidden state and the animations in both composables run from there.
    val isVisible: MutableState<Boolean> = remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    val clipboardManager = LocalClipboardManager.current

    // Slide the sheet in once it enters the composition
    LaunchedEffect(Unit) {
        isVisible.value = true
    }
    // Prefill the input from the clipboard
    LaunchedEffect(Unit) {
        // A null or blank clipboard leaves the input empty; any other text replaces it, at most
        // once each time this composable enters the composition.
        val clipText = clipboardManager.getText()?.text
        if (!clipText.isNullOrBlank()) {
            linkInput.value = clipText
        }
    }

    // The keyboard is hidden on every call, but the sheet stays open while isLoading is true, so a
    // backdrop tap or the close button during a submission does nothing else.
    val dismissSheet: () -> Unit = {
        keyboardController?.hide()
        if (!isLoading.value) {
            isVisible.value = false
            onDismiss()
        }
    }
    val onLinkChange = { newText: String ->
        linkInput.value = newText
    }
    // processLinkInput receives the MutableState holders rather than their values, so it can read
    // and write the input and loading flag, and it gets dismissSheet and onSubmitSuccess to close
    // or report.
    val submitLink = { processLinkInput(linkInput, isLoading, context, dismissSheet, onSubmitSuccess, linkService) }

    Box(
        modifier = modifier.fillMaxSize(),
        ) {
        // The backdrop fades between 0 and 0.5 alpha over 150 ms, following isVisible.
        val backgroundAlpha by animateFloatAsState(
            targetValue = if (isVisible.value) 0.5f else 0f,
            animationSpec = tween(durationMillis = 150),
            label = "background_alpha",
        )
        // Dimmed backdrop; tapping it dismisses the sheet
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = backgroundAlpha))
                .clickable { dismissSheet() }
        )
        // Show form
        Column(modifier = Modifier.fillMaxSize()) {
            // The weighted spacer takes all leftover height, so the sheet sits at the bottom of
            // the screen and grows upward.
            Spacer(modifier = Modifier.weight(1f))
            sheetContent(
                linkInput = linkInput.value,
                isLoading = isLoading.value,
                isVisible = isVisible.value,
                focusRequester = focusRequester,
                bottomInset = bottomInset,
                onDismiss = dismissSheet,
                onLinkChange = onLinkChange,
                onSubmit = submitLink
            )
        }
        // This overlay is drawn last in the Box, so it covers both the backdrop and the sheet
        // while a submission runs.
        if (isLoading.value) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.3f)),
                contentAlignment = Alignment.Center,
            ) {
                // The dark rounded panel centres a small white spinner on the lighter full-screen
                // dim.
                Box(
                    modifier = Modifier
                        .background(Color.Black.copy(alpha = 0.8f), RoundedCornerShape(8.dp))
                        .padding(20.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp),
                            color = Color.White,
                            strokeWidth = 2.dp,
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun sheetContent(
    linkInput: String,
    isLoading: Boolean,
    isVisible: Boolean,
    focusRequester: FocusRequester,
    bottomInset: Dp,
    onDismiss: () -> Unit,
    onLinkChange: (String) -> Unit,
    onSubmit: () -> Unit
) {
    // The offset is in dp: 200 when hidden and 0 when shown, so on entry the sheet springs up 200
    // dp into place.
    val sheetOffset by animateFloatAsState(
        targetValue = if (isVisible) 0f else 200f,
        animationSpec = spring(dampingRatio = 0.8f, stiffness = 300f),
        label = "sheet_offset",
    )
    // Alpha fades over the same 150 ms as the backdrop, so both appear together.
    val sheetAlpha by animateFloatAsState(
        targetValue = if (isVisible) 1f else 0f,
        animationSpec = tween(durationMillis = 150),
        label = "sheet_alpha",
    )
    // The background and clip both use the same top-rounded shape, so content and background share
    // the 24 dp corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .offset(y = sheetOffset.dp)
            .graphicsLayer { alpha = sheetAlpha }
            .background(Color.White, RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
            .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
            // Swallow taps so they don't reach the backdrop behind the sheet
            .pointerInput(Unit) { detectTapGestures { } }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, end = 16.dp),
            horizontalArrangement = Arrangement.End,
        ) {
            // Closing goes through the caller's onDismiss, which getAndOpen sets to dismissSheet,
            // so the loading guard applies here too.
            IconButton(onClick = onDismiss, modifier = Modifier.size(36.dp)) {
                Icon(imageVector = Icons.Default.Close, contentDescription = null)
            }
        }
        Text(
            text = stringResource(StringKey.MyDaldeNixViewPasteTheLink),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(top = 12.dp),
            color = Color(0xFF2A2A29),
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
        Text(
            text = stringResource(StringKey.MyDaldeNixViewIfYourfriendSharesAnAppLinkWithYou),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(top = 16.dp),
            color = Color(0xFF595856),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,
        )
        // The arguments are positional, so their order must match TextInputField's parameters.
        // !isLoading is passed so that value changes while a submission runs, and one lambda
        // forwards to onSubmit.
        TextInputField(
            linkInput,
            onLinkChange,
            stringResource(StringKey.MyDaldeNixViewPasteLink),
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(top = 24.dp),
            !isLoading,
            true,
            { onSubmit() },
            {},
        )
        // The flag linkInput.isNotBlank() && !isLoading is false for empty or whitespace-only
        // input and during loading. For example, "  " gives false, while "abc" gives true unless a
        // submission is running.
        LoadingButton(
            stringResource(StringKey.MyDaldeNixViewGetAndOpen),
            onSubmit,
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(top = 24.dp)
                .height(50.dp),
            isLoading,
            linkInput.isNotBlank() && !isLoading,
            18.sp,
            null,
            25.dp,
        )
        // Keep the bottom of the sheet clear of the keyboard
        Spacer(modifier = Modifier.height(maxOf(32.dp, bottomInset + 20.dp)))
    }
}
