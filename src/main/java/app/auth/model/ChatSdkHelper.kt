package app.auth.model

import android.content.Context
import android.graphics.Bitmap
import android.os.SystemClock
import androidx.compose.ui.unit.LayoutDirection
import com.selvedex.macaron.im.database.LocalDatabase
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.qcloud.tim.push.TIMPushManager
import group.GroupMembershipChangeNotifier
import im.PushCallback
import java.io.File
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlin.text.Charsets
import migration.DatabaseMigrations
import o0.J_2
import o0.M_2
import o0.O_2
import o0.W_2
import o0.x_2
import okhttp3.Protocol
import org.apache.cordova.D_2
import p.w_2
import x7.z_2

/**
 * 按 kind 区分行为的多用途实现：IM 回调、数据库与通知器单例、空缓存回调、矩形形状等
 */
class ChatSdkHelper(val kind: Int) : DatabaseProvider, l.b_2, W_2, w_2, t2.i_2, u2.e_2, V2TIMCallback, D_2 {

    /**
     * This constructor ignores block and always sets kind to 21.
     */
    constructor(block: h7.r_2) : this(21)

    companion object {
        /** 当前虚拟机名为 Dalvik 时返回 true */
        @JvmStatic
        fun isDalvikVm(): Boolean = "Dalvik" == System.getProperty("java.vm.name")

        /**
         * 由 (位置, 颜色) 对构建从上到下的线性渐变
         */
        @JvmStatic
        fun verticalGradientOfStops(colorStops: Array<Pair<Float, x_2>>, mask: Int): J_2 {
            // Colors and offsets go into parallel lists in the given order, so offsets[i] applies
            // to colors[i].
            val stops = colorStops.copyOf()
            val start = l0.m.a(0.0f, 0.0f)
            // Start and end share x = 0 and end y is infinite, so the gradient runs vertically.
            val end = l0.m.a(0.0f, Float.POSITIVE_INFINITY)
            val colors = ArrayList<x_2>(stops.size)
            for (stop in stops) {
                colors.add(x_2(stop.second.a))
            }
            val offsets = ArrayList<Float>(stops.size)
            for (stop in stops) {
                offsets.add(stop.first)
            }
            return J_2(colors, offsets, start, end)
        }

        @JvmStatic
        fun verticalGradientOfColors(mask: Int, colors: List<x_2>): J_2 {
            val start = l0.m.a(0.0f, 0.0f)
            val end = l0.m.a(0.0f, Float.POSITIVE_INFINITY)
            return J_2(colors, null, start, end)
        }

        @JvmStatic
        fun horizontalGradient(mask: Int, colors: List<x_2>): J_2 {
            // Mask bit value 4 gives an infinite end x; otherwise the gradient ends at x = 120.
            // For example, mask 6 gives infinity and mask 2 gives 120.
            val endX = if ((mask and 4) != 0) Float.POSITIVE_INFINITY else 120.0f
            val start = l0.m.a(0.0f, 0.0f)
            val end = l0.m.a(endX, 0.0f)
            return J_2(colors, null, start, end)
        }

        @JvmStatic
        fun linearGradient(colors: List<x_2>, start: Long, end: Long): J_2 {
            return J_2(colors, null, start, end)
        }

        /**
         * 在按换行分隔、已排序的标签表中二分查找与 domainLabels（从 labelIndex 起，以 '.' 连接）完全相同的一行
         */
        @JvmStatic
        fun binarySearch(labels: ByteArray, domainLabels: Array<ByteArray>, labelIndex: Int): String? {
            // labels must be sorted bytewise, split by '\n' and ended by '\n', because the forward
            // scan for a line end has no bound check.
            var low = 0
            var high = labels.size
            while (low < high) {
                // The midpoint may fall inside a line, so step back to the previous '\n' (or -1)
                // to find the line start.
                var newlineIndex = (low + high) / 2
                while (newlineIndex > -1 && labels[newlineIndex] != '\n'.code.toByte()) {
                    newlineIndex--
                }
                val start = newlineIndex + 1
                // end starts one past start, so every line is taken to hold at least one byte.
                var end = start + 1
                while (labels[end] != '\n'.code.toByte()) {
                    end++
                }
                val lineLength = end - start

                // Matching begins at domainLabels[labelIndex]; earlier labels are ignored.
                var currentLabel = labelIndex
                var expectDot = false
                var byteIndex = 0
                var matched = 0
                var diff: Int
                while (true) {
                    val domainByte: Int
                    // Between labels a '.' is compared first. byteIndex -1 becomes 0 after the dot
                    // is matched.
                    if (expectDot) {
                        domainByte = '.'.code
                        expectDot = false
                    } else {
                        domainByte = domainLabels[currentLabel][byteIndex].toInt() and 0xff
                    }
                    // Bytes compare as unsigned 0–255, so bytes above 0x7F sort after ASCII.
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

                // If diff > 0, the domain sorts after this line, so search right. If diff < 0,
                // fall through and search left.
                if (diff >= 0) {
                    if (diff > 0) {
                        low = end + 1
                        continue
                    }
                    // Reached only when one side is used up, so one remainder is 0. Equal means an
                    // exact match, for example labels co and uk against line "co.uk". Otherwise
                    // the longer side sorts after.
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
                // The domain sorts before this line, so search left and exclude it.
                high = newlineIndex
            }
            return null
        }

        /**
         * 返回共享的 91 元素浮点数组，首次调用时创建
         */
        @JvmStatic
        fun cachedFloats(): FloatArray {
            // The array is created once and then shared, so writes by one caller are seen by all.
            val cached = z.q_2.s
            if (cached != null) {
                return cached
            }
            val created = FloatArray(91)
            z.q_2.s = created
            return created
        }

        /**
         * 加入超时
         * @param node 待加入的节点
         * @param timeoutNs 超时时间（纳秒）
         * @param withDeadline 是否带截止时间
         */
        @JvmStatic
        fun scheduleTimeout(node: x7.f_2, timeoutNs: Long, withDeadline: Boolean) {
            // The first call creates the list head and starts the watchdog as a daemon thread, so
            // it never keeps the JVM alive.
            if (x7.f_2.l == null) {
                x7.f_2.l = x7.f_2()
                val watchdog: Thread = x7.c_2("Okio Watchdog")
                watchdog.isDaemon = true
                watchdog.start()
            }
            val now = System.nanoTime()
            // With both a timeout and a deadline, the earlier wins. For example, a 5 s timeout
            // with a deadline 2 s away gives now + 2 s. Passing neither throws.
            when {
                timeoutNs != 0L && withDeadline -> {
                    val toTimeout = now + minOf(timeoutNs, node.c() - now)
                    node.g = toTimeout
                }
                timeoutNs != 0L -> node.g = now + timeoutNs
                withDeadline -> node.g = node.c()
                else -> throw AssertionError()
            }
            // 按剩余时间升序插入
            val remaining = node.g - now
            // Times are compared as differences from now, because raw nanoTime values may wrap.
            // Nodes with equal times keep their insertion order.
            var prev = x7.f_2.l!!
            while (true) {
                val next = prev.f ?: break
                if (remaining < next.g - now) break
                prev = prev.f!!
            }
            node.f = prev.f
            prev.f = node
            // Only a new earliest node changes the watchdog's wait target, so only then is it
            // woken.
            if (prev == x7.f_2.l) {
                x7.f_2.i.signal()
            }
        }

        /**
         * 取出已超时的节点；尚无可取节点时等待并返回 null
         */
        @JvmStatic
        @Throws(InterruptedException::class)
        fun takeTimedOutNode(): x7.f_2? {
            // Requires scheduleTimeout to have created the head, and requires the lock behind
            // f_2.i to be held, since Condition.await needs it.
            val head = x7.f_2.l!!
            val nextNode = head.f
            // If the queue stays empty for at least f_2.k ns after waiting up to f_2.j ms, the
            // head itself is returned. null means check again.
            if (nextNode == null) {
                val start = System.nanoTime()
                x7.f_2.i.await(x7.f_2.j, TimeUnit.MILLISECONDS)
                val headAfterWait = x7.f_2.l!!
                if (headAfterWait.f == null && System.nanoTime() - start >= x7.f_2.k) {
                    return x7.f_2.l
                }
                return null
            }
            val waitNs = nextNode.g - System.nanoTime()
            // The earliest node is not yet due, so wait until its time and return null, because
            // the queue may change while waiting.
            if (waitNs > 0L) {
                x7.f_2.i.await(waitNs, TimeUnit.NANOSECONDS)
                return null
            }
            // The due node is unlinked and its state set to 2 before it is returned.
            x7.f_2.l!!.f = nextNode.f
            nextNode.f = null
            nextNode.e = 2
            return nextNode
        }

        /**
         * 路径文件名不以 ".class" 结尾（忽略大小写）时返回 true
         */
        @JvmStatic
        fun isNotClassFile(path: z_2): Boolean {
            var name: x7.m = path.a
            // Tries the first separator, then the second, to find where the file name starts.
            // Without one, the whole path is the name.
            var separatorIndex = x7.m.k(name, y7.c_2.a)
            if (separatorIndex == -1) {
                separatorIndex = x7.m.k(path.a, y7.c_2.b)
            }
            if (separatorIndex != -1) {
                name = x7.m.o(name, separatorIndex + 1, 0, 2)
            } else if (path.f() != null && name.d() == 2) {
                name = x7.m.d
            }
            return !name.q().endsWith(".class", ignoreCase = true)
        }

        /**
         * 去掉 HTTP/1.0 后的协议名列表
         */
        @JvmStatic
        fun protocolNames(protocols: List<Protocol>): ArrayList<String> {
            val filtered = ArrayList<Protocol>()
            for (protocol in protocols) {
                // HTTP/1.0 entries are dropped; the rest keep their order.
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
            val buffer = x7.j_2()
            for (name in protocolNames(protocols)) {
                // Each name is written after its length. For example, [h2, http/1.1] gives 2 "h2"
                // 8 "http/1.1".
                buffer.R(name.length)
                buffer.W(name)
            }
            return buffer.J(buffer.b)
        }

        @JvmStatic
        fun decodeHex(hex: String): x7.m {
            // Odd length throws. Each pair makes one byte with the high nibble first, so "1f"
            // gives 0x1F.
            if (hex.length % 2 != 0) {
                throw IllegalArgumentException("Unexpected hex string: $hex")
            }
            val size = hex.length / 2
            val bytes = ByteArray(size)
            for (i in 0 until size) {
                val index = i * 2
                val high = y7.b_2.a(hex[index]) shl 4
                bytes[i] = (y7.b_2.a(hex[index + 1]) + high).toByte()
            }
            return x7.m(bytes)
        }

        @JvmStatic
        fun encodeUtf8(text: String): x7.m {
            val bytes = text.toByteArray(Charsets.UTF_8)
            val byteString = x7.m(bytes)
            byteString.c = text
            return byteString
        }

        @JvmStatic
        fun toPath(path: String): z_2 {
            val buffer = x7.j_2()
            buffer.W(path)
            return y7.c_2.d(buffer, false)
        }

        @JvmStatic
        fun fileToPath(file: File): z_2 {
            return toPath(file.toString())
        }

        @JvmStatic
        fun byteStringOf(data: ByteArray): x7.m {
            val length = data.size
            x7.b_2.e(data.size, 0, length)
            // The bytes are copied, so later changes to data do not reach the result.
            return x7.m(data.copyOfRange(0, length))
        }
    }

    override fun shutdown() {
    }

    /**
     * Always returns null, so every lookup misses.
     */
    override fun a(key: t2.b_2): t2.c_2? {
        return null
    }

    override fun b(): Boolean {
        return true
    }

    override fun c(view: p.l_2, clipToBounds: Boolean) {
    }

    override fun d(byte: Int) {

    }

    /**
     * The entry is dropped and nothing is stored.
     */
    override fun e(key: t2.b_2, bitmap: Bitmap?, derivedKeys: Map<*, *>, bytes: Int) {
    }

    override fun f(size: Long, layoutDirection: LayoutDirection, density: V0.b_2): O_2 {
        return M_2(l0.n.a(0L, size))
    }

    override fun m(menu: p.l_2): Boolean {
        return false
    }

    override fun onFailure(throwable: Throwable) {
    }

    override fun onSuccess(result: Any?) {
    }

    override fun localDb(context: Context): LocalDatabase {
        val db = LocalDatabase.instance
        if (db != null) return db

        // The database is built on applicationContext, so it holds no reference to an Activity.
        val database = synchronized(this) {
            val applicationContext = context.applicationContext
            if ("group_chat.db".isBlank()) {
                throw IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder")
            }
            val builder = W1.m<LocalDatabase>(applicationContext)
            builder.a(
                *arrayOf(
                    DatabaseMigrations.first,
                    DatabaseMigrations.second,
                    DatabaseMigrations.third,
                    DatabaseMigrations.fourth,
                    DatabaseMigrations.fifth
                )
            )
            builder.h = false
            builder.i = true
            val built = builder.b()
            LocalDatabase.instance = built
            println("✅ 数据库初始化成功: group_chat.db (版本 23)")
            built
        }
        return database
    }

    // 懒加载单例
    fun notifier(): GroupMembershipChangeNotifier {
        // The fast path takes no lock. Under the lock the instance is checked again, so callers on
        // this helper create at most one.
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
            // Kind 3 uses time since boot, which wall-clock changes do not affect. Other kinds use
            // wall-clock milliseconds.
            3 -> SystemClock.elapsedRealtime()
            else -> System.currentTimeMillis()
        }
    }

    override fun onError(code: Int, desc: String?) {
        when (kind) {
            // Kind 14 reports the IM logout result; other kinds report the user-info update.
            14 -> println("❌ 退出登录IM 失败: code=$code, desc=$desc")
            else -> println("❌ 设置用户信息失败: code=$code, desc=$desc")
        }
    }

    override fun onSuccess() {
        when (kind) {
            14 -> {
                println("✅ 退出登录IM 成功")
                // After logout succeeds, push registration is removed as well.
                TIMPushManager.getInstance().unRegisterPush(PushCallback(2))
            }
            else -> println("✅ 设置用户信息成功")
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 6 names itself RectangleShape; other kinds use the default Object string.
            6 -> "RectangleShape"
            else -> super.toString()
        }
    }
}
