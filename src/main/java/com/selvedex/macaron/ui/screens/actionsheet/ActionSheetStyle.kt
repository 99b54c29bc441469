/*
 * The two styles an action sheet can take: default or destructive.
 */
package com.selvedex.macaron.ui.screens.actionsheet

enum class ActionSheetStyle {
    DEFAULT,
    DESTRUCTIVE,
}
