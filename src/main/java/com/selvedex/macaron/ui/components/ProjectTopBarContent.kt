/*
 * Composable lambda that stores the top bar's arguments when it is built and, on each
 * recomposition, passes them unchanged to showTopBar. The fields are private vals, so changing any
 * value needs a new instance.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.auth.locals.WebBrowserActions

/**
 * Project Top Bar Content
 * 项目顶栏内容
 */
class ProjectTopBarContent(
    private val showNavigation: Boolean,
    private val onBackClick: WebBrowserActions,
    private val onMenuClick: WebBrowserActions,
    private val onHomeClick: WebBrowserActions,
    private val titleRes: Int,
    private val modifier: Modifier
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        showTopBar(showNavigation, onBackClick, onMenuClick, onHomeClick, titleRes, modifier)
    }
}
