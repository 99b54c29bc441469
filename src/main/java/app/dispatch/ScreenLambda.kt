/*
 * Holds the bodies of several small callbacks in one class: each instance keeps an integer kind
 * and three captured values, and invoke casts those values and its argument to the types the
 * chosen branch expects. Most branches fill a lazy list or grid scope, register auth routes, or
 * act on a permission result, and then return Unit. Kind 0 pairs with ScreenLifecycleObserver kind
 * 0, which records a page view on every ON_RESUME. Any kind outside 0 to 11 goes to TasksKt.a with
 * the three captured values and the argument.
 */
package app.dispatch

import android.Manifest
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.auth.LoginCallback
import app.auth.PhoneScreenLambda
import app.beginner.IndexedFunctionLambda
import app.categorydetail.ActionRunner
import app.chat.intent.ComposeItemLambda
import app.chat.intent.ListItemMapper
import app.chat.intent.NullResultLambda
import app.chat.segments.MultiCaseFunction
import app.compose.lazy.LazyGridReceiver
import app.compose.lazy.LazyGridScope
import app.compose.locals.Dismissible
import app.compose.locals.DismissibleHandle
import app.compose.locals.ResourceDisposer
import app.compose.runtime.ComposableLambda
import app.compose.state.MutableState
import app.core.LoginSuccessHandler
import app.activitycompose.LauncherHolderCallback
import app.modal.ToastHelper
import app.nav.AppNavController
import app.nav.NavGraphBuilder
import app.navigation.EmailCodeRouteContent
import app.navigation.EmailLoginRouteContent
import app.navigation.LinkOpener
import app.navigation.LoginRouteContent
import app.navigation.NavigationAction
import app.navigation.PasswordRouteContent
import app.navigation.PhoneRouteContent
import app.navigation.ProjectClickHandler
import buysheet.PackageIcon
import app.projectlist.LazyListScope
import app.projects.ProjectGridItem
import app.purchase.CoinPurchaseRequest
import app.settings.AccountIdRowItem
import app.settings.AccountSettingsViewModel
import app.settings.DevSettingsItemRenderer
import app.settings.DevSettingsPrefsViewModel
import app.settings.EmailRowItem
import app.templates.ui.ActionSheetBuilder
import app.ui.compose.ComposeContentLambda2
import app.ui.compose.ProjectSelectHandler
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.TaskCompletionSource
import com.selvedex.macaron.shared.config.AppVersion
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.ui.components.ActionLambda
import com.selvedex.macaron.ui.components.CategoryComponents
import com.selvedex.macaron.ui.components.ComponentLambda
import com.selvedex.macaron.ui.components.ComposableLambdaHolder
import com.selvedex.macaron.ui.components.NullResultLambda as ComponentsNullResultLambda
import com.selvedex.macaron.ui.components.chat.ChatActionLambda
import com.selvedex.macaron.ui.viewmodels.AgentChatViewModel
import kotlin.collections.CollectionsKt
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.TasksKt

// Several lambda bodies share this class; kind selects which one runs.
class ScreenLambda : (Any?) -> Any? {
    val kind: Int
    /**
     * The captured slots are untyped; each branch casts them to its own types, so a kind paired
     * with the wrong payload fails with ClassCastException at the first cast.
     */
    val captured1: Any?
    val captured3: Any?
    val captured2: Any?

    constructor(kind: Int, captured2: String?, captured1: Any?, captured3: Any?) {
        // The second parameter is stored in captured2 and the third in captured1, so callers pass
        // the String before the captured1 object.
        this.kind = kind
        this.captured1 = captured1
        this.captured3 = captured3
        this.captured2 = captured2
    }

    /**
     * The argument p is cast per branch: a scope for the list and grid kinds, a Boolean for the
     * permission kinds, the new text for kind 8, and a Throwable or null for the last branch,
     * while kind 9 ignores it. Only kind 0 and the last branch return something other than Unit.
     */
    override fun invoke(p: Any?): Any? = when (kind) {
        0 -> run {
            val lifecycleOwner = captured1 as LifecycleOwner
            val pathname = captured2 as String
            val map = captured3 as Map<*, *>?
            val observer = ScreenLifecycleObserver(0, pathname, map)
            // The returned ResourceDisposer is built from the same owner and observer that were
            // just passed to the lifecycle.
            lifecycleOwner.lifecycle.a(observer)
            ResourceDisposer(4, lifecycleOwner, observer)
        }
        1 -> run {
            val photos = captured1 as List<*>
            val selectedPhotoIds = captured2 as Set<*>
            val onPhotoClick = captured3 as Function1<*, *>
            val scope = p as LazyGridScope
            // The cell count equals the photo count, and each cell's content gets the whole list,
            // the selected ids and the click callback.
            val size = photos.size
            val itemMapper = ListItemMapper(0, photos, NullResultLambda.INSTANCE)
            val itemContent = ComposeItemLambda(photos, selectedPhotoIds, onPhotoClick, 0)
            (scope as LazyGridReceiver).items(size, null, itemMapper, ComposableLambda(699646206, itemContent, true))
            Unit
        }
        2 -> run {
            val onLoginSuccess = captured1 as LoginSuccessHandler
            val onNavigateToWebView = captured2 as LinkOpener
            val navController = captured3 as AppNavController?
            val builder = p as NavGraphBuilder
            // Routes are registered in order: login, the phone and bind-phone pairs, email, then
            // the email-code and password routes. Segments in braces, such as {email} and {code},
            // are route arguments.
            val loginContent = LoginRouteContent(onLoginSuccess, onNavigateToWebView, navController)
            com.google.common.reflect.d_2.z(builder, "login", null, null, null, null, null,
                ComposableLambda(1611830514, loginContent, true), 254)
            // Both phone pairs use PhoneRouteContent: variant 0 goes with phone_login and variant
            // 1 with bind_phone_input.
            com.google.common.reflect.d_2.Q(builder, "phone_login", "phone_auth", PhoneRouteContent(0, onLoginSuccess, navController))
            com.google.common.reflect.d_2.Q(builder, "bind_phone_input", "bind_phone_auth", PhoneRouteContent(1, onLoginSuccess, navController))
            val emailContent = EmailLoginRouteContent(navController)
            com.google.common.reflect.d_2.z(builder, "email", null, null, null, null, null,
                ComposableLambda(1768031963, emailContent, true), 254)
            // EmailCodeRouteContent serves three routes, using variant 2 for confirm_email, 3 for
            // confirm_email_forgot and 4 for reset_password.
            val confirmEmailContent = EmailCodeRouteContent(navController, 2)
            com.google.common.reflect.d_2.z(builder, "confirm_email/{email}", null, null, null, null, null,
                ComposableLambda(1531414138, confirmEmailContent, true), 254)
            // Variant 2 serves password login on {email}; variant 3 serves registration, whose
            // route also carries {code}.
            val passwordLoginContent = PasswordRouteContent(2, onLoginSuccess, navController)
            com.google.common.reflect.d_2.z(builder, "password_login/{email}", null, null, null, null, null,
                ComposableLambda(1294796313, passwordLoginContent, true), 254)
            val passwordRegisterContent = PasswordRouteContent(3, onLoginSuccess, navController)
            com.google.common.reflect.d_2.z(builder, "password_register/{email}/{code}", null, null, null, null,
                null, ComposableLambda(1058178488, passwordRegisterContent, true), 254)
            val confirmForgotContent = EmailCodeRouteContent(navController, 3)
            com.google.common.reflect.d_2.z(builder, "confirm_email_forgot/{email}", null, null, null, null, null,
                ComposableLambda(821560663, confirmForgotContent, true), 254)
            val resetPasswordContent = EmailCodeRouteContent(navController, 4)
            com.google.common.reflect.d_2.z(builder, "reset_password/{email}/{code}", null, null, null, null, null,
                ComposableLambda(584942838, resetPasswordContent, true), 254)
            Unit
        }
        3 -> run {
            val viewModel = captured1 as AgentChatViewModel
            val view = captured2 as View
            val showMicrophonePermissionDialog = captured3 as MutableState<Boolean>
            val isGranted = p as Boolean
            // When permission is granted, voice mode is toggled inside viewModelScope, so the call
            // ends with the view model's scope.
            if (isGranted) {
                viewModel.viewModelScope.launch {
                    viewModel.toggleVoiceMode()
                }
            } else {
                // A context that is not an Activity skips the rationale check and ends at the
                // toast.
                val activity = view.context as? Activity
                // When shouldShowRequestPermissionRationale returns false, as after a permanent
                // denial, the dialog flag is raised instead of the toast.
                if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        Manifest.permission.RECORD_AUDIO,
                    )
                ) {
                    showMicrophonePermissionDialog.value = true
                } else {
                    ToastHelper.show("Microphone permission required")
                }
            }
            Unit
        }
        4 -> run {
            val packages = captured1 as List<*>
            val coinPurchaseRequest = captured2 as CoinPurchaseRequest?
            val onSelectPackage = captured3 as PackageSelectCallback
            val scope = p as LazyGridScope
            val size = packages.size
            // This uses the same cell setup as kind 1, but over packages; each cell also gets the
            // purchase request, which may be null, and the selection callback.
            val itemMapper = ListItemMapper(7, packages, PackageIcon.INSTANCE)
            val itemContent = ComposeItemLambda(packages, coinPurchaseRequest, onSelectPackage, 4)
            (scope as LazyGridReceiver).items(size, null, itemMapper, ComposableLambda(699646206, itemContent, true))
            Unit
        }
        5 -> run {
            val uiState = captured1 as MutableState<*>
            val accountSettings = captured2 as AccountSettingsViewModel?
            val context = captured3 as Context
            val scope = p as LazyListScope

            val emailRow = EmailRowItem(uiState)
            LazyListScope.item(scope, ComposableLambda(-316195774, emailRow, true), 3)

            // Row order is email, then phone only when AppVersion.isChinaInland() is true, then
            // account id. Otherwise the list holds two rows.
            if (AppVersion.isChinaInland()) {
                val phoneRow = PhoneScreenLambda(uiState, 3)
                LazyListScope.item(scope, ComposableLambda(-1768541625, phoneRow, true), 3)
            }

            val accountIdRow = AccountIdRowItem(uiState, accountSettings, context)
            LazyListScope.item(scope, ComposableLambda(-2085660693, accountIdRow, true), 3)
            Unit
        }
        6 -> run {
            val uiState = captured1 as MutableState<*>
            val prefsViewModel = captured2 as DevSettingsPrefsViewModel?
            val navigationAction = captured3 as NavigationAction
            val scope = p as LazyListScope

            // Three dev-settings cards share uiState and the prefs view model and differ only by
            // index 0, 1 and 2. The entry built from navigationAction is always last.
            val firstCard = DevSettingsItemRenderer(0, uiState, prefsViewModel)
            LazyListScope.item(scope, ComposableLambda(-516874459, firstCard, true), 3)
            val secondCard = DevSettingsItemRenderer(1, uiState, prefsViewModel)
            LazyListScope.item(scope, ComposableLambda(1505855452, secondCard, true), 3)
            val thirdCard = DevSettingsItemRenderer(2, uiState, prefsViewModel)
            LazyListScope.item(scope, ComposableLambda(-1237457315, thirdCard, true), 3)
            val demoEntry = ComposeContentLambda2(5, navigationAction)
            LazyListScope.item(scope, ComposableLambda(314197214, demoEntry, true), 3)
            Unit
        }
        7 -> run {
            val context = captured1 as Context
            val cameraLauncher = captured2 as LauncherHolderCallback
            val capturedImageUri = captured3 as MutableState<Uri?>
            val granted = p as Boolean
            // A denial does nothing. When granted, the new image URI is stored in capturedImageUri
            // before the launcher receives it.
            if (granted) {
                val uri = CategoryComponents.createImageUri(context)
                capturedImageUri.value = uri
                cameraLauncher.launch(uri)
            }
            Unit
        }
        8 -> run {
            val value = captured2 as String
            val onPasteText = captured1 as ((Any?, Any?) -> Any?)?
            val onValueChange = captured3 as Function1<*, *>
            // With value "ab", typing "c" gives "abc", and 3 is not more than 3, so nothing
            // happens here. Pasting "cd" gives "abcd", and 4 > 3, so onPasteText gets the text and
            // onValueChange wrapped in ActionLambda. A null onPasteText skips the call, and this
            // branch never calls onValueChange directly.
            val newValue = p as String
            // Input that grows by more than one character at once is handed to onPasteText.
            if (newValue.length > value.length + 1 && onPasteText != null) {
                onPasteText.invoke(newValue, ActionLambda(1, onValueChange))
            }
            Unit
        }
        9 -> run {
            val handle = captured1 as DismissibleHandle?
            val onSubmit = captured3 as (String) -> Unit
            val inputCode = captured2 as String
            // The handle is dismissed before onSubmit runs; a null handle skips dismissal, and the
            // code is submitted either way.
            if (handle != null) {
                (handle as Dismissible).dismiss()
            }
            onSubmit(inputCode)
            Unit
        }
        10 -> run {
            val templates = captured1 as List<*>
            val onTemplateClick = captured2 as MultiCaseFunction
            val onGetButtonClick = captured3 as Function1<*, *>
            val scope = p as LazyListScope
            val size = templates.size
            val itemMapper = IndexedFunctionLambda(templates, 5)
            val itemContent = ComposeItemLambda(templates, onTemplateClick, onGetButtonClick, 6)
            // The footer follows the template rows only for a non-empty list, so an empty list
            // shows neither rows nor footer.
            scope.items(size, null, itemMapper, ComposableLambda(-1091073711, itemContent, true))
            if (templates.isNotEmpty()) {
                LazyListScope.item(scope, ComposableLambdaHolder.listFooter, 3)
            }
            Unit
        }
        11 -> run {
            val projects = captured1 as List<*>
            val projectSelect = captured2 as ProjectSelectHandler?
            val onProjectClick = captured3 as ProjectClickHandler
            val scope = p as LazyListScope
            // Rows come from CollectionsKt.a0 over projects with 10, and the count, keys and
            // content types below all read rows, not projects. Unlike the other list and grid
            // branches, this one supplies a key mapper.
            val rows = CollectionsKt.a0(projects as Iterable<*>, 10)
            val keySource = ComponentLambda(3)
            val contentTypeSource = ComponentsNullResultLambda.INSTANCE
            val size = rows.size
            val keyMapper = ProjectGridItem(25, keySource, rows)
            val contentTypeMapper = ListItemMapper(12, rows, contentTypeSource)
            val itemContent = ComposeItemLambda(rows, projectSelect, onProjectClick, 7)
            scope.items(size, keyMapper, contentTypeMapper, ComposableLambda(-632812321, itemContent, true))
            Unit
        }
        // Kind 12, the markdown page's menu, is MarkdownPageMenu (app/utils/view/WebPages.kt).
        else -> TasksKt.a(captured1 as CancellationTokenSource?, captured2 as Deferred<*>?, captured3 as TaskCompletionSource<*>?, p as Throwable?)
    }

    /**
     * The slots are the same as in the first constructor, but in natural order with kind last, and
     * captured2 is not limited to String.
     */
    constructor(captured1: Any?, captured2: Any?, captured3: Any?, kind: Int) {
        this.kind = kind
        this.captured1 = captured1
        this.captured2 = captured2
        this.captured3 = captured3
    }

    /**
     * This is the kind 8 shortcut: value goes to captured2, onPasteText to captured1 and
     * onValueChange to captured3, matching the casts in the kind 8 branch.
     */
    constructor(value: String?, onPasteText: ((Any?, Any?) -> Any?)?, onValueChange: ((Any?) -> Any?)?) {
        kind = 8
        captured2 = value
        captured1 = onPasteText
        captured3 = onValueChange
    }
}
