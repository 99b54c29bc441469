/*
 * Shows the current project code with a copy button below a 16 dp top gap, reading everything from
 * the shared ProjectCodeState. Because it reads viewState.value during composition, it recomposes
 * whenever that state is replaced, for example after OpenProjectTemplateJob stores a passcode. The
 * AnimatedVisibilityScope receiver means it can only be called from inside animated visibility
 * content. The column stays empty while the code is closed or blank.
 */
package com.selvedex.macaron.ui.components

import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.i18n.stringResource
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.segments.ShareActionCallback

@Composable
fun AnimatedVisibilityScope.ProjectCodeAnimatedContent(viewState: MutableState<ProjectCodeState>, viewModel: ShareActionCallback) {
    Column(
        modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
    ) {
        // 如果设置了公开，且passcode不为空，则显示passcode
        if (viewState.value.isPasscodeOpen && viewState.value.currentPasscode.isNotEmpty()) {
            Box(
                modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFFF7F6F4), RoundedCornerShape(10.dp))
                        .padding(12.dp),
            ) {
                Column {
                    // The label is the localized project code heading followed by a colon, a space
                    // and the passcode, in bold grey 16 sp text.
                    Text(StringManager.getString(StringKey.PublishToCommunityComponentProjectCode) + ": ${viewState.value.currentPasscode}",
                        modifier = Modifier.fillMaxWidth(),
                        color = Color(0xFF595856),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold)

                    Spacer(modifier = Modifier.height(16.dp))

                    // The button only reports the tap through shareCopied on the callback and does
                    // not change viewState itself.
                    CategoryComponents.textButton(
                        text = stringResource(StringKey.PublishToCommunityViewCopyProjectCode),
                        onClick = {
                            viewModel.shareCopied()
                        },
                        fontSize = 16.sp,
                        cornerRadius = 21.dp,
                        modifier = Modifier.fillMaxWidth().height(42.dp)
                    )
                }
            }
        }
    }
}
