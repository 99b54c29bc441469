/*
 * Maps a numeric index to the transform of that list element; out-of-range indexes throw.
 */
package app.chat.intent

class ListItemMapper(
    private val kind: Int,
    private val items: List<Any?>,
    private val transform: (Any?) -> Any?,
) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        val index = (arg as Number).toInt()
        val element = items[index]
        return transform(element)
    }
}
