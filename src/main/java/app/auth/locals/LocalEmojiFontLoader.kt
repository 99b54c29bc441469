package app.auth.locals

import androidx.compose.runtime.staticCompositionLocalOf
import app.services.EmojiFontLoader

/** The EmojiFontLoader provided by MainActivityContent; reading it outside that provider throws. */
val LocalEmojiFontLoader = staticCompositionLocalOf<EmojiFontLoader> {
    error("EmojiFontLoader not provided")
}
