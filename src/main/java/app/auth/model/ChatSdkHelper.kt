/*
 * Implements several unrelated interfaces in one class whose behaviour is chosen by the kind
 * field: the IM callback logs logout or profile-update results, now() picks a clock, toString
 * names a rectangle shape, and the remaining interface methods do nothing or return fixed answers.
 * The companion holds static helpers for Compose gradients, a binary search over sorted labels, a
 * timeout queue served by a daemon watchdog thread, protocol-name encoding, hex and UTF-8 byte
 * strings and path conversion. The timeout helpers share TimeoutNode.head and
 * TimeoutNode.condition: scheduleTimeout creates the head and watchdog on first use and inserts
 * nodes, and takeTimedOutNode removes them in deadline order.
 */
package app.auth.model

import android.content.Context
import android.graphics.Bitmap
import android.os.SystemClock
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.room.Room
import app.futures.OutcomeListener
import app.im.push.PushRegisterCallback
import app.io.TimeoutNode
import app.io.TimeoutWatchdog
import coil.memory.MemoryCache
import com.selvedex.macaron.im.database.LocalDatabase
import com.selvedex.macaron.im.notifier.GroupMembershipChangeNotifier
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.qcloud.tim.push.TIMPushManager
import java.io.File
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import okhttp3.Protocol
import okio.Buffer
import okio.ByteString
import okio.ByteString.Companion.encodeUtf8
import okio.ByteString.Companion.toByteString
import okio.Path
import okio.Path.Companion.toPath

/**
 * 按 kind 区分行为的多用途实现：IM 回调、数据库与通知器单例、空缓存回调、矩形形状等
 */
class ChatSdkHelper(val kind: Int) : DatabaseProvider, Shape, MenuPresenter.Callback, V2TIMCallback, OutcomeListener {

    /**
     * Ignores its argument and builds kind 21, which falls to the default branch of every kind
     * switch in this class.
     */
    constructor(block: Any?) : this(21)

    companion object {
        /** 当前虚拟机名为 Dalvik 时返回 true */
        @JvmStatic
        fun isDalvikVm(): Boolean = "Dalvik" == System.getProperty("java.vm.name")

        /**
         * 由 (位置, 颜色) 对构建从上到下的线性渐变
         */
        @JvmStatic
        fun verticalGradientOfStops(colorStops: Array<Pair<Float, Color>>, mask: Int): Brush {
            // Splits the copied stops into colors and offsets and zips them back into pairs; an
            // end point at infinite y makes the gradient span the full height of the drawn area.
            val stops = colorStops.copyOf()
            val start = Offset(0.0f, 0.0f)
            val end = Offset(0.0f, Float.POSITIVE_INFINITY)
            val colors = ArrayList<Color>(stops.size)
            for (stop in stops) {
                colors.add(Color(stop.second.value))
            }
            val offsets = ArrayList<Float>(stops.size)
            for (stop in stops) {
                offsets.add(stop.first)
            }
            return Brush.linearGradient(*Array(colors.size) { offsets[it] to colors[it] }, start = start, end = end)
        }

        @JvmStatic
        fun verticalGradientOfColors(mask: Int, colors: List<Color>): Brush {
            // Colors given without stops are spread evenly from the top to the full height.
            val start = Offset(0.0f, 0.0f)
            val end = Offset(0.0f, Float.POSITIVE_INFINITY)
            return Brush.linearGradient(colors, start, end)
        }

        @JvmStatic
        fun horizontalGradient(mask: Int, colors: List<Color>): Brush {
            // The 4 bit of mask picks the end: when set, the gradient spans the full width; when
            // clear, it ends at x = 120 px. For example, mask 6 spans the full width, while mask 3
            // stops at 120.
            val endX = if ((mask and 4) != 0) Float.POSITIVE_INFINITY else 120.0f
            val start = Offset(0.0f, 0.0f)
            val end = Offset(endX, 0.0f)
            return Brush.linearGradient(colors, start, end)
        }

        @JvmStatic
        fun linearGradient(colors: List<Color>, start: Offset, end: Offset): Brush {
            return Brush.linearGradient(colors, start, end)
        }

        /**
         * 在按换行分隔、已排序的标签表中二分查找与 domainLabels（从 labelIndex 起，以 '.' 连接）完全相同的一行
         */
        @JvmStatic
        fun binarySearch(labels: ByteArray, domainLabels: Array<ByteArray>, labelIndex: Int): String? {
            // Searches byte offsets in [low, high): each step lands mid-range, backs up to the
            // start of that line and compares the line with the domain labels joined by dots.
            var low = 0
            var high = labels.size
            while (low < high) {
                var newlineIndex = (low + high) / 2
                // Walks back to the previous newline, or to -1 at the start of the array, so the
                // line begins just after it.
                while (newlineIndex > -1 && labels[newlineIndex] != '\n'.code.toByte()) {
                    newlineIndex--
                }
                val start = newlineIndex + 1
                // The end scan starts one past the line start, so every line is taken to have at
                // least one byte and to end with a newline.
                var end = start + 1
                while (labels[end] != '\n'.code.toByte()) {
                    end++
                }
                val lineLength = end - start

                var currentLabel = labelIndex
                var expectDot = false
                var byteIndex = 0
                var matched = 0
                var diff: Int
                // Feeds a '.' between labels and stops on the first differing byte, at the end of
                // the line, or after the last byte of the last label.
                while (true) {
                    val domainByte: Int
                    if (expectDot) {
                        domainByte = '.'.code
                        expectDot = false
                    } else {
                        domainByte = domainLabels[currentLabel][byteIndex].toInt() and 0xff
                    }
                    diff = domainByte - (labels[start + matched].toInt() and 0xff)
                    if (diff != 0) break
                    matched++
                    byteIndex++
                    if (matched == lineLength) break
                    if (domainLabels[currentLabel].size != byteIndex) continue
                    if (currentLabel == domainLabels.size - 1) break
                    currentLabel++
                    byteIndex = -1
                    expectDot = true
                }

                // A positive diff means the domain sorts after this line, so the search continues
                // with the lines after it; a negative diff falls through to the lines before it.
                if (diff >= 0) {
                    if (diff > 0) {
                        low = end + 1
                        continue
                    }
                    // All compared bytes were equal, so the shorter side sorts first and equal
                    // remainders mean an exact match. For example, domain ["a","b"] against line
                    // "a.b" matches all three bytes, both remainders are 0, and "a.b" is returned.
                    val lineRemaining = lineLength - matched
                    var domainRemaining = domainLabels[currentLabel].size - byteIndex
                    currentLabel++
                    while (currentLabel < domainLabels.size) {
                        domainRemaining += domainLabels[currentLabel].size
                        currentLabel++
                    }
                    if (domainRemaining >= lineRemaining) {
                        if (domainRemaining <= lineRemaining) {
                            return String(labels, start, lineLength, StandardCharsets.UTF_8)
                        }
                        low = end + 1
                        continue
                    }
                }
                // Reached for a negative diff or for a domain shorter than the line; only the
                // lines before this one stay in range.
                high = newlineIndex
            }
            return null
        }

        /**
         * 返回共享的 91 元素浮点数组，首次调用时创建
         */
        private var sharedFloats: FloatArray? = null

        @JvmStatic
        fun cachedFloats(): FloatArray {
            // Every call after the first returns the same array, so values written by one caller
            // are seen by the others.
            val cached = sharedFloats
            if (cached != null) {
                return cached
            }
            val created = FloatArray(91)
            sharedFloats = created
            return created
        }

        /**
         * 加入超时
         * @param node 待加入的节点
         * @param timeoutNs 超时时间（纳秒）
         * @param withDeadline 是否带截止时间
         */
        @JvmStatic
        fun scheduleTimeout(node: TimeoutNode, timeoutNs: Long, withDeadline: Boolean) {
            // The first call creates an empty head node and starts the watchdog as a daemon
            // thread, so that thread does not keep the JVM alive.
            if (TimeoutNode.head == null) {
                TimeoutNode.head = TimeoutNode()
                val watchdog: Thread = TimeoutWatchdog("Okio Watchdog")
                watchdog.isDaemon = true
                watchdog.start()
            }
            val now = System.nanoTime()
            // A zero timeout means none; with no deadline either, there is nothing to schedule,
            // and the call fails with AssertionError.
            when {
                timeoutNs != 0L && withDeadline -> {
                    // With both a timeout and a deadline, the earlier one wins. For example, a 5 s
                    // timeout and a deadline 3 s away give now + 3 s.
                    val toTimeout = now + minOf(timeoutNs, node.deadlineNanoTime() - now)
                    node.timeoutAt = toTimeout
                }
                timeoutNs != 0L -> node.timeoutAt = now + timeoutNs
                withDeadline -> node.timeoutAt = node.deadlineNanoTime()
                else -> throw AssertionError()
            }
            // 按剩余时间升序插入
            val remaining = node.timeoutAt - now
            var prev = TimeoutNode.head!!
            while (true) {
                val next = prev.next ?: break
                // Remaining times are compared, not absolute instants, and a node with the same
                // time as an existing one is placed after it.
                if (remaining < next.timeoutAt - now) break
                prev = prev.next!!
            }
            node.next = prev.next
            prev.next = node
            // Only a node that becomes first in the queue moves the earliest wake-up, so only then
            // is the waiting thread signalled.
            if (prev == TimeoutNode.head) {
                TimeoutNode.condition.signal()
            }
        }

        /**
         * 取出已超时的节点；尚无可取节点时等待并返回 null
         */
        @JvmStatic
        @Throws(InterruptedException::class)
        fun takeTimedOutNode(): TimeoutNode? {
            // Requires scheduleTimeout to have created the head, and requires the lock behind
            // TimeoutNode.condition to be held, since Condition.await needs it.
            val head = TimeoutNode.head!!
            val nextNode = head.next
            // If the queue stays empty for at least IDLE_TIMEOUT_NANOS after waiting up to
            // IDLE_TIMEOUT_MILLIS, the head itself is returned. null means check again.
            if (nextNode == null) {
                val start = System.nanoTime()
                TimeoutNode.condition.await(TimeoutNode.IDLE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                val headAfterWait = TimeoutNode.head!!
                if (headAfterWait.next == null && System.nanoTime() - start >= TimeoutNode.IDLE_TIMEOUT_NANOS) {
                    return TimeoutNode.head
                }
                return null
            }
            // The earliest node is not due yet: wait until its time or a signal, then return null
            // so the caller checks again.
            val waitNs = nextNode.timeoutAt - System.nanoTime()
            if (waitNs > 0L) {
                TimeoutNode.condition.await(waitNs, TimeUnit.NANOSECONDS)
                return null
            }
            // A due node is unlinked from the front, its state set to 2, and then returned.
            TimeoutNode.head!!.next = nextNode.next
            nextNode.next = null
            nextNode.state = 2
            return nextNode
        }

        /**
         * 路径文件名不以 ".class" 结尾（忽略大小写）时返回 true
         */
        @JvmStatic
        fun isNotClassFile(path: Path): Boolean {
            // The file name is the part after the last '/' (or else '\\'); without one, the whole
            // path is the name, and a bare volume such as "C:" has an empty name.
            val name = path.name
            return !name.endsWith(".class", ignoreCase = true)
        }

        /**
         * 去掉 HTTP/1.0 后的协议名列表
         */
        @JvmStatic
        fun protocolNames(protocols: List<Protocol>): ArrayList<String> {
            // HTTP/1.0 is dropped, and the other protocols keep their order as their toString
            // names. For example, [HTTP_1_0, HTTP_2, HTTP_1_1] gives ["h2", "http/1.1"].
            val filtered = ArrayList<Protocol>()
            for (protocol in protocols) {
                if (protocol != Protocol.HTTP_1_0) {
                    filtered.add(protocol)
                }
            }
            val names = ArrayList<String>(filtered.size)
            for (protocol in filtered) {
                names.add(protocol.toString())
            }
            return names
        }

        /**
         * 将协议名逐个以长度前缀拼接为字节数组
         */
        @JvmStatic
        fun concatLengthPrefixed(protocols: List<Protocol>): ByteArray {
            val buffer = Buffer()
            for (name in protocolNames(protocols)) {
                // Each name is preceded by one length byte. For example, ["h2", "http/1.1"]
                // becomes 2, 'h', '2', 8, 'h', 't', 't', 'p', '/', '1', '.', '1'.
                buffer.writeByte(name.length)
                buffer.writeUtf8(name)
            }
            return buffer.readByteArray(buffer.size)
        }

        @JvmStatic
        fun decodeHex(hex: String): ByteString {
            // An odd length cannot form whole bytes, so it is rejected.
            if (hex.length % 2 != 0) {
                throw IllegalArgumentException("Unexpected hex string: $hex")
            }
            val size = hex.length / 2
            val bytes = ByteArray(size)
            for (i in 0 until size) {
                val index = i * 2
                // Each pair gives one byte, high digit first: "1f" is 1 shl 4 + 15 = 31.
                val high = hexDigit(hex[index]) shl 4
                bytes[i] = (hexDigit(hex[index + 1]) + high).toByte()
            }
            return bytes.toByteString()
        }

        @JvmStatic
        fun encodeUtf8(text: String): ByteString {
            // okio keeps the source text with the bytes, so utf8() answers it without decoding.
            return text.encodeUtf8()
        }

        /** Value of one hex digit, upper or lower case; any other character throws. */
        private fun hexDigit(c: Char): Int = when (c) {
            in '0'..'9' -> c - '0'
            in 'a'..'f' -> c - 'a' + 10
            in 'A'..'F' -> c - 'A' + 10
            else -> throw IllegalArgumentException("Unexpected hex digit: $c")
        }

        @JvmStatic
        fun toPath(path: String): Path {
            // Passing false keeps the path as written, without normalizing "." or ".." segments.
            return path.toPath(false)
        }

        @JvmStatic
        fun fileToPath(file: File): Path {
            return toPath(file.toString())
        }

        @JvmStatic
        fun byteStringOf(data: ByteArray): ByteString {
            val length = data.size
            return data.toByteString(0, length)
        }
    }

    /**
     * shutdown, d and e do nothing; a returns null for any key, and b always returns true.
     */
    fun shutdown() {
    }

    fun a(key: MemoryCache.Key): MemoryCache.Value? {
        return null
    }

    fun b(): Boolean {
        return true
    }

    /**
     * The menu presenter callback ignores menu closing and returns false from onOpenSubMenu, so
     * the submenu is reported as not handled.
     */
    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
    }

    fun d(byte: Int) {

    }

    fun e(key: MemoryCache.Key, bitmap: Bitmap?, derivedKeys: Map<*, *>, bytes: Int) {
    }

    /**
     * As a Shape, the outline is the full rectangle from the origin to the given size, whatever
     * the layout direction or density.
     */
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        return Outline.Rectangle(Rect(Offset.Zero, size))
    }

    override fun onOpenSubMenu(subMenu: MenuBuilder): Boolean {
        return false
    }

    /**
     * Both OutcomeListener outcomes are ignored.
     */
    override fun onFailure(throwable: Throwable) {
    }

    override fun onSuccess(obj: Any?) {
    }

    override fun localDb(context: Context): LocalDatabase = LocalDatabase.getInstance(context)

    // 懒加载单例
    fun notifier(): GroupMembershipChangeNotifier {
        // An existing notifier is returned without locking; otherwise the field is read again
        // under this object's lock before a new notifier is created and stored.
        val existed = GroupMembershipChangeNotifier.instance
        if (existed != null) return existed
        return synchronized(this){
            GroupMembershipChangeNotifier.instance ?: GroupMembershipChangeNotifier().also { GroupMembershipChangeNotifier.instance = it
                println("✅ GroupMembershipChangeNotifier: 初始化完成")
            }
        }
    }

    fun now(): Long {
        return when (kind) {
            // Kind 3 uses time since boot, which is monotonic; every other kind uses wall-clock
            // time, which jumps if the clock is changed.
            3 -> SystemClock.elapsedRealtime()
            else -> System.currentTimeMillis()
        }
    }

    /**
     * Kind 14 reports a failed IM logout; every other kind reports a failed user-profile update,
     * in both cases only by printing.
     */
    override fun onError(code: Int, desc: String?) {
        when (kind) {
            14 -> println("❌ 退出登录IM 失败: code=$code, desc=$desc")
            else -> println("❌ 设置用户信息失败: code=$code, desc=$desc")
        }
    }

    override fun onSuccess() {
        when (kind) {
            14 -> {
                println("✅ 退出登录IM 成功")
                // After a successful logout, push registration is removed with a
                // PushRegisterCallback of kind 2.
                TIMPushManager.getInstance().unRegisterPush(PushRegisterCallback(2))
            }
            else -> println("✅ 设置用户信息成功")
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 6 names itself as a rectangle shape, matching createOutline; other kinds use
            // the default Object string.
            6 -> "RectangleShape"
            else -> super.toString()
        }
    }
}
