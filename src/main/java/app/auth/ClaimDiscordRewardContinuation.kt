/*
 * Renders two phone-number entry screens and a reward-package title block in Compose.
 * BindPhoneContent and PhoneLoginContent share one layout and differ only in their heading texts
 * and in which view model receives edits. Each writes every edit both into the caller-owned
 * MutableState and to the view model's onPhoneNumberChange. The caller also owns the
 * FocusRequester and computes canSubmit, which gates the Done key. ClaimDiscordRewardBody draws a
 * title over a hint row and adds a clickable copy icon only when a callback is supplied.
 */
package app.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.clickable
import app.auth2.BindPhoneViewModel
import app.auth2.PhoneAuthViewModel
import com.selvedex.macaron.R
import com.selvedex.macaron.ui.components.TemplateComponents

/**
 * Phone-binding screen. The field displays phoneNumber.value, so the caller must keep that state
 * across recompositions. The Done handler captures canSubmit, so a changed value takes effect only
 * when the caller recomposes this function with it.
 */
@Composable
internal fun BindPhoneContent(
    paddingValues: PaddingValues,
    focusRequester: FocusRequester,
    phoneNumber: MutableState<TextFieldValue>,
    canSubmit: Boolean,
    viewModel: BindPhoneViewModel
) {
    // Scaffold insets are applied first, then a further 24dp side margin is added inside them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .padding(horizontal = 24.dp)
    ) {
        Spacer(modifier = Modifier.height(36.dp))
        Text(
            "绑定手机号",
            modifier = Modifier.padding(bottom = 12.dp),
            color = Color(0xFF000000),
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold
        )
        Text(
            "为了你的账号安全，请绑定手机号",
            modifier = Modifier.padding(bottom = 36.dp),
            color = Color(0xFF000000).copy(alpha = 0.5f),
            fontSize = 14.sp
        )
        // Phone number input prefixed with the +86 country code
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Color(0xFFF1F1F1)),
            contentAlignment = Alignment.CenterStart
        ) {
            Row(
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("+86", modifier = Modifier.padding(start = 16.dp), color = Color.Black, fontSize = 16.sp)
                // Padding comes before width, so only a 1dp by 16dp line is drawn, with 12dp of
                // empty space on each side separating the prefix from the typed digits.
                Box(
                    modifier = Modifier
                        .padding(horizontal = 12.dp)
                        .width(1.dp)
                        .height(16.dp)
                        .background(Color(0xFFD9D9D9))
                )
                // Each edit is stored in local state first, so the caret and selection render at
                // once, and then only the plain text goes to the view model. KeyboardType.Number
                // only picks a numeric soft keyboard, and no filtering or length limit is applied
                // here. Pressing Done does nothing while canSubmit is false; otherwise it runs the
                // field's default Done behaviour. The decorationBox draws the bare field with no
                // placeholder.
                BasicTextField(
                    value = phoneNumber.value,
                    onValueChange = { value ->
                        phoneNumber.value = value
                        viewModel.onPhoneNumberChange(value.text)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(end = 16.dp)
                        .focusRequester(focusRequester)
                        .onFocusChanged { focusState ->
                            if (focusState.isFocused) {
                                // When the field gains focus, the selection collapses to the end
                                // of the text. For example, "1381" gives TextRange(4), which puts
                                // the caret after the last digit. Losing focus leaves the value
                                // untouched.
                                phoneNumber.value = phoneNumber.value.copy(
                                    selection = TextRange(phoneNumber.value.text.length)
                                )
                            }
                        },
                    textStyle = TextStyle(color = Color(0xFF2A2A29), fontSize = 16.sp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = {
                        if (canSubmit) defaultKeyboardAction(ImeAction.Done)
                    }),
                    singleLine = true,
                    maxLines = 1,
                    cursorBrush = SolidColor(Color(0xFFFF5970)),
                    decorationBox = { innerTextField -> innerTextField() }
                )
            }
        }
    }
}

/**
 * Login variant of the screen above, wired to PhoneAuthViewModel. Its layout, focus handling and
 * Done gating match BindPhoneContent line for line, so keep both in step when changing either.
 */
@Composable
internal fun PhoneLoginContent(
    paddingValues: PaddingValues,
    focusRequester: FocusRequester,
    phoneNumber: MutableState<TextFieldValue>,
    canSubmit: Boolean,
    viewModel: PhoneAuthViewModel
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .padding(horizontal = 24.dp)
    ) {
        Spacer(modifier = Modifier.height(36.dp))
        Text(
            "使用手机号登录",
            modifier = Modifier.padding(bottom = 12.dp),
            color = Color(0xFF000000),
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold
        )
        Text(
            "未注册的手机号验证通过后将自动注册",
            modifier = Modifier.padding(bottom = 36.dp),
            color = Color(0xFF000000).copy(alpha = 0.5f),
            fontSize = 14.sp
        )
        // Phone number input prefixed with the +86 country code
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Color(0xFFF1F1F1)),
            contentAlignment = Alignment.CenterStart
        ) {
            Row(
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // "+86" is fixed display text and is never part of phoneNumber, so the view model
                // receives only the digits typed into the field.
                Text("+86", modifier = Modifier.padding(start = 16.dp), color = Color.Black, fontSize = 16.sp)
                Box(
                    modifier = Modifier
                        .padding(horizontal = 12.dp)
                        .width(1.dp)
                        .height(16.dp)
                        .background(Color(0xFFD9D9D9))
                )
                // Same flow as the binding field: local state is updated first, then the view
                // model is given the text alone.
                BasicTextField(
                    value = phoneNumber.value,
                    onValueChange = { value ->
                        phoneNumber.value = value
                        viewModel.onPhoneNumberChange(value.text)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(end = 16.dp)
                        .focusRequester(focusRequester)
                        .onFocusChanged { focusState ->
                            if (focusState.isFocused) {
                                // Moves the caret to the end of the text on focus, exactly as in
                                // BindPhoneContent.
                                phoneNumber.value = phoneNumber.value.copy(
                                    selection = TextRange(phoneNumber.value.text.length)
                                )
                            }
                        },
                    textStyle = TextStyle(color = Color(0xFF2A2A29), fontSize = 16.sp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = {
                        if (canSubmit) defaultKeyboardAction(ImeAction.Done)
                    }),
                    singleLine = true,
                    maxLines = 1,
                    cursorBrush = SolidColor(Color(0xFFFF5970)),
                    decorationBox = { innerTextField -> innerTextField() }
                )
            }
        }
    }
}

/**
 * Title and hint for a reward package. It is declared on ColumnScope, so it can only be called
 * inside a Column, though its body builds its own padded inner Column.
 */
@Composable
internal fun ColumnScope.ClaimDiscordRewardBody(
    packageTitle: String,
    packageHint: String,
    showCopy: Boolean,
    onOpenPackage: (() -> Unit)?
) {
    // The inner column spans the full width and insets the title and hint by 16dp on every side.
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Text(
            packageTitle,
            modifier = Modifier.fillMaxWidth(),
            color = Color(0xFFABAAA6),
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium
        )
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the hint all the width the icon leaves free. A long hint therefore
            // wraps instead of pushing the icon out of the row, and with no icon the hint fills
            // the row.
            Text(
                packageHint,
                modifier = Modifier.weight(1f),
                color = Color(0xFF2A2A29),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
            // The spacer and icon appear only when showCopy is true and a callback exists. If
            // showCopy is true but onOpenPackage is null, only the hint is shown.
            if (showCopy && onOpenPackage != null) {
                Spacer(modifier = Modifier.width(8.dp))
                // The 20dp icon is the click target, and a tap calls onOpenPackage. Because a
                // parameter cannot change, the null check above lets Kotlin smart-cast the lambda
                // and call it directly.
                TemplateComponents.showResourceIcon(
                    R.drawable.copy_gray_icon,
                    "Copy",
                    Modifier.size(20.dp).clickable(onClick = { onOpenPackage() }),
                    Color.Black.copy(alpha = 0.3f),
                    false
                )
            }
        }
    }
}
