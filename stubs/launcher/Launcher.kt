// Stand-in for the device: the start command's launcher. It starts MainActivity under Robolectric (the app's
// Android host) through the manifest's Application, then reads commands from standard input, one a line, and
// answers each by printing the texts on screen (the Compose semantics tree and the text views of the activity in front),
// the toasts shown meanwhile and how much sound was played. It also stands for the user's answers to permission prompts
// (always "allow"), for the microphone (silence, or what the user says), for the WebView's page loads, for the
// notification shade, the home button, the photo picker and camera (the image file the user picks), the media store
// (images the app saves to the gallery), the download manager, and another app's screen that the app opens.
package launcher

import android.app.Activity
import android.app.ActivityManager
import android.app.DownloadManager
import android.app.Notification
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.provider.MediaStore
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.startup.InitializationProvider
import com.selvedex.macaron.MainActivity
import com.tencent.aai.AAIClient
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import standin.StandInServer
import com.tencent.mmkv.MMKV
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.time.Duration
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.PI
import kotlin.math.sin

object Launcher {
    // standard output itself: the sandbox loads its own copy of this object, so the stream is opened, not stored
    val screenOut = java.io.PrintStream(FileOutputStream(java.io.FileDescriptor.out), true, "UTF-8")

    @JvmStatic
    fun main(args: Array<String>) {
        // the screen goes to standard output; what the app itself prints goes to standard error
        System.setOut(System.err)
        val result = JUnitCore.runClasses(LauncherSession::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        System.exit(if (result.wasSuccessful()) 0 else 1)
    }
}

private object NoInfiniteAnimations : InfiniteAnimationPolicy {
    override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R =
        throw CancellationException("infinite animations don't run on the device stand-in")
}

/**
 * The device's microphone (16 kHz mono): silence, and for a second after each [say] a tone, which the speech
 * stand-in (com.tencent.aai) takes for speech between pauses.
 */
private object Microphone : ShadowAudioRecord.AudioRecordSource {
    @Volatile private var saidAt = 0L

    fun say() { saidAt = System.currentTimeMillis() }

    override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
        val speaking = System.currentTimeMillis() - saidAt < 1000
        for (i in 0 until sizeInShorts) {
            audioData[offsetInShorts + i] = if (speaking) (sin(2 * PI * 300 * i / 16000) * 8000).toInt().toShort() else 0
        }
        return sizeInShorts
    }
}

/**
 * The device's media store, for images (authority "media"): an insert into its images gives a new entry,
 * content://media/external/images/media/<n>, and the image written into that entry (openOutputStream) goes to a file
 * in the device's shared storage (under the session's temporary folder), in the folder and under the name the insert
 * gives (RELATIVE_PATH, Pictures if none, and DISPLAY_NAME). A query finds no rows, as on the host before.
 */
private class MediaStoreImages : ContentProvider() {
    private var entries = 0

    override fun onCreate() = true

    /** A new entry, the next number, whose file takes what is written into it. */
    @Synchronized
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val entry = ContentUris.withAppendedId(uri, (++entries).toLong())
        val folder = Environment.getExternalStoragePublicDirectory(values?.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) ?: Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        val file = File(folder, values?.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) ?: "image_$entries")
        // a stream straight to the file: the file descriptor a provider's openFile gives can't be closed on this JVM
        // (Robolectric's close reaches into java.io, which Java 17 keeps shut)
        shadowOf(context!!.contentResolver).registerOutputStreamSupplier(entry) { FileOutputStream(file) }
        return entry
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], shadows = [ShadowServiceWorkerController::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class LauncherSession {
    private val controllers = mutableListOf<ActivityController<out Activity>>()
    private var front: Activity? = null
    private val answered = mutableSetOf<ShadowActivity.PermissionsRequest>()
    private var toastsSeen = 0
    private val reloads = mutableMapOf<WebView, Int>()
    private val playedMicros = AtomicLong()
    private val notificationsSeen = mutableSetOf<Notification>()
    private var picks = 0
    private val pickers = setOf(MediaStore.ACTION_PICK_IMAGES, MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK, Intent.ACTION_OPEN_DOCUMENT)

    @Test
    fun run() {
        // the backend stand-in on a loopback port; the app reads its API domain from storage, so the address is
        // stored there before the application starts (it is created lazily, by the first activity)
        MMKV.preset("com.macaron.ossProductionDomain", StandInServer.start())
        // infinite animations (spinners, pulses) never let the paused main looper settle: as in Compose's own
        // test framework, they don't run on this device stand-in
        @OptIn(InternalComposeUiApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
        WindowRecomposerPolicy.setFactory { view -> view.createLifecycleAwareWindowRecomposer(NoInfiniteAnimations) }
        // the device's WebView package, whose version Capacitor checks, and its microphone
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply {
            packageName = "com.google.android.webview"
            versionName = "131.0.6778.135"
        })
        ShadowAudioRecord.setSource(Microphone)
        ShadowAudioTrack.addAudioDataListener { _, audioData, format ->
            playedMicros.addAndGet(audioData.size * 1_000_000L / (format.sampleRate * format.frameSizeInBytes))
        }
        // the manifest's androidx.startup provider (ProcessLifecycleOwner), started as Android does at process start
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.selvedex.macaron.androidx-startup")
        // the public folders (Download, Pictures...) in the device's shared storage, where FileProvider's
        // external-path finds them, as on a device (Robolectric keeps them in a folder of their own)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        // the device's media store, where the app saves images into the gallery
        Robolectric.setupContentProvider(MediaStoreImages::class.java, MediaStore.AUTHORITY)
        controllers += Robolectric.buildActivity(MainActivity::class.java).setup()
        foreground(true)
        settle(500)
        val input = System.`in`.bufferedReader()
        while (true) {
            val line = input.readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            val command = line.substringBefore(' ')
            val argument = line.substringAfter(' ', "")
            when (command) {
                "quit" -> break
                "screen" -> {}
                "tap" -> if (!tap(argument, SemanticsActions.OnClick) && !tapNotification(argument) && !touch(argument, 0)) println("not on screen: $argument")
                "press" -> if (!tap(argument, SemanticsActions.OnLongClick) && !touch(argument, ViewConfiguration.getLongPressTimeout() + 200L)) println("not on screen: $argument")
                "scroll" -> if (!scroll(argument)) println("not there: $argument")
                "say" -> say(argument)
                "type" -> if (!type(argument)) println("no text field to type into")
                "back" -> @Suppress("DEPRECATION") current().onBackPressed()
                "wait" -> settle(argument.toLongOrNull() ?: 0)
                "shot" -> shot(argument)
                "home" -> home()
                "pick" -> pick(File(argument))
                else -> println("unknown command: $line")
            }
            if (command != "wait" && command != "shot") settle(300)
            printToasts()
            printNotifications()
            playedMicros.getAndSet(0).takeIf { it > 0 }?.let { println("[audio] %.1f s played".format(it / 1e6)) }
            printScreen()
        }
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
    }

    /** Runs the main looper and the app's background work for about [ms] milliseconds. */
    private fun settle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            startNextActivity()
            answerPermissionRequests()
            loadPages()
            completeDownloads()
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        startNextActivity()   // one that this last run started
        val shown = current()
        if (shown !== front) {
            front = shown
            println("[activity] ${shown.javaClass.simpleName}")
        }
    }

    /**
     * Activities the app starts are created and brought to the front, the one below stopped; another app's screen
     * (the system settings, the browser, the store) shows as its intent's action and data. Finished ones leave
     * and the one below comes back.
     */
    private fun startNextActivity() {
        val app = controllers.first().get().application
        // each one started since the last step, in the order started (Robolectric hands out the last first)
        for (intent in generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed()) {
            if (intent.component == null) {
                // the permission prompt is answered, and shown, by answerPermissionRequests
                if (intent.action != PackageManager.ACTION_REQUEST_PERMISSIONS) println("[activity] ${intent.action} ${intent.dataString ?: ""}".trimEnd())
                continue
            }
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<out Activity>
            if (type != MainActivity::class.java) {
                val below = controllers.last().pause()
                controllers += Robolectric.buildActivity(type, intent).setup()
                below.stop()
            } else controllers.first().newIntent(intent)
        }
        val finished = controllers.filter { it.get().isFinishing && it !== controllers.first() }
        if (finished.isEmpty()) return
        controllers.removeAll(finished)
        finished.forEach { controller ->
            controller.pause().stop().destroy()
            // as on the device, the windows the activity left open (a dialog's) close with it
            val activity = controller.get()
            allWindows().filter { activityOf(it.context) === activity }.forEach { activity.windowManager.removeViewImmediate(it) }
        }
        controllers.last().restart().resume()
    }

    /**
     * The device's WebView loads each page it is given (Robolectric's only records the URL): its client hears each
     * load, the same URL loaded again or a reload too.
     */
    private fun loadPages() {
        for (webView in shown().filterIsInstance<WebView>()) {
            val shadow = shadowOf(webView)
            val seen = reloads.put(webView, shadow.reloadInvocations)
            val url = if (seen == null) {
                // from now on Robolectric's WebView tells its client of each load itself; the one before is told here
                shadow.performSuccessfulPageLoadClientCallbacks()
                shadow.lastLoadedUrl
            } else if (shadow.reloadInvocations > seen) webView.url else null
            if (url == null) continue
            shadow.webViewClient.onPageStarted(webView, url, null)
            shadow.webViewClient.onPageFinished(webView, url)
        }
    }

    /**
     * The device's download manager: each download the app enqueues is fetched into the request's destination (a
     * file of the manager's when it names none), marked successful (or failed) and announced to the app with
     * ACTION_DOWNLOAD_COMPLETE and its id. Robolectric's only keeps the request, whose status stays unset (0).
     */
    private fun completeDownloads() {
        val app = controllers.first().get().application
        val manager = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        manager.query(DownloadManager.Query()).use { cursor ->
            while (cursor.moveToNext()) {
                val id = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID))
                val request = shadowOf(manager).getRequest(id)
                val shadow = shadowOf(request)
                if (shadow.status != 0) continue
                val destination = shadow.destination ?: Uri.fromFile(File(app.cacheDir, "download-$id")).also { request.setDestinationUri(it) }
                val size = runCatching {
                    URL(shadow.uri.toString()).openStream().use { input ->
                        File(destination.path!!).apply { parentFile?.mkdirs() }.outputStream().use { input.copyTo(it) }
                    }
                }.getOrNull()
                shadow.status = if (size != null) DownloadManager.STATUS_SUCCESSFUL else DownloadManager.STATUS_FAILED
                shadow.totalSize = size ?: -1
                shadow.bytesSoFar = size ?: 0
                println("[download] ${shadow.uri}: " + if (size != null) "$size bytes to ${destination.path}" else "failed")
                app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app.packageName).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
            }
        }
    }

    /** A permission prompt is answered as a user who allows it: the permissions are granted and the result delivered. */
    private fun answerPermissionRequests() {
        for (activity in controllers.map { it.get() }) {
            val request = shadowOf(activity).lastRequestedPermission ?: continue
            if (!answered.add(request)) continue
            shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
            println("[permission] allowed: ${request.requestedPermissions.joinToString()}")
            val granted = IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }
            // as the system's answer does, the prompt is over: the activity may ask for other permissions again
            Activity::class.java.getDeclaredField("mHasCurrentPermissionsRequest").apply { isAccessible = true }.setBoolean(activity, false)
            @Suppress("DEPRECATION")
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted)
        }
    }

    private fun current(): Activity = controllers.last().get()

    private fun allWindows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        return (global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>).filterIsInstance<View>()
    }

    /** The windows of the activity in front (its own and those of its dialogs and sheets), in the order they opened. */
    private fun windows(): List<View> {
        // the activities below are stopped: their windows are not on screen
        val below = controllers.map { it.get() }.filter { it !== current() }
        return allWindows().filter { window ->
            below.none { window === it.window.decorView || activityOf(window.context) === it }
        }
    }

    private fun activityOf(context: Context?): Activity? =
        if (context is Activity) context else (context as? ContextWrapper)?.let { activityOf(it.baseContext) }

    /** The views shown, window by window, in drawing order. */
    private fun shown(): List<View> {
        val found = mutableListOf<View>()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            found += view
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        windows().forEach(::walk)
        return found
    }

    private fun roots(): List<SemanticsNode> = shown().filterIsInstance<ViewRootForTest>().map(::root)

    /** Compose lays out new content when it draws; nothing draws here, so it is laid out before it is read. */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun root(view: ViewRootForTest): SemanticsNode {
        view.measureAndLayoutForTest()
        return view.semanticsOwner.unmergedRootSemanticsNode
    }

    private fun own(node: SemanticsNode): List<String> {
        val config = node.config
        return (config.getOrNull(SemanticsProperties.EditableText)?.let { listOf(it.text) }
            ?: config.getOrNull(SemanticsProperties.Text)?.map(AnnotatedString::text).orEmpty()) +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
    }

    private fun texts(node: SemanticsNode): List<String> = own(node) + node.children.flatMap(::texts)

    private fun println(line: String) = Launcher.screenOut.println(line)

    private fun printScreen() {
        // Compose content, and the texts of plain views (a View-based screen, or views around Compose content)
        val lines = shown().flatMap { view ->
            when (view) {
                is ViewRootForTest -> texts(root(view))
                is TextView -> listOf(view.text.toString())
                is WebView -> listOfNotNull(view.url?.let { "[web page] $it" })
                else -> emptyList()
            }
        }.filter { it.isNotBlank() }
        println("--- screen (${lines.size} texts)")
        lines.forEach { println(it) }
        // buttons with neither text nor description (icons), or only blank ones, to be tapped by their number
        unlabeled().indices.forEach { println("[button ${it + 1}]") }
        println("---")
        Launcher.screenOut.flush()
    }

    /** Toasts shown since the last command. */
    private fun printToasts() {
        val toasts = shadowOf(controllers.first().get().application).shownToasts
        val text = ShadowToast::class.java.getDeclaredField("text").apply { isAccessible = true }
        toasts.drop(toastsSeen).forEach { println("[toast] ${text.get(Shadow.extract<ShadowToast>(it))}") }
        toastsSeen = toasts.size
    }

    private fun shade() = shadowOf(controllers.first().get().getSystemService(NotificationManager::class.java))

    private fun Notification.lines() = listOf(Notification.EXTRA_TITLE, Notification.EXTRA_TEXT).map { extras.getCharSequence(it)?.toString().orEmpty() }

    /** Notifications posted since the last command, as the shade shows them: title and text. */
    private fun printNotifications() {
        shade().activeNotifications.map { it.notification }.filter(notificationsSeen::add)
            .forEach { println("[notification] ${it.lines().joinToString(": ")}") }
    }

    /** A tap on the notification in the shade whose title or text is [text]: its content intent is sent, and it goes if it cancels itself. */
    private fun tapNotification(text: String): Boolean {
        val posted = shade().activeNotifications.let { all ->
            all.lastOrNull { text in it.notification.lines() } ?: all.lastOrNull { n -> n.notification.lines().any { it.contains(text) } }
        } ?: return false
        posted.notification.contentIntent?.send()
        if (posted.notification.flags and Notification.FLAG_AUTO_CANCEL != 0) {
            controllers.first().get().getSystemService(NotificationManager::class.java)?.cancel(posted.tag, posted.id)
        }
        return true
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)

    private fun clickable(): List<SemanticsNode> =
        roots().flatMap(::all).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }

    private fun unlabeled(): List<SemanticsNode> = clickable().filter { node -> all(node).flatMap(::texts).all(String::isBlank) }

    /** The texts of a plain view and of the views inside it. */
    private fun labels(view: View): List<String> =
        listOfNotNull((view as? TextView)?.text?.toString(), view.contentDescription?.toString()) +
            (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { labels(group.getChildAt(it)) } }.orEmpty()

    /**
     * Runs [action] (a click or a long click) of the innermost node having it whose texts include [text], or of the
     * unlabeled button "[button N]"; a click also reaches a plain view that takes clicks (a dialog's button). The
     * topmost window's comes first. A disabled node or view takes no touch: it is reported and left.
     */
    private fun tap(text: String, action: SemanticsPropertyKey<AccessibilityAction<() -> Boolean>>): Boolean {
        val target: Any = Regex("""\[button (\d+)]""").matchEntire(text)?.let { m ->
            unlabeled().getOrNull(m.groupValues[1].toInt() - 1) ?: return false
        } ?: run {
            // a button's label is often a child of the clickable node: its whole subtree's texts count
            val found = shown().flatMap { view ->
                when {
                    view is ViewRootForTest -> all(root(view)).filter { it.config.getOrNull(action) != null }
                        .map { node -> node to all(node).flatMap(::texts) }
                    action == SemanticsActions.OnClick && view.isClickable -> listOf(view to labels(view))
                    else -> emptyList()
                }
            }
            (found.lastOrNull { (_, texts) -> texts.any { it == text } }
                ?: found.lastOrNull { (_, texts) -> texts.any { it.contains(text) } } ?: return false).first
        }
        when {
            target is View -> if (target.isEnabled) target.performClick() else println("disabled: $text")
            SemanticsProperties.Disabled in (target as SemanticsNode).config -> println("disabled: $text")
            else -> target.config.getOrNull(action)?.action?.invoke()
        }
        return true
    }

    /**
     * A touch, as a finger gives it, at the centre of the innermost node showing [text]: down, held [hold] ms, up.
     * Held past the long-press timeout it is a long touch; held 0 ms (one 50 ms step of the clock, under the tap
     * timeout) a brief one. It reaches a tap or long press that is a gesture (pointer input), not a semantics action.
     */
    private fun touch(text: String, hold: Long): Boolean {
        val nodes = shown().filterIsInstance<ViewRootForTest>().flatMap { view -> all(root(view)).map { view.view to it } }
        val (view, node) = nodes.lastOrNull { (_, node) -> own(node).any { it == text } }
            ?: nodes.lastOrNull { (_, node) -> own(node).any { it.contains(text) } } ?: return false
        val centre = node.boundsInRoot.center
        val down = SystemClock.uptimeMillis()
        fun event(action: Int) = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, centre.x, centre.y, 0).apply {
            source = InputDevice.SOURCE_TOUCHSCREEN
            view.dispatchTouchEvent(this)
            recycle()
        }
        event(MotionEvent.ACTION_DOWN)
        settle(hold)
        event(MotionEvent.ACTION_UP)
        return true
    }

    /**
     * Scrolls until a node showing [text] is in view, as Compose's performScrollToNode does: a lazy list composes
     * only the items near its view, so each list is moved item by item (ScrollToIndex) until one shows the text;
     * then each scrollable container around the node moves it into its bounds (ScrollBy).
     */
    private fun scroll(text: String): Boolean {
        fun find() = roots().flatMap(::all).lastOrNull { node -> own(node).any { it.contains(text) } }
        if (find() == null) {
            lists@ for (list in roots().flatMap(::all).filter { SemanticsActions.ScrollToIndex in it.config }) {
                var index = 0
                // an index past the end is refused (IllegalArgumentException)
                while (runCatching { list.config[SemanticsActions.ScrollToIndex].action?.invoke(index++) }.getOrNull() == true) {
                    shadowOf(Looper.getMainLooper()).idle()
                    if (find() != null) break@lists
                }
            }
        }
        val node = find() ?: return false
        var container = node.parent
        while (container != null) {
            val scrollBy = container.config.getOrNull(SemanticsActions.ScrollBy)?.action
            if (scrollBy != null) {
                val view = container.boundsInRoot
                val item = node.boundsInRoot
                fun delta(start: Float, end: Float, viewStart: Float, viewEnd: Float) =
                    if (start < viewStart) start - viewStart else if (end > viewEnd) minOf(end - viewEnd, start - viewStart) else 0f
                val dx = delta(item.left, item.right, view.left, view.right)
                val dy = delta(item.top, item.bottom, view.top, view.bottom)
                if (dx != 0f || dy != 0f) {
                    scrollBy(dx, dy)
                    // the scroll is animated: its frames run as the clock moves on
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                    roots()
                }
            }
            container = container.parent
        }
        return true
    }

    /** The user says [words]: a second of sound from the microphone, whose words are the speech stand-in's next. */
    private fun say(words: String) {
        AAIClient.transcript.clear()
        AAIClient.transcript += words
        Microphone.say()
        settle(2000)   // the sound, and the pause that ends it
    }

    /** The app's process as the system ranks it: in the foreground while its activity is in front. */
    private fun foreground(inFront: Boolean) {
        val app = controllers.first().get().application
        val process = ActivityManager.RunningAppProcessInfo(app.packageName, Process.myPid(), arrayOf(app.packageName)).apply {
            importance = if (inFront) ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND else ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
        }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(process))
    }

    /** The home button, then the app's icon: the activity in front is stopped, the app is in the background a second, then it comes back. */
    private fun home() {
        controllers.last().pause().stop()
        foreground(false)
        settle(1000)   // the process lifecycle's ON_STOP comes 700 ms after the last activity stops
        foreground(true)
        controllers.last().restart().resume()
    }

    /**
     * The photo picker or the camera the app started last answers with the image [file]: the picker with a media URI
     * that reads the file, the camera by having taken it into the URI the app gave it.
     */
    private fun pick(file: File) {
        if (!file.isFile) return println("no such file: $file")
        val request = generateSequence { shadowOf(current()).nextStartedActivityForResult }
            .lastOrNull { it.intent.action in pickers } ?: return println("no photo picker or camera open")
        @Suppress("DEPRECATION")
        val output = request.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
        val uri = output ?: Uri.parse("content://media/external/images/media/${++picks}")
        shadowOf(current().contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        shadowOf(current()).receiveResult(request.intent, Activity.RESULT_OK, if (output != null) null else Intent().setData(uri))
    }

    private fun type(text: String): Boolean {
        val fields = roots().flatMap(::all).filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        val field = fields.firstOrNull { it.config.getOrNull(SemanticsProperties.Focused) == true }
            ?: fields.singleOrNull() ?: return false
        field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
        return true
    }

    private fun shot(path: String) {
        val view = current().window.decorView
        try {
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            FileOutputStream(File(path)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("saved $path")
        } catch (e: Throwable) {
            println("no picture: native graphics did not load here (${e.javaClass.simpleName})")
        }
    }
}
