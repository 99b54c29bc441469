/*
 * Plain value type grouping three strings: a package name, a display name and a web URL.
 */
package app.settings

data class AppStoreInfo(
    val packageName: String,
    val displayName: String,
    val webUrl: String
)
