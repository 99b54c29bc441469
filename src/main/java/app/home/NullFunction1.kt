/*
 * A stateless one-argument function that ignores its input and always returns null.
 */
package app.home

internal object NullFunction1 : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
