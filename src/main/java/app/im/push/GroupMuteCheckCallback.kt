/*
 * Receives the result of a group-info lookup and decides whether to show a foreground notification
 * banner for that group. The title, body and extra text come through shared Ref holders and are
 * cast to String only when the banner is shown. On error the banner is still shown, and on success
 * it is shown only when the first result's recvOpt is exactly 0.
 */
package app.im.push

import android.content.Context
import android.util.Log
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import com.tencent.imsdk.v2.V2TIMValueCallback
import kotlin.jvm.internal.Ref

class GroupMuteCheckCallback(
    private val context: Context,
    private val titleRef: Ref.ObjectRef<*>,
    private val bodyRef: Ref.ObjectRef<*>,
    private val extraRef: Ref.ObjectRef<*>,
    private val groupId: String
) : V2TIMValueCallback<List<V2TIMGroupInfoResult>> {
    override fun onError(code: Int, desc: String?) {
        Log.e("IMPushManager", "❌ 获取群组信息失败: code=$code, msg=$desc")
        // 获取群组信息失败时，仍然尝试显示通知
        Log.d("IMPushManager", "⚠️ 获取群组信息失败，但仍尝试显示通知")
        IMPushManager.showForegroundNotificationBanner(
            context, titleRef.element as String, bodyRef.element as String,
            extraRef.element as String
        )
    }

    override fun onSuccess(data: List<V2TIMGroupInfoResult>?) {
                    val result = data?.firstOrNull()
                    val recvOpt = result?.groupInfo?.recvOpt

                    Log.d("IMPushManager", "📋 群组免打扰设置查询结果: recvOpt=$recvOpt")

        // recvOpt 为 0 表示正常接收消息
        if (recvOpt == null || recvOpt != 0) {
                        // A null recvOpt from an empty list or missing group info also suppresses
                        // the banner, just like any nonzero value such as 2.
                        Log.d("IMPushManager", "❌ 群组 $groupId 已开启免打扰，不显示通知")
                        return
                    }

        Log.d("IMPushManager", "✅ 群组未开启免打扰，显示通知")
                        IMPushManager.showForegroundNotificationBanner(
                            context, titleRef.element as String, bodyRef.element as String,
                            extraRef.element as String
                        )
                    }
}
