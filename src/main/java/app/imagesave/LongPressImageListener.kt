package app.imagesave

import android.util.Log
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import com.selvedex.macaron.WebBrowserViewActivity
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager

/**
 * Long press image listener
 *
 * Listens for long press on images and shows a "Save to Album" dialog
 */
class LongPressImageListener(private val activity: WebBrowserViewActivity) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        // Throws when attached to any view other than a WebView.
        val webView = v as WebView
        val result = webView.hitTestResult

        // Check if it's an image
        when (result.type) {
            // For both plain images and images inside links, the image URL is in extra.
            WebView.HitTestResult.IMAGE_TYPE,
            WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE -> {
                val imageUrl = result.extra
                // A missing or empty URL falls through to return false, so the long press stays
                // unconsumed.
                if (!imageUrl.isNullOrEmpty()) {
                    Log.d("ImageSaveHelper", "Long press on image: $imageUrl")

                    // Show dialog to save image
                    val ad = AlertDialog.Builder(activity)
                    ad.setTitle(StringManager.getString(StringKey.AndroidSaveToAlbumSaveImageTitle))
                    ad.setMessage(StringManager.getString(StringKey.AndroidSaveToAlbumSaveImageDecs))
                    // On older Android versions, saving may first request storage permission.
                    ad.setPositiveButton(
                        StringManager.getString(StringKey.AndroidSaveToAlbumSave)
                    ) { _, _ ->
                        ImageSaveHelper.saveImageWithPermission(activity, imageUrl)
                    }
                    // Passing null as the listener means Cancel only dismisses the dialog.
                    ad.setNegativeButton(
                        StringManager.getString(StringKey.AndroidSaveToAlbumCancel),
                        null
                    )
                    ad.create().show()

                    // Returning true keeps the WebView from also handling the long press.
                    return true // Consume the event
                }
            }
        }

        return false // Let other handlers process it
    }
}
