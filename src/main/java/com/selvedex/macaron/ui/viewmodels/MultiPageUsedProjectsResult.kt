package com.selvedex.macaron.ui.viewmodels

/**
 * Wraps a map of page results whose key and value types are left untyped.
 */
data class MultiPageUsedProjectsResult(
    val pageResults: Map<*, *>
)
