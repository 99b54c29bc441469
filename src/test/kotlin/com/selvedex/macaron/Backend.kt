package com.selvedex.macaron

import android.os.Looper
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.async
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * Starts the backend stand-in (stubs/server) and stores its address where the app reads its API domain, as the
 * launcher does. The application must not have started yet: tests that use it run with @LazyApplication(ON).
 */
class Backend : ExternalResource() {
    override fun before() {
        MMKV.preset("com.macaron.ossProductionDomain", StandInServer.start())
    }

    /** The last verification code the stand-in logged for [key] (an email or a phone number), as a user reads it. */
    fun sentCode(key: String): String =
        StandInServer.logLines.last { it.startsWith("verification code for $key ") }.substringAfter("): ").take(6)
}

/** Runs the main looper until [condition] holds, for at most 20 s. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Runs [block] off the main thread, as the app's coroutines do, while the main looper keeps running. */
fun <T> offMain(block: suspend () -> T): T {
    val job = kotlinx.coroutines.GlobalScope.async(kotlinx.coroutines.Dispatchers.IO) { block() }
    waitFor { job.isCompleted }
    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    return job.getCompleted()
}
