/*
 * Packs several unrelated roles into one class: the integer `kind` picks the role, and the two
 * untyped slots `first` and `second` hold that role's collaborators. Each constructor fixes a kind
 * and fills the slots, for example 2 for view matrices, 5 for sessions, 10 for serializer lookup
 * and 13 for the bitmap cache. Each interface method casts the slots to the types its own role
 * needs, so a method only works on an instance built by the matching constructor; otherwise the
 * cast throws. The primary constructor takes `second` before `first`, and the secondary
 * constructors rely on that order.
 */
package app.database.tasks

import android.content.Context
import android.content.res.XmlResourceParser
import android.graphics.Bitmap
import android.util.Log
import android.util.SparseArray
import android.util.SparseIntArray
import android.util.Xml
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.compose.animation.core.AnimationEndReason
import androidx.compose.ui.layout.I_2
import androidx.compose.ui.node.H_2
import androidx.core.view.F_2
import androidx.core.view.P_2
import app.actionmode.ActionMode
import app.actionmode.ActionModeCallback
import app.bitmap.BitmapCache
import app.bitmap.BitmapEvictor
import app.bitmap.BitmapHit
import app.bitmap.BitmapKey
import app.bitmap.BitmapLruCache
import app.bitmap.BitmapValue
import app.bitmap.sizing.BitmapSizer
import app.compat.AppCompatDelegateHost
import app.compat.Callback
import app.compat.SupportActionModeCallback
import app.compose.locals.MatrixUtils
import app.compose.locals.Transformer
import app.compose.util.ComposeUtils
import app.compose.util.LazyValue
import app.constraint.ConstraintBuilder
import app.constraint.ConstraintSetBuilder
import app.constraint.CustomAttributeParser
import app.cordova.fs.FileSystemException
import app.cordova.fs.FileWriter
import app.cordova.fs.PluginContext
import app.descriptor.ContextHolder
import app.descriptor.Descriptor
import app.descriptor.DescriptorSource
import app.descriptor.Provider
import app.dispatch2.DispatchAdapter
import app.executor.Executor2
import app.font.FontResult
import app.math.MatrixConversions
import app.math.Matrix3
import app.pool.ObjectPool
import app.pool.Session
import app.reflect.ClassMappings
import app.serial.KSerializer
import app.services.FontLoadTask
import app.theme2.EndState
import app.types.CacheKey
import app.types.TypeProjection
import app.util.classvalue.ClassValueStoreFactory
import app.util.classvalue.ProjectionKey
import app.util.classvalue.Resolver
import app.util.classvalue.ResolverCache
import com.google.common.util.concurrent.u_2
import com.selvedex.macaron.im.database.LocalDatabase_Impl
import java.io.IOException
import java.util.ArrayList
import kotlin.jvm.functions.Function2
import org.apache.cordova.M_2
import org.apache.cordova.PluginResult
import org.apache.cordova.file.FileUtils
import org.json.JSONArray
import org.json.JSONException
import org.xmlpull.v1.XmlPullParserException

// Multi-purpose holder: `kind` selects the role, `first` and `second` hold that role's collaborators.
class TaggedAdapter(
    @JvmField val kind: Int,
    @JvmField var second: Any?,
    @JvmField var first: Any?,
) : FileWriter,
    Transformer,
    Provider,
    Resolver,
    ActionModeCallback,
    BitmapCache {

    /**
     * The Boolean is ignored; this overload takes the slots in natural order and passes them to
     * the primary constructor, which expects `second` first.
     */
    constructor(kind: Int, first: Any?, second: Any?, @Suppress("UNUSED_PARAMETER") swapped: Boolean) : this(kind, second, first)

    /**
     * Kind 5: `first` holds the context and `second` the descriptor source. The pool argument is
     * not stored, because `newSession` builds a fresh `ObjectPool(4)` each time.
     */
    constructor(context: ContextHolder, descriptorSource: DescriptorSource, @Suppress("UNUSED_PARAMETER") pool: ObjectPool) : this(5, descriptorSource, context)

    /**
     * Kind 7: `first` is the node, and `second` is what `getLayoutState` later reads as a
     * `LazyValue`.
     */
    constructor(node: H_2, layout: I_2) :
        this(7, ComposeUtils.createState(layout), node)

    /**
     * Kind 0: `first` holds the database, and `second` holds a `RoomTableAccess` built over it.
     */
    constructor(database: LocalDatabase_Impl) : this(0, RoomTableAccess(database, 2), database) {
        SharedStatement(database, 4)
    }

    /**
     * Kind 13: the primary call leaves `second` null, because `this` cannot be passed inside a
     * delegating constructor call. The body then installs the LRU cache, which is given this
     * instance.
     */
    constructor(maxSize: Int, evictor: BitmapEvictor) : this(13, null, evictor) {
        second = BitmapLruCache(maxSize, this)
    }

    /**
     * Kind 10: `second` is the per-class cache, and `first` is the compute function that `resolve`
     * runs on a miss.
     */
    constructor(compute: Function2<CacheKey, ArrayList<TypeProjection>, KSerializer<*>>) : this(10, ResolverCache(), compute)

    /**
     * Kind 6: `second` holds the built transform, and `first` holds the value derived from it.
     */
    constructor(builtTransform: androidx.compose.material3.internal.p_2) : this(6, builtTransform, androidx.compose.material3.internal.o_2(builtTransform))

    /**
     * For every kind except 9, both slots get their own empty `SparseIntArray`. Kind 9 leaves them
     * null, so `clear()` needs an instance made with another kind.
     */
    constructor(kind: Int) : this(kind, null, null) {
        if (kind != 9) {
            first = SparseIntArray()
            second = SparseIntArray()
        }
    }

    /**
     * Kind 2: `first` is the scratch matrix that `computeTransform` reuses, and `second` is a
     * two-element buffer for window coordinates.
     */
    constructor(tmpMatrix: FloatArray) : this(2, IntArray(2), tmpMatrix)

    /**
     * Reads the context and the descriptor on every call, so each session sees the current
     * descriptor. Each session also gets its own `ObjectPool(4)`.
     */
    override fun newSession(): Session {
        val astContext = (first as ContextHolder).context
        val descriptor = (second as DescriptorSource).get() as Descriptor
        return Session(astContext, descriptor, ObjectPool(4))
    }

    /**
     * Forwards to the wrapped callback in `first`; the same holds for the prepare and destroy
     * methods.
     */
    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean = (first as ActionModeCallback).onActionItemClicked(mode, item)

    /**
     * `second` must be an `AppCompatDelegateHost`. Its decor container is passed to `F_2.c` before
     * the wrapped callback builds the mode.
     */
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        val appCompatDelegateHost = second as AppCompatDelegateHost
        F_2.c(appCompatDelegateHost.decorContainer)
        return (first as ActionModeCallback).onCreateActionMode(mode, menu)
    }

    /**
     * Level 40 or more empties the cache. Levels 10 to 19 halve it with integer division, so a
     * size of 7 trims to 3. All other levels leave the cache alone.
     */
    override fun onTrimMemory(level: Int) {
        val cache = second as BitmapLruCache
        when {
            level >= 40 -> cache.evictAll()
            level in 10..19 -> cache.trimToSize(cache.size() / 2)
        }
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = (first as ActionModeCallback).onPrepareActionMode(mode, menu)

    /**
     * The wrapped callback is told first. After that, the host's pending popup runnable is
     * cancelled, the action view is faded out, and the support callback is notified while
     * `host.actionMode` still refers to the finishing mode.
     */
    override fun onDestroyActionMode(mode: ActionMode) {
        (first as ActionModeCallback).onDestroyActionMode(mode)
        (second as AppCompatDelegateHost).let { host ->
            if (host.popupView != null) {
                host.window.decorView.removeCallbacks(host.showPopupRunnable)
            }

            if (host.actionView != null) {
                host.fadeAnim?.b()
                host.fadeAnim =
                    P_2.a(host.actionView!!)
                        .apply {
                            a(0.0f)
                            // The end callback is tagged 2 and holds this instance.
                            d(Callback(2, this@TaggedAdapter))
                        }
            }

            (host.supportCallback as SupportActionModeCallback).onSupportActionModeFinished(host.actionMode)
            // The mode is cleared only after the support callback has seen it.
            host.actionMode = null
            F_2.c(host.decorContainer)
            host.cleanupActionMode()
        }
    }

    @Throws(FileSystemException::class, IOException::class, JSONException::class)
    override fun writeFile(args: JSONArray) {
        // The arguments must be `[path, data, offset, isBinary]`, for example `["notes.txt",
        // "abc", 0, false]`. A missing or mistyped entry makes the `JSONArray` getter throw
        // `JSONException` before anything is written.
        val path = args.getString(0)
        val data = args.getString(1)
        val offset = args.getInt(2)
        val isBinary = args.getBoolean(3)

        // The value returned by `write` is sent back as an OK plugin result. Exceptions from
        // `write` propagate, and no result is sent for them.
        val result = (second as FileUtils).write(path, data, offset, isBinary)
        (first as PluginContext).callbackContext.sendPluginResult(M_2(PluginResult.Status.OK, result))
    }

    /**
     * Finds the per-class entry keyed by the Java class of `key`. If the entry's reference is
     * empty, it creates a store with a new factory. Inside that store, the `Result` for this exact
     * list of type projections is fetched or computed once.
     */
    override fun resolve(
        key: CacheKey,
        types: ArrayList<TypeProjection>,
    ): Result<KSerializer<*>?> =
        (second as ResolverCache)
            .get(ClassMappings.javaClassOf(key))
            .let { entry -> entry.reference.get() ?: entry.getOrPut(ClassValueStoreFactory()) }
            .run {
                // Lists compare element by element in order, so `[A, B]` and `[B, A]` get separate
                // cache entries.
                val targets = types.map { ProjectionKey(it) }
                cache.getOrPut(targets) {
                    // `runCatching` turns an exception from the compute function into a failed
                    // `Result`. That failed `Result` is what `getOrPut` stores, just like a
                    // success.
                    runCatching { (first as Function2<CacheKey, ArrayList<TypeProjection>, KSerializer<*>>).invoke(key, types) }
                }
            }

    override fun mapMatrix(
        view: View,
        matrix: FloatArray,
    ) {
        // Resetting first means the result depends only on the view chain and not on what the
        // caller passed in.
        Matrix3.setIdentity(matrix)
        computeTransform(view, matrix)
    }

    /**
     * Builds the view-to-window transform by recursing up to the topmost View ancestor and then
     * composing each level on the way back down. The scratch matrix is reused at every level,
     * which works because the parent's call finishes with it before this level resets it.
     */
    fun computeTransform(
        view: View,
        matrix: FloatArray,
    ) {
        val tmpMatrix = first as FloatArray
        // The parent can be null or a non-View root. Either case ends the recursion, and the
        // view's window location is used instead of `left`/`top`.
        view.parent.let { parent ->
            if (parent is View) {
                computeTransform(parent, matrix)
                view.run {
                    Matrix3.setIdentity(tmpMatrix)
                    // Every level adds its own negative scroll and then its offset. Pure
                    // translations simply add up: a root at window (0, 100) with a child at left
                    // 10, top 20 and no scroll gives (10, 120).
                    Matrix3.translate(tmpMatrix, -scrollX.toFloat(), -scrollY.toFloat())
                    MatrixUtils.multiply(matrix, tmpMatrix)
                    Matrix3.setIdentity(tmpMatrix)
                    Matrix3.translate(tmpMatrix, left.toFloat(), top.toFloat())
                    MatrixUtils.multiply(matrix, tmpMatrix)
                }
            } else {
                view.run {
                    val tmp = second as IntArray
                    getLocationInWindow(tmp)
                    Matrix3.setIdentity(tmpMatrix)
                    Matrix3.translate(tmpMatrix, -scrollX.toFloat(), -scrollY.toFloat())
                    MatrixUtils.multiply(matrix, tmpMatrix)
                    Matrix3.setIdentity(tmpMatrix)
                    Matrix3.translate(tmpMatrix, tmp[0].toFloat(), tmp[1].toFloat())
                    MatrixUtils.multiply(matrix, tmpMatrix)
                }
            }
        }

        // This is the view's own scale, rotation and translation. Identity matrices are skipped to
        // avoid a multiply that would change nothing.
        view.matrix.let { viewMatrix ->
            if (!viewMatrix.isIdentity()) {
                MatrixConversions.setFrom(viewMatrix, tmpMatrix)
                MatrixUtils.multiply(matrix, tmpMatrix)
            }
        }
    }

    override fun toString(): String {
        val sb = StringBuilder("AnimationResult")
        // Only kind 14 prints the form "AnimationResult(endReason=…, endState=…)". Every other
        // kind falls back to the default `Object` text.
        when (kind) {
            14 -> {
                sb.append("(endReason=")
                sb.append(second as AnimationEndReason)
                sb.append(", endState=")
                sb.append(first as EndState)
                sb.append(')')
                return sb.toString()
            }
        }
        return super.toString()
    }

    fun getLayoutState(): I_2 = (second as LazyValue<*>).value as I_2

    /**
     * Returns null on a miss. On a hit, the bitmap and map are copied out of the stored value into
     * a new `BitmapHit`.
     */
    override fun lookup(key: BitmapKey): BitmapHit? = (second as BitmapLruCache).get(key)?.let { BitmapHit(it.bitmap, it.map) }

    override fun put(
        key: BitmapKey,
        bitmap: Bitmap,
        map: Map<*, *>,
    ) {
        // A bitmap larger than the cache's maximum is never stored. Any older entry under the same
        // key is removed, and the bitmap goes to the evictor instead. With a maximum of 100, a
        // size of 100 is stored and a size of 150 is evicted.
        BitmapSizer.sizeOf(bitmap).let { size ->
            second.let { cache ->
                when {
                    size <= (cache as BitmapLruCache).maxSize() -> cache.put(key, BitmapValue(bitmap, map, size))
                    else -> {
                        cache.remove(key)
                        (first as BitmapEvictor).evict(key, bitmap, map, size)
                    }
                }
            }
        }
    }

    /**
     * Only `first` is cleared; `second` keeps its contents.
     */
    fun clear() {
        (first as SparseIntArray).clear()
    }

    /**
     * Status 0 schedules a success task carrying the typeface. Any other status schedules a
     * `FontLoadTask` with that code. Both tasks run on the executor in `second`.
     */
    fun onFontRetrieved(fontResult: FontResult) {
        (second as Executor2).let { executor ->
            (first as DispatchAdapter).let { callback ->
                when (fontResult.statusCode) {
                    0 -> executor.execute(u_2(10, callback, fontResult.typeface))
                    else -> executor.execute(FontLoadTask(fontResult.statusCode, 2, callback))
                }
            }
        }
    }

    /**
     * Only the first `id` attribute of the current tag is handled. The method returns right after
     * it, and a tag without an `id` stores nothing.
     */
    fun loadConstraintSet(
        context: Context,
        parser: XmlResourceParser,
    ) {
        val builder = ConstraintSetBuilder()
        for (i in 0 until parser.attributeCount) {
            val attr = parser.getAttributeName(i)
            if ("id" == attr) {
                val resId =
                    parser.getAttributeValue(i).let {
                        // A value with a slash is looked up by the text after the slash.
                        // `getIdentifier` yields 0 for an unknown name, so -1 here means only that
                        // the value has no slash.
                        if (it.contains("/")) {
                            context.resources.getIdentifier(it.substring(it.indexOf('/') + 1), "id", context.packageName)
                        } else {
                            -1
                        }
                    }.let {
                        var integer = it

                        if (integer == -1) {
                            parser.getAttributeValue(i).let { v ->
                                if (v.length > 1) {
                                    // Drops the first character and parses the rest, so "@5" gives
                                    // 5. A non-numeric remainder throws `NumberFormatException`.
                                    integer = v.substring(1).toInt()
                                } else {
                                    Log.e("ConstraintLayoutStates", "error in parsing id")
                                }
                            }
                        }
                        integer
                    }

                var constraint: ConstraintBuilder? = null
                try {
                    var eventType = parser.eventType

                    // `XmlPullParser` event codes: 1 is END_DOCUMENT, 2 is START_TAG and 3 is
                    // END_TAG.
                    while (eventType != 1) {
                        when (eventType) {
                            0 -> parser.name
                            2 ->
                                when (parser.name) {
                                    "Guideline" -> {
                                        // Guideline, Barrier and Constraint tags each open a new
                                        // pending constraint. Child tags such as Layout or Motion
                                        // need one open, and otherwise they throw with the
                                        // parser's line number. That exception is not caught
                                        // below.
                                        constraint = ConstraintSetBuilder.create(context, Xml.asAttributeSet(parser))
                                        constraint.layout.isGuideline = true
                                    }

                                    "Barrier" -> {
                                        constraint = ConstraintSetBuilder.create(context, Xml.asAttributeSet(parser))
                                        constraint.layout.barrierDirection = 1
                                    }

                                    "Transform" -> constraint?.transform?.load(context, Xml.asAttributeSet(parser))
                                        ?: throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)

                                    "PropertySet" -> constraint?.propertySet?.load(context, Xml.asAttributeSet(parser))
                                        ?: throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)

                                    "Motion" -> constraint?.motion?.load(context, Xml.asAttributeSet(parser))
                                        ?: throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)

                                    "Constraint" -> constraint = ConstraintSetBuilder.create(context, Xml.asAttributeSet(parser))
                                    "Layout" -> constraint?.layout?.load(context, Xml.asAttributeSet(parser))
                                        ?: throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)

                                    "CustomAttribute" -> constraint?.let { CustomAttributeParser.parse(context, parser, it.customAttributes) }
                                        ?: throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                }
                            3 ->
                                "ConstraintSet".let {
                                    if (it == parser.name) {
                                        (second as SparseArray<ConstraintSetBuilder>).put(resId, builder)
                                        // The closing ConstraintSet tag files the builder under
                                        // the resolved id and ends parsing.
                                        return@loadConstraintSet
                                    } else if (parser.name.equals("Constraint", ignoreCase = true) ||
                                        parser.name.equals("Guideline", ignoreCase = true) ||
                                        parser.name.equals("Barrier", ignoreCase = true)
                                    ) {
                                        // A closing Constraint, Guideline or Barrier tag files the pending constraint by
                                        // its id and clears it, so the next child tags need a new
                                        // Constraint.
                                        builder.constraints.put(constraint!!.id, constraint)
                                        constraint = null
                                    }
                                }
                        }
                        eventType = parser.next()
                    }
                } catch (e: XmlPullParserException) {
                    // Parser and I/O errors are only printed. Parsing then stops, and the partly
                    // filled builder is still filed under the id below.
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                (second as SparseArray<ConstraintSetBuilder>).put(resId, builder)
                return
            }
        }
    }

    companion object {
        // Counts the groups needed to place itemCount items, with at most `size` items per group.
        @JvmStatic
        fun countGroups(
            itemCount: Int,
            size: Int,
        ): Int {
            // For any size of 1 or more, this returns `itemCount / size` rounded down, because
            // `count` resets at exactly `size`. For example, (5, 2) gives 2 and (3, 2) gives 1.
            var count = 0
            var groups = 0

            repeat(itemCount) {
                count++

                if (count == size) {
                    groups++

                    count = 0
                } else if (count > size) {
                    groups++

                    count = 1
                }
            }
            // With a size of 1 or more, `count` ends below `size`, so no group is added here. For
            // size 0 or less, this adds one more, giving `itemCount + 1`; for example, (3, 0)
            // gives 4.
            if (count + 1 > size) {
                groups++
            }

            return groups
        }
    }
}
