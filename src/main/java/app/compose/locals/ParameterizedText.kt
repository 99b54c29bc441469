/*
 * Base class that keeps two untyped slots, `content` and `data`, whose meaning is set by the
 * constructor used and recorded in `kind`. Kind 1 holds a value string and a list of name/value
 * parameters that `toString` renders as `value; name=param`. Kind 2 holds a host context and
 * registers a broadcast receiver stored in `content`. Kind 3 holds a `Context` for wrapping menu
 * items. Kind 0 holds a two-slot int buffer that `toRange` fills for text-range subclasses. Each
 * method casts the slots for its own case, so calling one meant for another kind throws a
 * `ClassCastException`.
 */
package app.compose.locals

import android.content.Context
import android.content.IntentFilter
import android.view.MenuItem
import collection.ItemMap
import delegate.AppCompatDelegateHost
import delegate.TextReceiver
import headers.NameValuePair
import headers.SpecialCharSet
import menu.MenuItemKey
import wrapper.MenuItemWrapper

open abstract class ParameterizedText private constructor(
    @JvmField val kind: Int
) {
    /**
     * Holds the text, base value, `Context` or registered receiver, depending on the kind.
     */
    var content: Any? = null
    /**
     * Holds the parameter list, host, menu-item map or range buffer, depending on the kind.
     */
    var data: Any? = null
    
    constructor(b: String, list: List<NameValuePair>) : this(1) {
        this.content = b
        this.data = list
    }
    
    constructor(context: Context) : this(3) {
        this.content = context
    }
    
    /**
     * The two-element buffer is reused by every `toRange` call.
     */
    constructor() : this(0) {
        this.data = IntArray(2)
    }
    
    constructor(host: AppCompatDelegateHost) : this(2) {
        this.data = host
    }

    fun unregister() {
        // Does nothing when no receiver is held, so repeated calls are harmless.
        val receiver = content as TextReceiver?
        if (receiver != null) {
            // `unregisterReceiver` throws `IllegalArgumentException` for a receiver that is not
            // registered; swallowing it lets this run even after a failed or skipped registration.
            try {
                (data as AppCompatDelegateHost).hostContext.unregisterReceiver(receiver)
            } catch (e: IllegalArgumentException) {
                // Ignore
            }
            // Clearing the slot makes the next `register` build a fresh receiver.
            content = null
        }
    }

    fun wrapMenuItem(item: MenuItem): MenuItem {
        if (item is MenuItemKey) {
            val key = item as MenuItemKey
            // The map is created lazily on the first wrapped item, because `data` starts out null
            // for the `Context` form.
            if ((data as ItemMap?) == null) {
                data = ItemMap(0)
            }
            val map = data as ItemMap
            // Each key gets exactly one wrapper; later calls with the same key return the cached
            // wrapper instead of making a new one.
            var wrapper = map[key] as MenuItem?
            if (wrapper == null) {
                wrapper = MenuItemWrapper(content as Context, key)
                map.put(key, wrapper)
            }
            return wrapper
        }
        // Items that are not keys pass through unwrapped.
        return item
    }

    fun toRange(start: Int, end: Int): IntArray? {
        // Null signals no range: a negative end from the iterator or an empty range such as (4,
        // 4).
        if (start < 0 || end < 0 || start == end) {
            return null
        }
        // The same array is returned every time, so a later call overwrites an earlier result;
        // callers must copy it if they keep it.
        val range = data as IntArray
        range[0] = start
        range[1] = end
        return range
    }

    abstract fun followingRange(offset: Int): IntArray?

    abstract fun getKind(): Int

    fun getText(): String {
        val text = content as String?
        if (text != null) {
            return text
        } else {
            // Reached when no text has been set, so range queries fail until the text is assigned.
            throw UninitializedPropertyAccessException("lateinit property text has not been initialized")
        }
    }

    fun findParameter(name: String): String? {
        val params = data as List<NameValuePair>
        for (i in params.indices) {
            val param = params[i]
            // The name match ignores case and the first match wins; the value is returned as
            // stored, quotes included.
            if (param.name.equals(name, ignoreCase = true)) {
                return param.value
            }
        }
        return null
    }

    abstract fun precedingRange(offset: Int): IntArray?

    fun register() {
        // Unregistering first keeps a receiver from being registered twice; if the new filter has
        // no actions, the old receiver stays removed and nothing is registered.
        unregister()
        val filter = createFilter()
        if (filter.countActions() == 0) {
            return
        }
        // The receiver is built once and reused while the slot holds it.
        if ((content as TextReceiver?) == null) {
            content = TextReceiver(0, this)
        }
        val host = data as AppCompatDelegateHost
        host.hostContext.registerReceiver(content as TextReceiver, filter)
    }

    abstract fun reset()

    abstract fun createFilter(): IntentFilter

    override fun toString(): String {
        when (kind) {
            1 -> {
                val baseUrl = content as String
                val params = data as List<NameValuePair>
                if (params.isEmpty()) {
                    return baseUrl
                }

                val urlLength = baseUrl.length
                var paramsLength = 0
                for (param in params) {
                    // Each parameter adds its name and value plus 3 characters for "; " and "=",
                    // which presizes the builder; quoting can exceed this and the builder then
                    // grows.
                    paramsLength += param.name.length + param.value.length + 3
                }

                val sb = StringBuilder(urlLength + paramsLength)
                sb.append(baseUrl)

                for (i in params.indices) {
                    val param = params[i]
                    sb.append("; ").append(param.name).append("=")
                    val value = param.value
                    // For example, base `text/plain` with `charset=utf-8` gives `text/plain;
                    // charset=utf-8`; an empty value is always written as a pair of quotes.
                    if (value.isEmpty() || needsQuoting(value, SpecialCharSet.chars)) {
                        sb.append(quote(value))
                    } else {
                        sb.append(value)
                    }
                }
                return sb.toString()
            }
            else -> return super.toString()
        }
    }

    // A value already in quotes with no unescaped inner quote is kept as is.
    private fun needsQuoting(b: String, set: Set<Char>): Boolean {
        // Only values at least two characters long that start and end with a quote take this scan;
        // the search for the next quote always succeeds because the last character is one.
        if (b.length >= 2 && b[0] == '"' && b.last() == '"') {
            var index = 1
            while (true) {
                index = b.indexOf('"', index)
                // For example, with `"a\"b"` the quote at index 3 is escaped, the scan resumes at
                // 4, and the next quote is the closing one at 5, so the value is not requoted.
                if (index == b.length - 1) {
                    return false
                }
                var slashCount = 0
                var pos = index - 1
                // Counts the backslashes directly before the quote; the closing-quote check above
                // means the quote found is never at index 0.
                while (b[pos] == '\\') {
                    slashCount++
                    pos--
                }
                // An even count means the quote is not escaped, so the value gets no quote
                // exemption and falls through to the character check.
                if (slashCount % 2 == 0) {
                    break
                }
                if (++index >= b.length) {
                    return false
                }
            }
        }
        // True as soon as any character belongs to the given set.
        for (char in b) {
            if (char in set) {
                return true
            }
        }
        return false
    }

    /**
     * Escapes quote, backslash, newline, carriage return and tab, so `a"b` becomes `"a\"b"`; other
     * characters are copied unchanged.
     */
    private fun quote(b: String): String {
        val sb = StringBuilder()
        sb.append('"')
        for (char in b) {
            when (char) {
                '"' -> sb.append("\\\"")
                '\n' -> sb.append("\\n")
                '\r' -> sb.append("\\r")
                '\t' -> sb.append("\\t")
                '\\' -> sb.append("\\\\")
                else -> sb.append(char)
            }
        }
        sb.append('"')
        return sb.toString()
    }
}
