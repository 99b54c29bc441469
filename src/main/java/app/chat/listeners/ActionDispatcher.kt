package app.chat.listeners

import actionbar.ToolbarBar
import actionbar.WindowDelegate
import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.StatFs
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.text.HandleState
import androidx.compose.foundation.text.selection.g0_2
import androidx.compose.foundation.text.selection.k_2
import androidx.compose.foundation.text.selection.s_2
import androidx.compose.ui.node.H_2
import androidx.compose.ui.text.L_2
import androidx.compose.ui.unit.LayoutDirection
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import animation.AnimationSpec
import animation.animationStateOf
import animlog.AnimationLog
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieResult
import com.airbnb.lottie.network.FileExtension
import construction.InstanceAllocator
import construction.InstanceConstructor
import creation.CreationDefaults
import fetching.Fetcher
import fileops.FileOperation
import grid.GridState
import grid.MeasuredGridItem
import httpcore.HeaderSet
import httputil.formatMessage
import inject.InstanceSource
import inject.Supplier
import keyboard.ViewTask
import logging.LoggedComponent
import menus.MenuModel
import menus.ModelCallback
import menus.PresenterCallback
import openhash.MapDefaults
import openhash.ObjectMap
import openhash.ObjectSet
import org.apache.cordova.CallbackContext
import org.apache.cordova.PluginResult
import org.json.JSONArray
import org.slf4j.LoggerFactory
import outline.OutlineData
import outline.PathOutline
import outline.ShapeOutliner
import outline.VectorPath
import pager.MeasuredPage
import pager.PagerMeasureResult
import pager.PagerState
import paramcodec.decodeParameters
import recycling.RecycleCallback
import scrolling.ScrollingScope
import scrolling.ViewRequest
import snapping.AnimationOutcome
import snapping.ApproachAnimation
import snapping.runSnapAnimation
import staggered.LaneLookup
import staggered.MeasuredStaggeredItem
import staggered.StaggeredGridState
import staggered.StaggeredLayoutInfo
import storage.Backend
import storage.BackendWrapper
import stringvalues.ValuesBuilder
import stringvalues.ValuesBuilderImpl
import ui.density.Density
import units.TextUnitTypes
import units.TextUnits
import urls.ContentType
import urls.ContentTypeFilter
import urls.ParameterBuilder
import urls.encodeComponent
import vectors.ItemVector
import viewmodels.ViewModelLookup
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.EnumSet
import java.util.concurrent.CancellationException
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Holds one target object whose type depends on kind, and each method casts target to the type it
 * needs, so calling a method that does not match this instance's target throws ClassCastException.
 * Methods that branch on kind treat 6 as a lazy grid, 7 as a staggered grid and every other value
 * as a pager.
 */
class ActionDispatcher(@JvmField val kind: Int, @JvmField var target: Any?) :
    FileOperation,
    ApproachAnimation,
    ShapeOutliner,
    Supplier,
    InstanceConstructor,
    ContentTypeFilter,
    k_2,
    ValuesBuilder,
    PresenterCallback,
    ModelCallback {
    companion object {
        /**
         * Static Java field that starts null; nothing in this class reads or assigns it.
         */
        @JvmField
        var sharedInstance: ActionDispatcher? = null
    }

    /**
     * Builds a default target for the given kind. Kind 17 gets the ObjectMap used by addScope,
     * removeScope and removeValue. Kind 19 gets a logger. Kind 27 gets the header list used by
     * addHeader, removeHeader and toHeaders. Any kind not listed, including 6 and 7, gets the
     * ViewRequest vector drained by resumeAll and cancelAll.
     */
    constructor(kind: Int) : this(kind, null) {
        when (kind) {
            9 -> {
                this.target = Any()
                Handler(Looper.getMainLooper(), RecycleCallback(this))
            }
            17 -> {
                @Suppress("UNUSED_VARIABLE")
                val emptyGroup = MapDefaults.emptyGroup
                this.target = ObjectMap()
            }
            19 -> {
                this.target = LoggerFactory.getLogger(LoggedComponent::class.java)!!
            }
            27 -> {
                // A capacity of 20 holds ten headers, because addHeader stores each header as a
                // name entry followed by a value entry.
                this.target = ArrayList<String>(20)
            }
            else -> {
                // Pending requests are appended here with an initial capacity of 16; resumeAll and
                // cancelAll are the methods that empty it.
                this.target = ItemVector(arrayOfNulls<ViewRequest>(16))
            }
        }
    }

    /**
     * The flag does not affect the instance: target starts null and must be assigned through the
     * public field before any method casts it.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null)

    /**
     * Kind 25 wraps a ParameterBuilder, which appendAll, setHeader and names write to or read
     * from.
     */
    constructor(encodedParametersBuilder: ParameterBuilder) : this(25, encodedParametersBuilder)

    /**
     * Only the cache is kept as target, for fromInputStream; the fetcher is not stored.
     */
    constructor(cache: AnimationCache, fetcher: Fetcher) : this(0, cache)

    constructor(
        store: ViewModelStore,
        factory: ViewModelProvider.Factory,
        defaultCreationExtras: CreationDefaults
    ) : this(23, ViewModelLookup(store, factory, defaultCreationExtras))

    /**
     * Pixel offset into the first visible element. The grid branches read it from scrollPosition,
     * and the pager branch reads firstVisiblePageOffset.
     */
    fun firstVisibleItemScrollOffset(): Int {
        when (kind) {
            6 -> {
                val gridState = target as GridState
                return gridState.scrollPosition.scrollOffset.intValue()
            }

            7 -> {
                val staggeredState = target as StaggeredGridState
                return staggeredState.scrollPosition.scrollOffset.intValue()
            }

            else -> {
                val pagerState = target as PagerState
                return pagerState.firstVisiblePageOffset
            }
        }
    }

    /**
     * The grid branches return 0 when nothing is visible, which looks the same as index 0. The
     * pager branch calls last(), which throws NoSuchElementException when no page is visible.
     */
    fun lastVisibleItemIndex(): Int {
        when (kind) {
            6 -> {
                val item = (target as GridState).layoutInfo().visibleItems.lastOrNull()
                return if (item != null) (item as MeasuredGridItem).index else 0
            }

            7 -> {
                val item = (target as StaggeredGridState).layoutInfo().visibleItems.lastOrNull()
                return if (item != null) (item as MeasuredStaggeredItem).index else 0
            }

            else -> {
                return ((target as PagerState).layoutInfo().visiblePages.last() as MeasuredPage).index
            }
        }
    }

    /**
     * Does nothing when target is null; otherwise it asks the input method manager to hide the
     * soft keyboard for the view's window token, with no flags.
     */
    fun hideKeyboard() {
        val view = target as View?
        if (view != null) {
            (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Each map value is either a single object or an ObjectSet, as addScope leaves it. A set loses
     * only the given value, and the key goes away once the set is empty. A single value is removed
     * only when it equals value. The method returns false when the key is absent or nothing
     * matched.
     */
    fun removeValue(key: Any?, value: Any?): Boolean {
        val map = target as ObjectMap
        val existing = map.get(key) ?: return false
        if (existing is ObjectSet) {
            val removed = existing.remove(value)
            if (removed && existing.isEmpty()) {
                map.remove(key)
            }
            return removed
        }
        if (existing == value) {
            map.remove(key)
            return true
        }
        return false
    }

    /**
     * The list alternates name and value, and names are compared ignoring case. Removing at i
     * twice drops the pair, and the next pair then shifts into i, so i -= 2 cancels the following
     * += 2. For example, removing "a" from [A,1,a,2,B,3] leaves [B,3].
     */
    fun removeHeader(name: String) {
        val list = target as ArrayList<String>
        var i = 0
        while (i < list.size) {
            if (name.equals(list[i], true)) {
                list.removeAt(i)
                list.removeAt(i)
                i -= 2
            }
            i += 2
        }
    }

    /**
     * Visits every used slot of the map. It removes scope from each ObjectSet value and drops any
     * entry whose set becomes empty or whose single value is the same instance as scope.
     */
    fun removeScope(scope: Any?) {
        val map = target as ObjectMap
        val metadata = map.metadata
        val lastGroup = metadata.size - 2
        if (lastGroup >= 0) {
            var group = 0
            while (true) {
                var word = metadata[group]
                // Each metadata byte describes one slot; a byte below 0x80 marks a used slot.
                if (((word.inv() shl 7) and word and -9187201950435737472L) != -9187201950435737472L) {
                    // Worked example with lastGroup 3. For group 2, 2-3 is -1, its inv() is 0 and
                    // the shift gives 0, so slotCount is 8. For group 3, inv(0) is -1 and ushr 31
                    // gives 1, so slotCount is 7 and the scan stops after that group.
                    val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                    for (slot in 0 until slotCount) {
                        if ((word and 0xFFL) < 128L) {
                            // Each group word covers eight slots, so group 2 with slot 5 is index
                            // 21.
                            val index = (group shl 3) + slot
                            val value = map.values[index]
                            val emptied: Boolean
                            if (value is ObjectSet) {
                                value.remove(scope)
                                emptied = value.isEmpty()
                            } else {
                                emptied = value === scope
                            }
                            if (emptied) {
                                map.removeValueAt(index)
                            }
                        }
                        // The low byte always describes the current slot, so shifting moves the
                        // next slot's byte into place.
                        word = word shr 8
                    }
                    if (slotCount != 8) {
                        return
                    }
                }
                if (group == lastGroup) {
                    return
                }
                group++
            }
        }
    }

    /**
     * Resumes every waiting continuation with Unit in storage order, then clears the vector so
     * that no request is resumed twice.
     */
    fun resumeAll() {
        val requests = target as ItemVector
        for (i in 0 until requests.size) {
            (requests.content[i] as ViewRequest).continuation.resume(Unit)
        }
        requests.clear()
    }

    /**
     * All three branches scroll at MutatePriority.Default, so a mutation with higher priority can
     * interrupt the block.
     */
    suspend fun scroll(block: suspend ScrollingScope.() -> Unit) {
        when (kind) {
            6 -> (target as GridState).scroll(MutatePriority.Default, block)
            7 -> (target as StaggeredGridState).scroll(MutatePriority.Default, block)
            else -> (target as PagerState).scroll(MutatePriority.Default, block)
        }
    }

    /**
     * For a view that is not a text editor and not in edit mode, the task goes to whatever view
     * currently holds focus in the hierarchy. Otherwise the view is focused first and used itself.
     * The content root is the fallback, and nothing is posted unless the chosen view has window
     * focus.
     */
    fun showKeyboard() {
        val view = target as View?
        if (view != null) {
            var focused: View?
            if (!view.isInEditMode && !view.onCheckIsTextEditor()) {
                focused = view.rootView.findFocus()
            } else {
                view.requestFocus()
                focused = view
            }
            if (focused == null) {
                focused = view.rootView.findViewById<View>(android.R.id.content)
            }
            if (focused != null && focused.hasWindowFocus()) {
                focused.post(ViewTask(focused, 1))
            }
        }
    }

    /**
     * Grids snap straight to the item. The pager instead converts the pixel offset into a fraction
     * of one page plus spacing. For example, offset 50 with pageSizeWithSpacing 200 stores 0.25.
     */
    fun scrollTo(index: Int, offset: Int) {
        when (kind) {
            6 -> {
                val a = target as GridState
                a.snapToItem(index, offset)
            }

            7 -> {
                val f = target as StaggeredGridState
                f.snapToItem(index, offset)
            }

            else -> {
                val d = target as PagerState
                val n = offset.toFloat() / d.pageSizeWithSpacing()
                val c = d.scrollPosition
                c.currentPage.setIntValue(index)
                c.nearestRange.update(index)
                c.offsetFraction.setFloatValue(n)
                // Clearing lastKey keeps the stored index from being re-resolved by key afterward.
                // The remeasurement object is invoked only when one is present.
                c.lastKey = null
                val remeasurement = d.remeasurementState.value as androidx.compose.ui.layout.W_2?
                if (remeasurement != null) {
                    (remeasurement as H_2).k()
                }
            }
        }
    }

    fun updateSelection(
        value: androidx.compose.ui.text.input.A_2,
        startOffset: Long,
        isStartHandle: Boolean,
        adjustment: s_2
    ) {
        val g = target as g0_2
        g.n(
            if (L_2.b(g0_2.a(g, value, startOffset, isStartHandle, false, adjustment, false))) {
                HandleState.Cursor
            } else {
                HandleState.Selection
            }
        )
    }

    /**
     * Reads a new backend from the source on each call and returns it inside a new BackendWrapper,
     * so no wrapper is shared between calls.
     */
    override fun get(): Any {
        val backend = (target as InstanceSource).get()
        return BackendWrapper(backend as Backend)
    }

    /**
     * The parameters are decoded from the builder on every call, and the returned set holds the
     * names of that decoded result.
     */
    override fun names(): Set<String> {
        return (decodeParameters(target as ParameterBuilder) as ValuesBuilderImpl).names()
    }

    override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) {
        val d = target as WindowDelegate
        d.closeActionMenu(menu)
    }

    /**
     * Returns false and leaves state unchanged unless three conditions hold: the target's h()
     * passes, the text from j() is non-empty, and the field state d has a layout result. When they
     * hold, it requests focus, stores the position, sets r to -1, calls f(true) and updates the
     * selection as the start handle.
     */
    override fun d(position: Long, selectionAdjustment: s_2): Boolean {
        val b = target as g0_2
        if (b.h() && b.j().a.a.length != 0) {
            val fieldState = b.d
            if (fieldState != null && fieldState.layoutResult() != null) {
                b.j?.requestFocus()
                b.m_2 = position
                b.r = -1
                b.f(true)
                updateSelection(b.j(), b.m_2, true, selectionAdjustment)
                return true
            }
        }
        return false
    }

    /**
     * Uses the same gate as d, but it only updates the selection, treating position as the end
     * handle, and records nothing on the target.
     */
    override fun e(position: Long, selectionAdjustment: s_2): Boolean {
        val b = target as g0_2
        if (b.h() && b.j().a.a.length != 0) {
            val fieldState = b.d
            if (fieldState != null && fieldState.layoutResult() != null) {
                updateSelection(b.j(), position, false, selectionAdjustment)
                return true
            }
        }
        return false
    }

    /**
     * Size, layout direction and density are ignored, so every call returns an outline of the same
     * stored path.
     */
    override fun createOutline(size: Long, layoutDirection: LayoutDirection, density: Density): OutlineData {
        return PathOutline(target as VectorPath)
    }

    /**
     * Reports free external storage in kilobytes as a float. It reports -1 when storage is not
     * mounted and 0 when StatFs rejects the path.
     */
    override fun run(args: JSONArray) {
        val freeSpaceKb: Long
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val path = Environment.getExternalStorageDirectory().path
            var availableBytes = 0L
            try {
                val stat = StatFs(path)
                // Widening blockSize to Long makes the product a Long, so large volumes do not
                // overflow Int. For example, 1000 blocks of 4096 bytes reports 4000.
                val blockSize = stat.blockSize.toLong()
                availableBytes = stat.availableBlocks * blockSize
            } catch (e: IllegalArgumentException) {
            }
            freeSpaceKb = availableBytes / 1024L
        } else {
            freeSpaceKb = -1L
        }
        (target as CallbackContext).sendPluginResult(PluginResult(PluginResult.Status.OK, freeSpaceKb.toFloat()))
    }

    override fun h() {}

    /**
     * Always returns false, so selection of a menu item is never handled here.
     */
    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        return false
    }

    /**
     * The snap animation starts at value 0 with the given velocity, and its animation spec comes
     * from target.
     */
    override suspend fun animate(
        scope: ScrollingScope,
        offset: Float,
        velocity: Float,
        onRemainingDistanceUpdated: (Float) -> Unit
    ): AnimationOutcome {
        return runSnapAnimation(
            scope,
            offset,
            animationStateOf(0.0f, velocity),
            target as AnimationSpec,
            onRemainingDistanceUpdated
        )
    }

    /**
     * The first value for a key is stored as a single object. A second, different instance turns
     * the entry into an ObjectSet holding both values, and adding the same instance again leaves
     * the entry unchanged. A negative index means the key is absent, and its inv() gives the free
     * slot, so -6 becomes slot 5.
     */
    fun addScope(key: Any?, scope: Any?) {
        val map = target as ObjectMap
        val index = map.findInsertIndex(key)
        val isNew = index < 0
        val existing = if (isNew) null else map.values[index]
        var value = scope
        if (existing != null) {
            if (existing is ObjectSet) {
                existing.add(scope)
                value = existing
            } else if (existing !== scope) {
                val set = ObjectSet()
                set.add(existing)
                set.add(scope)
                value = set
            } else {
                value = existing
            }
        }
        if (isNew) {
            val slot = index.inv()
            map.keys[slot] = key
            map.values[slot] = value
            return
        }
        map.values[index] = value
    }

    /**
     * Only the value is trimmed; the name is stored exactly as given.
     */
    fun addHeader(name: String, value: String) {
        val list = target as ArrayList<String>
        list.add(name)
        list.add(value.trim())
    }

    /**
     * Passes the menu to the window callback when one exists, and returns true even when the
     * callback is null.
     */
    override fun onOpenSubMenu(menu: MenuModel): Boolean {
        val callback = (target as WindowDelegate).window.callback
        callback?.onMenuOpened(108, menu)
        return true
    }

    /**
     * The name is encoded with false and each value with true before they are appended, so the
     * builder only receives encoded text.
     */
    override fun appendAll(name: String, values: Iterable<String>) {
        val b = target as ParameterBuilder
        val encodedName = encodeComponent(name, false)
        val encodedValues = values.map { value -> encodeComponent(value, true) }
        b.appendAll(encodedName, encodedValues)
    }

    /**
     * Header names must be non-empty and use only characters '!' to '~', which rules out spaces
     * and control characters. For example, "X Id" fails at index 1 with char 0x20. Values are not
     * checked.
     */
    fun addCheckedHeader(name: String, value: String) {
        require(name.length > 0) { "name is empty" }
        for (i in 0 until name.length) {
            val c = name[i]
            require(c in '!'..'\u007e') {
                formatMessage("Unexpected char %#04x at %d in header name: %s", c.code, i, name).toString()
            }
        }
        addHeader(name, value)
    }

    /**
     * If the toolbar overflow is showing, the panel is reported as closed. Otherwise the menu is
     * reported as opened, but only when onPreparePanel accepts it.
     */
    override fun onMenuModeChange(menu: MenuModel) {
        val d = target as ToolbarBar
        val callback = d.windowCallback
        if (d.decorToolbar.toolbarView.overflowShowing()) {
            callback.onPanelClosed(108, menu)
            return
        }
        if (callback.onPreparePanel(0, null, menu)) {
            callback.onMenuOpened(108, menu)
        }
    }

    /**
     * Unlike appendAll, this replaces any values already stored under the encoded name.
     */
    fun setHeader(name: String, value: String) {
        val b = target as ParameterBuilder
        val encodedName = encodeComponent(name, false)
        b.set(encodedName, encodeComponent(value, true))
    }

    /**
     * Kind 15 allocates an instance of the stored class without calling its constructor and wraps
     * any failure in a RuntimeException. Every other kind expects a type of the form EnumSet<E>.
     */
    override fun construct(): Any? {
        when (kind) {
            15 -> {
                val b = target as Class<*>
                try {
                    return InstanceAllocator.instance.allocate(b)
                } catch (e: Exception) {
                    throw RuntimeException(
                        "Unable to create instance of $b. Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                        e
                    )
                }
            }

            else -> {
                val b = target as Type
                if (b !is ParameterizedType) {
                    throw com.google.gson.f_2("Invalid EnumSet type: $b")
                }
                // E must be a plain class; a wildcard or type variable in that position is
                // rejected. For example, EnumSet<Color> yields an empty set of Color.
                val elementType = b.actualTypeArguments[0]
                if (elementType !is Class<*>) {
                    throw com.google.gson.f_2("Invalid EnumSet type: $b")
                }
                @Suppress("UNCHECKED_CAST")
                return EnumSet.noneOf(elementType as Class<Nothing>)
            }
        }
    }

    /**
     * Copies the alternating name/value list into an array, so later changes to the list do not
     * reach the returned headers.
     */
    fun toHeaders(): HeaderSet {
        val list = target as ArrayList<String>
        return HeaderSet(list.toTypedArray())
    }

    /**
     * Returns the main-axis offset of a visible item. For an item that is not visible, it
     * estimates the distance from the average visible size, and with nothing visible it returns 0.
     */
    fun distanceToItem(index: Int): Float {
        when (kind) {
            6 -> {
                val info = (target as GridState).layoutInfo()
                if (info.visibleItems.isNotEmpty()) {
                    val items = info.visibleItems
                    val item = items.firstOrNull { (it as MeasuredGridItem).index == index }
                    if (item == null) {
                        // Estimate from the average size of the visible items.
                        var totalSize = 0
                        for (i in 0 until items.size) {
                            totalSize += (items[i] as MeasuredGridItem).mainAxisSize
                        }
                        // Integer division truncates. For example, sizes 100, 120 and 110 with
                        // spacing 10 give 110+10=120. For index 10 with viewport start 4 and
                        // scroll offset 30, that yields 6*120-30=690.
                        val averageSize = totalSize / items.size + info.mainAxisSpacing
                        return ((index - getViewportStart()) * averageSize).toFloat() - firstVisibleItemScrollOffset()
                    }
                    return (item as MeasuredGridItem).mainAxisOffset.toFloat()
                }
                return 0.0f
            }

            7 -> {
                val state = target as StaggeredGridState
                val info = state.layoutInfo()
                if (info.visibleItems.isNotEmpty()) {
                    val orientation = info.orientation
                    val items = info.visibleItems
                    val item = items.firstOrNull { (it as MeasuredStaggeredItem).index == index }
                    if (item == null) {
                        val laneCount = (state.layoutInfoState.value as StaggeredLayoutInfo).laneCount
                        val isVertical = orientation == Orientation.Vertical
                        // The lookup maps each visible item position to its lane number.
                        val laneOf = LaneLookup(isVertical, items, 0)
                        // Sum the largest item size of each visible line, skipping entries whose lane is -1.
                        var i = 0
                        var totalSize = 0
                        var lineCount = 0
                        while (i < items.size) {
                            val lane = (laneOf.invoke(i) as Number).toInt()
                            if (lane == -1) {
                                i++
                                continue
                            }
                            var lineSize = 0
                            while (i < items.size && (laneOf.invoke(i) as Number).toInt() == lane) {
                                val size = (items[i] as MeasuredStaggeredItem).size
                                lineSize = Math.max(
                                    lineSize,
                                    (if (isVertical) size and 0xffffffffL else size shr 32).toInt()
                                )
                                i++
                            }
                            totalSize += lineSize
                            lineCount++
                        }
                        val averageSize = totalSize / lineCount + info.mainAxisSpacing
                        // Adding (laneCount-1) in the direction of travel rounds the line count
                        // away from zero. For example, 3 lanes with index 10 and start 4 give
                        // (2+6)/3=2 lines, and index 0 gives (-2-4)/3=-2.
                        val direction = if (index < getViewportStart()) -1 else 1
                        return (((laneCount - 1) * direction + (index - getViewportStart())) / laneCount * averageSize).toFloat() -
                            firstVisibleItemScrollOffset()
                    }
                    val offset = (item as MeasuredStaggeredItem).offset
                    return (if (orientation == Orientation.Vertical) offset and 0xffffffffL else offset shr 32).toInt().toFloat()
                }
                return 0.0f
            }

            else -> {
                val d = target as PagerState
                val pages = d.layoutInfo().visiblePages
                val page = pages.firstOrNull { (it as MeasuredPage).index == index }
                val distance: Float
                if (page == null) {
                    // Multiplies the page distance by page size plus spacing, then subtracts the
                    // part of the current page already scrolled. For example, 3 pages of 400+8
                    // with fraction 0.25 gives 1224-102=1122.
                    val pageDelta = (index - d.currentPage()).toFloat()
                    val pageSize = d.pageSize()
                    distance = pageDelta * ((d.measureResultState.value as PagerMeasureResult).pageSpacing + pageSize) -
                        d.scrollPosition.offsetFraction.floatValue() * d.pageSizeWithSpacing()
                } else {
                    distance = (page as MeasuredPage).offset.toFloat()
                }
                return distance
            }
        }
    }

    /**
     * The continuations are copied into an array before any of them is cancelled, so the loop does
     * not read the vector while cancellations run. Afterwards check throws IllegalStateException
     * if any request is still stored.
     */
    fun cancelAll(cause: CancellationException) {
        val requests = target as ItemVector
        val size = requests.size
        val continuations = Array<CancellableContinuation<*>>(size) { i ->
            (requests.content[i] as ViewRequest).continuation
        }
        for (continuation in continuations) {
            continuation.cancel(cause)
        }
        check(requests.isEmpty()) { "uncancelled requests present" }
    }

    fun writeByte(value: Byte) {
        (target as Parcel).writeByte(value)
    }

    fun writeFloat(value: Float) {
        (target as Parcel).writeFloat(value)
    }

    // Writes the unit type as a one-byte code, followed by the value unless the type is 0.
    fun writeTextUnit(textUnit: Long) {
        val type = TextUnits.typeOf(textUnit)
        val code = if (TextUnitTypes.isSame(type, 0L)) {
            0
        } else if (TextUnitTypes.isSame(type, 4294967296L)) {
            1
        } else if (TextUnitTypes.isSame(type, 8589934592L)) {
            2
        } else {
            0
        }
        writeByte(code.toByte())
        if (!TextUnitTypes.isSame(TextUnits.typeOf(textUnit), 0L)) {
            writeFloat(TextUnits.valueOf(textUnit))
        }
    }

    /**
     * Chooses the format from the content type, or from the URL path with its query removed: zip
     * types or ".lottie" mean ZIP, gzip types or ".tgs" mean GZIP, and anything else means JSON. A
     * null content type counts as JSON, so "anim.lottie?x=1" is read as ZIP.
     */
    @Throws(IOException::class)
    fun fromInputStream(
        context: Context,
        url: String,
        stream: InputStream,
        contentType: String?,
        cacheKey: String?
    ): LottieResult<*> {
        val cache = target as AnimationCache
        val mimeType = contentType ?: "application/json"
        val extension: FileExtension
        val result: LottieResult<*>
        if (!mimeType.contains("application/zip") && !mimeType.contains("application/x-zip") &&
            !mimeType.contains("application/x-zip-compressed") && !url.split("?")[0].endsWith(".lottie")
        ) {
            if (!mimeType.contains("application/gzip") && !mimeType.contains("application/x-gzip") &&
                !url.split("?")[0].endsWith(".tgs")
            ) {
                AnimationLog.debug()
                extension = FileExtension.JSON
                if (cacheKey != null) {
                    // With a cache key, the stream is first written to a temporary cache file and
                    // parsed from there using url as the cache key. Without a cache key, the
                    // stream is parsed directly and no key is given.
                    val file = cache.writeTempFile(url, stream, extension)
                    result = LottieCompositionFactory.fromJsonInputStreamSync(FileInputStream(file.absolutePath), url)
                } else {
                    result = LottieCompositionFactory.fromJsonInputStreamSync(stream, null)
                }
            } else {
                AnimationLog.debug()
                extension = FileExtension.GZIP
                if (cacheKey != null) {
                    val file = cache.writeTempFile(url, stream, extension)
                    result = LottieCompositionFactory.fromJsonInputStreamSync(GZIPInputStream(FileInputStream(file)), url)
                } else {
                    result = LottieCompositionFactory.fromJsonInputStreamSync(GZIPInputStream(stream), null)
                }
            }
        } else {
            AnimationLog.debug()
            extension = FileExtension.ZIP
            if (cacheKey != null) {
                val file = cache.writeTempFile(url, stream, extension)
                result = LottieCompositionFactory.fromZipStreamSync(context, ZipInputStream(FileInputStream(file)), url)
            } else {
                result = LottieCompositionFactory.fromZipStreamSync(context, ZipInputStream(stream), null)
            }
        }
        // Only a successful parse with a cache key promotes the file, by removing ".temp" from its
        // path. A failed rename is logged as a warning, and the parse result is returned either
        // way.
        if (cacheKey != null && result.value != null) {
            val fileName = AnimationCache.fileNameFor(url, extension, true)
            val tempFile = File(cache.cacheDir(), fileName)
            val finalPath = tempFile.absolutePath.replace(".temp", "")
            val finalFile = File(finalPath)
            val renamed = tempFile.renameTo(finalFile)
            finalFile.toString()
            AnimationLog.debug()
            if (!renamed) {
                AnimationLog.warning(
                    "Unable to rename cache file " + tempFile.absolutePath + " to " + finalFile.absolutePath + "."
                )
            }
        }
        return result
    }

    /**
     * Index of the first visible item or page, which distanceToItem measures from.
     */
    fun getViewportStart(): Int {
        when (kind) {
            6 -> {
                val a = target as GridState
                return a.scrollPosition.firstIndex.intValue()
            }
            7 -> {
                val f = target as StaggeredGridState
                return f.scrollPosition.firstIndex.intValue()
            }
            else -> {
                val d = target as PagerState
                return d.firstVisiblePage
            }
        }
    }

    /**
     * Calls match on the given content type with the stored type as its argument, so the order of
     * the two types follows how ContentType.match handles them.
     */
    override fun matches(contentType: ContentType): Boolean {
        return contentType.match(target as ContentType)
    }
}
