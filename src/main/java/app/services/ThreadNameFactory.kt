package app.services

import java.util.concurrent.ThreadFactory

/** Creates threads named [name]; [kind] is not used. */
class ThreadNameFactory(val name: String, val kind: Int) : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread = Thread(runnable, name)
}
