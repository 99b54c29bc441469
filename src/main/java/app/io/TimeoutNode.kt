package app.io

import app.auth.model.ChatSdkHelper
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import okio.Timeout

/**
 * A timeout that the watchdog reports through [timedOut] once it is due. Pending nodes form a
 * list ordered by due time behind [head]: ChatSdkHelper.scheduleTimeout links a node in and
 * ChatSdkHelper.takeTimedOutNode takes the due one out, both with [lock] held.
 */
open class TimeoutNode : Timeout() {
    /** The next pending node, due no earlier than this one. */
    @JvmField
    var next: TimeoutNode? = null

    /** System.nanoTime() at which this node is due. */
    @JvmField
    var timeoutAt: Long = 0L

    /** 0 idle, 1 queued, 2 timed out. */
    @JvmField
    var state: Int = 0

    /** Called on the watchdog thread once this node is due; does nothing unless overridden. */
    open fun timedOut() {}

    companion object {
        @JvmField
        val lock = ReentrantLock()

        @JvmField
        val condition: Condition = lock.newCondition()

        /** How long the watchdog waits on an empty list before it stops. */
        @JvmField
        val IDLE_TIMEOUT_MILLIS: Long = TimeUnit.SECONDS.toMillis(60)

        @JvmField
        val IDLE_TIMEOUT_NANOS: Long = TimeUnit.MILLISECONDS.toNanos(IDLE_TIMEOUT_MILLIS)

        /** Head of the pending list; null while no watchdog runs. */
        @JvmField
        var head: TimeoutNode? = null
    }
}

/**
 * Takes due nodes off the list and tells each it timed out. It stops, clearing the head, once the
 * list has stayed empty for the idle timeout; the next scheduleTimeout starts a new one.
 */
class TimeoutWatchdog(name: String) : Thread(name) {
    override fun run() {
        while (true) {
            try {
                var timedOut: TimeoutNode?
                TimeoutNode.lock.lock()
                try {
                    timedOut = ChatSdkHelper.takeTimedOutNode()
                    // The head itself comes back after the idle wait: the list is empty, so stop.
                    if (timedOut === TimeoutNode.head) {
                        TimeoutNode.head = null
                        return
                    }
                } finally {
                    TimeoutNode.lock.unlock()
                }
                timedOut?.timedOut()
            } catch (ignored: InterruptedException) {
            }
        }
    }
}
