package app.compose.locals

import androidx.compose.runtime.staticCompositionLocalOf
import com.selvedex.macaron.shared.config.AppVersion
import com.selvedex.macaron.shared.config.Channel

/** True when the build's channel is not Google. Nothing provides it, so the default is used. */
val LocalNonGoogle = staticCompositionLocalOf { AppVersion.channelEnum != Channel.GOOGLE }
