/*
 * Listens for NavController destination changes and does one of two jobs, depending on mode. Mode
 * 0 reports a page view to PageViewTracker, named after the first segment of the route and
 * carrying the destination's non-null arguments. Every other mode keeps NavigationDetector's
 * shared route stack and per-page instance lists up to date and classifies each change as back or
 * forward navigation. It then cancels pending playbook acquisition work unless the new route
 * mentions the playbook, category detail or project detail pages. A null route skips the page view
 * and the stack update, but in the second mode it still clears acquisition work.
 */
package app.dispatch

import android.os.Bundle
import android.util.Log
import navdetect.NavigationDetector
import navdetect.NavigationInstance
import navdetect.NavigationRoutes
import app.core.PlaybookAcquisitionManager
import androidx.navigation.NavDestination
import androidx.navigation.NavController

/**
 * mode is fixed at construction: 0 selects page view tracking, and any other value selects stack
 * tracking.
 */
class NavigationTracker(val mode: Int) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        args: Bundle?
    ) {
        when (mode) {
            // Page view tracking
            0 -> {
                val pathname = destination.route
                if (pathname != null) {
                    // The page name is the part before the first slash; for example, route
                    // project_detail/{id} gives project_detail. Every listed segment maps to
                    // itself and any other segment passes through unchanged, so the name always
                    // equals that segment.
                    val firstSegment = pathname.split("/").firstOrNull() ?: "unknown"
                    val pageName = when (firstSegment) {
                        "project_list" -> "project_list"
                        "agent_chat" -> "agent_chat"
                        "voice_settings" -> "voice_settings"
                        "settings" -> "settings"
                        "webview" -> "webview"
                        "feedback" -> "feedback"
                        "project_detail" -> "project_detail"
                        "category_detail" -> "category_detail"
                        "subscription" -> "subscription"
                        "project_feedback" -> "project_feedback"
                        "account_settings" -> "account_settings"
                        "invitation_codes" -> "invitation_codes"
                        "invite_friends" -> "invite_friends"
                        "shared_projects" -> "shared_projects"
                        "playbook" -> "playbook"
                        else -> firstSegment
                    }
                    // Bundle keys whose value is null are left out, so the map holds only non-null
                    // arguments.
                    val pageProperties = mutableMapOf<String, Any>()
                    args?.keySet()?.forEach { key ->
                        args.get(key)?.let { value ->
                            pageProperties[key] = value
                        }
                    }
                    PageViewTracker.trackPageView(pageName, pageProperties)
                }
            }
            // Back/forward navigation detection
            else -> {
                val currentRoute = destination.route
                // The detector is shared state reached through NavigationRoutes, and its
                // routeStack is treated as an ArrayList of route strings throughout.
                val detector = NavigationRoutes.navigationDetector

                if (currentRoute == null) {
                    Log.d("NavigationDetector", "currentRoute is null")
                } else {
                    // Pages are identified by this base path, while the stack stores the full
                    // routes.
                    val basePath = NavigationDetector.basePath(currentRoute)
                    Log.d("NavigationDetector", "Processing navigation to: $currentRoute (base: $basePath)")
                    Log.d("NavigationDetector", "Current stack: ${detector.routeStack as ArrayList<String>}")

                    // Back navigation means the new route's base path already occurs below the top
                    // of the stack. For example, in a three-entry stack whose last match is at
                    // index 1, 1 < 2, so it counts as back; a match only at index 2, the top,
                    // counts as forward.
                    val isBackNavigation = if ((detector.routeStack as ArrayList<String>).isNotEmpty()) {
                        val currentIndex = (detector.routeStack as ArrayList<String>).indexOfLast { NavigationDetector.basePath(it) == basePath }
                        val result = currentIndex >= 0 && currentIndex < (detector.routeStack as ArrayList<String>).size - 1
                        Log.d("NavigationDetector", "Back detection - currentIndex: $currentIndex, stackSize: ${(detector.routeStack as ArrayList<String>).size}, isBack: $result")
                        result
                    } else false

                    if (isBackNavigation) {
                        // Back navigation - snap back to previous position
                        val lastIndex = (detector.routeStack as ArrayList<String>).indexOfLast { NavigationDetector.basePath(it) == basePath }
                        // Keeps entries 0 through lastIndex and puts the current route in that
                        // last slot. For example, a match at index 1 turns a three-entry stack
                        // into two entries ending in the current route.
                        if (lastIndex >= 0) {
                            // Remove everything after the current position
                            val trimmed = ArrayList((detector.routeStack as ArrayList<String>).take(lastIndex + 1))
                            detector.routeStack = trimmed
                            // Update existing instance
                            trimmed[lastIndex] = currentRoute
                        }
                    } else {
                        // Forward navigation - add new instance
                        val lastRoute = (detector.routeStack as ArrayList<String>).lastOrNull()
                        // Routes are compared by base path, so consecutive routes with the same
                        // base path overwrite one another instead of piling up.
                        if (lastRoute != null && NavigationDetector.basePath(lastRoute) == basePath) {
                            // Same page, different instance - replace
                            (detector.routeStack as ArrayList<String>)[(detector.routeStack as ArrayList<String>).size - 1] = currentRoute
                        } else {
                            // New page - add
                            (detector.routeStack as ArrayList<String>).add(currentRoute)
                        }
                    }

                    // Limit stack size
                    if ((detector.routeStack as ArrayList<String>).size > 10) {
                        (detector.routeStack as ArrayList<String>).removeAt(0)
                    }

                    // Update instances
                    val instances = (detector.routeInstances as LinkedHashMap<String, Any>).getOrPut(basePath) { mutableListOf<NavigationInstance>() } as MutableList<NavigationInstance>
                    // Records one entry per visit to this base path with its back flag; the list
                    // is created on the first visit and trimmed to the newest 10.
                    instances.add(NavigationInstance(isBackNavigation))

                    // Limit instances
                    if (instances.size > 10) {
                        instances.removeAt(0)
                    }

                    // Update state
                    detector.lastNavigation = Pair(currentRoute, isBackNavigation)

                    Log.d("NavigationDetector", "Navigation result - Route: $currentRoute, IsBack: $isBackNavigation")
                    Log.d("NavigationDetector", "Updated stack: ${detector.routeStack as ArrayList<String>}")
                }

                // 切换页面时清空未完成的产品获得任务
                val shouldClearTasks = currentRoute != null && (
                    currentRoute.contains("playbook") ||
                        currentRoute.contains("category_detail") ||
                        currentRoute.contains("project_detail"))

                // Runs when the route is null or contains none of playbook, category_detail and
                // project_detail. Each active job is cancelled before the map is cleared, and then
                // the pending projects and the published state are reset to empty.
                if (!shouldClearTasks) {
                    val manager = PlaybookAcquisitionManager.getInstance()
                    val activeJobs = manager.activeJobs
                    for (job in activeJobs.values) {
                        job.cancel()
                    }
                    activeJobs.clear()
                    manager.pendingProjects.clear()
                    manager.acquisitionStates.value = emptyMap()
                    Log.d("PlaybookAcquisitionManager", "Cleared all acquisition states")
                }
            }
        }
    }
}
