package com.selvedex.macaron.ui.screens.playbook

/**
 * Detail page source (where user entered from)
 */
enum class DetailSource {
    /**
     * Declaration order fixes each ordinal; inserting an entry shifts later ones.
     */
    PLAYBOOK_PAGE, CATEGORY_PAGE, SCREENSHOTS_PAGE
}
