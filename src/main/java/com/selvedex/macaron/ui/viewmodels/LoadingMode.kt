/*
 * Lists three loading modes: cached refresh, immediate load, or none.
 */
package com.selvedex.macaron.ui.viewmodels

internal enum class LoadingMode {
    CACHED_REFRESH,
    IMMEDIATE_LOAD,
    NONE
}
