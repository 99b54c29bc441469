/*
 * Saves a web image to the gallery. saveImageWithPermission either starts a save or, below Android
 * 10 without storage permission, parks the URL in pendingSaves and requests permission with code
 * 1001; takePendingUrl later hands that URL back for its activity. saveImage downloads on
 * Dispatchers.IO, calls saveBitmapToGallery, and shows toasts on the main thread only while the
 * activity is still alive.
 */
package app.imagesave

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.selvedex.macaron.WebBrowserViewActivity
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ImageSaveHelper {

    // 使用 WeakReference 存储待保存的图片信息，避免内存泄漏
    val pendingSaves = mutableMapOf<WeakReference<Activity>, String>()

    /**
     * Returns and removes the URL for this activity, and removes entries whose activity was
     * collected along the way; entries of other live activities stay. WeakReference keys compare
     * by identity, so a scan is the only way to find the entry, and with two URLs stored for one
     * activity only the first reached is returned.
     */
    fun takePendingUrl(activity: WebBrowserViewActivity): String? {
        val iterator = pendingSaves.entries.iterator()
        while (iterator.hasNext()) {
            val (key, url) = iterator.next()
            val owner = key.get()
            if (owner != null && owner != activity) {
                continue
            }
            // Drop entries whose activity is gone, and the one taken for this activity
            iterator.remove()
            if (owner == activity) {
                return url
            }
        }
        return null
    }

    /**
     * Returns at once; the work runs in a GlobalScope coroutine that outlives the activity, which
     * is why every later step rechecks the weak reference before touching it.
     */
    fun saveImage(activity: Activity, imageUrl: String) {
        Log.d("ImageSaveHelper", "Starting to save image: $imageUrl")

        // 显示 Toast 提示开始下载
        Toast.makeText(activity, StringManager.getString(StringKey.AndroidSaveToAlbumSavingToast), Toast.LENGTH_SHORT).show()

        // 将 Activity 转换为 WeakReference，避免内存泄漏
        val activityRef = WeakReference(activity)

        // 异步下载和保存图片
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // 在 IO 线程下载图片
                val bitmap = withContext(Dispatchers.IO) {
                    // Null means a non-2xx reply or an undecodable body, while a bad URL or a
                    // network error throws into the catch below.
                    downloadImage(imageUrl)
                }
                
                if (bitmap == null) {
                    // 检查 Activity 是否仍然有效
                    activityRef.get()?.let { act ->
                        if (!act.isFinishing && !act.isDestroyed) {
                            Toast.makeText(act, StringManager.getString(StringKey.AndroidSaveToAlbumFailedDownload), Toast.LENGTH_SHORT).show()
                            Log.e("ImageSaveHelper", "Failed to download image")
                        }
                    }
                    return@launch
                }

                // 检查 Activity 是否仍然有效
                val act = activityRef.get()
                if (act == null) {
                    return@launch
                }

                // 在 IO 线程保存图片到相册
                val success = withContext(Dispatchers.IO) {
                    // Holds a strong reference to the activity for the whole gallery save, so it
                    // cannot be collected mid-save.
                    saveBitmapToGallery(act, bitmap)
                }

                // 再次检查 Activity 是否仍然有效
                activityRef.get()?.let { currentAct ->
                    if (!currentAct.isFinishing && !currentAct.isDestroyed) {
                        if (success) {
                            Toast.makeText(currentAct, StringManager.getString(StringKey.AndroidSaveToAlbumSavedToast), Toast.LENGTH_SHORT).show()
                            Log.d("ImageSaveHelper", "Image saved successfully")
                        } else {
                            Toast.makeText(currentAct, StringManager.getString(StringKey.AndroidSaveToAlbumFailedSaveToast), Toast.LENGTH_SHORT).show()
                            Log.e("ImageSaveHelper", "Failed to save image to gallery")
                        }
                    }
                }
            } catch (e: Exception) {
                // Catches any exception from the download or the save and appends its message to
                // the error toast.
                Log.e("ImageSaveHelper", "Error saving image", e)
                // 检查 Activity 是否仍然有效
                activityRef.get()?.let { act ->
                    if (!act.isFinishing && !act.isDestroyed) {
                        Toast.makeText(act, StringManager.getString(StringKey.AndroidSaveToAlbumSaveError) + ": ${e.message}", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Android 10 and later save at once; below that, a granted permission also saves at once,
     * otherwise the URL waits in pendingSaves for the permission result.
     */
    fun saveImageWithPermission(activity: Activity, imageUrl: String) {
        // Android 10+ 不需要写入权限即可保存到媒体库
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveImage(activity, imageUrl)
            return
        }

        // Android 10 以下需要检查 WRITE_EXTERNAL_STORAGE 权限
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED
        ) {
            // 有权限，直接保存
            saveImage(activity, imageUrl)
        } else {
            // 没有权限，请求权限（使用 WeakReference 避免内存泄漏）
            val activityRef = WeakReference(activity)
            // Each call makes a new WeakReference, so repeated requests from one activity add
            // separate entries instead of replacing the earlier one.
            pendingSaves[activityRef] = imageUrl
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1001
            )
        }
    }

    /**
     * Fetches the image over HTTP(S) and decodes it. Runs on the caller's thread, so callers use
     * Dispatchers.IO. Any non-2xx reply or undecodable body gives null.
     */
    private fun downloadImage(imageUrl: String): Bitmap? {
        // A malformed URL throws here, and a non-HTTP scheme fails the cast, both before the try,
        // so disconnect is never reached.
        val connection = URL(imageUrl).openConnection() as HttpURLConnection
        return try {
            // 15-second timeouts make a stalled connect or read throw instead of blocking the IO
            // thread.
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            connection.doInput = true
            connection.connect()
            if (connection.responseCode !in 200..299) {
                Log.e("ImageSaveHelper", "Image download failed with HTTP ${connection.responseCode}")
                null
            } else {
                connection.inputStream.use { BitmapFactory.decodeStream(it) }
            }
        } finally {
            connection.disconnect()
        }
    }

}
