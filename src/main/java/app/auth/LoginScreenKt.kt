/*
 * Hosts the email entry step. It keeps the typed email and a loading flag, copies the email into
 * AuthManager, and derives whether the address is valid. It builds one check task that both the
 * bottom button and the keyboard Done action run. Both paths share isLoading, so while a check
 * runs the field is disabled and the button shows its loading state.
 */
package app.auth

import android.util.Patterns
import androidx.compose.foundation.background
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.auth.locals.ComposeTheme
import com.selvedex.macaron.shared.managers.AuthManager
import com.selvedex.macaron.shared.managers.EmailStatus
import com.selvedex.macaron.ui.components.AuthTopBar
import com.selvedex.macaron.ui.components.BottomActionContainer

@Composable
fun EmailLoginScreen(
    onBackClick: () -> Unit,
    onNavigateToPassword: (String, Boolean) -> Unit,
    onNavigateToEmailVerification: (String) -> Unit
) {
    // Prefilled from AuthManager.currentEmail, which the effect below keeps in step with the
    // field.
    val email = remember { mutableStateOf(AuthManager.shared.currentEmail) }
    val isLoading = remember { mutableStateOf(false) }

    // Keyed on the email text, so every change re-runs the effect and stores the latest value.
    LaunchedEffect(email.value) {
        AuthManager.shared.currentEmail = email.value
    }

    val safeAction = ComposeTheme.defaultTheme.current
    val isEmailValid = email.value.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(email.value).matches()
    val coroutineScope = rememberCoroutineScope()

    val checkEmailTask: suspend () -> Result<EmailStatus>? =
        remember(isEmailValid, onNavigateToEmailVerification, onNavigateToPassword) {
            suspend {
                checkEmailStatus(email, isEmailValid, isLoading, onNavigateToEmailVerification, onNavigateToPassword)
            }
        }

    Scaffold(
        modifier = Modifier.background(Color.White),
        topBar = { AuthTopBar(onBackClick = onBackClick) },
        bottomBar = {
            BottomActionContainer {
                LoginBottomBar(safeAction, checkEmailTask, isEmailValid, isLoading)
            }
        },
        containerColor = Color.White
    ) { paddingValues ->
        ButtonContent(
            paddingValues = paddingValues,
            email = email,
            isEmailValid = isEmailValid,
            coroutineScope = coroutineScope,
            isLoading = isLoading,
            safeAction = safeAction,
            checkEmailTask = checkEmailTask
        )
    }
}
