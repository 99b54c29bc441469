package com.selvedex.macaron.shared.analytics

/**
 * Typed catalog of Mixpanel events.
 */
sealed class MixpanelEvent : MixpanelEventData {

    /**
     * The string, not the class name, is the event key that gets sent. Two subclasses with the
     * same string would be counted as one event, so keep each value unique.
     */
    abstract val name: String

    /**
     * Events without a payload send an empty map. Values are typed Any? so numbers and booleans
     * keep their type rather than being turned into strings.
     */
    open fun properties(): Map<String, Any?> = emptyMap()

    // ---------------------------------------------------------------------
    // Auth & Identity
    // ---------------------------------------------------------------------

    data object SignUpStarted : MixpanelEvent() {
        // A data object is a single shared instance with no fields, so every send of this event
        // carries the same empty property map.
        override val name = "sign_up_started"
    }

    data class SignUpSucceeded(val method: String) : MixpanelEvent() {
        override val name = "sign_up_succeeded"
        override fun properties(): Map<String, Any?> = mapOf("method" to method)
    }

    data class SignUpFailed(val method: String, val reason: String) : MixpanelEvent() {
        override val name = "sign_up_failed"
        override fun properties(): Map<String, Any?> =
            mapOf("method" to method, "reason" to reason)
    }

    data object Logout : MixpanelEvent() {
        override val name = "logout"
    }

    data class LoginSucceeded(val method: String) : MixpanelEvent() {
        override val name = "login_succeeded"
        override fun properties(): Map<String, Any?> = mapOf("method" to method)
    }

    data class LoginFailed(val method: String, val reason: String) : MixpanelEvent() {
        override val name = "login_failed"
        override fun properties(): Map<String, Any?> =
            mapOf("method" to method, "reason" to reason)
    }

    // ---------------------------------------------------------------------
    // Paywall & Subscription
    // ---------------------------------------------------------------------

    data class PaywallViewed(
        val scene: String,
        val projectId: String? = null,
    ) : MixpanelEvent() {
        override val name = "paywall_viewed"
        override fun properties(): Map<String, Any?> =
            buildMap {
                put("scene", scene)
                // A null projectId leaves the key out instead of sending a null value. For
                // example, PaywallViewed("home") yields only {"scene" to "home"}.
                projectId?.let { put("projectId", it) }
            }
    }

    data class PurchaseStarted(
        val method: String,
        val type: String,
        val planType: String,
    ) : MixpanelEvent() {
        override val name = "purchase_started"
        override fun properties(): Map<String, Any?> =
            mapOf("method" to method, "type" to type, "planType" to planType)
    }

    /**
     * Only the successful purchase carries planId. The started, failed and cancelled variants
     * identify the plan by type and planType alone.
     */
    data class PurchaseSuccessful(
        /**
         * `subscription` / `credit` / `restore`
         */
        val method: String,
        val planId: String,
        val type: String,
        val planType: String,
    ) : MixpanelEvent() {
        override val name = "purchase_successful"
        override fun properties(): Map<String, Any?> =
            mapOf(
                "method" to method,
                "planId" to planId,
                "type" to type,
                "planType" to planType,
            )
    }

    data class PurchaseFailed(
        val method: String,
        val type: String,
        val planType: String,
        val reason: String,
    ) : MixpanelEvent() {
        override val name = "purchase_failed"
        override fun properties(): Map<String, Any?> =
            mapOf("method" to method, "type" to type, "planType" to planType, "reason" to reason)
    }

    data class PurchaseCancelled(
        val method: String,
        val type: String,
        val planType: String,
    ) : MixpanelEvent() {
        override val name = "purchase_cancelled"
        override fun properties(): Map<String, Any?> =
            mapOf("method" to method, "type" to type, "planType" to planType)
    }

    // ---------------------------------------------------------------------
    // Core AI Action Group
    // ---------------------------------------------------------------------

    data class GenerateClicked(
        val mode: String,
        val hasText: Boolean,
        val hasImage: Boolean,
    ) : MixpanelEvent() {
        override val name = "generate_clicked"
        override fun properties(): Map<String, Any?> =
            mapOf("mode" to mode, "hasText" to hasText, "hasImage" to hasImage)
    }

    /**
     * costCredits is an Int and durationMs a Long, and both go into the map as numbers. For
     * example, a 2.5 s run is stored as 2500, not "2500".
     */
    data class GenerationCompleted(
        val scene: String,
        val projectId: String,
        val costCredits: Int,
        val resolution: String,
        val durationMs: Long,
    ) : MixpanelEvent() {
        override val name = "generation_completed"
        override fun properties(): Map<String, Any?> =
            mapOf(
                "scene" to scene,
                "projectId" to projectId,
                "costCredits" to costCredits,
                "resolution" to resolution,
                "durationMs" to durationMs,
            )
    }

    data class GenerationFailed(
        val scene: String,
        val projectId: String,
        val errorCode: String,
    ) : MixpanelEvent() {
        override val name = "generation_failed"
        override fun properties(): Map<String, Any?> =
            mapOf("scene" to scene, "projectId" to projectId, "errorCode" to errorCode)
    }

    // ---------------------------------------------------------------------
    // Daily Spark
    // ---------------------------------------------------------------------

    data object Sparkentryclicked : MixpanelEvent() {
        /**
         * The class name's casing has no effect on what is sent; only this string matters.
         */
        override val name = "spark_entry_clicked"
    }

    data object SpeedModeToggled : MixpanelEvent() {
        override val name = "speed_mode_toggled"
    }

    data class SparkGenerationCompleted(
        val dailySparkType: String,
        val projectId: String,
        val costCredits: Int,
        val durationMs: Long,
    ) : MixpanelEvent() {
        override val name = "spark_generation_completed"
        override fun properties(): Map<String, Any?> =
            mapOf(
                "dailySparkType" to dailySparkType,
                "projectId" to projectId,
                "costCredits" to costCredits,
                "durationMs" to durationMs,
            )
    }

    data class SparkGenerationFailed(
        val dailySparkType: String,
        val projectId: String,
    ) : MixpanelEvent() {
        override val name = "spark_generation_failed"
        override fun properties(): Map<String, Any?> =
            mapOf("dailySparkType" to dailySparkType, "projectId" to projectId)
    }

    data class ClickSparkCard(val dailySparkType: String) : MixpanelEvent() {
        /**
         * Only some names carry the "creatioso_" prefix. Each string is matched literally, so
         * adding or dropping the prefix makes a different event.
         */
        override val name = "creatioso_click_spark_card"
        override fun properties(): Map<String, Any?> =
            mapOf("dailySparkType" to dailySparkType)
    }

    data class ClickSubscriptionEntry(val status: String) : MixpanelEvent() {
        override val name = "creatioso_click_subscription_entry"
        override fun properties(): Map<String, Any?> = mapOf("status" to status)
    }

    data class ClickShareProjectEnter(val sourcePage: String) : MixpanelEvent() {
        override val name = "creatioso_click_share_project_enter"
        /**
         * From here on, property keys are snake_case, while the events above use camelCase. The
         * Kotlin property name is never sent, so sourcePage goes out as "source_page".
         */
        override fun properties(): Map<String, Any?> = mapOf("source_page" to sourcePage)
    }

    data class ClickShareModalGetOpen(val projectId: String) : MixpanelEvent() {
        override val name = "creatioso_click_share_modal_get_open"
        override fun properties(): Map<String, Any?> = mapOf("project_id" to projectId)
    }

    // ---------------------------------------------------------------------
    // Template UX
    // ---------------------------------------------------------------------

    data class ClickTemplateTitle(
        val templateId: String,
        val categoryId: String,
    ) : MixpanelEvent() {
        override val name = "creatioso_click_template_title"
        override fun properties(): Map<String, Any?> =
            mapOf("template_id" to templateId, "category_id" to categoryId)
    }

    data class ClickTemplateItem(
        val templateId: String,
        val categoryId: String,
    ) : MixpanelEvent() {
        override val name = "creatioso_click_template_item"
        override fun properties(): Map<String, Any?> =
            mapOf("template_id" to templateId, "category_id" to categoryId)
    }

    // ---------------------------------------------------------------------
    // Recommendations
    // ---------------------------------------------------------------------

    data class ClickRecommendationTitle(
        val index: Int,
        val categoryId: String,
    ) : MixpanelEvent() {
        override val name = "click_recommendation_title"
        override fun properties(): Map<String, Any?> =
            mapOf("index" to index, "category_id" to categoryId)
    }

    data class ClickRecommendationItem(
        val index: Int,
        val projectId: String,
    ) : MixpanelEvent() {
        override val name = "click_recommendation_item"
        override fun properties(): Map<String, Any?> =
            mapOf("index" to index, "project_id" to projectId)
    }

    // ---------------------------------------------------------------------
    // Settings page + Push subscription
    // ---------------------------------------------------------------------

    data object ClickSettingsEntry : MixpanelEvent() {
        override val name = "click_settings_entry"
    }

    data object ClickSettingsNotification : MixpanelEvent() {
        override val name = "click_settings_notification"
    }

    /**
     * Both keys are always present. There is no form of this event without a project.
     */
    data class ClickSettingsNotificationSwitch(
        val projectId: String,
        /** True = on, False = off */
        val isActive: Boolean,
    ) : MixpanelEvent() {
        override val name = "click_settings_notification_switch"
        override fun properties(): Map<String, Any?> =
            mapOf("project_id" to projectId, "is_active" to isActive)
    }

    data object ClickSettingsBanner : MixpanelEvent() {
        override val name = "click_settings_banner"
    }

    data object ClickSettingsManageSubscription : MixpanelEvent() {
        override val name = "click_settings_manage_subscription"
    }

    data object ClickSettingsCheckUpgrade : MixpanelEvent() {
        override val name = "click_settings_check_upgrade"
    }

    data object ClickSettingsRateApp : MixpanelEvent() {
        override val name = "click_settings_rate_app"
    }

    data object ClickSettingsFeedback : MixpanelEvent() {
        override val name = "click_settings_feedback"
    }

    data object ClickSettingsAccount : MixpanelEvent() {
        override val name = "click_settings_account"
    }

    data object ClickSettingsLogout : MixpanelEvent() {
        override val name = "click_settings_logout"
    }

    data object ClickSettingsDeleteAccount : MixpanelEvent() {
        override val name = "click_settings_delete_account"
    }

    data object ClickPushSettingsBtn : MixpanelEvent() {
        override val name = "click_push_settings_btn"
    }

    // ---------------------------------------------------------------------
    // Referral code
    // ---------------------------------------------------------------------

    data class ClickReferralCodeSubmitSuccess(val isSuccess: Boolean) : MixpanelEvent() {
        /**
         * This event is sent for both outcomes despite its name. The result is carried only in
         * is_success, so false is an expected value.
         */
        override val name = "click_referral_code_submit_success"
        override fun properties(): Map<String, Any?> = mapOf("is_success" to isSuccess)
    }

    data object ClickReferralCodeCopy : MixpanelEvent() {
        override val name = "click_referral_code_copy"
    }

    data object ClickReferralCodeEntry : MixpanelEvent() {
        override val name = "click_referral_code_entry"
    }
}
