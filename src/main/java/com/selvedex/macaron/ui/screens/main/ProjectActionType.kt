/*
 * Kinds of action that can be taken on a project.
 */
package com.selvedex.macaron.ui.screens.main

/** Project action types */
enum class ProjectActionType {
    PIN,
    UNPIN,
    VERSION,
    DELETE,
    CANCEL,
    SHARE,
    FEEDBACK
}
