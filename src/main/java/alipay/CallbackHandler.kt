package alipay

import android.content.DialogInterface
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import androidx.media.MediaBrowserServiceCompat
import broadcast.PendingBroadcast
import com.aliyun.ams.emas.push.AgooMessageIntentService
import kotlinx.coroutines.CancellableContinuation
import localbroadcast.BroadcastManager
import mediabrowser.ServiceBinder
import mediatasks.CallbacksTask
import mediatasks.ConnectionTask
import mediatasks.ItemTask
import mediatasks.ResultTask
import mediatasks.UnsubscribeTask
import messenger.MessengerCallbacks
import results.ResultReceiverParcel
import java.lang.ref.WeakReference
import kotlin.coroutines.resume

/**
 * Handler shared by several owners; [mode] selects how messages are handled.
 */
class CallbackHandler : Handler {
    val mode: Int
    var owner: Any? = null
    
    constructor(mode: Int) : super() {
        this.mode = mode
    }
    
    constructor(owner: Any?, looper: Looper, mode: Int) : super(looper) {
        this.mode = mode
        this.owner = owner
    }
    
    constructor(service: AgooMessageIntentService) : super() {
        this.mode = 3
        this.owner = service
    }
    
    fun postOrRun(runnable: Runnable) {
        if (Thread.currentThread() === looper.thread) {
            runnable.run()
            return
        }
        post(runnable)
    }
    
    override fun handleMessage(msg: Message) {
        when (mode) {
            0 -> {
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
            1 -> {
                if (msg.what == 1) {
                    val manager = owner as BroadcastManager
                    var size: Int
                    var pending: Array<PendingBroadcast?>
                    do {
                        synchronized(manager.lock) {
                            size = manager.pendingBroadcasts.size
                            if (size <= 0) {
                                return
                            }
                            pending = arrayOfNulls(size)
                            manager.pendingBroadcasts.toArray(pending)
                            manager.pendingBroadcasts.clear()
                        }
                    } while (size <= 0)
                    pending[0]
                    throw NullPointerException()
                }
                super.handleMessage(msg)
                return
            }
            2 -> {
                val service = owner as MediaBrowserServiceCompat?
                if (service != null) {
                    val serviceBinder: ServiceBinder = service.b
                    val data = msg.data
                    when (msg.what) {
                        1 -> {
                            val rootHints = data.getBundle("data_root_hints")
                            android.support.v4.media.session.b_2.x(rootHints)
                            val packageName = data.getString("data_package_name")
                            val pid = data.getInt("data_calling_pid")
                            val uid = data.getInt("data_calling_uid")
                            val callbacks = MessengerCallbacks(9, msg.replyTo)
                            val browserService = serviceBinder.service as MediaBrowserServiceCompat
                            if (packageName != null) {
                                val packagesForUid = browserService.packageManager.getPackagesForUid(uid)
                                for (candidate in packagesForUid!!) {
                                    if (candidate == packageName) {
                                        browserService.f.postOrRun(
                                            ConnectionTask(serviceBinder, callbacks, packageName, pid, uid, rootHints)
                                        )
                                        return
                                    }
                                }
                            }
                            throw IllegalArgumentException("Package/uid mismatch: uid=$uid package=$packageName")
                        }
                        2 -> {
                            val callbacks = MessengerCallbacks(9, msg.replyTo)
                            (serviceBinder.service as MediaBrowserServiceCompat).f
                                .postOrRun(CallbacksTask(serviceBinder, callbacks, 0))
                        }
                        3 -> {
                            val options = data.getBundle("data_options")
                            android.support.v4.media.session.b_2.x(options)
                            val mediaId = data.getString("data_media_item_id")
                            val callbackToken = data.getBinder("data_callback_token")
                            val callbacks = MessengerCallbacks(9, msg.replyTo)
                            (serviceBinder.service as MediaBrowserServiceCompat).f
                                .postOrRun(ItemTask(serviceBinder, callbacks, mediaId, callbackToken, options))
                        }
                        4 -> {
                            val mediaId = data.getString("data_media_item_id")
                            val callbackToken = data.getBinder("data_callback_token")
                            val callbacks = MessengerCallbacks(9, msg.replyTo)
                            (serviceBinder.service as MediaBrowserServiceCompat).f
                                .postOrRun(UnsubscribeTask(0, serviceBinder, callbacks, mediaId, callbackToken))
                        }
                        5 -> {
                            val mediaId = data.getString("data_media_item_id")
                            val receiver = data.getParcelable<ResultReceiverParcel>("data_result_receiver")
                            val callbacks = MessengerCallbacks(9, msg.replyTo)
                            if (!TextUtils.isEmpty(mediaId) && receiver != null) {
                                (serviceBinder.service as MediaBrowserServiceCompat).f
                                    .postOrRun(ResultTask(serviceBinder, callbacks, mediaId, receiver))
                            }
                        }
                        6 -> {
                            val rootHints = data.getBundle("data_root_hints")
                            android.support.v4.media.session.b_2.x(rootHints)
                            val callbacks = MessengerCallbacks(9, msg.replyTo)
                            val packageName = data.getString("data_package_name")
                            val pid = data.getInt("data_calling_pid")
                            val uid = data.getInt("data_calling_uid")
                            (serviceBinder.service as MediaBrowserServiceCompat).f
                                .postOrRun(ConnectionTask(serviceBinder, callbacks, uid, packageName, pid, rootHints))
                        }
                        7 -> {
                            val callbacks = MessengerCallbacks(9, msg.replyTo)
                            (serviceBinder.service as MediaBrowserServiceCompat).f
                                .postOrRun(CallbacksTask(serviceBinder, callbacks, 1))
                        }
                        8 -> {
                            val searchExtras = data.getBundle("data_search_extras")
                            android.support.v4.media.session.b_2.x(searchExtras)
                            val query = data.getString("data_search_query")
                            val receiver = data.getParcelable<ResultReceiverParcel>("data_result_receiver")
                            val callbacks = MessengerCallbacks(9, msg.replyTo)
                            if (!TextUtils.isEmpty(query) && receiver != null) {
                                (serviceBinder.service as MediaBrowserServiceCompat).f
                                    .postOrRun(ResultTask(serviceBinder, callbacks, query, searchExtras, receiver))
                            }
                        }
                        9 -> {
                            val actionExtras = data.getBundle("data_custom_action_extras")
                            android.support.v4.media.session.b_2.x(actionExtras)
                            val action = data.getString("data_custom_action")
                            val receiver = data.getParcelable<ResultReceiverParcel>("data_result_receiver")
                            val callbacks = MessengerCallbacks(9, msg.replyTo)
                            if (!TextUtils.isEmpty(action) && receiver != null) {
                                (serviceBinder.service as MediaBrowserServiceCompat).f
                                    .postOrRun(ItemTask(serviceBinder, callbacks, action, actionExtras, receiver))
                            }
                        }
                        else -> {
                            Log.w(
                                "MBServiceCompat",
                                "Unhandled message: $msg\n  Service version: 2\n  Client version: ${msg.arg1}"
                            )
                        }
                    }
                } else {
                    removeCallbacksAndMessages(null)
                }
                return
            }
            3 -> {
                val intent = msg.data.getParcelable<Intent>("intent")
                if (intent != null) {
                    (owner as AgooMessageIntentService).onStartCommand(intent, 0, 0)
                }
                return
            }
            else -> {
                val what = msg.what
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
    
    override fun sendMessageAtTime(msg: Message, uptimeMillis: Long): Boolean {
        when (mode) {
            2 -> {
                val data = msg.data
                data.classLoader = android.support.v4.media.a_2::class.java.classLoader
                data.putInt("data_calling_uid", Binder.getCallingUid())
                val callingPid = Binder.getCallingPid()
                if (callingPid > 0) {
                    data.putInt("data_calling_pid", callingPid)
                } else if (!data.containsKey("data_calling_pid")) {
                    data.putInt("data_calling_pid", -1)
                }
                return super.sendMessageAtTime(msg, uptimeMillis)
            }
            else -> return super.sendMessageAtTime(msg, uptimeMillis)
        }
    }
}
