/*
 * Packs several unrelated roles into one class: each constructor fixes kind and reuses data, size
 * and extra for that role, and the methods cast those slots without checking kind. Role 1 grows a
 * list of consecutive Intervals with addChunk and finds one by position with findEntry. Role 2
 * slices such a list into a key-to-index map and a value array for getIndex and getValueAt. Role 0
 * sends a stream's bytes back through a Cordova CallbackContext, role 9 applies attributes and
 * tint to an ImageView, and role 7 holds the Shader or ColorStateList built by inflate. toString
 * formats roles 6 and 8.
 */
package app.cordova.fs

import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.LinearGradient
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.SweepGradient
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Base64
import android.util.Xml
import android.widget.ImageView
import androidx.core.view.ViewCompat
import content.ColorStateLists
import content.TypedArrays
import decoding.StreamDecoder
import descriptors.Descriptor
import descriptors.DescriptorKinds
import drawable.DrawableLoader
import gradient.ColorStops
import graphics.GradientStyleables
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import java.util.ArrayList
import kotlin.ranges.IntRange
import layout.Interval
import layout.IntervalKeyCollector
import layout.IntervalValue
import layout.KeyIndexMap
import maps.EmptyMaps
import maps.ObjectIndexMap
import okhttp3.Protocol
import org.apache.cordova.CallbackContext
import org.apache.cordova.PluginResult
import org.apache.cordova.file.FileUtils
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import path.PathPlaceholder
import platform.ViewHost
import res.Styleables
import search.IntervalSearch
import styled.StyledAttributes
import tint.TintSpec
import app.util.collections.ObjectArrayList
import widget.DrawableSupport
import widget.DrawableTinter

/**
 * Multi-purpose holder whose role is chosen by [kind]; [data], [size] and [extra] mean different things per role.
 */
class ResourceHelper : KeyIndexMap {
    /**
     * Fixed role of the instance. No method checks it, so calling a method meant for another role
     * fails on that method's casts.
     */
    @JvmField
    val kind: Int

    /**
     * Role payload: an Interval list (1), a key-index map (2), a ViewHost (3), the string used as
     * charset name (0), an HTTP message (8), an ImageView (9), a Shader (7), path segments (6) or
     * an item list (10).
     */
    @JvmField
    var data: Any? = null

    /**
     * Integer per role: the running total length (1), the first covered position (2), the output
     * format selector (0), the HTTP code (8), the default color (7) or the last path segment index
     * (6).
     */
    @JvmField
    var size: Int = 0

    /**
     * Secondary slot per role: the cached Interval (1), the value array (2), a CallbackContext
     * (0), a Protocol (8), a ColorStateList (7), an index array (6, 10) or a TintSpec read by
     * applyTint (9).
     */
    @JvmField
    var extra: Any? = null

    /**
     * Sets only kind, so the caller must fill data, size and extra for that role before using its
     * methods.
     */
    constructor(kind: Int) { this.kind = kind }

    /**
     * Starts an empty Interval list with capacity 16 and a total length of 0, ready for addChunk.
     */
    constructor() {
        kind = 1
        data = ObjectArrayList(arrayOfNulls<Interval>(16))
    }

    /**
     * Builds the role 2 lookup for positions range.first to range.last, clipped to the list's
     * total size. Example: range 5..100 over a total of 40 gives lastChecked 39, a 35-slot value
     * array, and size 5, which getValueAt subtracts.
     */
    constructor(range: IntRange, intervalContent: StreamDecoder) {
        val lastChecked: Int
        kind = 2
        val node = intervalContent.intervals()
        val startVal = range.first
        // A negative start throws IllegalStateException, while an end past the list is clipped to
        // node.size - 1.
        if (startVal >= 0) {
            if (range.last < node.size) {
                lastChecked = range.last
            } else {
                lastChecked = node.size - 1
            }
            // An empty result, such as start 10 with lastChecked 4, produces an empty map and
            // array without scanning any interval.
            if (lastChecked < startVal) {
                data = EmptyMaps.empty
                extra = arrayOfNulls<Any?>(0)
                size = 0
            } else {
                val localSize = lastChecked - startVal + 1
                val tostoreIntegers: Array<Any?> = arrayOfNulls(localSize)
                extra = tostoreIntegers
                size = startVal
                val keyIndexMap = ObjectIndexMap<Any?>(localSize)
                val collector = IntervalKeyCollector(startVal, lastChecked, keyIndexMap, this)
                val ooobjectList = node.data
                val ooobjectList_optional = ooobjectList as ObjectArrayList<*>
                // Both bounds are rechecked against the list's total size before the scan starts.
                node.checkIndex(startVal)
                node.checkIndex(lastChecked)
                if (lastChecked < startVal) {
                    val message = StringBuilder("toIndex (").append(lastChecked)
                    message.append(") should be not smaller than fromIndex (")
                    message.append(startVal)
                    message.append(")")
                    val s = message.toString()
                    throw IllegalArgumentException(s)
                }
                // Starts at the interval containing startVal and walks forward, adding each
                // interval's size, until an interval begins after lastChecked. Example: intervals
                // starting at 0, 3 and 8 (sizes 3, 5, 4) with range 5..9 visit the second and
                // third intervals, then stop at 12.
                var intervalIndex = IntervalSearch.findIndex(startVal, ooobjectList_optional)
                val oEntry = ooobjectList_optional.items
                var intervalStart = (oEntry[intervalIndex] as Interval).startIndex
                while (intervalStart <= lastChecked) {
                    val ooObj = oEntry[intervalIndex] as Interval
                    // Each visited interval goes to the collector, which was built with the
                    // bounds, keyIndexMap and this helper.
                    collector.invoke(ooObj)
                    intervalStart += ooObj.size
                    intervalIndex += 1
                }
                data = keyIndexMap
            }
        } else {
            throw IllegalStateException("negative nearestRange.first")
        }
    }

    /**
     * Role 3 only keeps the ViewHost, and nothing in this class reads it back.
     */
    constructor(host: ViewHost) {
        kind = 3
        data = host
    }

    /**
     * Stream role: status selects the output format in writeStreamResult, and error is the string
     * used as charset name when status is 1.
     */
    constructor(status: Int, error: String, callbackContext: CallbackContext) {
        kind = 0
        size = status
        data = error
        extra = callbackContext
    }

    /**
     * kind 6 renders buildPath and kind 8 a status line, while other kinds fall back to the
     * default toString. Example: HTTP_1_0, 404, "Not Found" gives "HTTP/1.0 404 Not Found". Any
     * other protocol is written as HTTP/1.1.
     */
    override fun toString(): String {
        val kind = kind
        when (kind) {
            6 -> return this.buildPath()
            8 -> {
                val sb = StringBuilder()
                if (extra == Protocol.HTTP_1_0) {
                    sb.append("HTTP/1.0")
                } else {
                    sb.append("HTTP/1.1")
                }
                sb.append(' ').append(size).append(' ').append(data)
                return sb.toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * Role 2 lookup: returns the index stored for identifier in the map, or -1 when the key is
     * absent.
     */
    override fun getIndex(identifier: Any?): Int {
        @Suppress("UNCHECKED_CAST")
        val obj = data as ObjectIndexMap<Any?>
        val index2 = obj.indexOf(identifier)
        return if (index2 >= 0) {
            obj.values[index2]
        } else {
            -1
        }
    }

    /**
     * Status-line role used by toString: protocol in extra, code in size, message in data.
     */
    constructor(protocol: Protocol, code: Int, message: String) {
        kind = 8
        extra = protocol
        size = code
        data = message
    }

    /**
     * ImageView role for applyImageAttributes and applyTint; extra stays null until a TintSpec is
     * assigned.
     */
    constructor(imageView: ImageView) {
        kind = 9
        size = 0
        data = imageView
    }

    /**
     * Appends an Interval of length i that starts at the current total, then grows the total.
     * Zero-length chunks are skipped and negative ones throw. Example: with a total of 10,
     * addChunk(4, v) appends Interval(10, 4, v) and the total becomes 14.
     */
    fun addChunk(i: Int, value: IntervalValue) {
        if (i >= 0) {
            if (i != 0) {
                val interval = Interval(size, i, value)
                size += i
                @Suppress("UNCHECKED_CAST")
                (data as ObjectArrayList<Interval>).append(interval)
            }
        } else {
            val arrayList = StringBuilder("size should be >=0, but was ")
            arrayList.append(i)
            throw IllegalArgumentException(arrayList.toString())
        }
    }

    /**
     * Role 10 stores the item list, an integer in size and an int array in extra.
     */
    constructor(items: ArrayList<Any?>, index_out_gt: Int, values: IntArray) {
        kind = 10
        data = items
        size = index_out_gt
        extra = values
    }

    /**
     * Complex-color result: a Shader for a gradient, or a ColorStateList with its default color
     * for a selector.
     */
    constructor(shader: Shader?, colors: ColorStateList?, defaultColor: Int) {
        kind = 7
        data = shader
        extra = colors
        size = defaultColor
    }

    /**
     * Prepares the view's current drawable and, if a TintSpec is stored in extra, tints it with
     * the view's drawable state. Without a drawable, nothing is changed.
     */
    fun applyTint() {
        val imgView = data as ImageView
        val drawable = imgView.drawable
        if (drawable != null) {
            DrawableSupport.prepare(drawable)
        }
        if (drawable != null) {
            val xddd = extra as TintSpec?
            if (xddd != null) {
                DrawableTinter.tint(drawable, xddd, imgView.drawableState)
            }
        }
    }

    /**
     * Builds a path from "$" over segments 0 to size inclusive, so data and extra need at least
     * size + 1 entries. List descriptors add [index] unless the index is -1, other descriptors add
     * .name for a non-negative index, and other non-placeholder segments add ['segment']. Example:
     * size 1, data [listDescriptor, "k"], extra [2, 0] gives $[2]['k'].
     */
    fun buildPath(): String {
        val stringBuilder = StringBuilder("$")
        val c = size + 1
        for (id in 0 until c) {
            @Suppress("UNCHECKED_CAST")
            val role = (data as Array<Any?>)[id]
            val intArray = extra as IntArray
            if (role is Descriptor) {
                if (role.kind() == DescriptorKinds.LIST) {
                    val index2 = intArray[id]
                    if (index2 != -1) {
                        stringBuilder.append("[")
                        stringBuilder.append(intArray[id])
                        stringBuilder.append("]")
                    }
                } else {
                    val index2 = intArray[id]
                    if (index2 >= 0) {
                        stringBuilder.append(".")
                        stringBuilder.append(role.elementName(index2))
                    }
                }
            } else if (role !== PathPlaceholder.INSTANCE) {
                stringBuilder.append("['")
                stringBuilder.append(role)
                stringBuilder.append("']")
            }
        }
        return stringBuilder.toString()
    }

    /**
     * Valid positions run from 0 to size - 1, where size is the total length in the interval-list
     * role.
     */
    fun checkIndex(index: Int) {
        if (index >= 0 && index < size) {
            return
        } else {
            val index_size = size
            throw IndexOutOfBoundsException("Index $index, size $index_size")
        }
    }

    /**
     * Returns the interval covering index, trying the one cached in extra first so repeated
     * lookups skip the search. Example: a cached interval starting at 10 with size 4 answers 10
     * through 13, while 14 triggers a search whose result replaces the cache.
     */
    fun findEntry(index: Int): Interval {
        checkIndex(index)
        val stringOptional = extra as Interval?
        if (stringOptional != null) {
            val n = stringOptional.startIndex
            if (index < stringOptional.size + n && n <= index) {
                return stringOptional
            }
        }
        val oap = data as ObjectArrayList<*>
        val i = IntervalSearch.findIndex(index, oap)
        val ignoredHeaderNames = oap.items[i]
        val str = ignoredHeaderNames as Interval
        extra = str
        return str
    }

    /**
     * Shifts an absolute position by the first covered position in size to index the value array.
     * Example: with size 5 and 35 slots, position 5 reads slot 0, and positions 4 or 40 give null.
     */
    fun getValueAt(index: Int): Any? {
        @Suppress("UNCHECKED_CAST")
        val bucket = extra as Array<Any?>
        val index2 = index - size
        return if (index2 < 0 || index2 > bucket.lastIndex) {
            null
        } else {
            bucket.get(index2)
        }
    }

    /**
     * True only for a ColorStateList result whose colors vary by state, so a Shader result is
     * reported as not stateful.
     */
    fun hasStatefulTint(): Boolean {
        return if (data as Shader? == null) {
            val xddd = extra as ColorStateList?
            xddd != null && xddd.isStateful
        } else {
            false
        }
    }

    /**
     * Applies ImageView styleable attributes. If the view has no drawable, one is loaded from
     * attribute index 1, and then the tint list (2) and tint mode (3) are applied when present.
     * The styled attributes are recycled in finally even if loading throws.
     */
    fun applyImageAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val imgView = data as ImageView
        val context = imgView.context
        val intArray = Styleables.imageView
        val styledAttrs = StyledAttributes.obtain(context, attrs, intArray, defStyleAttr)
        val hardwareTypedAttr = styledAttrs.typedArray as TypedArray
        // Registers the attribute data with ViewCompat before any attribute is read.
        ViewCompat.saveAttributeDataForStyleable(imgView, imgView.context, intArray, attrs, styledAttrs.typedArray as TypedArray, defStyleAttr, 0)
        try {
            var drawable: Drawable? = imgView.drawable
            if (drawable == null) {
                // -1 means no source resource was given, and the view is left without a drawable.
                val index2 = hardwareTypedAttr.getResourceId(1, -1)
                if (index2 != -1) {
                    val index = index2
                    drawable = DrawableLoader.load(imgView.context, index)
                    if (drawable != null) {
                        imgView.setImageDrawable(drawable)
                    }
                }
            }
            if (drawable != null) {
                DrawableSupport.prepare(drawable)
            }
            if (hardwareTypedAttr.hasValue(2)) {
                val index2 = styledAttrs.getColorStateList(2)
                imgView.imageTintList = index2
            }
            if (hardwareTypedAttr.hasValue(3)) {
                val index = hardwareTypedAttr.getInt(3, -1)
                val mode = DrawableSupport.parseTintMode(index, null)
                imgView.setImageTintMode(mode)
            }
        } finally {
            styledAttrs.recycle()
        }
    }

    /**
     * Drains the stream into memory in 8 KB reads, then sends it according to size: 1 as text
     * decoded with the charset named in data, 6 as an ArrayBuffer, 7 as a binary string, and any
     * other value as a data URL. Example: the bytes "hi" with type text/plain give
     * data:text/plain;base64,aGk=.
     */
    fun writeStreamResult(stream: InputStream, type: String) {
        val callbackContext = extra as CallbackContext
        try {
            val buffer = ByteArrayOutputStream()
            val data = ByteArray(8192)
            while (true) {
                val nRead = stream.read(data, 0, 8192)
                // The loop ends at end of stream (-1), and a read that returns 0 bytes ends it as
                // well.
                if (nRead <= 0) {
                    break
                }
                buffer.write(data, 0, nRead)
            }
            if (size == 1) {
                callbackContext.sendPluginResult(PluginResult(PluginResult.Status.OK, buffer.toString(this.data as String?)))
                return
            } else if (size == 6) {
                callbackContext.sendPluginResult(PluginResult(PluginResult.Status.OK, buffer.toByteArray(), false))
                return
            } else if (size == 7) {
                callbackContext.sendPluginResult(PluginResult(PluginResult.Status.OK, buffer.toByteArray(), true))
                return
            } else {
                // Flag 2 is Base64.NO_WRAP, which keeps the encoded text on one line for the data
                // URL.
                val base64Bytes = Base64.encode(buffer.toByteArray(), 2)
                val base64Encoded = String(base64Bytes, Charset.forName("US-ASCII"))
                val responseString = "data:" + type + ";base64," + base64Encoded
                callbackContext.sendPluginResult(PluginResult(PluginResult.Status.OK, responseString))
                return
            }
        } catch (e: IOException) {
            e.localizedMessage
            // Read failures are reported as NOT_READABLE_ERR with IO_EXCEPTION status. The stream
            // is not closed here, so closing it stays with the caller.
            callbackContext.sendPluginResult(PluginResult(PluginResult.Status.IO_EXCEPTION, FileUtils.NOT_READABLE_ERR))
        }
    }

    companion object {
        private const val ANDROID_NS = "http://schemas.android.com/apk/res/android"

        /**
         * Parses a complex-color XML resource and builds a gradient Shader for <gradient> or a
         * ColorStateList for <selector>. It throws for any other root tag and for a document with
         * no start tag.
         */
        @JvmStatic
        @Throws(IOException::class, XmlPullParserException::class)
        fun inflate(res: Resources, resId: Int, theme: Resources.Theme?): ResourceHelper {
            val parser = res.getXml(resId)
            val attrs = Xml.asAttributeSet(parser)

            // Event 2 is START_TAG and 1 is END_DOCUMENT, and the loop skips every other event
            // until one of them appears.
            var type = parser.next()
            do {
                if (type == 2 || type == 1) {
                    break
                }
                type = parser.next()
            } while (true)

            if (type == 2) {
                val name = parser.name
                if (name == "gradient") {
                    return inflateGradient(res, theme, attrs, parser)
                } else if (name == "selector") {
                    val c = ColorStateLists.inflate(res, parser, attrs, theme)
                    // A selector yields a role 7 helper with no Shader, the inflated list and its
                    // default color.
                    return ResourceHelper(null, c, c.getDefaultColor())
                } else {
                    var position = parser.positionDescription
                    throw XmlPullParserException("$position: unsupported complex color tag $name")
                }
            } else {
                throw XmlPullParserException("No start tag found")
            }
        }

        /**
         * Reads the gradient attributes, collects <item> children as color stops, and builds a
         * radial, sweep or linear Shader from them.
         */
        @Throws(XmlPullParserException::class)
        private fun inflateGradient(
            res: Resources,
            theme: Resources.Theme?,
            attrs: AttributeSet,
            parser: XmlPullParser
        ): ResourceHelper {
            val name = parser.name
            if (name == "gradient") {
                val a = TypedArrays.obtain(res, theme, attrs, GradientStyleables.gradient)

                // Each value is read from the TypedArray only when the raw android attribute
                // exists in the XML, so an attribute missing there stays 0.
                val hasStartX = parser.getAttributeValue(ANDROID_NS, "startX") != null
                val startX = if (hasStartX) {
                    a.getFloat(8, 0f)
                } else {
                    0f
                }

                val hasStartY = parser.getAttributeValue(ANDROID_NS, "startY") != null
                val startY = if (hasStartY) {
                    a.getFloat(9, 0f)
                } else {
                    0f
                }

                val hasEndX = parser.getAttributeValue(ANDROID_NS, "endX") != null
                val endX = if (hasEndX) {
                    a.getFloat(10, 0f)
                } else {
                    0f
                }

                val hasEndY = parser.getAttributeValue(ANDROID_NS, "endY") != null
                val endY = if (hasEndY) {
                    a.getFloat(11, 0f)
                } else {
                    0f
                }

                val hasCenterX = parser.getAttributeValue(ANDROID_NS, "centerX") != null
                val centerX = if (hasCenterX) {
                    a.getFloat(3, 0f)
                } else {
                    0f
                }

                val hasCenterY = parser.getAttributeValue(ANDROID_NS, "centerY") != null
                val centerY = if (hasCenterY) {
                    a.getFloat(4, 0f)
                } else {
                    0f
                }

                val hasType = parser.getAttributeValue(ANDROID_NS, "type") != null
                val type = if (hasType) {
                    a.getInt(2, 0)
                } else {
                    0
                }

                val hasStartColor = parser.getAttributeValue(ANDROID_NS, "startColor") != null
                val startColor = if (hasStartColor) {
                    a.getColor(0, 0)
                } else {
                    0
                }

                val hasCenterColor = parser.getAttributeValue(ANDROID_NS, "centerColor") != null
                val centerColor = if (hasCenterColor) {
                    a.getColor(7, 0)
                } else {
                    0
                }

                val hasEndColor = parser.getAttributeValue(ANDROID_NS, "endColor") != null
                val endColor = if (hasEndColor) {
                    a.getColor(1, 0)
                } else {
                    0
                }

                val hasTileMode = parser.getAttributeValue(ANDROID_NS, "tileMode") != null
                val tileMode = if (hasTileMode) {
                    a.getInt(6, 0)
                } else {
                    0
                }

                val hasGradientRadius =
                    parser.getAttributeValue(ANDROID_NS, "gradientRadius") != null
                val gradientRadius = if (hasGradientRadius) {
                    a.getFloat(5, 0f)
                } else {
                    0f
                }

                // Recycled before the child loop, which obtains its own TypedArray for each
                // <item>.
                a.recycle()

                // Children of <gradient> sit one level deeper. The loop stops at END_DOCUMENT or
                // at an END_TAG (3) shallower than that depth, and it reads only <item> start
                // tags.
                val innerDepth = parser.depth + 1

                val spreadPointsList = ArrayList<Float>(20)
                val colorList = ArrayList<Int>(20)

                while (true) {
                    val next = parser.next()
                    if (next == 1) {
                        break
                    } else {
                        val depth = parser.depth
                        if (depth < innerDepth && next == 3) {
                            break
                        } else if (next == 2 && depth <= innerDepth && parser.name == "item") {
                            val a = TypedArrays.obtain(res, theme, attrs, GradientStyleables.gradientItem)

                            val hasColor = a.hasValue(0)
                            val hasOffset = a.hasValue(1)

                            // Every item needs both color and offset, and missing either throws
                            // with the parser position.
                            if (hasColor && hasOffset) {
                                val hasColothyr = a.getColor(0, 0)
                                val hasOhyr = a.getFloat(1, 0f)
                                a.recycle()
                                colorList.add(hasColothyr)
                                spreadPointsList.add(hasOhyr)
                            } else {
                                var position = parser.positionDescription
                                throw XmlPullParserException("$position: <item> tag requires a 'color' attribute and a 'offset' attribute!")
                            }
                        }
                    }
                }

                var stops: ColorStops? = null
                if (colorList.size > 0) {
                    stops = ColorStops(colorList, spreadPointsList)
                }

                // Explicit items take precedence. Without items, the stops come from startColor
                // and endColor, with centerColor inserted only when that attribute was present.
                var hyr: ColorStops?
                if (stops != null) {
                    hyr = stops
                } else {
                    hyr = if (hasCenterColor) ColorStops(startColor, centerColor, endColor) else ColorStops(
                        startColor, endColor
                    )
                }

                // Type 1 builds a radial gradient and requires gradientRadius > 0, type 2 a sweep
                // gradient, and any other value a linear one. tileMode 1 maps to REPEAT, 2 to
                // MIRROR and anything else to CLAMP, and the sweep gradient takes no tile mode.
                val shader: Shader = when (type) {
                    1 -> {
                        if (gradientRadius > 0.0f) {
                            RadialGradient(
                                centerX,
                                centerY,
                                gradientRadius,
                                hyr.colors as IntArray,
                                hyr.offsets as FloatArray,
                                when (tileMode) {
                                    1 -> Shader.TileMode.REPEAT
                                    2 -> Shader.TileMode.MIRROR
                                    else -> Shader.TileMode.CLAMP
                                }
                            )
                        } else {
                            throw XmlPullParserException("<gradient> tag requires 'gradientRadius' attribute with radial type")
                        }
                    }

                    2 -> {
                        SweepGradient(centerX, centerY, hyr.colors as IntArray, hyr.offsets as FloatArray)
                    }

                    else ->
                        LinearGradient(
                            startX,
                            startY,
                            endX,
                            endY,
                            hyr.colors as IntArray,
                            hyr.offsets as FloatArray,
                            when (tileMode) {
                                1 -> Shader.TileMode.REPEAT
                                2 -> Shader.TileMode.MIRROR
                                else -> Shader.TileMode.CLAMP
                            }
                        )
                }
                // The gradient result carries only the Shader, with no ColorStateList and default
                // color 0.
                return ResourceHelper(shader, null, 0)
            } else {
                var position = parser.positionDescription
                throw XmlPullParserException("$position: invalid gradient color tag $name")
            }
        }
    }
}
