/*
 * Data class key equal only when theme and id both match.
 */
package app.compose.keys

import android.content.res.Resources

data class Key(
    val theme: Resources.Theme,
    val id: Int
)
