package app.im.push

import com.tencent.imsdk.v2.V2TIMCallback

/**
 * Result of the IM SDK login that IMSdkInitializer starts for [userId]; it only logs the outcome.
 * [kind] is the caller's tag (IMSdkInitializer passes 3) and changes nothing here.
 */
class ImSessionCallback(val userId: String, val kind: Int) : V2TIMCallback {
    override fun onSuccess() {
        println("✅ IM 登录成功: userId=$userId")
    }

    override fun onError(code: Int, desc: String?) {
        println("❌ IM 登录失败: userId=$userId, code=$code, desc=$desc")
    }
}
