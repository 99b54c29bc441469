/*
 * Sets up emoji-font loading and builds variable-font typefaces from resource specs. It also
 * serves as a success/failure listener that logs outcomes and shows an error toast. initialize
 * creates a one-thread executor and reports the load outcome to the given LoadCallback.
 * createTypeface resolves a resource font and applies variation settings through a shared Paint
 * when any are present.
 */
package app.services

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.util.Log
import app.display.Densities
import app.emoji.LoadCallback
import app.fonts.PaintCache
import app.fonts.ResourceFontSpec
import app.fonts.SettingTransform
import app.futures.OutcomeListener
import app.resources.FontResources
import app.text.Joining
import app.modal.ToastHelper
import com.selvedex.macaron.ui.utils.ToastType
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope

class EmojiFontLoader(context: Context, kind: Int) : BeginnerCompletedHandler, OutcomeListener {
    /**
     * The application context is kept, not the passed one, so the loader does not hold on to a
     * shorter-lived context.
     */
    val appContext: Context = context.applicationContext

    /** Takes its context from [contextSource]; [scope] is not kept. */
    constructor(contextSource: () -> Context, scope: CoroutineScope) : this(contextSource(), 0)

    override fun initialize(callback: LoadCallback) {
        val threadFactory = ThreadNameFactory("EmojiCompatInitializer", 0)
        // No core threads, at most one thread and an unbounded queue: jobs run one at a time on a
        // single worker. allowCoreThreadTimeOut lets that worker exit after 15 seconds idle.
        ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, LinkedBlockingDeque(), threadFactory).apply {
            allowCoreThreadTimeOut(true)
            // The executor is passed to its own job so a failed load can shut it down.
            // DispatchRunnable (case 0, the font-provider load) is left out of the build, so the
            // load is reported as failed and the executor shut down.
            execute {
                callback.onFailed(UnsupportedOperationException("EmojiCompat font provider load is left out of this build"))
                shutdown()
            }
        }
    }

    fun createTypeface(font: ResourceFontSpec?): Typeface? {
        return when (font) {
            is ResourceFontSpec -> {
                // The `!!` throws NullPointerException if the resource font cannot be loaded.
                val baseTypeface = FontResources.loadFont(font.resId, appContext)!!
                val settings = font.variationSettings.settings
                if (settings.isEmpty()) {
                    baseTypeface
                } else {
                    // One Paint is created on first use, stored in PaintCache.PAINT and reused on
                    // later calls.
                    val paint = PaintCache.PAINT.get() ?: Paint().also {
                        PaintCache.PAINT.set(it)
                    }

                    paint.typeface = baseTypeface
                    val density = Densities.fromContext(appContext)
                    paint.fontVariationSettings = Joining.join(settings, null, SettingTransform(0, density), 31)
                    // Returns the Paint's typeface after the variation string is applied, not
                    // baseTypeface itself.
                    paint.typeface
                }
            }
            else -> null
        }

    }

    override fun onFailure(throwable: Throwable) {
        Log.e("SafeAction", "Rejected: ${throwable.message}", throwable)
        val message = throwable.message
        // A throwable without a message is shown as "Error: Unknown error".
        val text = "Error: " + (message ?: "Unknown error")
        val type = ToastType.ERROR
        // type is fixed to ERROR, so only showError runs.
        when (type) {
            ToastType.SUCCESS -> ToastHelper.showSuccess(text)
            ToastType.ERROR -> ToastHelper.showError(text)
            else -> ToastHelper.showInfo(text)
        }
    }

    override fun onSuccess(obj: Any?) {
        Log.d("SafeAction", "Fulfilled: $obj")
    }
}
