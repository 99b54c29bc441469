/*
 * Push registration callback whose behaviour is chosen by mode. Mode 0 only logs. Mode 1 logs on
 * success and then starts a second registration with the application context, passing a mode-0
 * callback. Any other mode defers to the base class.
 */
package app.im.push;

import android.content.Context;

import com.tencent.qcloud.tim.push.TIMPushCallback;
import com.tencent.qcloud.tim.push.TIMPushManager;

public final class PushRegisterCallback extends TIMPushCallback {
    public final int mode;

    public PushRegisterCallback(int i4) {
        this.mode = i4;
    }

    @Override // com.tencent.qcloud.tim.push.TIMPushCallback
    public void onError(int i4, String str, Object obj) {
        // Modes 0 and 1 log failures the same way, and neither retries.
        switch (this.mode) {
            case 0:
                System.out.println((Object) ("❌ 注册推送失败: code=" + i4 + ", msg=" + str));
                break;
            case 1:
                System.out.println((Object) ("❌ 注册推送失败: code=" + i4 + ", msg=" + str));
                break;
            default:
                super.onError(i4, str, obj);
                break;
        }
    }

    @Override // com.tencent.qcloud.tim.push.TIMPushCallback
    public void onSuccess(Object obj) {
        switch (this.mode) {
            case 0:
                System.out.println((Object) "✅ 注册推送成功");
                break;
            case 1:
                System.out.println((Object) "✅ 注册推送成功");
                TIMPushManager tIMPushManager = TIMPushManager.getInstance();
                Context context = IMPushManager.INSTANCE.getApplicationContext();
                // The mode-0 callback only logs on success, which ends the chain after this one
                // extra registration instead of registering again.
                tIMPushManager.registerPush(context, 0, "YOUR_TIM_PUSH_APP_KEY", new PushRegisterCallback(0));
                break;
            default:
                super.onSuccess(obj);
                break;
        }
    }
}
