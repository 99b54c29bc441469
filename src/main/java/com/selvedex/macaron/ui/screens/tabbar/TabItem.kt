/*
 * Defines the three bottom tabs in display order. Each tab pairs a localized title key and a route
 * string with an outline SVG file and a filled SVG file, and a route string maps back to its tab
 * by exact match.
 */
package com.selvedex.macaron.ui.screens.tabbar

import com.selvedex.macaron.shared.i18n.StringKey

/** Tab option enum: order [Chat, Playbook, Settings], internal route "chat"/"playbook"/"settings", with localized title and SVG paths
 */
enum class TabItem(
    val labelKey: StringKey,
    val routeKey: String,
    private val lineIconPath: String,
    private val filledIconPath: String
) {
    Chat(StringKey.TabbarPageChat, "chat",
        "tabbar_line_chat.svg", "tabbar_full_chat.svg"),
    Playbook(StringKey.TabbarPagePlaybook, "playbook",
        "tabbar_line_cube.svg", "tabbar_full_cube.svg"),
    Settings(StringKey.TabbarPageSettings, "settings",
        "tabbar_line_settings.svg", "tabbar_full_settings.svg");

    /**
     * True returns the filled file and false the line file; for example, Playbook.iconPath(true)
     * gives "tabbar_full_cube.svg".
     */
    fun iconPath(filled: Boolean): String = if (filled) filledIconPath else lineIconPath

    companion object {
        /**
         * Exact, case-sensitive match on routeKey, so a null route or an unknown one such as
         * "Chat" returns null.
         */
        fun fromRoute(route: String?): TabItem? = entries.find { it.routeKey == route }
    }
}
