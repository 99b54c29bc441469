package app.action

import androidx.compose.runtime.staticCompositionLocalOf
import app.auth.model.ChannelInfo
import app.auth.model.ChatSdkHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * The screens' safe action runner. Nothing provides it, so the default is used: one runner on the
 * main dispatcher (the same value ServiceFactory variant 20 builds).
 */
val LocalSafeAction = staticCompositionLocalOf {
    ChannelInfo(ChatSdkHelper(0), CoroutineScope(Dispatchers.Main))
}
