/*
 * Supplies Lottie with bitmaps loaded from PNG files under images/search_miniapp in the app
 * assets, in place of the animation's own image assets. The file name is found by looking up the
 * asset id in assetNameMap. Ids with no entry in the map get null.
 */
package com.selvedex.macaron.ui.components.chat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.airbnb.lottie.ImageAssetDelegate
import com.airbnb.lottie.LottieImageAsset

class SearchImageProvider(
    val assetNameMap: Map<String, String>,
    val context: Context
) : ImageAssetDelegate {
    override fun fetchBitmap(asset: LottieImageAsset): Bitmap? {
        val assetId = asset.id
        val imageName = assetNameMap[assetId] ?: return null
        try {
            // For example, an entry mapping image_1 to logo opens images/search_miniapp/logo.png.
            val inputStream = context.assets.open("images/search_miniapp/$imageName.png")
            val bitmap = BitmapFactory.decodeStream(inputStream)
            inputStream.close()
            println("🖼️ [SEARCH_IMAGE_PROVIDER] ✅ Replaced $assetId with $imageName")
            return bitmap
        } catch (e: Exception) {
            println("⚠️ [SEARCH_IMAGE_PROVIDER] Failed to load image '$imageName' for asset '$assetId': ${e.message}")
            // Only image_0 gets a second attempt, using the default mini-app logo, when its mapped
            // file fails to open. Any other failure, or a failed fallback, returns null.
            if (assetId == "image_0") {
                try {
                    val fallbackStream = context.assets.open("images/search_miniapp/default_miniapp_logo.png")
                    val fallbackBitmap = BitmapFactory.decodeStream(fallbackStream)
                    fallbackStream.close()
                    println("🖼️ [SEARCH_IMAGE_PROVIDER] ✅ Fallback to default_miniapp_logo for $assetId")
                    return fallbackBitmap
                } catch (fallbackEx: Exception) {
                    println("⚠️ [SEARCH_IMAGE_PROVIDER] Failed to load fallback logo: ${fallbackEx.message}")
                }
            }
            return null
        }
    }
}
