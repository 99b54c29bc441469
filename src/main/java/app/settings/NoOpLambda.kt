/*
 * A shared function object that ignores its argument and always returns null.
 */
package app.settings

@Suppress("UNUSED_PARAMETER")
object NoOpLambda : (Any?) -> Any? {
    override operator fun invoke(x: Any?): Any? = null
}
