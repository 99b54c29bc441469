/*
 * Draws a password gate whose content switches between an input form and a success message,
 * following the view model's verification state, while a macaron drawing slides across the
 * top-left corner. showPasswordScreen reads passwordViewModel.uiState and hands verificationState
 * to both showVerificationMacaron and the content branch. The form sends each edit to
 * updatePassword and sends both the keyboard Done action and the button press to verifyPassword.
 * The loading flag disables the field and the button, and a non-empty error string appears under
 * the field. The slide animations start from remembered flags that a LaunchedEffect flips after
 * the first composition.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.ui.viewmodels.PasswordVerificationUiState
import com.selvedex.macaron.ui.viewmodels.PasswordVerificationViewModel
import com.selvedex.macaron.ui.viewmodels.VerificationState

/**
 * Two macaron images share one 120dp-tall box, and their horizontal offsets are animated floats
 * used as dp. The input macaron slides in from -100dp to 0 and slides back out on SUCCESS, while
 * the success macaron slides in from -100dp to 0.
 */
@Composable
fun showVerificationMacaron(
    state: VerificationState,
    modifier: Modifier = Modifier
) {
    var isAnimating by remember { mutableStateOf(false) }

    // Because isAnimating starts false, the first frame draws at -100 and the tween then carries
    // the value to 0 once the flag is set.
    val initialMacaronOffsetX by animateFloatAsState(
        targetValue = if (isAnimating) 0f else -100f,
        animationSpec = tween(easing = FastOutSlowInEasing),
        label = "initialOffsetX"
    )

    // The Unit key runs this once per entry into composition. Setting the flag after the first
    // frame is what makes the slide visible, because starting at true would place the image at its
    // target with no motion.
    LaunchedEffect(Unit) {
        isAnimating = true
    }

    Box(
        modifier = modifier
            .padding(start = 0.dp, top = 60.dp)
            .height(120.dp)
            .width(58.932384.dp)
    ) {
        // In INPUT the target follows initialMacaronOffsetX, so the entry slide passes through
        // here too. In SUCCESS the target is -100, which moves the input macaron back off to the
        // left.
        val inputMacaronOffsetX by animateFloatAsState(
            targetValue = when (state) {
                VerificationState.INPUT -> initialMacaronOffsetX
                VerificationState.SUCCESS -> -100f
            },
            animationSpec = tween(easing = FastOutLinearInEasing),
            label = "inputMacaronOffsetX"
        )

        TemplateComponents.showResourceIcon(
            iconRes = R.drawable.need_password_macaron,
            message = "Need Password Macaron",
            modifier = Modifier
                .fillMaxSize()
                .offset(x = inputMacaronOffsetX.dp),
            slot = false
        )

        // The remember and LaunchedEffect inside this branch exist only while the state is
        // SUCCESS. Each time the state becomes SUCCESS, the flag starts false again and the
        // success slide replays.
        if (state == VerificationState.SUCCESS) {
            var isSuccessAnimating by remember { mutableStateOf(false) }

            LaunchedEffect(Unit) {
                isSuccessAnimating = true
            }

            // The value runs from 0 to 100 and is drawn at value minus 100. For example, it starts
            // at 0 and is drawn at -100dp, and it ends at 100 and is drawn at 0dp.
            val successMacaronOffsetX by animateFloatAsState(
                targetValue = if (isSuccessAnimating) 100f else 0f,
                animationSpec = tween(easing = LinearOutSlowInEasing),
                label = "successMacaronOffsetX"
            )

            TemplateComponents.showResourceIcon(
                iconRes = R.drawable.vertifaction_password_macaron,
                message = "Verification Success Macaron",
                modifier = Modifier
                    .fillMaxSize()
                    .offset(x = (successMacaronOffsetX - 100f).dp),
                slot = false
            )
        }
    }
}

@Composable
fun showPasswordScreen(
    passwordViewModel: PasswordVerificationViewModel,
    title: String?,
    image: String?,
    modifier: Modifier = Modifier
) {
    val uiState = passwordViewModel.uiState

    // A Box draws later children over earlier ones, so the form or success column, which fills the
    // box, is layered above the macaron.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color(0xFFF9F7F1))
    ) {
        // 使用马卡龙组件
        showVerificationMacaron(
            state = uiState.verificationState,
            modifier = Modifier.align(Alignment.TopStart)
        )

        // The when covers both VerificationState values, so exactly one content branch is shown.
        when (uiState.verificationState) {
            VerificationState.INPUT -> {
                showPasswordForm(uiState, passwordViewModel, title, image)
            }
            VerificationState.SUCCESS -> {
                showSuccessContent()
            }
        }
    }
}

@Composable
fun showPasswordForm(
    uiState: PasswordVerificationUiState,
    passwordViewModel: PasswordVerificationViewModel,
    title: String?,
    image: String?
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 图片
        if (image != null) {
            // The image appears only when one is given. A null title is passed as an empty string.
            ProjectIcon(image, title ?: "", size = 80.dp, cornerRadius = 32.dp)
        }

        Spacer(modifier = Modifier.height(16.dp))

        // 标题文本
        if (title != null && title.isNotEmpty()) {
            // The title and its 8dp gap appear only for a non-empty title, so without one the hint
            // sits directly below the 16dp spacer.
            showErrorText(textStr = title)
            Spacer(modifier = Modifier.height(8.dp))
        }

        // 提示文本
        showPasswordHint()

        // Both the field and the button are 280dp wide. The keyboard Done action and the button
        // both call verifyPassword, so either one submits the current value.
        Spacer(modifier = Modifier.height(24.dp))

        // 密码输入框
        showPasswordField(
            value = uiState.passwordValue,
            onValueChange = { passwordViewModel.updatePassword(it) },
            onEnterClicked = { passwordViewModel.verifyPassword() },
            error = uiState.error,
            isLoading = uiState.isLoading,
            modifier = Modifier.width(280.dp)
        )

        Spacer(modifier = Modifier.height(24.dp))

        // 验证按钮
        val stringManager = StringManager
        // While loading the button shows the submitting text and takes no clicks.
        PrimaryButton(
            text = if (uiState.isLoading) stringManager.getString(StringKey.CommonSubmitting)
                else stringManager.getString(StringKey.CommonSubmit),
            onClick = { passwordViewModel.verifyPassword() },
            modifier = Modifier.width(280.dp),
            enabled = !uiState.isLoading
        )
    }
}

/**
 * The caller owns the text, which comes in through value and goes out through onValueChange. The
 * field is disabled while isLoading is true, so the password can't be edited during a
 * verification. The Done key calls onEnterClicked, and input is masked with
 * PasswordVisualTransformation.
 */
@Composable
fun showPasswordField(
    value: String,
    onValueChange: (String) -> Unit,
    onEnterClicked: () -> Unit,
    error: String?,
    isLoading: Boolean,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier) {
        // 密码输入框
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            label = { Text(text = "Enter password") },
            modifier = Modifier.fillMaxWidth(),
            enabled = !isLoading,
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { onEnterClicked() }),
            visualTransformation = PasswordVisualTransformation()
        )

        // 错误信息
        if (error != null && error.isNotEmpty()) {
            // The error line and its 4dp gap appear only for a non-null, non-empty error, indented
            // 16dp from the field's left edge.
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = error,
                modifier = Modifier.padding(start = 16.dp),
                color = Color(0xFFFF3B30),
                fontSize = 12.sp
            )
        }
    }
}

/**
 * Black, centred, 20sp medium text. The form above uses it to draw the title.
 */
@Composable
fun showErrorText(
    textStr: String,
    modifier: Modifier = Modifier
) {
    Text(
        text = textStr,
        modifier = modifier,
        color = Color.Black,
        fontSize = 20.sp,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Center
    )
}

/**
 * The hint is a fixed English string rather than a StringManager lookup, unlike the button labels.
 */
@Composable
fun showPasswordHint(
    modifier: Modifier = Modifier
) {
    Text(
        text = "You need a password to access this.",
        modifier = modifier,
        color = Color.Black,
        fontSize = 17.sp,
        textAlign = TextAlign.Center
    )
}

/**
 * Shown in place of the form once the state is SUCCESS. It centres an 85dp flag icon above a fixed
 * welcome line.
 */
@Composable
fun showSuccessContent() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 成功图标
        TemplateComponents.showResourceIcon(
            iconRes = R.drawable.password_check_flag,
            message = "Password Check Success",
            modifier = Modifier.size(85.dp),
            slot = false
        )

        Spacer(modifier = Modifier.height(24.dp))

        // 成功消息
        Text(
            text = "Make yourself at home, friend.",
            color = Color.Black,
            fontSize = 20.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        )
    }
}
