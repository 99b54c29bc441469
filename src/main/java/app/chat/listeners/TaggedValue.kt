package app.chat.listeners

/** A value with a [tag] telling what it holds. */
class TaggedValue(@JvmField val tag: Int, @JvmField val value: Any?)
