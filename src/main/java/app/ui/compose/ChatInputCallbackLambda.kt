/*
 * Routes chat-screen callbacks to GroupChatViewModel, with typeId choosing how the untyped
 * argument is cast and handled. The cases are mention insertion from an EditText, opening or
 * closing a project by id, or a text field update. An argument of the wrong type for the chosen
 * typeId fails the cast with ClassCastException.
 */
package app.ui.compose

import android.os.Handler
import android.os.Looper
import android.widget.EditText
import app.tasks.ViewModelTask
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.ui.viewmodels.GroupChatViewModel

/**
 * GroupChatViewModel 的回调 lambda
 */
class ChatInputCallbackLambda(
    private val viewModel: GroupChatViewModel,
    private val typeId: Int
) : (Any?) -> Unit {
    override fun invoke(param: Any?) {
        when (typeId) {
            0 -> {

                val editText = param as EditText
                // 添加 AT 按鈕點擊事件追踪
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickAtButton)

                // The tracking event fires whether or not the field is focused; when it is not
                // focused, the mention work is handed to ViewModelTask 2 on the main looper after
                // the delay instead of running now.
                if (!editText.isFocused) {
                    // 如果输入框未聚焦，先设置聚焦状态
                    editText.requestFocus()
                    // 150ms 后再继续处理
                    Handler(Looper.getMainLooper()).postDelayed(ViewModelTask(2, viewModel, editText), 150L)
                } else {
                    // 输入框已聚焦，直接插入@标记
                    val annotatedText = viewModel.getAnnotatedText()
                    // A null annotated text means nothing is inserted and no error is raised.
                    if (annotatedText != null) {
                        viewModel.insertMentionTag(annotatedText, editText)
                    }
                }
            }
            1 -> {

                val projectId = param as String
                viewModel.projectListViewModel.openProject(projectId)
            }
            2 -> {

                val projectId = param as String
                viewModel.projectListViewModel.closeProject(projectId)
            }
            else -> {

                val it = param as androidx.compose.ui.text.input.A_2
                viewModel.updateTextFieldValue(it)
            }

        }
    }
}
