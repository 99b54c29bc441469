/*
 * Wraps one delegate object and a numeric tag, and each method casts the delegate to the type it
 * expects, so an instance only works for the methods that match the delegate it was built with.
 * The constructors pick that delegate, either from the argument or as a default for the tag.
 * Methods cover several unrelated jobs: the Lottie network file cache, draw-scope canvas
 * transforms, Room migration registration, IM SDK value callbacks that branch on tag 16, a
 * swipe-to-dismiss accessibility command, and cursor helpers for media size and date. Calling a
 * method on an instance holding another delegate type throws ClassCastException.
 */
package app.chat.listeners

import app.auth.locals.AppComponentImpl
import dagger.hilt.android.internal.managers.ComponentSupplier
import accessor.ValueAccessor
import android.content.ClipData
import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.util.Log
import android.util.SparseArray
import android.view.ContentInfo
import android.view.View
import android.widget.TextView
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.core.util.Pools
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.viewsintegration.EmojiTextViewHelper
import androidx.room.migration.Migration
import coil.compose.AsyncImagePainter
import coil.target.Target
import cachekey.SchemaKey
import com.airbnb.lottie.network.FileExtension
import com.google.android.material.behavior.SwipeDismissBehavior
import com.selvedex.macaron.ui.viewmodels.GroupSettingsViewModel
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import com.tencent.imsdk.v2.V2TIMValueCallback
import compat.SdkCompatImpl
import dateformat.NamedValuesDirective
import emojiview.LoadStateCallback
import holder.ValueHolder
import imageload.ImagePainterHost
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.descriptors.SerialDescriptor
import listener.ProgressListener
import listener.SelectListener
import listener.StateListener
import media.MediaNotFoundException
import media.UnsupportedMediaException
import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.connection.RealConnectionPool
import state.StoreSession
import store.EntryKey
import store.EntryStore
import textstate.ConstantBoolState

/**
 * 將實作委派給內部 [delegate]，並以 [tag] 區分用途。
 */
class TaggedDelegate(@JvmField val tag: Int, @JvmField var delegate: Any?) :
    ValueAccessor, V2TIMValueCallback<Any?>, StateListener, SelectListener, Target,
    ProgressListener, AccessibilityViewCommand, ComponentSupplier {

    // Tag 28: the application's component supplier (MacaronApplicationBase); the delegate is the application.
    override fun get(): Any = AppComponentImpl(this)

    // 依 tag 建立預設的委派物件
    constructor(tag: Int) : this(tag, null) {
        // Tag 8 leaves the delegate null, and any tag not listed falls to the else branch, which
        // picks SdkCompatImpl(21) on API 28 and above and SdkCompatImpl(22) below it.
        when (tag) {
            8 -> {}
            // addMigrations casts this map to a map from start version to a TreeMap keyed by end
            // version.
            10 -> delegate = LinkedHashMap<Any, Any>()
            11 -> {
                val array = SparseArray<Any>(10)
                delegate = array
            }
            // The pool keeps at most 8 released instances.
            13 -> delegate = Pools.SimplePool<Any>(8)
            // getCached reads this map as descriptor to inner map.
            18 -> delegate = ConcurrentHashMap<Any, Any>(16)
            // OkHttp pool that keeps up to 5 idle connections alive for 5 minutes.
            19 -> delegate = RealConnectionPool(TaskRunner.INSTANCE, 5, 5L, TimeUnit.MINUTES)
            else -> delegate = if (Build.VERSION.SDK_INT >= 28) SdkCompatImpl(21) else SdkCompatImpl(22)
        }
    }

    /**
     * querySize reads a ContentResolver from a tag 6 instance.
     */
    constructor(contentResolver: ContentResolver) : this(6, contentResolver)

    constructor(view: TextView) : this(2, EmojiTextViewHelper(view))

    /**
     * Tag 14 instances back f, a, i, e and the custom toString.
     */
    constructor(info: ContentInfo) : this(14, info)

    fun cacheDir(): File {
        // The delegate must be a ValueHolder whose value is a Context. Both cache methods call
        // this every time, so a deleted directory is made again.
        val context = (delegate as ValueHolder).value as Context
        val file = File(context.cacheDir, "lottie_network_cache")
        // A plain file with this name would make mkdirs fail, so it is removed first.
        if (file.isFile) {
            file.delete()
        }
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    /**
     * Moving to the pivot, rotating, then moving back turns the canvas about the pivot instead of
     * the origin. With pivot (10,10) the point (10,10) stays fixed.
     */
    fun rotate(degrees: Float, pivot: Offset) {
        val canvas = (delegate as DrawContext).canvas
        canvas.translate(pivot.x, pivot.y)
        canvas.rotate(degrees)
        canvas.translate(-pivot.x, -pivot.y)
    }

    /**
     * Same pivot pattern as rotate: a scale of 2 about (5,5) leaves (5,5) in place and maps (6,5)
     * to (7,5).
     */
    fun scale(scaleX: Float, scaleY: Float, pivot: Offset) {
        val canvas = (delegate as DrawContext).canvas
        canvas.translate(pivot.x, pivot.y)
        canvas.scale(scaleX, scaleY)
        canvas.translate(-pivot.x, -pivot.y)
    }

    fun translate(left: Float, top: Float) {
        (delegate as DrawContext).canvas.translate(left, top)
    }

    fun clipRect(left: Float, top: Float, right: Float, bottom: Float, clipOp: ClipOp) {
        (delegate as DrawContext).canvas.clipRect(left, top, right, bottom, clipOp)
    }

    // 縮小可繪製區域並把原點移到左上內距處
    fun inset(left: Float, top: Float, right: Float, bottom: Float) {
        // The new size stays on the draw context. For example, size 100x50 with insets 10,5,10,5
        // becomes 80x40, and the origin moves to (10,5).
        val drawingContext = delegate as DrawContext
        val canvas = drawingContext.canvas
        val newSize = Size(
            drawingContext.size.width - (right + left),
            drawingContext.size.height - (bottom + top)
        )
        // The negated >= form also rejects NaN, which fails every comparison.
        if (!(newSize.width >= 0.0f) || !(newSize.height >= 0.0f)) {
            throw IllegalArgumentException("Width and height must be greater than or equal to zero")
        }
        drawingContext.size = newSize
        canvas.translate(left, top)
    }

    @Throws(IOException::class)
    fun writeTempCacheFile(url: String, stream: InputStream, extension: FileExtension): File {
        // The temp name comes from cacheFileName with isTemp true, so fetchCachedFile, which asks
        // for final names, won't find this file.
        val fileName = cacheFileName(url, extension, true)
        val file = File(cacheDir(), fileName)
        // The inner finally closes the output first. The outer one closes the input even when
        // opening the output throws.
        try {
            val output: OutputStream = FileOutputStream(file)
            try {
                val buffer = ByteArray(1024)
                while (true) {
                    val read = stream.read(buffer)
                    if (read == -1) {
                        break
                    }
                    output.write(buffer, 0, read)
                }
                output.flush()
            } finally {
                output.close()
            }
        } finally {
            stream.close()
        }
        return file
    }

    /**
     * Final names are checked in the order JSON, ZIP, GZIP, and the first one that exists wins.
     * The result is null when none exists.
     */
    fun fetchCachedFile(url: String): File? {
        val jsonFile = File(cacheDir(), cacheFileName(url, FileExtension.JSON, false))
        if (jsonFile.exists()) {
            return jsonFile
        }
        val zipFile = File(cacheDir(), cacheFileName(url, FileExtension.ZIP, false))
        if (zipFile.exists()) {
            return zipFile
        }
        val gzipFile = File(cacheDir(), cacheFileName(url, FileExtension.GZIP, false))
        if (gzipFile.exists()) {
            return gzipFile
        }
        return null
    }

    fun addMigrations(vararg migrations: Migration) {
        for (migration in migrations) {
            val start = migration.startVersion
            val end = migration.endVersion
            @Suppress("UNCHECKED_CAST")
            val migrationsByStart = delegate as LinkedHashMap<Int, TreeMap<Int, Migration>>
            // Migrations are grouped by start version, and each TreeMap keeps its end versions
            // sorted.
            val targetMap = migrationsByStart.getOrPut(start) { TreeMap() }
            // A second migration with the same start and end replaces the first, and a warning is
            // logged.
            if (targetMap.containsKey(end)) {
                Log.w("ROOM", "Overriding migration " + targetMap[end] + " with " + migration)
            }
            targetMap[end] = migration
        }
    }

    fun acquireEntry(): TaggedValue? {
        val session = delegate as StoreSession
        val store = session.store as EntryStore
        // Both the setActive call and the lookup run while holding the store's monitor, so code
        // locking the same store can't run between them. A found entry comes back wrapped with tag
        // 1.
        val entry = synchronized(store) {
            session.setActive(true)
            store.lookup((session.keyRef as EntryKey).key)
        }
        if (entry != null) {
            return TaggedValue(1, entry)
        }
        return null
    }

    fun getCached(descriptor: SerialDescriptor, key: SchemaKey): Any? {
        // A missing descriptor or a missing key gives null.
        val map = (delegate as ConcurrentHashMap<*, *>)[descriptor] as Map<*, *>?
        return map?.get(key)
    }

    fun fontLoadState(): State<Boolean> {
        val loader = EmojiCompat.get()
        // When the load state equals 1 the result is a constant true. Otherwise a false mutable
        // state is returned, and it is handed to LoadStateCallback along with this.
        if (loader.loadState == 1) {
            return ConstantBoolState(true)
        }
        val state = mutableStateOf(false)
        loader.registerInitCallback(LoadStateCallback(state, this))
        return state
    }

    override fun trySet(container: Any?, newValue: Any?): Any? {
        val value = newValue as String
        val directive = delegate as NamedValuesDirective
        val field = directive.field
        val accessor = field.accessor
        val values = directive.values
        // The string becomes its list position plus the field offset. With values ["AM","PM"] and
        // offset 0, "PM" is sent as 1, and a value absent from the list is sent as -1 plus the
        // offset. A non-null returned index is mapped back by subtracting the offset.
        val index = accessor.trySet(container, values.indexOf(value) + field.offset) as Int?
        if (index != null) {
            return values[index - field.offset]
        }
        return null
    }

    override fun onError(errorCode: Int, errorMsg: String?) {
        when (tag) {
            // Tag 16 stores the error on the muted state, using a message with the code when
            // errorMsg is null. Other tags only print.
            16 -> {
                val viewModel = delegate as GroupSettingsViewModel
                Log.e(viewModel.logTag, "❌ 獲取群消息免打擾狀態失敗: code=$errorCode, msg=$errorMsg")
                viewModel._isMuted.value = viewModel._isMuted.value.copy(
                    error = errorMsg ?: "獲取群消息免打擾狀態失敗($errorCode)"
                )
            }
            else -> {
                println("❌ TabBarScreen: 获取未读数失败 - code=$errorCode, desc=$errorMsg")
            }
        }
    }

    override fun onSuccess(data: Any?) {
        when (tag) {
            16 -> {
                val list = data as List<*>?
                val viewModel = delegate as GroupSettingsViewModel
                // Only the first result's recvOpt is used. A value of 2 sets muted true and any
                // other non-null value sets false. A null or empty list leaves the state
                // unchanged.
                val recvOpt = (list?.firstOrNull() as V2TIMGroupInfoResult?)?.groupInfo?.recvOpt

                if (recvOpt != null) {
                    val isMuted = recvOpt == 2
                    viewModel._isMuted.value = viewModel._isMuted.value.copy(isMuted = isMuted)
                    Log.d(viewModel.logTag, "✅ 獲取免打擾狀態: $isMuted")
                }
            }
            else -> {
                // Other tags expect a Number, and toInt keeps only the low 32 bits of a larger
                // count.
                val unreadCount = (data as Number).toLong()
                (delegate as MutableIntState).intValue = unreadCount.toInt()
            }
        }
    }

    override fun onStart(placeholder: Drawable?) {
        val painterHost = delegate as ImagePainterHost
        // A null placeholder yields a Loading state with no painter.
        painterHost.updateState(AsyncImagePainter.State.Loading(if (placeholder != null) painterHost.toPainter(placeholder) else null))
    }

    fun f(): ContentInfo = delegate as ContentInfo
    fun a(): ClipData = (delegate as ContentInfo).clip
    fun i(): Int = (delegate as ContentInfo).source
    fun e(): Int = (delegate as ContentInfo).flags
    /**
     * Only tag 14 prints its ContentInfo; other tags use the default.
     */
    override fun toString(): String = when (tag) {
        14 -> "ContentInfoCompat{" + (delegate as ContentInfo) + "}"
        else -> super.toString()
    }
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val behavior = delegate as SwipeDismissBehavior<*>
        // Nothing happens, and false is returned, unless the behavior allows dismissing this view.
        if (behavior.canSwipeDismissView(view)) {
            val isRtl = view.layoutDirection == 1
            val direction = behavior.swipeDirection
            // 依滑動方向與版面方向決定移出畫面的方向
            view.offsetLeftAndRight(
                if (direction == 0 && isRtl || direction == 1 && !isRtl) -view.width else view.width
            )
            // The view is hidden, and true reports that the command was handled.
            view.alpha = 0.0f
            return true
        }
        return false
    }
    /**
     * These listener callbacks are no-ops.
     */
    override fun onStateChanged(dispatchState: Int) {}
    override fun onSelected(state: Int) {}
    override fun onProgress(index: Int, slideOffset: Float) {}

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun querySize(owner: TaggedDelegate, cursor: Cursor, uri: Uri): Long {
            // A missing _size column, or a null or non-numeric value, falls back to the asset
            // descriptor length. If the resolver returns no descriptor, the result is 0.
            val columnIndex = cursor.getColumnIndex("_size")
            val size = if (columnIndex >= 0) cursor.getString(columnIndex)?.toLongOrNull() else null
            if (size != null) {
                return size
            }
            val length = (owner.delegate as ContentResolver).openAssetFileDescriptor(uri, "r")?.use { it.length }
            if (length != null) {
                return length
            }
            return 0L
        }

        @JvmStatic
        fun <T> mapFailure(owner: TaggedDelegate, result: Result<T>, uri: Uri): Result<T> {
            // A success passes through unchanged. A failure is rewrapped through toMediaException.
            val error = result.exceptionOrNull()
            if (error != null) {
                return Result.failure(toMediaException(error, uri))
            }
            return result
        }

        @JvmStatic
        fun cacheFileName(url: String, extension: FileExtension, isTemp: Boolean): String {
            val suffix = if (isTemp) extension.tempExtension() else extension.extension
            var name = url.replace(Regex("\\W+"), "")
            // Name plus suffix stays within 242 characters. A 5-character suffix such as ".json"
            // allows 237.
            val maxLength = 242 - suffix.length
            // 名稱過長時改用 MD5 摘要
            if (name.length > maxLength) {
                val digest = try {
                    MessageDigest.getInstance("MD5")
                } catch (e: NoSuchAlgorithmException) {
                    // Without MD5 the name is cut to the maximum length instead.
                    name = name.substring(0, maxLength)
                    return "lottie_cache_$name$suffix"
                }
                val bytes = digest.digest(name.toByteArray())
                val builder = StringBuilder()
                for (b in bytes) {
                    // Each digest byte becomes two lowercase hex digits, so the 16-byte MD5 yields
                    // 32 characters.
                    builder.append(String.format("%02x", b))
                }
                name = builder.toString()
            }
            return "lottie_cache_$name$suffix"
        }

        @JvmStatic
        fun firstColumnIndex(cursor: Cursor, columns: List<String>): Int? {
            for (column in columns) {
                val columnIndex = cursor.getColumnIndex(column)
                if (columnIndex >= 0) {
                    return columnIndex
                }
            }
            return null
        }

        @JvmStatic
        fun dateTaken(cursor: Cursor): Long {
            // datetaken is preferred. If that column exists but is null, date_added is not tried,
            // and the result is 0.
            val columnIndex = firstColumnIndex(cursor, listOf("datetaken", "date_added"))
            if (columnIndex != null) {
                val value = cursor.getString(columnIndex)?.toLongOrNull()
                if (value != null) {
                    return value
                }
            }
            return 0L
        }

        @JvmStatic
        fun toMediaException(error: Throwable, uri: Uri): Throwable {
            // Only FileNotFoundException and UnsupportedOperationException are mapped. Every other
            // error is returned as is.
            if (error is FileNotFoundException) {
                return MediaNotFoundException(uri.toString(), error)
            }
            if (error is UnsupportedOperationException) {
                return UnsupportedMediaException(error)
            }
            return error
        }
    }
}
