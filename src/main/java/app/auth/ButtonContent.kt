/*
 * Lays out the body of the email step: a top gap, a bold heading and the email field, inside the
 * scaffold padding plus a 24 dp side inset. The email, loading flag and validity all come from the
 * caller, so this composable keeps no state of its own. Pressing Done on the keyboard launches
 * checkEmailTask in the given coroutine scope through safeAction.execute.
 */
package app.auth

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.auth.model.ChannelInfo
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.managers.EmailStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ButtonContent(
    paddingValues: PaddingValues,
    email: MutableState<String>,
    isEmailValid: Boolean,
    coroutineScope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    safeAction: ChannelInfo,
    checkEmailTask: suspend () -> Result<EmailStatus>?
) {
    // Scaffold padding goes on first and the horizontal inset second, so the content clears the
    // top and bottom bars and also keeps 24 dp from each side.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .padding(horizontal = 24.dp)
    ) {
        Spacer(modifier = Modifier.height(36.dp))

        // The heading's 36 dp bottom padding matches the spacer above it, so the title sits evenly
        // between the top and the field.
        Text(
            text = stringResource(StringKey.AuthPageContinueWithEmail),
            modifier = Modifier.padding(bottom = 36.dp),
            color = Color(0xFF000000),
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold
        )

        // Email field
        EmailFieldContent(
            email = email,
            isLoading = isLoading,
            isEmailValid = isEmailValid,
            onCheckEmail = {
                coroutineScope.launch { safeAction.execute(checkEmailTask) }
            }
        )
    }
}
