/*
 * Builds the group edit screen: a group is decoded from JSON left in the previous back stack
 * entry's saved state, a GroupEditViewModel is made from it, and each of that view model's flows
 * is collected into a State that GroupInfoEditContent reads while drawing. Typing in the name and
 * description fields goes to the view model's update methods, and the save button calls
 * saveGroupInfo with a callback that pops the screen. Picking an image shows it at once from its
 * local Uri and starts an upload in the view model. While the view model's loading flag is set, a
 * spinner covers the avatar and the save button is disabled.
 */
package app.ui.compose

import android.app.Application
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import chat.message.GroupInfo
import kotlinx.serialization.json.Json
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.TemplateComponents
import com.selvedex.macaron.ui.components.DrawableImage
import com.selvedex.macaron.ui.components.PrimaryButton
import com.selvedex.macaron.ui.viewmodels.GroupEditViewModel
import app.theme.AppFontFamily
import androidx.compose.runtime.State
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImage

/**
 * The class receives State holders rather than plain values, so reading .value inside invoke ties
 * the UI to those states and it recomposes when they change. The avatarUri state is owned by
 * GroupEditScreen. Every other state comes from flows on the view model.
 */
internal class GroupInfoEditContent(
    private val onPickAvatar: () -> Unit,
    private val avatarUri: State<Uri?>,
    private val avatarUrl: State<String?>,
    private val showEditIcon: State<Boolean>,
    private val groupName: State<String>,
    private val viewModel: GroupEditViewModel,
    private val description: State<String>,
    private val saveEnabled: State<Boolean>,
    private val saving: State<Boolean>,
    private val onSaved: () -> Unit
) {
    /**
     * An outer column holds a scrollable, weighted inner column and, below it, the save button.
     * The weight keeps the button pinned to the bottom however tall the form grows.
     */
    @Composable
    operator fun invoke() {
        Box(Modifier.fillMaxSize()) {
            Column(
                Modifier
                    .fillMaxSize()
                    .padding(horizontal = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // weight(1f) gives this column only the height left over after the button and the
                // bottom spacer. That bounded height is what allows verticalScroll to scroll here.
                Column(
                    Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // This spacer sets the top gap above the 160dp avatar circle.
                    Spacer(Modifier.height(16.dp))

                    // Avatar with edit badge
                    Box(
                        Modifier
                            .size(160.dp)
                            .clickable { onPickAvatar() }
                    ) {
                        // Border is only drawn while no avatar is set
                        val hasAvatar = avatarUri.value != null || !avatarUrl.value.isNullOrEmpty()

                        // Avatar
                        Box(
                            Modifier
                                .fillMaxSize()
                                .clip(CircleShape)
                                .background(Color(0xFFE0E0E0))
                                .then(
                                    if (!hasAvatar) {
                                        // The light ring is drawn only in the empty state. Once a
                                        // picked Uri or a non-empty URL exists, the chain is left
                                        // unchanged.
                                        Modifier.border(4.dp, Color(0xFFFFFDF7), CircleShape)
                                    } else {
                                        // An empty Modifier leaves the chain built so far
                                        // unchanged.
                                        Modifier
                                    }
                                )
                        ) {
                            // The sources are checked in a fixed order: locally picked Uri, then
                            // remote URL, then the bundled placeholder. For example, just after
                            // picking, avatarUri is non-null, so the new image shows even though
                            // avatarUrl may still hold the old address.
                            if (avatarUri.value != null) {
                                // The picked Uri is loaded directly from the device, so it needs
                                // no placeholder while it loads.
                                AsyncImage(
                                    model = avatarUri.value,
                                    contentDescription = "Avatar",
                                    modifier = Modifier.fillMaxSize(),
                                    contentScale = ContentScale.Crop
                                )
                            } else if (!avatarUrl.value.isNullOrEmpty()) {
                                // The same placeholder drawable serves as both the loading and the
                                // error painter. A slow or failing URL therefore looks the same as
                                // having no avatar.
                                AsyncImage(
                                    model = avatarUrl.value,
                                    contentDescription = "Avatar",
                                    modifier = Modifier.fillMaxSize(),
                                    placeholder = painterResource(R.drawable.edit_group_chat_placeholder_avatar),
                                    error = painterResource(R.drawable.edit_group_chat_placeholder_avatar),
                                    contentScale = ContentScale.Crop
                                )
                            } else {
                                // This branch runs when there is no picked Uri and avatarUrl is
                                // null or empty.
                                DrawableImage(
                                    R.drawable.edit_group_chat_placeholder_avatar,
                                    "Default Avatar",
                                    Modifier.fillMaxSize(),
                                    null
                                )
                            }
                        }

                        // Edit badge
                        Box(
                            Modifier
                                .align(Alignment.BottomEnd)
                                .size(52.dp)
                                .padding(end = 3.2.dp, bottom = 3.2.dp)
                                .clip(CircleShape)
                                .background(Color.White),
                            contentAlignment = Alignment.Center
                        ) {
                            // The edit badge is drawn at all times, whether or not an avatar is
                            // set. Clicks on it reach the parent Box, which opens the picker.
                            TemplateComponents.showResourceIcon(
                                R.drawable.chat_group_edit,
                                "Edit",
                                Modifier.size(32.dp)
                            )
                        }

                        // showEditIcon is bound to viewModel.loading. While it is true, a white
                        // spinner is centred over the avatar, for example during an avatar upload.
                        if (showEditIcon.value) {
                            // The spinner is drawn after the avatar and badge, so it sits on top
                            // of both.
                            CircularProgressIndicator(
                                Modifier.align(Alignment.Center),
                                color = Color.White
                            )
                        }
                    }

                    // This spacer separates the avatar from the name section.
                    Spacer(Modifier.height(32.dp))

                    // Group chat name section
                    Column(Modifier.fillMaxWidth()) {
                        // The label's text comes from the app's own stringResource lookup by
                        // StringKey.
                        Text(
                            stringResource(StringKey.GroupChatPageGroupName),
                            style = TextStyle(
                                color = Color(0xFF595957),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = AppFontFamily
                            )
                        )
                        // This spacer is the gap between the label and the field.
                        Spacer(Modifier.height(8.dp))
                        // The field is controlled: it shows groupName, which is the view model's
                        // title flow, and each edit is routed through updateGroupName. Text
                        // appears in the field only after the view model writes it back to title.
                        BasicTextField(
                            value = groupName.value,
                            onValueChange = { viewModel.updateGroupName(it) },
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(
                                    Color.DarkGray.copy(alpha = 0.03f),
                                    RoundedCornerShape(12.dp)
                                )
                                .padding(horizontal = 16.dp, vertical = 15.dp),
                            textStyle = TextStyle(
                                color = Color(0xFF171714),
                                fontSize = 18.sp,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = AppFontFamily
                            ),
                            cursorBrush = SolidColor(Color(0xFF171714))
                        )
                    }

                    // This spacer separates the name section from the description section.
                    Spacer(Modifier.height(20.dp))

                    // Group description section
                    Column(Modifier.fillMaxWidth()) {
                        // The label text comes from the app's own stringResource lookup.
                        Text(
                            stringResource(StringKey.GroupChatPageDescriptionOptional),
                            style = TextStyle(
                                color = Color(0xFF595957),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = AppFontFamily
                            )
                        )
                        // This spacer is the gap between the label and the field.
                        Spacer(Modifier.height(8.dp))
                        // The Box stacks the placeholder under the text field. Both use the same
                        // 16dp by 15dp padding, so the hint lines up with where typed text begins.
                        Box {
                            // The hint is shown only while the description is an empty string. It
                            // vanishes as soon as the first character arrives from the view model.
                            if (description.value.isEmpty()) {
                                // The hint's colour is DarkGray at 0.2 alpha, lighter than the
                                // typed text.
                                Text(
                                    stringResource(StringKey.GroupChatPageDescriptionPlaceholder),
                                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 15.dp),
                                    style = TextStyle(
                                        color = Color.DarkGray.copy(alpha = 0.2f),
                                        fontSize = 18.sp,
                                        fontWeight = FontWeight.SemiBold,
                                        fontFamily = AppFontFamily
                                    )
                                )
                            }
                            // The field is controlled the same way as the name field, through
                            // updateDescription. Its height is fixed at 120dp, so the box does not
                            // grow with the text.
                            BasicTextField(
                                value = description.value,
                                onValueChange = { viewModel.updateDescription(it) },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(120.dp)
                                    .background(
                                        Color.DarkGray.copy(alpha = 0.03f),
                                        RoundedCornerShape(12.dp)
                                    )
                                    .padding(horizontal = 16.dp, vertical = 15.dp),
                                textStyle = TextStyle(
                                    color = Color(0xFF171714),
                                    fontSize = 18.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = AppFontFamily
                                ),
                                cursorBrush = SolidColor(Color(0xFF171714))
                            )
                        }
                    }

                    // This spacer is the last item in the scroll area. The save button that
                    // follows sits outside the scroll area. It is enabled only when hasChanges is
                    // true, saving is false and loading is false. For example, hasChanges=true
                    // with saving=false and loading=true leaves it disabled until an upload
                    // finishes.
                    Spacer(Modifier.height(40.dp))
                }

                // Save button
                PrimaryButton(
                    stringResource(StringKey.GroupChatPageSave),
                    { viewModel.saveGroupInfo(onSaved) },
                    Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    saving.value,
                    saveEnabled.value && !saving.value && !showEditIcon.value,
                    16.sp,
                    FontWeight.SemiBold,
                    25.dp
                )

                // This spacer keeps the button 24dp above the bottom edge. It is outside the
                // scroll area, so it is always present.
                Spacer(Modifier.height(24.dp))
            }
        }
    }
}


/**
 * Route "groupEdit": the group handed over by the previous entry's saved state under
 * "groupInfoJson" (a spinner while it is missing or cannot be read). A picked image is uploaded at
 * once (POST /users/upload); after a successful save the screen closes.
 */
@Composable
fun GroupEditScreen(navController: NavHostController) {
    // remember has no keys, so decoding runs once for this composition. A later change to the
    // saved state, or a failed decode, is never retried while the screen stays composed.
    val groupInfo = remember {
        // The result is null when there is no previous entry or no "groupInfoJson" key. In both
        // cases the spinner branch below is taken.
        navController.previousBackStackEntry?.savedStateHandle?.get<String>("groupInfoJson")?.let { json ->
            try {
                // decodeFromString throws on malformed JSON or on fields that do not match the
                // GroupInfo serializer. The catch turns that into null.
                Json.decodeFromString(GroupInfo.serializer(), json)
            } catch (e: Exception) {
                // The error is logged under the "MainNavigationHost" tag, together with the
                // exception.
                Log.e("MainNavigationHost", "Failed to parse GroupInfo from JSON for Edit", e)
                // A null result leaves the screen showing only a spinner, because remember will
                // not decode again.
                null
            }
        }
    }
    // The early return means nothing below runs without a group: no view model is created, no
    // picker is registered and no flows are collected.
    if (groupInfo == null) {
        // This centred spinner is the whole UI while no group is available.
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        // Returning early from a composable is allowed in Compose. The calls below are simply not
        // part of this composition until groupInfo is non-null.
        return
    }
    // The local context is captured here so it can be passed to uploadAvatar and used for Toasts.
    val context = LocalContext.current
    // The view model factory is handed the Application rather than the current context.
    val application = context.applicationContext as Application
    // viewModel() returns the instance stored in the current ViewModelStoreOwner. The factory,
    // with groupInfo and 3, is used only the first time, and later calls get the same instance
    // back.
    val viewModel: GroupEditViewModel = viewModel(
        factory = GroupInfoViewModelFactory(application, groupInfo, 3)
    )
    // This is plain remember, not rememberSaveable, so the preview Uri is reset whenever this
    // composition is recreated.
    val avatarUri = remember { mutableStateOf<Uri?>(null) }
    // The picker hands back null when the user cancels. The null check ignores that case, leaving
    // the preview and the view model untouched.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) {
            // The Uri is set before the upload starts, so the preview switches to the picked image
            // at once.
            avatarUri.value = uri
            // The upload runs in the view model and flips its loading state. That state drives the
            // avatar spinner and disables the save button.
            viewModel.uploadAvatar(context, uri)
        }
    }
    // The error flow is collected here so that each new value can raise a Toast.
    val errorMessage by viewModel.errorMessage.collectAsState()
    // The effect is keyed on the message, so it runs again only when the value changes. The same
    // text twice in a row shows a single Toast unless the flow passes through another value first.
    LaunchedEffect(errorMessage) {
        // A null message shows nothing.
        errorMessage?.let { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
    }
    // The Scaffold provides a 56dp top bar and the screen's cream background. Its padding is
    // applied to the content box.
    Scaffold(
        topBar = {
            Row(Modifier.fillMaxWidth().height(56.dp), verticalAlignment = Alignment.CenterVertically) {
                // Going back pops the screen without saving. Unsaved edits and an upload that has
                // not been saved are left in the view model.
                IconButton(onClick = { navController.popBackStack() }) {
                    // The icon has no content description, so screen readers get no label for this
                    // button.
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
            }
        },
        containerColor = Color(0xFFFAF8F3)
    ) { padding ->
        Box(Modifier.padding(padding)) {
            // The class is built anew on each recomposition of this lambda and called at once
            // through the trailing (). The collectAsState subscriptions live in this scope, not
            // inside the class.
            GroupInfoEditContent(
                onPickAvatar = { picker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) },
                avatarUri = avatarUri,
                avatarUrl = viewModel.avatar.collectAsState(),
                showEditIcon = viewModel.loading.collectAsState(),
                groupName = viewModel.title.collectAsState(),
                viewModel = viewModel,
                description = viewModel.description.collectAsState(),
                saveEnabled = viewModel.hasChanges.collectAsState(),
                saving = viewModel.saving.collectAsState(),
                onSaved = { navController.popBackStack() }
            )()
        }
    }
}
