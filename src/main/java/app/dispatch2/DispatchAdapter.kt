/*
 * Implements a dozen callback interfaces in one class whose behaviour depends on the object held
 * in target and, where one method serves several callers, on the kind code fixed at construction.
 * Each secondary constructor sets kind (the Int one takes it from its argument) and builds the
 * target that its callers expect. Examples are a cached thread pool, a text helper, a keyed map
 * and a content-info builder. Most overridden methods cast target to one specific type, so a
 * method whose cast does not match the built target fails with a ClassCastException. Several
 * methods change the object target refers to rather than the adapter itself.
 */
package app.dispatch2

import android.content.ClipData
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.input.pointer.u_2
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.P_2
import androidx.core.view.t
import androidx.core.view.v0_2
import androidx.core.view.x_2
import androidx.fragment.app.b0_2
import androidx.profileinstaller.ProfileInstallReceiver
import app.activity.UpdateDialogState
import app.animation.AnimationStates
import app.animation.DecaySpec
import app.boundary.Interop
import app.chat.listeners.TaggedDelegate
import app.bridge.ValueBox
import app.collection.LongKeyMap
import app.compose.locals.ContentInfoSupport
import app.compose.locals.PositionMapper
import app.concurrent.WorkerThreadFactory
import app.cordova.fs.AcquisitionUpdate
import app.graphics.Bitmaps
import app.imagefetch.BitmapCache
import app.imagefetch.BitmapEvictor
import app.imagefetch.BitmapHit
import app.imagefetch.BitmapKey
import app.indexed.ZippedItem
import app.indexed.ZippedList
import app.indexed.api.IndexedSource
import app.inject.CachedProvider
import app.inject.InstanceHolder
import app.inject.providers.ContextProvider
import app.inject.providers.DefaultProvider
import app.json.ObjectFactory
import app.layout.ChildLayoutParams
import app.menu.CascadePopup
import app.menu.MenuCallback
import app.menu.MenuEntry
import app.menu.MenuModel
import app.menu.ShownMenu
import app.menu.listeners.MenuClickRelay
import app.menu.widget.HoverListener
import app.motion.AnimationOutcome
import app.motion.ScrollAnimations
import app.motion.ScrollAnimator
import app.pointer.ProducedEvent
import app.reflect.ReflectionSupport
import app.runnables.DeferredTask
import app.runtime.ComponentProvider
import app.runtime.PointerBatch
import app.sheet.EdgeCallback
import app.sheet.SheetDialog
import app.text.EditTextHelper
import app.theme2.ValueHolder
import app.toolbar.ToolbarActionBarHost
import app.webmessage.MessageData
import com.getcapacitor.MessageHandler
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import com.tencent.imsdk.v2.V2TIMValueCallback
import org.apache.cordova.CallbackContext
import org.apache.cordova.PluginResult
import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.json.JSONArray
import org.json.JSONException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumMap
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.sign

/**
 * Shared callback implementation; [kind] selects the behaviour where several
 * callers use the same method, and [target] holds the object it works on.
 */
class DispatchAdapter(
  val kind: Int,
  var target: Any?
) : WebMessageListenerBoundaryInterface,
  AcquisitionUpdate,
  ScrollAnimator,
  V2TIMValueCallback<Any?>,
  ObjectFactory,
  androidx.core.view.c_2,
  androidx.profileinstaller.c_2,
  t,
  ProviderFactory,
  HoverListener,
  MenuCallback,
  BitmapCache,
  IndexedSource {
  /**
   * With zero core threads, an unbounded maximum and a SynchronousQueue, nothing is queued: each
   * submitted task goes to an idle thread or to a new one, and idle threads end after 60 seconds.
   */
  constructor(threadFactory: WorkerThreadFactory) : this(22, null) {
    target =
      ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(), threadFactory)

  }
  constructor(source: EditText) : this(4, null) {
    target = EditTextHelper(source)
  }
  /**
   * The flags value becomes kind as well; every value except 21 gets an empty LongKeyMap, which
   * processPointerEvents later reads and rewrites as its per-pointer history.
   */
  constructor(flags: Int) : this(flags, null) {
    // kind 21 starts without a target
    when (flags) {
      21 -> Unit
      else -> target = LongKeyMap(null)
    }
  }

  /**
   * Which target type is built depends on the SDK level, at or above 30 versus below; both receive
   * the view, and kind is 16 in either case.
   */
  constructor(mContext: View) : this(16, null) {
    if (Build.VERSION.SDK_INT >= 30) {
      val controller = x_2(22, mContext)
      controller.d = mContext
      target = controller
    } else {
      target = TaggedDelegate(22, mContext)
    }
  }

  /**
   * One InstanceHolder carries the context and is shared by the context provider and the component
   * provider; each provider layer is passed through CachedProvider.of before it is wrapped again.
   */
  constructor(context: Context) : this(9, null) {
    val renderMiddleware = InstanceHolder()
    renderMiddleware.instance = context
    val adaptive = CachedProvider.of(DefaultProvider.shared)
    val contextProvider = ContextProvider(renderMiddleware)
    val component = CachedProvider.of(
        ComponentProvider(renderMiddleware, adaptive, contextProvider)
    )
    target = CachedProvider.of(TaggedDelegate(12, component))
  }

  /**
   * The builder created here is the target that build, h, m and setExtras all cast to, so those
   * methods only work on instances made by this constructor.
   */
  constructor(clipboardApplication: ClipData, flags: Int) : this(15, null) {
    target = ContentInfoSupport.newBuilder(clipboardApplication, flags)
  }


  /**
   * Reports no cached bitmap for any key, so every lookup falls through to the caller's own
   * loading path.
   */
  override fun resolve(key: BitmapKey): BitmapHit? {
    return null
  }

  /**
   * Reads the same position from both halves of the ZippedList, so position must be valid in first
   * and in second.
   */
  override fun bindItem(position: Int) {
    val d = target as ZippedList
    d.onItem(position, d.first.valueAt(position), d.second.valueAt(position))
  }

  /**
   * Finishes the platform ContentInfo from the builder and wraps it in a ValueBox before handing
   * it back.
   */
  override fun build(): androidx.core.view.f_2? {
    return androidx.core.view.f_2(
        ValueBox(
            (target as ContentInfo.Builder).build()
        )
    )
  }

  override fun c() {
    Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
  }

  /**
   * The factory's result is cast through Interop to the boundary interface; the same pattern is
   * used by getStatics.
   */
  override fun createWebView(webView: WebView): WebViewProviderBoundaryInterface {
    return Interop.castTo(
        WebViewProviderBoundaryInterface::class.java,
        (target as WebViewProviderFactoryBoundaryInterface).createWebView(webView)
    ) as WebViewProviderBoundaryInterface
  }

  override fun onSkip(level: Int) {
  }

  override fun size2(): Int {
    return (target as ZippedList).count()
  }

  /**
   * Codes 9 and any unlisted value map to an empty message. Codes 6, 7 and 8 are logged as errors
   * with extras as the throwable, so extras must then be null or a Throwable. For example, code 2
   * logs RESULT_ALREADY_INSTALLED at debug level and sets result code 2 on the receiver.
   */
  override fun f(resultCode: Int, extras: Any?) {
    val resultMessage = when (resultCode) {
      1 -> "RESULT_INSTALL_SUCCESS"
      2 -> "RESULT_ALREADY_INSTALLED"
      3 -> "RESULT_UNSUPPORTED_ART_VERSION"
      4 -> "RESULT_NOT_WRITABLE"
      5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
      6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
      7 -> "RESULT_IO_EXCEPTION"
      8 -> "RESULT_PARSE_EXCEPTION"
      10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"

      11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
      else -> ""
    }

    when (resultCode) {
      6,
      7,
      8 ->
        Log.e(
            "ProfileInstaller", resultMessage,
          extras as Throwable?
        )

      else -> Log.d("ProfileInstaller", resultMessage)
    }

    (target as ProfileInstallReceiver).setResultCode(resultCode)

  }

  /**
   * getString(0) throws JSONException when the array has no first element; otherwise the boolean
   * from Interop.matches is sent back with status OK.
   */
  @Throws(JSONException::class)
  override fun sendBooleanResult(data: JSONArray) {
    val v = Interop.matches(data.getString(0))
    (target as CallbackContext).sendPluginResult(
        PluginResult(
            PluginResult.Status.OK,
            v
        )
    )
  }

  /**
   * Builds a fresh ZippedItem on every call from the values at index in both halves.
   */
  override fun get(index: Int): Any? {
    val d = target as ZippedList
    return ZippedItem(d.first.valueAt(index), d.second.valueAt(index))
  }

  override fun getStatics(): StaticsBoundaryInterface {
    return Interop.castTo(
        StaticsBoundaryInterface::class.java,
        (target as WebViewProviderFactoryBoundaryInterface).getStatics()
    ) as StaticsBoundaryInterface
  }

  /**
   * These two names are the features this adapter reports to the WebView side as its own.
   */
  override fun getSupportedFeatures(): Array<String> {
    return arrayOf(
        "WEB_MESSAGE_LISTENER",
        "WEB_MESSAGE_ARRAY_BUFFER"
    )
  }

  /**
   * Stores the link URI on the shared ContentInfo builder that build later reads.
   */
  override fun h(mIsolateView: Uri) {
    ContentInfoSupport.setLinkUri(target as ContentInfo.Builder, mIsolateView)
  }

  override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
    when (kind) {
      24 -> {
          val toolbar = (target as ActionMenuView).A
          if (toolbar == null) {
            return false
          }
          val toolbarBase = toolbar as MenuClickRelay
          val mToolbar = toolbarBase.owner
          val inputMethodServices = mToolbar as Toolbar
          val invokeOnActionViewExpanded = if (inputMethodServices.G.a(item)) {
            true
          } else {
            val result = inputMethodServices.I
            if (result != null) {
              ((result as ValueBox).wrapped as ToolbarActionBarHost).windowCallback.onMenuItemSelected(0, item)
            } else {
              false
            }
          }
          return invokeOnActionViewExpanded
        }
      else -> return false
      }
    }

  /**
   * The second argument takes the magnitude of x with the sign of y. For example, x = -120 and y =
   * 3 give 120, while x itself is passed unchanged as the next argument. The decay spec comes from
   * target.
   */
  override suspend fun animateTo(
    detents: UpdateDialogState,
    x: Float,
    y: Float,
    onByteChunkRead: (Float) -> Unit
  ): AnimationOutcome {
    val sdk = AnimationStates.create(0f, y)
    val absX = abs(x)
    return ScrollAnimations.animate(
      detents,
      sign(y) * absX,
      x,
      sdk,
      target as DecaySpec,
      onByteChunkRead
    )
  }

  /**
   * Removes only the callbacks posted with this menu as the token, which is how postAtTime queues
   * its delayed task.
   */
  override fun cancelPending(
    job: MenuModel,
    collect: MenuItem
  ) {
    (target as CascadePopup).hoverHandler.removeCallbacksAndMessages(job)
  }

  /**
   * The bitmap's byte count is computed here and passed with it, so the evictor can track the size
   * of what it stores.
   */
  override fun onImageLoaded(key: BitmapKey, bitmap: Bitmap, layer: Map<*, *>) {
    (target as BitmapEvictor).store(key, bitmap, layer, Bitmaps.byteCount(bitmap))
  }

  override fun m(flags: Int) {
    ContentInfoSupport.setFlags(target as ContentInfo.Builder, flags)
  }

  /**
   * Forwards to the wrapped factory's feature list, unlike getSupportedFeatures, which returns a
   * fixed pair.
   */
  override fun getFeatures(): Array<String> {
    return (target as WebViewProviderFactoryBoundaryInterface).getSupportedFeatures()
  }

  /**
   * Kind 18 updates the coordinator layout only when the new insets differ from the stored m. It
   * records in n whether d() is positive and marks the view as not drawing only when that is false
   * and it has no background. It then requests a layout. Both branches return the insets
   * unchanged.
   */
  override fun o(
    view: View,
    media: v0_2
  ): v0_2 {
    when (kind) {
      18 -> {
        val applicant = media.a
        val mCityRoundBottom = target as CoordinatorLayout
        if (!Objects.equals(mCityRoundBottom.m, media)) {
          mCityRoundBottom.m = media
          val hasBackground = media.d() > 0
          mCityRoundBottom.n = hasBackground
          mCityRoundBottom.setWillNotDraw(!hasBackground && mCityRoundBottom.background == null)
          if (!applicant.n()) {
            val isConsumed = mCityRoundBottom.childCount
            for (i in 0 until isConsumed) {
              val childAt = mCityRoundBottom.getChildAt(i)
              val a2 = P_2.a
              if (childAt.fitsSystemWindows && (childAt.layoutParams as ChildLayoutParams).behavior != null && applicant.n()
              ) {
                break
              }
            }
          }
          mCityRoundBottom.requestLayout()
        }
        return media
      }

      else -> {
        val mActivityRoundHeader = target as SheetDialog

        // The old edge callback is taken out of behavior.W before a new one replaces it, so the
        // list does not keep the stale callback.
        val globalElastic = mActivityRoundHeader.edgeCallback
        if (globalElastic != null) {
          mActivityRoundHeader.behavior.W.remove(globalElastic)
        }

        mActivityRoundHeader.edgeCallback =
          EdgeCallback(mActivityRoundHeader.sheetView, media)
        mActivityRoundHeader.edgeCallback!!.attachTo(
            mActivityRoundHeader.window
        )

        val attenderHeight = mActivityRoundHeader.behavior
        val widgetVisibility = mActivityRoundHeader.edgeCallback
        val delayedCalls = attenderHeight.W
        // The contains check keeps the callback from being added twice when the same instance is
        // already registered.
        if (!delayedCalls.contains(widgetVisibility)) {
          delayedCalls.add(widgetVisibility)
        }
        return media
      }
    }
  }

  /**
   * Clears the held value on any error, whatever the code or description.
   */
  override fun onError(code: Int, desc: String?) {
    (target as ValueHolder).value = null
  }

  /**
   * The message is passed on only when a MessageData could be built. With the payload feature,
   * type 0 is read as a string, type 1 as an array buffer, and any other type gives null, so the
   * message is dropped. Without the feature, the plain getData string is used. The reply proxy is
   * obtained through getOrCreatePeer on the callback.
   */
  override fun onPostMessage(
    webView: WebView, mAnimation: InvocationHandler, mRepeatGroup: Uri,
    loadBasedOnBuildPackage: Boolean, callback: InvocationHandler
  ) {
    val messagePayload =
      Interop.castTo(WebMessageBoundaryInterface::class.java, mAnimation) as WebMessageBoundaryInterface
    val portHandlers = messagePayload.getPorts()
    // the wrapped ports are built but not handed on with the message
    val frameLayout = arrayOfNulls<TaggedDelegate>(portHandlers.size)
    for (i in portHandlers.indices) {
      val supportLibInterfaceObject = portHandlers[i]
      val port = TaggedDelegate(26, false)
      port.delegate = Interop.castTo(WebMessagePortBoundaryInterface::class.java, supportLibInterfaceObject) as WebMessagePortBoundaryInterface
      frameLayout[i] = port
    }
    var accounts: MessageData?
    if (WebkitFeatures.payloadFeature.isSupported()) {
      val a11yId = Interop.castTo(
          WebMessagePayloadBoundaryInterface::class.java,
          messagePayload.getMessagePayload()
      ) as WebMessagePayloadBoundaryInterface
      val ports = a11yId.getType()
      accounts = when (ports) {
        0 -> MessageData(a11yId.getAsString())
        1 -> MessageData(a11yId.getAsArrayBuffer())
        else -> null
      }
    } else {
      val text = messagePayload.getData()
      accounts = MessageData(text)
    }
    if (accounts != null) {
      val supportLibInterface: IsomorphicObjectBoundaryInterface = Interop.castTo(
          JsReplyProxyBoundaryInterface::class.java,
          callback
      ) as JsReplyProxyBoundaryInterface
      val icon = supportLibInterface.getOrCreatePeer(com.airbnb.lottie.k_2(2, supportLibInterface)) as ReplyProxy
      MessageHandler.a(
          (target as com.getcapacitor.l_2).a as MessageHandler,
          webView,
          accounts,
          mRepeatGroup,
          loadBasedOnBuildPackage,
          icon
      )
    }
  }

  /**
   * The held value becomes true only when the first result's group info has recvOpt equal to 2. A
   * null list, an empty list, a null first element or null group info all leave icon null, which
   * gives false.
   */
  override fun onSuccess(rating: Any?) {
    var icon = null as Int?
    val logoDrawable = rating as List<*>?
    val urlNsk = if (logoDrawable != null) {
      (logoDrawable!!).firstOrNull() as V2TIMGroupInfoResult?
    } else {
      null
    }
    val fpsManager = urlNsk?.groupInfo
    if (logoDrawable != null && urlNsk != null && fpsManager != null) {
      icon = fpsManager!!.recvOpt
    }
    (target as ValueHolder).value = (icon == 2)
  }

  /**
   * Kind 24 forwards the close to the action menu view's v when it is set. Other kinds treat
   * target as a Toolbar. They notify every entry in G.b only while the overflow is not showing or
   * there is no t, then forward to O when it is present.
   */
  override fun onMenuClosed(menu: MenuModel) {
    when (kind) {
      24 -> {
          val mApplication = (target as ActionMenuView).v
          if (mApplication != null) {
            mApplication.onMenuClosed(menu)
          }
        }
      else -> {
          val mLauncherActivity = target as Toolbar
          val mViewManagerHolder = mLauncherActivity.a.t
          if (mViewManagerHolder == null || !mViewManagerHolder.isOverflowShowing()) {
            val mEventHub = mLauncherActivity.G.b as CopyOnWriteArrayList<androidx.core.view.p_2>
            if (!mEventHub.isEmpty()) {
              val mEventHub4 = mEventHub.iterator()
              while (mEventHub4.hasNext()) {
                (mEventHub4.next() as b0_2).a.t(menu)
              }
            }
          }
          val mEventHub5 = mLauncherActivity.O
          if (mEventHub5 != null) {
            mEventHub5.onMenuClosed(menu)
          }
        }
      }
    }

  /**
   * All pending hover callbacks are cleared first, since a null token matches every message. The
   * menu is then located by identity in shownMenus. A menu that is not shown ends the call.
   */
  override fun postAtTime(
    menu: MenuModel,
    navDrawerToggle: MenuEntry
  ) {
    val mContextInput = target as CascadePopup
    mContextInput.hoverHandler.removeCallbacksAndMessages(null)

    val mPendingHandleInput = mContextInput.shownMenus
    val size = mPendingHandleInput.size
    var index = -1
    var child = 0
    while (true) {
      if (child < size) {
        if (menu === (mPendingHandleInput[child] as ShownMenu).menu) {
          index = child
          break
        }
        child++
      } else {
        break
      }
    }
    if (index == -1) return

    // The task gets the menu shown after the matched one, or null when it is the last. For
    // example, with shown menus A, B and C and menu B, index is 1 and C is passed. The task is
    // posted with the menu as token, so cancelPending can remove it.
    val handler = mContextInput.hoverHandler
    val success = index + 1
    val mChildrenViewDelegation = if (success < mPendingHandleInput.size)
      mPendingHandleInput[success] as ShownMenu
    else null
    // opens the next menu after a short hover delay
    handler.postAtTime(DeferredTask(2, this, mChildrenViewDelegation, navDrawerToggle, menu), menu, 200L + SystemClock.uptimeMillis())
  }

  /**
   * Kind 12 builds an EnumMap whose key class is the first type argument. It throws when target is
   * not a ParameterizedType or when that argument is not a plain Class. Other kinds call a
   * no-argument constructor. An InvocationTargetException is rethrown with its cause, so the
   * constructor's own exception is what surfaces.
   */
  override fun newInstance(): Any? {
    when (kind) {
      12 -> {
          val mSomV = target as Type
          if (mSomV !is ParameterizedType) {
            throw com.google.gson.f_2("Invalid EnumMap type: $mSomV")
          }
          val mOpponentAvatar = mSomV.actualTypeArguments[0] as? Class<*> ?: throw com.google.gson.f_2(
              "Invalid EnumMap type: $mSomV"
          )
          @Suppress("UNCHECKED_CAST")
          return EnumMap<Nothing, Nothing>(mOpponentAvatar as Class<Nothing>)
        }
      else -> {
          val mSelfAvatar = target as Constructor<*>
          try {
            return mSelfAvatar.newInstance(*arrayOfNulls<Any>(0))
          } catch (e: InstantiationException) {
            throw RuntimeException(
                "Failed to invoke constructor '${ReflectionSupport.describe(
                    mSelfAvatar
                )}' with no args",
              e
            )
          } catch (e: InvocationTargetException) {
            throw RuntimeException(
                "Failed to invoke constructor '${ReflectionSupport.describe(
                    mSelfAvatar
                )}' with no args",
              e.cause
            )
          } catch (e: IllegalAccessException) {
            val holder = ReflectionSupport.recordHelper
            throw RuntimeException(
                "Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
              e
            )
          }
        }
      }
    }

  /**
   * Builds a new LongKeyMap of changes, one per pointer, keyed by item.a. When target already
   * holds a record for that key, the earlier values come from the record, and its stored b is
   * passed through view.screenToLocal. Otherwise item.b and item.d are reused and the flag is
   * false. The history in target is then rewritten for each pointer.
   */
  fun processPointerEvents(
    context: PointerBatch,
    view: PositionMapper
  ): ProducedEvent {
    val pointerInputRegistry = target as LongKeyMap
    val position = LongKeyMap((context.pointers as List<*>).size)
    val items = context.pointers as List<*>
    val size = items.size
    for (i in 0 until size) {
      val item = items[i] as androidx.compose.ui.input.pointer.v_2
      val type = item.a
      val ownerObserverName = pointerInputRegistry.get(
          type) as u_2?
      val timestamp: Long
      val operator: Long
      val hasPrevOwnersBroadcast: Boolean
      if (ownerObserverName == null) {
        timestamp = item.b
        operator = item.d
        hasPrevOwnersBroadcast = false
      } else {
        timestamp = ownerObserverName.a
        hasPrevOwnersBroadcast = ownerObserverName.c
        operator = view.screenToLocal(ownerObserverName.b)
      }
      val updateOldBloc = item.a
      val updatedBloc = item.b
      val smoothAnimationNeedCompleted = item.d
      val hasOwnersByType = item.e
      val prevOwnersByType = item.f
      val rangeFlow = timestamp
      val isAnimated = hasPrevOwnersBroadcast
      val update = item.g
      position.put(
        updateOldBloc, androidx.compose.ui.input.pointer.t(
          updateOldBloc, updatedBloc, smoothAnimationNeedCompleted, hasOwnersByType,
          prevOwnersByType, rangeFlow, operator, isAnimated, update, item.i, item.j, item.k
        )
      )
      // pressed pointers are remembered for the next event, released ones are dropped
      if (item.e) {
        pointerInputRegistry.put(type, u_2(item.b, item.c, item.e))
      } else {
        pointerInputRegistry.remove(type)
      }
    }
    // The produced event carries both the new change map and the original batch as its source.
    val transition = ProducedEvent()
    transition.changes = position
    transition.source = context
    return transition
  }

  /**
   * Sets extras on the same shared builder that h and m also modify before build is called.
   */
  override fun setExtras(extras: Bundle) {
    ContentInfoSupport.setExtras(target as ContentInfo.Builder, extras)
  }
}
