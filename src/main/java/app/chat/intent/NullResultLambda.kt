/*
 * A one-argument function that ignores its argument and returns null.
 */
package app.chat.intent

object NullResultLambda : (Any?) -> Any? {

    override fun invoke(receiver: Any?): Any? {
        return null
    }
}
