/*
 * Supplies Lottie with a theme logo when the animation asks for the image asset named 1.png or
 * with id 1, loading images/themes/<themeName>.png from the app assets and scaling it to a width
 * of 600 pixels. Every other asset, and any load that fails, yields null.
 */
package com.selvedex.macaron.ui.components

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.Log

import com.airbnb.lottie.ImageAssetDelegate
import com.airbnb.lottie.LottieImageAsset

/**
 * 主題 Logo 加載器
 * 用於 Lottie 動畫中載入主題 logo 圖片
 * 圖片資產自動縮放至 600px
 */
class ThemeLogoLoader(
    val themeName: String,
    val context: Context
) : ImageAssetDelegate {
    override fun fetchBitmap(asset: LottieImageAsset): Bitmap? {
        // Lottie JSON 中的引用應該是 "1.png" (refId: 1)
        if (asset.fileName == "1.png" || asset.id == "1") {
            try {
                // 根據主題名稱決定圖片路徑
                val imagePath = "images/themes/$themeName.png"
                val inputStream = context.assets.open(imagePath)
                // If decoding yields null, reading its width below throws, which the catch turns
                // into a logged null result.
                val originalBitmap = BitmapFactory.decodeStream(inputStream)
                inputStream.close()
                
                // 自動縮放至 600px
                val targetSize = 600
                val matrix = Matrix()
                // Width sets the factor and both axes use it, so the aspect ratio is kept: a
                // 144×96 image scales by about 4.17 to 600×400.
                val scale = targetSize.toFloat() / originalBitmap.width
                matrix.setScale(scale, scale)
                
                val scaledBitmap = Bitmap.createBitmap(
                    originalBitmap,
                    0, 0,
                    originalBitmap.width,
                    originalBitmap.height,
                    matrix,
                    true
                )
                
                // 清理原始圖片
                if (scaledBitmap !== originalBitmap) originalBitmap.recycle()
                
                Log.d("AgentStatusIndicator", "🎨 Scaled theme logo: $themeName (144px → 600px)")
                return scaledBitmap
            } catch (e: Exception) {
                Log.e("AgentStatusIndicator", "⚠️ Failed to load theme logo '$themeName': ${e.message}", e)
            }
        }
        return null
    }
}
