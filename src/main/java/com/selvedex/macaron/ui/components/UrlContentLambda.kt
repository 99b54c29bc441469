/*
 * Bundles a remote image URL, title, layout settings, colours, click callbacks and a badge flag
 * into an object usable as @Composable () -> Unit content. Invoking it forwards each field,
 * unchanged and under the same name, to showRemoteImage. It keeps no state of its own, so every
 * recomposition renders from the values given at construction.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale

internal class UrlContentLambda(
    private val url: String,
    private val title: String,
    private val modifier: Modifier,
    private val contentScale: ContentScale,
    private val enabled: Boolean,
    private val primaryColor: u0.f_2,
    private val secondaryColor: u0.f_2,
    private val onPrimaryClick: () -> Unit,
    private val onSecondaryClick: () -> Unit,
    private val onSelect: (String) -> Unit,
    private val textColor: Color?,
    private val showBadge: Boolean,
) : @Composable () -> Unit {
    /**
     * Callbacks are passed through, not wrapped, so clicks and selections reach the constructor's
     * handlers directly.
     */
    @Composable
    override fun invoke() {
        showRemoteImage(
            url = url,
            title = title,
            modifier = modifier,
            contentScale = contentScale,
            enabled = enabled,
            primaryColor = primaryColor,
            secondaryColor = secondaryColor,
            onPrimaryClick = onPrimaryClick,
            onSecondaryClick = onSecondaryClick,
            onSelect = onSelect,
            textColor = textColor,
            showBadge = showBadge,
        )
    }
}
