package app.chat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import app.chat.intent.PhotoData
import java.io.File
import java.util.UUID

/** Longest side, in pixels, of a photo sent in the agent chat. */
private const val MAX_PHOTO_SIDE = 2048

/**
 * Reads a picked photo, scales it down so its longer side is at most [MAX_PHOTO_SIDE], and writes it as JPEG
 * (quality 85) under the cache folder chat_photos. Returns null when the photo can't be read. Call off the
 * main thread.
 */
fun compressPickedPhoto(context: Context, uri: Uri): PhotoData? {
    val resolver = context.contentResolver
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    // a bounds-only decode returns null: the size is in bounds
    (resolver.openInputStream(uri) ?: return null).use { BitmapFactory.decodeStream(it, null, bounds) }
    if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
    var sample = 1
    while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_PHOTO_SIDE) sample *= 2
    val decoded = resolver.openInputStream(uri)?.use {
        BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
    } ?: return null
    val scale = MAX_PHOTO_SIDE.toFloat() / maxOf(decoded.width, decoded.height)
    val bitmap = if (scale < 1f) {
        Bitmap.createScaledBitmap(decoded, (decoded.width * scale).toInt(), (decoded.height * scale).toInt(), true)
    } else decoded
    val bytes = java.io.ByteArrayOutputStream().use { out ->
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)
        out.toByteArray()
    }
    val file = File(File(context.cacheDir, "chat_photos").apply { mkdirs() }, "${UUID.randomUUID()}.jpg")
    file.writeBytes(bytes)
    return PhotoData(bytes, file.absolutePath, bitmap.width, bitmap.height, uri)
}
