package app.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * Material theme around a page's content. The app's gradient and main colour are provided once at
 * the activity root (MainActivityContent), so this adds only the Material defaults.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}
