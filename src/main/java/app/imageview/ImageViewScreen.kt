package app.imageview

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.imagesave.ImageSaveHelper
import app.navigation.ImageViewParams
import app.ui.compose.editorScreen
import coil.compose.AsyncImage
import kotlinx.serialization.json.Json

/**
 * Route image_view/{params}: one image full screen, fitted to the space by its aspect ratio (from the params until
 * the image reports its own size), under the first commit's frame (IntentPanel.editorScreen: close, save-to-album
 * and the intent sheet). The params are [ImageViewParams] as URL-encoded JSON; params that can't be read show nothing.
 */
@Composable
fun ImageViewScreen(navController: NavHostController, backStackEntry: NavBackStackEntry, context: Context) {
    val params = remember(backStackEntry) {
        val raw = backStackEntry.arguments?.getString("params").orEmpty()
        // The callers encode with URLEncoder (a space becomes '+'); the nav argument arrives %-decoded only, so only '+' is turned back
        val json = raw.replace('+', ' ')
        runCatching { Json { ignoreUnknownKeys = true }.decodeFromString(ImageViewParams.serializer(), json) }.getOrNull()
    }
    val loaded = remember { mutableStateOf(false) }
    val loadedWidth = remember { mutableIntStateOf(0) }
    val loadedHeight = remember { mutableIntStateOf(0) }

    Column(Modifier.fillMaxSize().background(Color.Black)) {
        if (params != null) {
            editorScreen(
                params = params,
                onClose = { navController.popBackStack() },
                onSave = { if (context is Activity) ImageSaveHelper.saveImage(context, params.imageUrl) },
                viewModel = viewModel(),
            )
            BoxWithConstraints(Modifier.weight(1f).fillMaxWidth().padding(bottom = 24.dp), contentAlignment = Alignment.Center) {
                // Until the image has reported its own size, the size in the params is used
                val useParamsSize = !(loaded.value && loadedWidth.intValue > 0 && loadedHeight.intValue > 0)
                val width = if (useParamsSize) params.imageWidth else loadedWidth.intValue
                val height = if (useParamsSize) params.imageHeight else loadedHeight.intValue
                // A missing size falls back to a square
                val aspectRatio = if (width > 0 && height > 0) width.toFloat() / height else 1f
                // Fits the image inside the box without cropping
                val (w, h) = if (aspectRatio > maxWidth / maxHeight) maxWidth to maxWidth / aspectRatio
                else maxHeight * aspectRatio to maxHeight
                val shape = RoundedCornerShape(16.dp)
                if (!loaded.value) {
                    Box(Modifier.size(w, h).clip(shape).background(Color.White.copy(alpha = 0.1f)))
                }
                AsyncImage(
                    model = params.imageUrl,
                    contentDescription = "Image View",
                    modifier = Modifier.size(w, h).clip(shape).border(1.dp, Color.White.copy(alpha = 0.1f), shape),
                    contentScale = ContentScale.Fit,
                    onSuccess = { state ->
                        loadedWidth.intValue = state.painter.intrinsicSize.width.toInt()
                        loadedHeight.intValue = state.painter.intrinsicSize.height.toInt()
                        loaded.value = true
                    }
                )
            }
        }
    }
}
