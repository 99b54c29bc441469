package app.im.push

import android.os.Build
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.qcloud.tim.push.TIMPushManager

/**
 * Result of the IM SDK login that IMSdkInitializer starts for [userId]. [kind] is the caller's tag
 * (IMSdkInitializer passes 3) and changes nothing here. After a successful login the IM push is
 * joined: IMPushManager becomes the push listener (foreground banners, notification taps), its
 * notification channel is made and push is registered; and ImSyncManager starts keeping the IM
 * messages and conversations in the local database.
 */
class ImSessionCallback(val userId: String, val kind: Int) : V2TIMCallback {
    override fun onSuccess() {
        println("✅ IM 登录成功: userId=$userId")
        val pushManager = TIMPushManager.getInstance()
        pushManager.addPushListener(IMPushManager)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) IMPushManager.ensureNotificationChannel()
        pushManager.registerPush(IMPushManager.applicationContext, 0, "YOUR_TIM_PUSH_APP_KEY", PushRegisterCallback(0))
        IMPushManager.isInitialized = true
        // Live sync of the IM messages and conversations into the local database, once per process.
        if (ImSyncManager.instance == null) IMPushManager.applicationContext?.let { ImSyncManager.instance = ImSyncManager(it) }
    }

    override fun onError(code: Int, desc: String?) {
        println("❌ IM 登录失败: userId=$userId, code=$code, desc=$desc")
    }
}
