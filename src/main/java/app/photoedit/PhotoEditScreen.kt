/*
 * Shows one photo, passed in as a route argument, across the whole screen on black, with a close
 * button that pops the back stack. The argument is decoded and parsed into a Uri once per value
 * and handed to Coil's AsyncImage to load.
 */
package app.photoedit

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import coil.compose.AsyncImage

/**
 * Route photo_edit/{photoUri}: the picked photo enlarged over the whole screen, with a button back. [photoUri] is
 * the route argument (URL-encoded, as the route needs), decoded here before it is parsed.
 */
@Composable
fun PhotoEditScreen(navController: NavHostController, photoUri: String) {
    val uri = remember(photoUri) { Uri.parse(Uri.decode(photoUri)) }
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        // ContentScale.Fit keeps the whole photo visible at its own aspect ratio, leaving black
        // bands where it does not fill the screen.
        AsyncImage(
            model = uri,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit
        )
        // The top padding equals the status bar inset, so the button sits below the status bar
        // even though the Box itself is drawn edge to edge.
        IconButton(
            onClick = { navController.popBackStack() },
            modifier = Modifier.align(Alignment.TopStart)
                .padding(top = WindowInsets.statusBars.asPaddingValues().calculateTopPadding(), start = 8.dp)
        ) {
            Icon(Icons.Filled.Close, contentDescription = null, tint = Color.White)
        }
    }
}
