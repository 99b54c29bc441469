package com.selvedex.macaron

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.alibaba.sdk.android.push.AndroidPopupActivity
import com.selvedex.macaron.ui.components.ComponentHelpers

/**
 * Pop-up push Activity.
 * 
 * Opened from a push notification; starts the main app and closes itself.
 */
class PopupPushActivity : AndroidPopupActivity() {
    
    /**
     * Called when a push notification is opened.
     * 
     * @param title Push title.
     * @param summary Push summary.
     * @param extMap Push extension data.
     */
    override fun onSysNoticeOpened(title: String, summary: String, extMap: Map<String, String>) {
        Log.d("PopupPushActivity", "通知被打開: title=$title, summary=$summary")
        Log.d("PopupPushActivity", "額外參數: $extMap")
        
        // 啟動主應用
        startMainActivity()
        // Finishing right after the launch keeps this activity out of the back stack.
        finish()
    }
    
    /**
     * 啟動主應用 Activity
     */
    fun startMainActivity() {
        try {
            val intent = Intent(this, MainActivity::class.java).apply {
                // CLEAR_TOP removes any activities stacked above an existing MainActivity in its
                // task.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            startActivity(intent)
        } catch (e: Exception) {
            // Failure is only logged. Callers still finish, so the popup closes even if
            // MainActivity did not start.
            ComponentHelpers.logErrorWithThrowable("啟動主應用失敗: ", e.message, "PopupPushActivity", e)
        }
    }
    
    /**
     * 推送数据解析失败回调
     */
    override fun onParseFailed(intent: Intent) {
        Log.e("PopupPushActivity", "推送數據解析失敗")
        super.onParseFailed(intent)
        // 即使解析失敗，也啟動主應用
        startMainActivity()
        finish()
    }
    
    /**
     * 处理非推送数据
     */
    override fun onNotPushData(intent: Intent) {
        Log.w("PopupPushActivity", "收到非推送數據")
        super.onNotPushData(intent)
        // 如果不是推送數據，啟動主應用並關閉
        startMainActivity()
        finish()
    }
    
    /**
     * onCreate launches MainActivity and finishes on its own when no push callback has already
     * done so, so the popup closes whether or not any push callback fires.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("PopupPushActivity", "PopupPushActivity created")
        
        // 啟動主應用並關閉 Popup
        if (!isFinishing) {
            startMainActivity()
            finish()
        }
    }
}
