package app.imageview

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.imagesave.ImageSaveHelper
import app.navigation.ImageViewParams
import coil.compose.AsyncImage
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import kotlinx.serialization.json.Json
import java.net.URLDecoder

/**
 * Route image_view/{params}: one image full screen, fitted to the screen by its aspect ratio (from the params until
 * the image reports its own size), with close and save-to-album. The params are [ImageViewParams] as URL-encoded
 * JSON; params that can't be read show nothing but the close button.
 */
@Composable
fun ImageViewScreen(navController: NavHostController, backStackEntry: NavBackStackEntry, context: Context) {
    val params = remember(backStackEntry) {
        val raw = backStackEntry.arguments?.getString("params").orEmpty()
        // The callers encode with URLEncoder (a space becomes '+'); the nav argument arrives %-decoded only
        val json = try { URLDecoder.decode(raw, "UTF-8") } catch (e: IllegalArgumentException) { raw }
        runCatching { Json { ignoreUnknownKeys = true }.decodeFromString(ImageViewParams.serializer(), json) }.getOrNull()
    }
    val loaded = remember { mutableStateOf(false) }
    val loadedWidth = remember { mutableIntStateOf(0) }
    val loadedHeight = remember { mutableIntStateOf(0) }
    val topPadding = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()

    Box(Modifier.fillMaxSize().background(Color.Black)) {
        if (params != null) {
            BoxWithConstraints(Modifier.fillMaxSize().padding(top = topPadding + 56.dp, bottom = 24.dp), contentAlignment = Alignment.Center) {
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
        Row(
            Modifier.fillMaxWidth().padding(top = topPadding, start = 8.dp, end = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = { navController.popBackStack() }) {
                Icon(Icons.Filled.Close, contentDescription = null, tint = Color.White)
            }
            Box(Modifier.weight(1f))
            if (params != null && context is Activity) {
                TextButton(onClick = { ImageSaveHelper.saveImage(context, params.imageUrl) }) {
                    Text(stringResource(StringKey.AndroidSaveToAlbumSave), color = Color.White)
                }
            }
        }
    }
}
