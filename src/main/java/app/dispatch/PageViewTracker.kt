package app.dispatch

import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.analytics.MixpanelEventData
import com.selvedex.macaron.shared.managers.MixpanelManager

/**
 * 页面访问追踪工具
 */
object PageViewTracker {

    /**
     * Read once, when the object is first used.
     */
    val analytics = MixpanelManager.shared

    /**
     * 追踪页面浏览
     * @param pathname 页面路径
     * @param additionalProperties 额外属性
     */
    fun trackPageView(pathname: String, additionalProperties: Map<String, Any>) {
        // Tracking failures are caught and printed, so analytics errors never escape to the
        // navigation caller.
        try {
            // 直接使用 Mixpanel Event系统; the extra properties go with the pathname, which wins on a clash
            val pageView = MixpanelEvent.PageView(pathname)
            analytics.trackEvent(object : MixpanelEventData {
                override val eventName = pageView.eventName
                override val parameters = additionalProperties + pageView.parameters
            })

            // 本地调试日志
            println("📊 PageView tracked: $pathname")
        } catch (e: Exception) {
            println("❌ PageView tracking failed for $pathname: ${e.message}")
        }
    }
}
