/*
 * A general Runnable that carries three untyped slots and a caseIndex. run picks a branch and
 * casts the slots to the types that branch needs. Most branches only forward the three values to a
 * static helper on the cast type. Case 0 loads the emoji font provider on a given executor, and
 * case 15 hands a pending event to a named transport backend. A slot whose type does not match its
 * case throws ClassCastException when run executes.
 */
package app.services

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import androidx.fragment.app.D0_2
import androidx.fragment.app.I0_2
import androidx.media3.common.Format
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSourceEventListener
import app.activity.ActivityHost
import app.cct.HttpDeliveryBackend
import app.emoji.LoadCallback
import app.keys.PlatformUtils
import app.store.EventStore
import app.tasks.ScheduledTask
import app.transport.EventScheduler
import app.transportmodel.PendingEvent
import app.transportmodel.TransportTarget
import com.appsflyer.internal.AFa1uSDK
import com.appsflyer.internal.AFd1ySDK
import com.appsflyer.internal.AFi1bSDK
import com.appsflyer.internal.AFj1rSDK
import com.capacitorjs.plugins.camera.CameraPlugin
import com.capacitorjs.plugins.splashscreen.SplashScreen
import com.capacitorjs.plugins.splashscreen.SplashScreenSettings
import com.getcapacitor.PluginCall
import com.getcapacitor.cordova.MockCordovaWebViewImpl
import com.meizu.cloud.pushsdk.MzPushMessageReceiver
import java.util.concurrent.ThreadPoolExecutor

class DispatchRunnable(val target: Any?, val contextObject: Any?, val messageObj: Any?, val caseIndex: Int) : Runnable {

    /**
     * Always routes to case 15. The marker argument is not stored.
     */
    constructor(
        scheduler: EventScheduler,
        transportTarget: TransportTarget,
        marker: androidx.media3.extractor.mp3.a_2?,
        event: PendingEvent
    ) : this(scheduler, transportTarget, event, 15)

    override fun run() {
        when (caseIndex) {
            0 -> {
                val loader = target as EmojiFontLoader
                val future = contextObject as LoadCallback
                val executor = messageObj as ThreadPoolExecutor
                try {
                    // With no provider found, this throws into the catch below, which fails the
                    // callback and shuts the executor down.
                    val provider = PlatformUtils.findFontProvider(loader.appContext)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val metadataLoader = provider.loader as FontMetadataLoader
                    // The executor is written under the loader's own lock, so it is visible to
                    // code that reads it under that lock.
                    synchronized(metadataLoader.lock) {
                        metadataLoader.executor = executor
                    }
                    (provider.loader as BeginnerCompletedHandler).initialize(ExecutorShutdownCallback(future, executor))
                } catch (throwable: Throwable) {
                    future.fail(throwable)
                    executor.shutdown()
                }
                return
            }
            1 -> {
                val container = target as ViewGroup
                val view: View = contextObject as View
                val transitionSet = messageObj as androidx.fragment.app.f_2
                // The view's transition is ended on the container before the transition set is
                // passed on.
                container.endViewTransition(view)
                transitionSet.c.a.c(transitionSet)
                return
            }
            2 -> {
                val entering = target as I0_2
                val exiting = contextObject as I0_2
                val transitionInfo = messageObj as androidx.fragment.app.p_2
                val inFragment = entering.c
                val outFragment = exiting.c
                // If o is true, the outgoing fragment's enter-transition callback is read;
                // otherwise the incoming fragment's is.
                if (transitionInfo.o) {
                    outFragment.getEnterTransitionCallback()
                } else {
                    inFragment.getEnterTransitionCallback()
                }
                return
            }
            3 -> {
                // Cases 3 to 14 and the default branch do nothing beyond casting the three slots
                // and calling the named static helper.
                D0_2.j(contextObject as View, messageObj as Rect)
                return
            }
            4 -> {
                Util.c(
                    target as com.google.common.util.concurrent.y_2,
                    contextObject as com.google.common.util.concurrent.F_2,
                    messageObj as com.google.common.util.concurrent.p_2
                )
                return
            }
            5 -> {
                Util.a(target as com.google.common.util.concurrent.F_2, contextObject as Runnable, messageObj)
                return
            }
            6 -> {
                AudioRendererEventListener.EventDispatcher.h(
                    target as AudioRendererEventListener.EventDispatcher,
                    contextObject as Format,
                    messageObj as DecoderReuseEvaluation
                )
                return
            }
            7 -> {
                DrmSessionEventListener.EventDispatcher.e(
                    target as DrmSessionEventListener.EventDispatcher,
                    contextObject as DrmSessionEventListener,
                    messageObj as Exception
                )
                return
            }
            8 -> {
                MediaSourceEventListener.EventDispatcher.e(
                    target as MediaSourceEventListener.EventDispatcher,
                    contextObject as MediaSourceEventListener,
                    messageObj as MediaLoadData
                )
                return
            }
            9 -> {
                AFa1uSDK.b(target as AFa1uSDK, contextObject as Context, messageObj as Intent)
                return
            }
            10 -> {
                AFd1ySDK.a(target as AFd1ySDK, contextObject as Throwable, messageObj as String)
                return
            }
            11 -> {
                AFj1rSDK.e(target as AFj1rSDK, contextObject as AFi1bSDK, messageObj as Runnable)
                return
            }
            12 -> {
                val plugin = target as CameraPlugin
                val permissions = contextObject as List<*>
                CameraPlugin.c(plugin, messageObj as PluginCall, permissions)
                return
            }
            13 -> {
                SplashScreen.g(target as SplashScreen, contextObject as ActivityHost, messageObj as SplashScreenSettings)
                return
            }
            14 -> {
                MockCordovaWebViewImpl.a(
                    target as MockCordovaWebViewImpl,
                    contextObject as String,
                    messageObj as ValueCallback<String>
                )
                return
            }
            15 -> {
                val scheduler = target as EventScheduler
                val transportTarget = contextObject as TransportTarget
                // The backend name is read before the try block, so a null or mistyped
                // contextObject throws out of run and is not logged.
                val backendName = transportTarget.backendName
                val event = messageObj as PendingEvent
                val logger = EventScheduler.LOGGER
                try {
                    val backend = scheduler.backendRegistry.backendFor(backendName)
                    // When no backend is registered under the name, only a warning is logged and
                    // the event is not scheduled.
                    if (backend == null) {
                        val message = "Transport backend '$backendName' is not registered"
                        logger.warning(message)
                        IllegalArgumentException(message)
                    } else {
                        // The backend decorates the event first. ScheduledTask case 1 then runs
                        // with the decorated event inside the EventStore critical section.
                        val decorated = (backend as HttpDeliveryBackend).decorate(event)
                        val guard = scheduler.guard
                        val task = ScheduledTask(scheduler, transportTarget, decorated, 1)
                        (guard as EventStore).runCriticalSection(task)
                    }
                } catch (e: Exception) {
                    // Any Exception from lookup, decoration or the critical section is logged with
                    // its message only and does not propagate.
                    logger.warning("Error scheduling event " + e.message)
                }
                return
            }
            else -> {
                MzPushMessageReceiver.a(target as MzPushMessageReceiver, contextObject as Context, messageObj as Intent)
                return
            }
        }
    }
}
