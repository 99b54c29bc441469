/*
 * Initializes the IM SDK with the app id from a server reply, logs the user in when a signature is
 * present, and reports the outcome to analytics.
 */
package app.im.push

import android.content.Context
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.network.models.GenIMUserSigReply
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSDKConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object IMSdkInitializer {
    /**
     * Main-dispatcher scope whose SupervisorJob keeps one failing child coroutine from cancelling
     * the others.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * 初始化腾讯IM SDK
     * @param context Application Context
     * @param appConfig IM应用配置
     * @param userId 用户ID
     */
    fun initIMSdk(context: Context, appConfig: GenIMUserSigReply, userId: String) {
        val appId = appConfig.imAppId
        // 初始化 SDK
        val sdkConfig = V2TIMSDKConfig().apply {
            logListener = ImLogPrinter()
        }
        val result = V2TIMManager.getInstance().initSDK(context, appConfig.imAppId, sdkConfig)
        // Login runs only when init succeeded and userSig is non-empty; otherwise the SDK is left
        // initialized but logged out.
        if (result && appConfig.userSig.isNotEmpty()) {
            V2TIMManager.getInstance().login(userId, appConfig.userSig, ImSessionCallback(userId, 3))
        }

        // Sent whether init succeeded or failed, so the result flag and push cert ids are recorded
        // either way.
        MixpanelManager.shared.trackEvent(MixpanelEvent.ImAppConfig(result, appId, appConfig.imDevPushCerId, appConfig.imProdPushCerId))
        println("✅ IM SDK 初始化${if (result) "成功" else "失败"}: appId=${appConfig.imAppId}")
    }

}
