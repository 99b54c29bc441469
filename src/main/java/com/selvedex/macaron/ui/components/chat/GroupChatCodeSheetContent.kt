/*
 * Lays out a sheet for joining a group chat by code: an illustration, a title and hint, a
 * single-line field and a submit button sit in a scrolling column, with a close button overlaid at
 * the top-end corner. The code text lives in the caller-owned codeState. The field writes each
 * edit into it, and both submit paths pass its current value to viewModel.onSubmit, gated by the
 * caller's isLoading and isCodeEnabled. focusRequester is attached to the field, so the caller can
 * move focus there once this content is composed.
 */
package com.selvedex.macaron.ui.components.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.TemplateComponents
import com.selvedex.macaron.ui.components.PrimaryButton
import app.theme.AppFontFamily
import androidx.compose.ui.layout.ContentScale
import viewmodels.GroupListViewModel

/**
 * As a ColumnScope extension, it can only be called from inside a Column's content, such as a
 * sheet body.
 */
@Composable
fun ColumnScope.GroupChatCodeSheetContent(
    onClose: () -> Unit,
    focusRequester: FocusRequester,
    isLoading: Boolean,
    viewModel: GroupListViewModel,
    codeState: MutableState<String>,
    isCodeEnabled: Boolean
) {
    // The Box stacks its children, so the close button, declared after the Column, is drawn above
    // it and does not scroll with it.
    Box {
        // verticalScroll comes before the padding, so the 28dp top and bottom gaps scroll with the
        // content.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp)
                .padding(top = 28.dp, bottom = 28.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            // With the 20dp spacing between children, this spacer puts the illustration 28 + 4 +
            // 20 = 52dp below the column's top.
            Spacer(modifier = Modifier.height(4.dp))

            // ContentScale.Fit scales the image to fit inside the fixed 236 by 102dp area without
            // cropping it.
            TemplateComponents.showAssetIcon(
                "enter_group_chat_code_bg.png",
                "icons",
                null,
                Modifier.width(236.dp).height(102.dp),
                ContentScale.Fit,
                null,
                false
            )

            // This inner column has its own 8dp spacing, so the title and hint sit closer together
            // than the outer column's 20dp gaps.
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The same string key is reused as the text field's placeholder below.
                Text(
                    text = stringResource(StringKey.ChatListPagePleaseEnterTheGroupChatCode),
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        color = Color(0xFF2A2A29),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = AppFontFamily,
                        textAlign = TextAlign.Center
                    )
                )

                // A 20sp line height on 14sp text leaves room between lines if the hint wraps.
                Text(
                    text = stringResource(StringKey.ChatListPageAskYourFriendToInivteYou),
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        color = Color(0xFF595856),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFontFamily,
                        textAlign = TextAlign.Center,
                        lineHeight = 20.sp
                    )
                )
            }

            // Reading codeState.value here makes this composable recompose on every edit.
            // onValueChange stores the raw text with no trimming or filtering, so spaces reach
            // onSubmit unchanged. singleLine with ImeAction.Done turns the Enter key into Done.
            // The container color is the same when focused, unfocused or disabled, and every
            // indicator is transparent, so the field looks alike in all states. The button's own
            // handler checks only isLoading, while isCodeEnabled is handed to PrimaryButton as a
            // parameter.
            val codeTextState = codeState.value
            // Done on the keyboard submits the current code unless a submit is loading or the code
            // is not enabled, the same as the button below.
            TextField(
                value = codeTextState,
                onValueChange = { codeState.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester),
                textStyle = TextStyle(
                    color = Color(0xFF2A2A29),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFontFamily
                ),
                placeholder = {
                    Text(text = stringResource(StringKey.ChatListPagePleaseEnterTheGroupChatCode))
                },
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.None,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = { if (!isLoading && isCodeEnabled) viewModel.onSubmit(codeState.value) }
                ),
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = Color(0xFFE9E7E2),
                    unfocusedContainerColor = Color(0xFFE9E7E2),
                    disabledContainerColor = Color(0xFFE9E7E2),
                    cursorColor = Color(0xFF2A2A29),
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent
                )
            )

            // 提交按钮
            PrimaryButton(
                stringResource(StringKey.ChatListPageSubmit),
                { if (!isLoading) viewModel.onSubmit(codeState.value) },
                Modifier.fillMaxWidth().height(50.dp),
                isLoading,
                isCodeEnabled,
                16.sp,
                FontWeight.SemiBold,
                25.dp
            )
        }

        // 关闭按钮
        IconButton(
            onClick = onClose,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 16.dp, end = 16.dp)
                .size(32.dp)
        ) {
            // The close button calls onClose directly with no isLoading check, so it still
            // responds while a submit is loading.
            Icon(imageVector = Icons.Default.Close, contentDescription = null)
        }
    }
}
