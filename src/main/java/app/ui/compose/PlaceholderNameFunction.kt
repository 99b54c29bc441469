/*
 * Serves three roles chosen by index, each using the constructor's argument string. Index 0 builds
 * a configured PlaceholderEditText from a Context, with argument as its hint. Indexes 1 to 3 test
 * whether an AppItemData id equals argument. Any other index turns a MessageContent into display
 * text. Because the return type is Any, callers receive a view, a Boolean or a String depending on
 * index.
 */
package app.ui.compose

import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.models.AppItemData
import com.selvedex.macaron.ui.components.ComponentHelpers
import fonts.FontLoader
import chat.message.MentionedMacaron
import chat.message.MessageContent
import chat.message.TextMessage

/** 按 index 提供：创建输入框、按项目 id 匹配、生成显示名称 */
class PlaceholderNameFunction(
    @JvmField val argument: String,
    @JvmField val index: Int
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        return when (index) {
            0 -> {
                val context = p1 as Context
                PlaceholderEditText(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    background = null
                    // Padding order is left, top, right, bottom: 16, 12, 38 and 10 dp, each
                    // converted with DimensionUtils.dpToPx.
                    setPadding(DimensionUtils.dpToPx(16, context), DimensionUtils.dpToPx(12, context), DimensionUtils.dpToPx(38, context), DimensionUtils.dpToPx(10, context))
                    textSize = 16f
                    setTextColor(o0.s_2.E(o0.x_2.b))
                    setHintTextColor(Color.parseColor("#ABAAAA"))
                    typeface = FontLoader.load(R.font.notosans_regular, context)
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                    // IME_ACTION_SEND makes the keyboard report the send action that
                    // EditorSendListener reacts to. IME_FLAG_NO_EXTRACT_UI keeps the keyboard from
                    // switching to fullscreen extract editing.
                    imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_SEND
                    // With horizontal scrolling off, long input wraps onto new lines instead of
                    // scrolling sideways, and the vertical scrollbar serves the wrapped text.
                    setHorizontallyScrolling(false)
                    isVerticalScrollBarEnabled = true
                    hint = argument
                }
            }
            1, 2, 3 -> {
                val data = p1 as AppItemData
                // Compared with ==, so the id must match argument exactly, including case.
                data.id == argument
            }
            else -> {
                val message = p1 as MessageContent
                // A TextMessage yields its own text. A MentionedMacaron does not read the message
                // and shows argument after the fixed @Macaron· prefix.
                when (message) {
                    is TextMessage -> message.text
                    is MentionedMacaron -> ComponentHelpers.concatStrings("@Macaron·", argument)
                }
            }
        }
    }
}
