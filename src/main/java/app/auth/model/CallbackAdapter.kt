/*
 * Adapts a one-argument callback by kind: kind 0 handles a camera permission result for a
 * PhotoCaptureHandler, kind 1 passes a CompletableFuture and a throwable to FutureKt.a, and any
 * other kind passes a CancellationTokenSource and a throwable to TasksKt.c.
 */
package app.auth.model

import kotlinx.coroutines.future.FutureKt
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.TasksKt
import com.google.android.gms.tasks.CancellationTokenSource
import java.util.concurrent.CompletableFuture

/**
 * 统一的协程桥接回调适配器
 */
class CallbackAdapter(private val kind: Int, private val target: Any?) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                val handler = target as PhotoCaptureHandler
                val granted = value as Boolean
                if (granted) {
                    if (handler.photoUri.value != null) {
                        handler.coroutineScope.launch {
                            // The URI is read again inside the coroutine, so if it was cleared in
                            // the meantime the launch ends without calling onPhotoTaken.
                            handler.onPhotoTaken(handler.photoUri.value ?: return@launch)
                        }
                    }
                }
                Unit
            }
            1 -> FutureKt.a(target as CompletableFuture<*>, value as Throwable?)
            else -> TasksKt.c(target as CancellationTokenSource, value as Throwable?)
        }
    }
}
