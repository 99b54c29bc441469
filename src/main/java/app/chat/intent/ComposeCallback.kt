/*
 * Packs many unrelated UI callbacks into one Function1 whose integer kind picks the branch that
 * runs, with four untyped slots holding the values that branch captures. The secondary
 * constructors reorder their parameters into arg1 to arg4, so each call site can pass values in
 * its own order; two of them fix kind at 11 or 12. On invoke, each branch casts its slots and the
 * incoming p1 to the types it expects, then writes Compose state, launches coroutines on a
 * captured scope, registers lazy-list items or configures an EditText. A kind paired with the
 * wrong argument types fails only at these casts, with a ClassCastException.
 */
package app.chat.intent

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.webkit.WebView
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import app.ui.compose.ChatInputCallbackLambda
import app.ui.compose.EditorSendListener
import app.ui.compose.ListItemContent
import app.ui.compose.PlaceholderEditText
import app.ui.compose.ProjectListContent
import app.ui.compose.TextInputWatcher
import com.selvedex.macaron.shared.network.models.GetDefaultSurveyReplySurveyStep
import com.selvedex.macaron.shared.network.models.GetProjectReply
import com.selvedex.macaron.ui.components.ComponentClickAction
import com.selvedex.macaron.ui.components.ComponentSingletonB
import com.selvedex.macaron.ui.components.DefaultComponentSingleton
import com.selvedex.macaron.ui.components.DelayedVisibilityCoroutine
import com.selvedex.macaron.ui.components.PublishData
import com.selvedex.macaron.ui.components.UiComponentBase
import com.selvedex.macaron.ui.components.chat.photo.PhotoPermissionState
import com.selvedex.macaron.ui.viewmodels.AgentChatViewModel
import com.selvedex.macaron.ui.viewmodels.ProjectListViewModel
import app.settings.AvatarEditViewModel
import app.beginner.IndexedFunctionLambda
import app.beginner.OptionSelectLambda
import app.coroutines.ItemRenderer
import app.chat.segments.MultiCaseFunction
import app.chat.segments.ShareActionCallback
import app.templates.ui.ActionItemContent
import app.templates.ui.NullContentType
import app.navigation.ClickAction
import app.utils.ContinueButtonRow
import app.auth.model.MentionSpan
import app.webview.PageLoadClient
import app.utils.view.WebPageFactory
import app.photos.withoutTheming
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import l2.f_2
import e0.c_2

/**
 * kind selects the branch in invoke, and arg1 to arg4 mean something different for every kind, so
 * a new kind must agree with its constructor call on both the order and the types of the four
 * values.
 */
class ComposeCallback(
    val kind: Int,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val arg4: Any?,
) : Function1<Any?, Any?> {

    /**
     * Maps to kind 12 as arg1 = password, arg2 = componentState, arg3 = isShare, arg4 = shareUrl,
     * which is the order branch 12 casts them in.
     */
    constructor(
        isShare: MutableState<*>,
        shareUrl: MutableState<*>,
        password: MutableState<*>,
        componentState: MutableState<*>,
    ) : this(12, password, componentState, isShare, shareUrl)

    /**
     * Moves second into arg2 and third into arg3, so ComposeCallback(a, c, d, b, 9) stores arg1 =
     * a, arg2 = b, arg3 = c, arg4 = d.
     */
    constructor(
        first: Any?,
        third: MutableState<*>,
        fourth: MutableState<*>,
        second: MutableState<*>,
        kind: Int,
    ) : this(kind, first, second, third, fourth)

    /**
     * Same slot mapping as the constructor above; only the parameter types differ, and that is how
     * overload resolution tells the two five-argument forms apart.
     */
    constructor(
        first: Any?,
        third: MutableState<*>,
        second: Any?,
        fourth: Any?,
        kind: Int,
    ) : this(kind, first, second, third, fourth)

    /**
     * Fixes kind 11 and stores arg1 = onError, arg2 = url, arg3 = isLoading, arg4 = hasError;
     * onError may be null.
     */
    constructor(
        url: String,
        onError: Function1<*, *>?,
        isLoading: MutableState<*>,
        hasError: MutableState<*>,
    ) : this(11, onError, url, isLoading, hasError)

    /**
     * Puts the callback in arg1 and the scope in arg2, matching kinds 1 and 10, which read a
     * function from arg1 and a CoroutineScope from arg2.
     */
    constructor(
        coroutineScope: CoroutineScope,
        third: Any?,
        fourth: Any?,
        callback: Function1<*, *>,
        kind: Int,
    ) : this(kind, callback, coroutineScope, third, fourth)

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val handlePhotoClick = arg1 as ((PhotoItem) -> Unit)
                val handleSubmit = arg2 as SubmitTextHandler
                val permissionState = arg3 as MutableState<PhotoPermissionState>
                val photos = arg4 as MutableState<List<PhotoItem>>
                val photo = p1 as PhotoItem
                if (permissionState.value != PhotoPermissionState.DENIED) {
                    val currentPhotos = photos.value
                    // A photo counts as present when either its id or its uri matches, and the
                    // first match wins. With [A(id 1), B(id 2)], a photo with id 2 hands B to the
                    // click handler and leaves the list unchanged, while one with id 3 makes the
                    // list [C, A, B].
                    val existingPhoto = currentPhotos.find { it.id == photo.id || it.uri == photo.uri }
                    if (existingPhoto != null) {
                        // 如果已存在，直接使用列表中的照片
                        handlePhotoClick(existingPhoto)
                    } else {
                        // 如果不存在，添加到列表开头
                        val updatedPhotos = listOf(photo) + currentPhotos
                        // Assigning a new list, rather than mutating the old one, is what lets
                        // readers of this state see the prepended photo.
                        photos.value = updatedPhotos
                        handlePhotoClick(photo)
                    }
                } else {
                    // 权限被拒绝
                    handlePhotoClick(photo)
                    // With permission denied the photo list is not touched; the click handler
                    // still receives the photo, and then the submit handler runs with an empty
                    // string.
                    handleSubmit.invoke("")
                }
                Unit
            }

            1 -> {
                val onPhotoSelectedFromSystem = arg1 as Function1<*, *>
                val coroutineScope = arg2 as CoroutineScope
                val photos = arg3 as List<PhotoItem>
                val context = arg4 as Context
                // A null Uri launches nothing; otherwise the work runs in the captured scope, so
                // it is cancelled along with that scope.
                val uri = p1 as Uri?
                if (uri != null) {
                    coroutineScope.launch(
                        block = withoutTheming(uri, photos, context, onPhotoSelectedFromSystem, null, 1)
                    )
                }
                Unit
            }

            2 -> {
                val actions = arg1 as List<*>
                val scope = arg2 as CoroutineScope
                val sheetState = arg3 as SheetState
                val onDismiss = arg4 as ComponentClickAction
                val lazyColumn = p1 as LazyListScope
                // One item per action, with no key, so items are identified by position;
                // ActionItemContent is built with variant 0 and captures the scope, the sheet
                // state and the dismiss action.
                lazyColumn.items(
                    count = actions.size,
                    key = null,
                    contentType = ListIndexFunction(1, actions, NullContentType.INSTANCE),
                    itemContent = c_2(
                        -632812321,
                        ActionItemContent(actions, scope, sheetState, onDismiss, 0),
                        true
                    )
                )
            }

            3 -> {
                val options = arg1 as List<*>
                // The selected index may be null; it is passed through to ActionItemContent
                // variant 1 together with the survey step.
                val selectedIndex = arg2 as Int?
                val step = arg3 as GetDefaultSurveyReplySurveyStep
                val onOptionSelected = arg4 as OptionSelectLambda
                val lazyColumn = p1 as LazyListScope
                lazyColumn.items(
                    count = options.size,
                    key = null,
                    contentType = IndexedFunctionLambda(options, 0),
                    itemContent = c_2(
                        -1091073711,
                        ActionItemContent(options, selectedIndex, step, onOptionSelected, 1),
                        true
                    )
                )
            }

            4 -> {
                val density = arg1 as Density
                val viewModel = arg2 as AgentChatViewModel
                val lazyColumnHeightState = arg3 as MutableState<Int>
                val keyboardHeight = arg4 as State<Dp>
                val coordinates = p1 as LayoutCoordinates
                // The height is in pixels from the layout pass and is stored on every call,
                // whatever the keyboard state.
                val lazyColumnHeight = coordinates.size.height
                
                // 更新高度状态
                lazyColumnHeightState.value = lazyColumnHeight
                
                // 检查键盘高度是否为0或接近0
                if (keyboardHeight.value.value < 0.5f) {
                    // 键盘已隐藏，更新noKeyboardLazyColumnHeight
                    val lazyColumnHeightDp = with(density) { lazyColumnHeight.toDp() }
                    // Only heights measured with the keyboard under half a dp reach
                    // noKeyboardLazyColumnHeight, so it keeps the last keyboard-free height; for
                    // example, 1650 px at density 2.75 is stored as 600 dp. copy keeps every other
                    // field of the UI state.
                    viewModel.mutableUiState.value =
                        viewModel.mutableUiState.value.copy(noKeyboardLazyColumnHeight = lazyColumnHeightDp)
                }
            }

            5 -> {
                val chatPageProjectListItems = arg1 as State<*>
                val context = arg2 as Context
                val projectListViewModel = arg3 as ProjectListViewModel
                val conversations = arg4 as State<List<*>>
                val lazyColumn = p1 as LazyListScope
                // A single header item with null key and null content type holds the project list,
                // ahead of the conversation items.
                lazyColumn.item(
                    null,
                    null,
                    c_2(2118301672, ProjectListContent(chatPageProjectListItems, context, projectListViewModel), true)
                )
                // The conversation list is read once, so the count, the keys and the content types
                // all come from the same snapshot.
                val list = conversations.value
                val keyFunction = MultiCaseFunction(5)
                lazyColumn.items(
                    count = list.size,
                    key = ItemRenderer(27, keyFunction, list),
                    contentType = IndexedFunctionLambda(list, 1),
                    itemContent = c_2(-1091073711, ListItemContent(list, conversations, 0), true)
                )
            }

            6 -> {
                val inputText = arg1 as TextFieldValue
                val onInputTextChange = arg2 as ChatInputCallbackLambda
                val editTextRef = arg3 as MutableState<PlaceholderEditText?>
                val onSendClick = arg4 as ClickAction
                val editText = p1 as PlaceholderEditText
                // The view reference is stored on every update, so other code sees the EditText
                // instance currently in use.
                editTextRef.value = editText
                
                // 如果文本发生变化，更新EditText显示带样式的文本
                val annotatedText = inputText.annotatedString
                val plainText = annotatedText.text
                // Only a change in the characters rebuilds the spans and resets the text; when the
                // text matches, the existing spans and cursor are left alone.
                if (editText.text.toString() != plainText) {
                    val selection = inputText.selection
                    val spannable = SpannableString(plainText)
                    
                    // 应用样式
                    (annotatedText.c(0, plainText.length, "mention_macaron") as List<AnnotatedString.Range<*>>)
                        .forEach { ranges ->
                            val start = ranges.start
                            val end = ranges.end
                            // The label is the first entry found for the tag "mention_label" over
                            // the mention's own range, and falls back to "Macaron" when there is
                            // none.
                            val displayName = (annotatedText.c(start, end, "mention_label")
                                .firstOrNull() as AnnotatedString.Range<*>?)?.item as String? ?: "Macaron"
                            val mentionName = ranges.item as String
                            
                            // Both spans are exclusive at each end, so text typed right before or
                            // after a mention does not join the mention or turn bold.
                            spannable.setSpan(
                                MentionSpan(mentionName, displayName),
                                start,
                                end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            spannable.setSpan(
                                StyleSpan(Typeface.BOLD),
                                start,
                                end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    
                    // The selection is taken from the TextFieldValue before setText, because
                    // setText replaces the content along with its selection.
                    val currentSelectionStart = selection.start
                    val currentSelectionEnd = selection.end
                    editText.setText(spannable)
                    
                    // 恢复光标位置
                    if (currentSelectionStart <= editText.length() && currentSelectionEnd <= editText.length()) {
                        // A selection is restored only when both ends fit the new text; a
                        // selection of 5..5 on a three-character text is skipped.
                        editText.setSelection(currentSelectionStart, currentSelectionEnd)
                    }
                }
                
                // 移除之前的TextWatcher（如果有的话）
                val existingWatcher = editText.tag as? TextWatcher
                // The previous watcher is found through the view tag; without removing it, every
                // update would add another watcher, and one edit would call onInputTextChange
                // several times.
                existingWatcher?.let { editText.removeTextChangedListener(it) }
                
                // 添加新的TextWatcher
                val textWatcher = TextInputWatcher(editText, inputText, onInputTextChange)
                editText.addTextChangedListener(textWatcher)
                // The tag holds only the current watcher, so anything else stored in this view's
                // tag is overwritten.
                editText.tag = textWatcher
                
                // 根据输入内容调整maxLines和ellipsize
                val isEmpty = plainText.isEmpty()
                // Empty input shows one line ending in an ellipsis, while any text allows up to
                // four lines with no ellipsis; the editor action listener sends through
                // onSendClick.
                editText.setMaxLines(if (isEmpty) 1 else 4)
                editText.setEllipsize(if (isEmpty) TextUtils.TruncateAt.END else null)
                
                // 设置回车键发送消息
                editText.setOnEditorActionListener(
                    EditorSendListener(onSendClick)
                )
            }

            7 -> {
                val scale = arg1 as MutableFloatState
                val scope = arg2 as CoroutineScope
                val boundsState = arg3 as MutableState<Any>
                val offsetState = arg4 as MutableState<Any>
                val offset = p1 as Offset
                // Toggles the zoom: above 1.1 it animates back to scale 1 with zero offset,
                // otherwise to scale 2. The offset for scale 2 comes from zoomOffset, fed with the
                // tap position, the current scale and the bounds, and is then clamped by
                // clampOffset at scale 2. A scale of 1.05 therefore still zooms in.
                if (scale.floatValue > 1.1f) {
                    ContinueButtonRow.animateZoom(scope, scale, boundsState, offsetState, 1f, Offset.Zero)
                } else {
                    ContinueButtonRow.animateZoom(
                        scope, scale, boundsState, offsetState, 2f, ContinueButtonRow.clampOffset(
                            offsetState, ContinueButtonRow.zoomOffset(
                                offsetState,
                                offset, scale.floatValue, 2f, ContinueButtonRow.boundsOf(boundsState)
                            ), 2f
                        )
                    )
                }
                Unit
            }

            8 -> {
                val viewModel = arg1 as AvatarEditViewModel
                val imageToCrop = arg2 as MutableState<Bitmap?>
                val croppedAvatarBitmap = arg3 as MutableState<Bitmap?>
                val showCropScreen = arg4 as MutableState<Boolean>
                val bitmap = p1 as Bitmap
                // 裁剪完成，设置裁剪后的位图
                croppedAvatarBitmap.value = bitmap
                // 更新状态
                viewModel.uiState.value = viewModel.uiState.value.copy(avatarUploaded = true)
                // 隐藏裁剪界面
                showCropScreen.value = false
                imageToCrop.value = null // 清理待裁剪的位图
                Unit
            }

            9 -> {
                val handleSubmitButton = arg1 as ShareActionCallback
                val showTurnOffDialog = arg2 as MutableState<Boolean>
                val componentState = arg3 as MutableState<UiComponentBase>
                val publishData = arg4 as MutableState<PublishData>
                val checked = p1 as Boolean
                // Ignored unless the component state is DefaultComponentSingleton and nothing is
                // processing. Checked calls the submit callback. Unchecked shows the turn-off
                // dialog while a passcode is open, and otherwise sets isPublishEnabled to false
                // directly.
                if (componentState.value is DefaultComponentSingleton && !publishData.value.isProcessing) {
                    if (checked) {
                        handleSubmitButton.invoke()
                    } else {
                        if (publishData.value.isPasscodeOpen) {
                            // 弹出关闭确认弹窗
                            showTurnOffDialog.value = true
                        } else {
                            // 直接更新 publish 状态
                            publishData.value =
                                publishData.value.copy(isPublishEnabled = false)
                        }
                    }
                }
            }

            10 -> {
                val onVisibilityChanged = arg1 as ((Boolean) -> Unit)
                val coroutineScope = arg2 as CoroutineScope
                val isVisible = arg3 as MutableState<Boolean>
                val debounceJob = arg4 as MutableState<Job?>
                val coordinates = p1 as LayoutCoordinates
                // A zero width or zero height counts as hidden, so a 300 by 0 layout is reported
                // as not visible.
                val actualVisibility = coordinates.size.width > 0 && coordinates.size.height > 0

                if (actualVisibility != isVisible.value) {
                    // isVisible is not written here but is handed to the coroutine, so each layout
                    // with a differing size cancels the pending job and starts a new one, and only
                    // the last one in a quick series can finish.
                    debounceJob.value?.cancel()
                    debounceJob.value = coroutineScope.launch(
                        block = DelayedVisibilityCoroutine(actualVisibility, onVisibilityChanged, isVisible, null)
                    )
                }
            }

            11 -> {
                val onError = arg1 as ((Throwable) -> Unit)?
                val url = arg2 as String
                val isLoading = arg3 as MutableState<Boolean>
                val hasError = arg4 as MutableState<Boolean>
                val errorState = p1 as f_2
                isLoading.value = false
                hasError.value = true
                // The same throwable whose message is printed is passed to onError, and only after
                // both flags are set.
                println("NetworkImage: Failed to load $url - ${errorState.b.c.message}")
                onError?.invoke(errorState.b.c)
                Unit
            }

            12 -> {
                val password = arg1 as MutableState<Any?>
                val componentState = arg2 as MutableState<Any?>
                val isShare = arg3 as MutableState<Boolean>
                val shareUrl = arg4 as MutableState<String?>
                val reply = p1 as GetProjectReply
                
                // 更新 isShare 状态
                if (reply.isShare != isShare.value) {
                    // isShare is written only when it differs, while shareUrl and password are
                    // overwritten on every reply, including with null.
                    isShare.value = reply.isShare
                }
                
                // 更新 shareUrl
                shareUrl.value = reply.shareUrl
                
                // 更新 password
                password.value = reply.password
                
                // The component state switches to ComponentSingletonB only after the share fields
                // are updated from the reply.
                componentState.value = ComponentSingletonB
                Unit
            }

            // Every other kind is the web view page's factory, WebPageFactory (app/utils/view/WebPages.kt).
            else -> WebPageFactory(arg1, arg2, arg3, arg4).invoke(p1 as Context)
        }
    }
}
