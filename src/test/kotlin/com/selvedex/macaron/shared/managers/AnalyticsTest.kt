package com.selvedex.macaron.shared.managers

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.selvedex.macaron.AppTest
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import standin.SystemApi

/**
 * A tap on a category tab of the Playbook tab is tracked (MixpanelManager.trackEvent): the backend gets a
 * report (POST /trackings/client-report) of "click_playbook_category_tab" for the signed-in user, with the tab's
 * index and category and the app's own properties. Opening a page reports its page view (NavigationTracker on the
 * app's nav controller), with its route's arguments next to the pathname.
 */
class AnalyticsTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    private fun reported(event: String): JsonObject? = synchronized(SystemApi.trackingReports) {
        SystemApi.trackingReports.flatMap { (it["tracking_list"] as? JsonArray).orEmpty() }.map { it.jsonObject }
            .firstOrNull { it["event"]?.jsonPrimitive?.content == event }
    }

    private fun pageViews(): List<String> = synchronized(SystemApi.trackingReports) {
        SystemApi.trackingReports.flatMap { (it["tracking_list"] as? JsonArray).orEmpty() }.map { it.jsonObject }
            .filter { it["event"]?.jsonPrimitive?.content == "page_view" }
            .map { Json.parseToJsonElement(it["data"]!!.jsonPrimitive.content).jsonObject["pathname"]!!.jsonPrimitive.content }
    }

    /** The data of the first page view reported for [pathname]. */
    private fun pageView(pathname: String): JsonObject? = synchronized(SystemApi.trackingReports) {
        SystemApi.trackingReports.flatMap { (it["tracking_list"] as? JsonArray).orEmpty() }.map { it.jsonObject }
            .filter { it["event"]?.jsonPrimitive?.content == "page_view" }
            .map { Json.parseToJsonElement(it["data"]!!.jsonPrimitive.content).jsonObject }
            .firstOrNull { it["pathname"]?.jsonPrimitive?.content == pathname }
    }

    @Test
    fun openedPageIsReported() {
        screen.tap("Settings")
        screen.scrollTo("Voice Settings")
        screen.tap("Voice Settings")
        screen.until { "voice_settings" in pageViews() }
    }

    /** A category's page (route category_detail/{categoryCode}/...) reports its page view with the category code. */
    @Test
    fun openedPageIsReportedWithItsArguments() {
        screen.tap("Playbook")
        screen.show("Habit Tracker")
        screen.tap("Health & Fitness")
        screen.until { pageView("category_detail") != null }
        assertEquals("health", pageView("category_detail")!!["categoryCode"]?.jsonPrimitive?.content)
    }

    @Test
    fun categoryTabTapIsReported() {
        screen.tap("Playbook")
        screen.show("Habit Tracker")
        // the category row is above the sections (whose titles also name the categories)
        compose.onAllNodes(hasText("Health & Fitness") and hasClickAction()).onFirst().performClick()
        screen.until { reported("click_playbook_category_tab") != null }

        val report = reported("click_playbook_category_tab")!!
        val userId = AuthManager.shared.getCurrentUserId()!!
        assertEquals(userId, report["distinct_id"]!!.jsonPrimitive.content)
        val data = Json.parseToJsonElement(report["data"]!!.jsonPrimitive.content).jsonObject
        fun property(name: String) = data[name]!!.jsonPrimitive.content
        assertEquals("health", property("category_id"))
        assertEquals("1", property("index"))
        assertEquals(userId, property("active_user_id"))
        assertEquals("android", property("request_origin"))
        assertEquals(StorageManager.shared.getString("mixpanelDeviceId"), property("\$device_id"))
    }
}
