package app.core

/**
 * Product data while a load is running: no duration, no features and no products yet.
 */
object ProductDataLoading : PlanInfo() {
    override fun durationMillis(): Long = 0

    override fun features(): List<Any?> = emptyList()

    override fun products(): List<Any?> = emptyList()
}
