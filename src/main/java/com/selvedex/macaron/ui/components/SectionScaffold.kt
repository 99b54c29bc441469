/*
 * Reads the keyboard (IME), status-bar and navigation-bar insets and turns them into paddings
 * through derivedStateOf. The background gets its own box, padded at the bottom for the keyboard
 * only when padBackgroundForIme is set. The header-and-content column is padded at the top by the
 * status bar and at the bottom by the navigation bar, or by the keyboard when padContentForIme is
 * set. The blur wraps both background and column, but the overlay is drawn outside it, so the
 * overlay stays sharp and above everything.
 */
package com.selvedex.macaron.ui.components

import android.os.Build
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Full-size scaffold: draws [background] behind a column holding the optional
 * [header] and the [content], padded by the system insets, and places the
 * optional [overlay] on top. Background and column can be blurred together.
 */
@Composable
fun SectionScaffold(
    background: @Composable () -> Unit,
    padBackgroundForIme: Boolean = false,
    padContentForIme: Boolean = false,
    header: (@Composable () -> Unit)? = null,
    content: @Composable () -> Unit,
    overlay: (@Composable BoxScope.() -> Unit)?,
    blurEnabled: Boolean = false,
    blurRadius: Dp = 20.dp,
    modifier: Modifier = Modifier,
    applyTopInset: Boolean = true,
) {
    val imePadding = WindowInsets.ime.asPaddingValues()
    val statusBarPadding = WindowInsets.statusBars.asPaddingValues()
    val imeBottom by remember { derivedStateOf { imePadding.calculateBottomPadding() } }
    val statusBarBottom = remember { derivedStateOf { statusBarPadding.calculateBottomPadding() } }
    val statusBarTop by remember { derivedStateOf { statusBarPadding.calculateTopPadding() } }
    val navigationBarPadding = WindowInsets.navigationBars.asPaddingValues()
    val navigationBarBottom by remember { derivedStateOf { navigationBarPadding.calculateBottomPadding() } }
    val backgroundBottomPadding by remember {
        derivedStateOf { if (padBackgroundForIme) imeBottom else 0.dp }
    }
    // Keyed on blurEnabled and blurRadius, so the modifier is rebuilt only when either changes.
    // Below API 31 it is a plain Modifier and nothing is blurred.
    val blurModifier = remember(blurEnabled, blurRadius) {
        // Blur only takes effect from API 31 on
        if (blurEnabled && Build.VERSION.SDK_INT >= 31) Modifier.blur(blurRadius) else Modifier
    }
    val topInset = statusBarTop
    // With applyTopInset false the column starts at the top edge, beneath the status bar.
    val contentTop = if (!applyTopInset) 0.dp else topInset
    val contentBottomPadding by remember {
        derivedStateOf {
            // For example, with the keyboard at 300.dp and the navigation bar at 48.dp this gives
            // 300.dp. When the keyboard is closed it gives 48.dp, so content never sits under the
            // navigation bar.
            if (padContentForIme) maxOf(imeBottom, navigationBarBottom) else navigationBarBottom
        }
    }

    Box(modifier = modifier.fillMaxSize()) {
        // The blur goes on this inner box, so it covers the background and column together but not
        // the overlay.
        Box(modifier = Modifier.fillMaxSize().then(blurModifier)) {
            Box(modifier = Modifier.fillMaxSize().padding(bottom = backgroundBottomPadding)) {
                background()
            }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = contentTop, bottom = contentBottomPadding)
            ) {
                header?.invoke()
                content()
            }
        }
        // The overlay receives the outer Box's scope so it can use align, and because it is drawn
        // last it is on top.
        overlay?.invoke(this)
    }
}
