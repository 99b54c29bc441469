/*
 * Runs one of five jobs on whatever thread executes it, chosen by index_res_auth, which each
 * constructor fixes together with payload, host and target. Job 0 parses a JSON argument array for
 * an AcquisitionUpdate and turns thrown exceptions into Cordova file error codes. Job 1 calls
 * PayTask.payV2 and hands a PayResult to a CallbackHandler as message 1. Job 2 passes two
 * Notifications to a NotificationBuildTask callback, and job 3 cancels and reports a revoked push
 * message or dispatches it. Any other value calls a ResultHandler and posts the outcome to a
 * Handler.
 */
package app.cordova.fs

import alipay.CallbackHandler
import alipay.PayResult
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Handler
import com.alipay.sdk.app.PayTask
import com.google.common.util.concurrent.u_2
import decoding.StreamDecoder
import dispatch.NotificationDispatcher
import enums.EnumEntriesFactory
import executor.ResultConsumer
import executor.ResultHandler
import java.io.FileNotFoundException
import java.io.IOException
import java.net.MalformedURLException
import java.util.ArrayList
import java.util.HashMap
import message.MessageInfo
import message.MessageRevokeInfo
import app.push.NotificationBuildTask
import org.apache.cordova.CallbackContext
import org.apache.cordova.PluginResult
import org.apache.cordova.file.FileUtils
import org.json.JSONArray
import org.json.JSONException
import push.PushManager

/**
 * Runnable whose work is chosen by [index_res_auth]; [payload], [host] and [target] hold that work's inputs.
 */
class BackgroundTask : Runnable {
    /**
     * Selects the branch of run(). The constructors set 0 for the file action, 1 for payment, 2
     * for the notification update, 3 for the push message and 4 for the result handler, and any
     * value outside 0 to 3 takes the default branch.
     */
    @JvmField
    val index_res_auth: Int

    /**
     * Main input of the job: the action JSON string, the order string, the first Notification, the
     * MessageInfo, or the ResultHandler that the default branch calls.
     */
    @JvmField
    var payload: Any? = null

    /**
     * Partner object of the job: the AcquisitionUpdate, the Activity, the second Notification, the
     * Context, or the ResultConsumer that the default branch sends the result to.
     */
    @JvmField
    var host: Any? = null

    /**
     * Receiver of the outcome: a CallbackContext, a CallbackHandler, a NotificationBuildTask, a
     * NotificationDispatcher, or the Handler that the default branch posts to.
     */
    @JvmField
    var target: Any? = null

    /**
     * Leaves payload, host and target null, so they must be assigned before run(). The Handler
     * cast on target in the default branch sits outside the try, while a bad payload only turns
     * the result into null.
     */
    constructor() {
        this.index_res_auth = 4
    }

    /**
     * Payment job: orderInfo reaches PayTask.payV2 when run() executes, and the handler receives
     * the outcome.
     */
    constructor(activity: Activity, orderInfo: String, handler: CallbackHandler) {
        this.index_res_auth = 1
        this.host = activity
        this.payload = orderInfo
        this.target = handler
    }

    /**
     * pushManager is not stored, because job 3 needs only the message, the context and the
     * dispatcher.
     */
    constructor(pushManager: PushManager, messageInfo: MessageInfo, context: Context?, dispatcher: NotificationDispatcher) {
        this.index_res_auth = 3
        this.payload = messageInfo
        this.host = context
        this.target = dispatcher
    }

    constructor(notificationBuilder: NotificationBuildTask, firstNotification: Notification, secondNotification: Notification) {
        this.index_res_auth = 2
        this.target = notificationBuilder
        this.payload = firstNotification
        this.host = secondNotification
    }

    /**
     * File job: action must be a JSON array string, and it is parsed only when run() executes, so
     * a malformed string surfaces as JSONException there.
     */
    constructor(appModel: AcquisitionUpdate, action: String, callbackContext: CallbackContext) {
        this.index_res_auth = 0
        this.payload = action
        this.host = appModel
        this.target = callbackContext
    }

    override fun run() {
        val applicationEntity: CallbackContext?
        when (this.index_res_auth) {
            0 -> {
                // The CallbackContext is asserted non-null in every catch branch, so a null target
                // turns any caught exception into a NullPointerException thrown out of run().
                applicationEntity = this.target as CallbackContext?
                try {
                    val arr = JSONArray(this.payload as String)
                    (this.host as AcquisitionUpdate).execute(arr)
                } catch (e: Exception) {
                    if (e is ProductLoading) {
                        applicationEntity!!.error(FileUtils.ENCODING_ERR)
                    } else if (e is FileNotFoundException) {
                        applicationEntity!!.error(FileUtils.NOT_FOUND_ERR)
                    } else if (e is DatabaseConfiguration) {
                        applicationEntity!!.error(FileUtils.PATH_EXISTS_ERR)
                    } else if (e is GroupDetailState) {
                        applicationEntity!!.error(FileUtils.NO_MODIFICATION_ALLOWED_ERR)
                    } else if (e is Priority2) {
                        applicationEntity!!.error(FileUtils.INVALID_MODIFICATION_ERR)
                    } else if (e is MalformedURLException) {
                        applicationEntity!!.error(FileUtils.ENCODING_ERR)
                    } else if (e is IOException) {
                        applicationEntity!!.error(FileUtils.INVALID_MODIFICATION_ERR)
                    } else if (e is DissolveContinuation) {
                        applicationEntity!!.error(FileUtils.TYPE_MISMATCH_ERR)
                    } else if (e is JSONException) {
                        // JSON parse failures get a bare JSON_EXCEPTION status instead of a
                        // FileUtils error code.
                        applicationEntity!!.sendPluginResult(PluginResult(PluginResult.Status.JSON_EXCEPTION))
                    } else if (e is SecurityException) {
                        applicationEntity!!.error(FileUtils.SECURITY_ERR)
                    } else {
                        // Exceptions of types not listed above are printed and reported as
                        // UNKNOWN_ERR.
                        e.printStackTrace()
                        applicationEntity!!.error(FileUtils.UNKNOWN_ERR)
                    }
                }
            }
            1 -> {
                // The order string is passed to payV2 with true as the second argument.
                val payTask = PayTask(this.host as Activity?)
                val result = payTask.payV2(this.payload as String?, true)

                // The result is wrapped in a PayResult and sent as message what = 1, so the
                // CallbackHandler's thread consumes it rather than this one.
                val msg = (this.target as CallbackHandler).obtainMessage().apply {
                    what = 1
                    obj = PayResult(result)
                }
                msg.sendToTarget()
            }
            // payload is passed as the first Notification and host as the second, matching the
            // order in which that constructor stored them.
            2 -> (this.target as NotificationBuildTask).callback.update(this.payload as Notification, this.host as Notification)
            3 -> {
                sendRevokeBroadcast(this.payload as MessageInfo?, this.host as Context?)
            }
            else -> {
                // Any exception from call() is swallowed as null, so the consumer cannot tell a
                // failed call from one that returned null.
                var result: Any?
                try {
                    result = (this.payload as ResultHandler).call()
                } catch (e: Exception) {
                    result = null
                }
                // The consumer (possibly null) and the result are wrapped into u_2 with code 11
                // and posted to the Handler held in target.
                val callback = this.host as ResultConsumer?
                (this.target as Handler).post(u_2(11, callback, result))
            }
        }
    }

    /**
     * Cancels the notification of a revoked message and reports it; other messages go to the dispatcher.
     */
    private fun sendRevokeBroadcast(messageInfo: MessageInfo?, context: Context?) {
        // messageInfo is asserted non-null. messageType 1 takes the cancel-and-report path, and
        // every other type is forwarded to the dispatcher in target.
        if (messageInfo!!.messageType == 1) {
            // With no context, nothing is cancelled or reported, and only a log line is written.
            if (context == null) {
                StreamDecoder.log("context is null")
                return
            }
            StreamDecoder.log("Receive revokeMessage  extra : " + messageInfo.extra + "notifyId :" + messageInfo.notifyId + "messageId : " + messageInfo.messageId)

            val manager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // notifyId identifies the posted notification to remove.
            manager.cancel(messageInfo.notifyId)
            // The map gets a single appId key holding a one-element list, so the loop below builds
            // exactly one MessageRevokeInfo for this message.
            val list = HashMap<String?, ArrayList<MessageInfo?>>()
            val list1 = ArrayList<MessageInfo?>()
            list1.add(messageInfo)
            list[messageInfo.appId] = list1

            // The app's own package name is attached to every revoke record.
            val appPkg = context.packageName
            val infoList = ArrayList<MessageRevokeInfo>()
            for (appId in list.keys) {
                val msgInfoList = list[appId]
                if (msgInfoList != null) {
                    for (msgInfo in msgInfoList) {
                        val infoId = msgInfo!!.infoId
                        val title = msgInfo.title
                        val msgId = msgInfo.messageId
                        val notifyId = msgInfo.extra
                        val ts = msgInfo.timestamp
                        infoList.add(MessageRevokeInfo(infoId, appPkg, title, msgId, appId, null, notifyId, ts))
                    }
                } else {
                    infoList.add(MessageRevokeInfo(appPkg, appId))
                }
            }
            // The collected records and the context are handed to EnumEntriesFactory.report.
            EnumEntriesFactory.report(infoList, context)
        } else {
            (this.target as NotificationDispatcher).dispatch(messageInfo)
        }
    }
}
