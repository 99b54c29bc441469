/*
 * Provides MainActivity's Compose content as a plain function of composer and changed flags, and
 * builds the app's gradient theme. Variant 0 hosts the app coordinator. Any other variant keeps a
 * composition coroutine scope and an emoji font loader in the composer's slots and reads the focus
 * manager and keyboard controller. It then provides the gradient theme and font loader as
 * composition locals and runs AppNavHost inside them. The remembered values are read in the same
 * order on every pass, so these slot reads must keep their order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.auth.locals

import android.graphics.Color
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.createCompositionCoroutineScope
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import app.actions.MainActivityAction
import app.navigation.AppCoordinatorHost
import app.navigation.AppNavHost
import app.services.EmojiFontLoader
import app.theme.MacaronGradientTheme
import app.theme.LocalMacaronGradientTheme
import app.theme.parseHexColor
import com.selvedex.macaron.MainActivity
import com.selvedex.macaron.shared.managers.ThemeManager
import com.selvedex.macaron.ui.components.ComposeHelpers
import kotlin.coroutines.EmptyCoroutineContext
import androidx.compose.ui.graphics.Color as Color2

class MainActivityContent(val activity: MainActivity, val variant: Int) : (Composer, Int) -> Unit {
    @OptIn(InternalComposeApi::class)
    override fun invoke(composer: Composer, integer: Int) {
        // Nothing changed and the composer may skip, so the group is skipped.
        if ((integer and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        when (variant) {
            0 -> {
                AppCoordinatorHost(activity.appCoordinator, composer, 8)
            }

            else -> {
                // remembered coroutine scope of this composition
                val remembered = composer.rememberedValue()
                val empty = Composer.Empty
                // On the first composition the slot holds Composer.Empty, so a new scope canceller
                // is built for this composition. Later passes reuse the stored one and take its
                // scope.
                val coroutineScope = ((if (remembered === empty) {
                    ComposeHelpers.rememberScopeCanceller(
                        createCompositionCoroutineScope(EmptyCoroutineContext, composer),
                        composer
                    )
                } else {
                    remembered
                }) as CompositionScopedCoroutineScopeCanceller).coroutineScope

                composer.startReplaceableGroup(-973180795)
                var rememberedLoader = composer.rememberedValue()
                // Same remember pattern: the loader is created once and stored, so each
                // recomposition reuses one loader bound to the scope above.
                if (rememberedLoader === empty) {
                    rememberedLoader = EmojiFontLoader(MainActivityAction(activity, 2), coroutineScope)
                    composer.updateRememberedValue(rememberedLoader)
                }
                val fontLoader = rememberedLoader as EmojiFontLoader
                composer.endReplaceableGroup()

                val focusManager = composer.consume(LocalFocusManager)
                val dismissibleHandle = composer.consume(LocalSoftwareKeyboardController)

                val localGradient = LocalMacaronGradientTheme
                // The theme is built anew on each pass, so a changed main color in ThemeManager
                // shows up on the next recomposition.
                val gradientTheme = macaronGradientTheme()

                // Content run between startProviders and endProviders sees both locals, and the
                // two calls must stay paired.
                composer.startProviders(
                    arrayOf(
                        localGradient provides gradientTheme,
                        LocalEmojiFontLoader provides fontLoader
                    ))
                    composableLambda(
                        composer,
                        -2001575378,
                        true,
                        AppNavHost(focusManager, dismissibleHandle, activity, 7)
                    ).invoke(composer, 6)
                composer.endProviders()
            }
        }
    }
}

/**
 * The app's gradient theme, built from the user's main color: MainActivity's content and the viewer's views
 * (outside MainActivity's composition) provide it.
 */
fun macaronGradientTheme(): MacaronGradientTheme {
    var mainColorHex: String = "667eea" // Default backup
    // Any failure reading the theme keeps the default hex.
    try {
        mainColorHex = ThemeManager.shared.mainColor()
    } catch (ignored: Throwable) {}
    // A hex string that fails to parse falls back to a fixed color.
    val mainColor: Color2 = try {
        Color2(mainColorHex.parseHexColor())
    } catch (ignored: Throwable) {
        Color2(4284907242L)
    }

    // Masking off alpha leaves six hex digits. For example, ARGB 0xFFE6E5F3 formats as #E6E5F3 and
    // matches the first fixed secondary color.
    val text = String.format("#%06X", 0xFFFFFF and mainColor.toArgb())
    val upper = text.uppercase()

    val secondaryColor = when (upper) {
        "#E6E5F3" -> Color2(4288387253L)
        "#EFF1CB" -> Color2(4290296917L)
        "#FDDFD7" -> Color2(4292121964L)
        "#FDF2D7" -> Color2(4293314634L)
        else -> {
            // Darken the main color, keeping its brightness at least 0.3
            val hsv = FloatArray(3)
            Color.colorToHSV(mainColor.toArgb(), hsv)
            // For example, brightness 0.8 becomes 0.56, while 0.4 gives 0.28 and is raised to 0.3.
            val value = hsv[2] * 0.7F
            hsv[2] = if (value < 0.3F) 0.3F else value
            Color2(Color.HSVToColor(hsv))
        }
    }

    val backgroundColor = Color2(4294966775L)
    // Four gradient stops, with the main color at both ends and the fixed background color in the
    // middle two.
    val backgroundColors = listOf(mainColor, backgroundColor, backgroundColor, mainColor)

    val transparent = Color2.Transparent
    return MacaronGradientTheme(
        backgroundColors,
        mainColor,
        secondaryColor,
        transparent,
        Color2.White,
        transparent.copy(alpha = 0.95F)
    )
}
