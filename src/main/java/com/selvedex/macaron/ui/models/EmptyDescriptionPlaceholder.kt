/*
 * Three fixed texts shown in place of an empty update description; the companion object declares
 * nothing.
 */
package com.selvedex.macaron.ui.models

enum class EmptyDescriptionPlaceholder(val text: String) {
    PLACEHOLDER_ONE(
        text = "This update holds some subtle but delightful changes."
    ),
    PLACEHOLDER_TWO(
        text = "Every step is progress, this update brings in some new ideas."
    ),
    PLACEHOLDER_THREE(
        text = "In this update, creativity is quietly taking root."
    );

    companion object
}
