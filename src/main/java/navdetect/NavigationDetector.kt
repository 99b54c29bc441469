package navdetect

/**
 * The back/forward navigation detector that NavigationTracker mode 1 keeps: the routes of the pages
 * on the way (at most ten), each page's visits and the last navigation (its route, and whether it
 * went back).
 */
class NavigationDetector {
    var routeStack: Any = ArrayList<String>()
    val routeInstances: Any = LinkedHashMap<String, Any>()
    var lastNavigation: Pair<String, Boolean>? = null

    companion object {
        /** The page of a route: its first path segment ("chat/2" gives "chat"). */
        fun basePath(route: String): String = route.substringBefore("/")
    }
}

/** One visit of a page: whether it was reached by going back. */
class NavigationInstance(val isBack: Boolean)

object NavigationRoutes {
    val navigationDetector = NavigationDetector()
}
