/*
 * Writes a bitmap as a JPEG at quality 90 into the shared Pictures collection and reports whether
 * it worked. saveBitmapToGallery names the file from the current time and turns any exception into
 * false, while bitmapFile picks the storage path by API level.
 */
package app.imagesave

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import java.io.File

private fun bitmapFile(activity: Activity, bitmap: Bitmap, fileName: String): Boolean {
    // Below API 29 the file is written straight into the public Pictures directory, and a media
    // scanner broadcast makes it show in the gallery.
    if (Build.VERSION.SDK_INT < 29) {
        val directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        if (!directory.exists()) directory.mkdirs()
        val file = File(directory, fileName)
        file.outputStream().use { outputStream ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
        }
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = Uri.fromFile(file)
        activity.sendBroadcast(intent)
        return true
    }
    val imageContentValues = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
    }
    // From API 29 MediaStore makes the entry under Pictures; a null uri means no entry was made
    // and gives false.
    val uri = activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageContentValues) ?: return false
    activity.contentResolver.openOutputStream(uri)?.use { outputStream -> bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream) }
    return true
}
// 以上代码用于保存图片到相册

/**
 * Saves the bitmap into the gallery under a fresh name (BranchingSuspendLambda case 27) and reports
 * whether the save went through; a failure is logged and gives false.
 */
internal fun saveBitmapToGallery(activity: Activity, bitmap: Bitmap): Boolean {
    val result: Boolean = try {
        // A clock of 12345 ms gives the name app_image_12345.jpg.
        val fileName = "app_image_${System.currentTimeMillis()}.jpg"
        bitmapFile(activity, bitmap, fileName)
    } catch (e: Exception) {
        Log.e("ImageSaveHelper", "Error saving bitmap to gallery", e)
        false
    }
    return result
}
