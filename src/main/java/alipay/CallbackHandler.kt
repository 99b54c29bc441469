/*
 * A Handler whose integer mode, set at construction, picks one of two behaviours. Mode 0 resumes a
 * suspended payment coroutine with a map built from a PayResult. Any other mode forwards messages
 * to a dialog. The type expected in owner depends on the mode: a CancellableContinuation for mode
 * 0 and a WeakReference to a DialogInterface otherwise.
 */
package alipay

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.os.Message
import kotlinx.coroutines.CancellableContinuation
import java.lang.ref.WeakReference
import kotlin.coroutines.resume

/**
 * Handler shared by several owners; [mode] selects how messages are handled.
 */
class CallbackHandler : Handler {
    val mode: Int
    /**
     * It is cast unchecked in handleMessage, so a value of the wrong type for the mode throws
     * ClassCastException.
     */
    var owner: Any? = null
    
    /**
     * The no-argument Handler constructor binds to the current thread's looper, and owner stays
     * null.
     */
    constructor(mode: Int) : super() {
        this.mode = mode
    }
    
    constructor(owner: Any?, looper: Looper, mode: Int) : super(looper) {
        this.mode = mode
        this.owner = owner
    }
    
    fun postOrRun(runnable: Runnable) {
        // Code already on the handler's looper thread runs immediately instead of being queued.
        if (Thread.currentThread() === looper.thread) {
            runnable.run()
            return
        }
        post(runnable)
    }
    
    override fun handleMessage(msg: Message) {
        when (mode) {
            0 -> {
                // In mode 0, messages with any other what are ignored.
                if (msg.what == 1) {
                    val payResult = msg.obj as PayResult
                    val resultInfo = payResult.result
                    val resultStatus = payResult.status
                    println("📋 [Alipay] Payment result:")
                    println("   - Status: $resultStatus")
                    println("   - Result: $resultInfo")
                    
                    val result: Map<String, String?> = mapOf(
                        "resultStatus" to resultStatus,
                        "result" to resultInfo,
                        "memo" to payResult.memo
                    )
                    @Suppress("UNCHECKED_CAST")
                    val continuation = owner as CancellableContinuation<Map<String, String?>>
                    continuation.resume(result)
                }
                return
            }
            else -> {
                val what = msg.what
                // For what values of -1, -2 or -3, the listener in obj receives the owner's
                // dialog, which may be null once it has been collected. A what of 1 dismisses the
                // dialog in obj, and all other values are ignored.
                if (what != -3 && what != -2 && what != -1) {
                    if (what == 1) {
                        (msg.obj as DialogInterface).dismiss()
                    }
                } else {
                    (msg.obj as DialogInterface.OnClickListener)
                        .onClick((owner as WeakReference<*>).get() as DialogInterface?, msg.what)
                }
                return
            }
        }
    }
}
