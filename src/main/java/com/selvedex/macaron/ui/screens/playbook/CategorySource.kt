package com.selvedex.macaron.ui.screens.playbook

/**
 * Category source (where user entered from)
 */
enum class CategorySource {
    /**
     * Declaration order fixes each ordinal; inserting an entry shifts later ones.
     */
    PLAYBOOK_PAGE, DETAIL_PAGE
}
