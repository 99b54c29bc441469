package com.selvedex.macaron

import app.auth.locals.macaronGradientTheme
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import app.auth.locals.AuthInfoInjector
import app.auth.locals.BackDisabledCallback
import app.auth.locals.BrowserScreenContent
import app.auth.locals.DelegatingWebViewClient
import app.auth.locals.LaunchData
import app.auth.locals.ProjectRenewalTask
import app.auth.locals.WebChromeClientDelegate
import app.imagesave.ImageSaveHelper
import app.imagesave.LongPressImageListener
import app.theme.LocalMacaronGradientTheme
import com.getcapacitor.Bridge
import com.getcapacitor.BridgeActivity
import com.getcapacitor.CapacitorWebView
import com.getcapacitor.Logger
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.models.AppItemData
import com.selvedex.macaron.shared.models.ProjectStatus
import com.selvedex.macaron.ui.viewmodels.OverlayViewModel
import com.selvedex.macaron.ui.viewmodels.WebBrowserViewModel
import com.selvedex.macaron.ui.viewmodels.WebBrowserViewModelFactory
import java.util.Timer
import kotlinx.coroutines.launch

class WebBrowserViewActivity : BridgeActivity() {

    companion object {
        private const val TAG = "WebBrowserViewActivity"
    }

    lateinit var viewModel: WebBrowserViewModel
    lateinit var overlayViewModel: OverlayViewModel

    private lateinit var overlayComposeView: ComposeView
    private lateinit var globalModalComposeView: ComposeView
    private lateinit var navigationBarComposeView: ComposeView

    private lateinit var rootContainer: FrameLayout
    val navigationBackState = mutableStateOf(false)

    private var renewalTimer: Timer? = null

    lateinit var mainHandler: Handler

    private lateinit var backPressedCallback: BackDisabledCallback
    private lateinit var webView: CapacitorWebView

    @Suppress("DEPRECATION")
    override fun finish() {
        super.finish()
        // overrideActivityTransition needs API 34. Older versions use the deprecated call, which
        // is why the @Suppress is needed. The closing activity slides out downward while the one
        // below does not animate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                Activity.OVERRIDE_TRANSITION_CLOSE,
                R.anim.no_animation,
                R.anim.slide_out_bottom
            )
        } else {
            val slideOut: Int = R.anim.slide_out_bottom
            val noAnimation = R.anim.no_animation
            overridePendingTransition(noAnimation, slideOut)
        }
    }

    /**
     * Override load() to prevent automatic loading - DISABLED
     * We will manually control when the WebView loads URLs
     */
    override fun load() {
        // Automatic Capacitor loading disabled
        // WebView will be loaded manually when needed
    }


    /**
     * Load web application URL
     *
     * @param url Application URL to load
     */
    internal fun loadWebApp(url: String) {
        Log.d(TAG, "Loading web app: $url")

        // Extract domain for rule injection
        try {
            val parts = url.split("/")
            if (parts.size > 2) {
                val domain = parts[2]
                injectDomainRules(domain)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error extracting domain from URL: $url", e)
        }

        // Load URL in WebView
        bridge.webView.loadUrl(url)
    }


    /**
     * Get Bridge instance
     * @return Bridge instance
     */
    fun getActivityBridge(): Bridge {
        return bridge
    }

    /**
     * Adjust the top margin of the WebView and the overlay
     * for full screen mode or normal mode
     *
     * @param isFullScreen true for full screen mode, false for normal mode
     */
    fun applyFullScreenLayout(isFullScreen: Boolean) {
        val webView = bridge.webView
        // Both casts hold only because setContentView put both views into rootContainer. Calling
        // this before then fails on the lateinit overlay view.
        val webViewParams: FrameLayout.LayoutParams =
            webView.layoutParams as FrameLayout.LayoutParams
        val overlayParams: FrameLayout.LayoutParams =
            overlayComposeView.layoutParams as FrameLayout.LayoutParams

        // For example, at density 2.75 the 40 dp bar is 110 px. With a 66 px status bar the margin
        // becomes 176 px.
        val topMargin = if (isFullScreen) {
            // Full screen mode: WebView covers entire display
            0
        } else {
            // Normal mode: Push WebView content below navigation bar
            // Navigation bar height (40dp) + status bar height
            val navigationBarHeight = (40 * resources.displayMetrics.density).toInt()
            navigationBarHeight + getStatusBarHeight()
        }

        // Apply to both views consistently
        webViewParams.topMargin = topMargin
        // Setting layoutParams again is what triggers the relayout. Changing the margin field
        // alone does not.
        webView.layoutParams = webViewParams
        overlayParams.topMargin = topMargin
        overlayComposeView.layoutParams = overlayParams

        Log.d(TAG, "Layout adjusted for full screen mode: isFullScreen=$isFullScreen, topMargin=$topMargin")
    }

    /**
     * Update back button state based on WebView navigation history
     * If backEnabled is false, the back button is disabled
     * Otherwise, check if WebView can actually navigate back to valid pages
     */
    fun updateBackButtonState(backEnabled: Boolean) {
        val canGoBack = if (backEnabled) {
            // Check if WebView can navigate back to a valid page (not localhost redirects)
            canGoBackToValidPage(bridge.webView)
        } else {
            false
        }

        navigationBackState.value = canGoBack
        Log.d(TAG, "Navigation bar back button state updated: ${navigationBackState.value}")
    }

    /**
     * Whether the URL points to the local Capacitor host
     */
    fun isLocalhostUrl(url: String): Boolean {
        // This is a prefix match on scheme plus host, so any path under these hosts counts as
        // local.
        return url.startsWith("https://localhost") ||
            url.startsWith("http://localhost") ||
            url.startsWith("capacitor://localhost")
    }

    /**
     * Whether the WebView history holds an earlier entry that is not a localhost page
     */
    fun canGoBackToValidPage(webView: WebView): Boolean {
        if (!webView.canGoBack()) {
            return false
        }
        return try {
            val history = webView.copyBackForwardList()
            // Walks from the entry just before the current one back to the oldest entry. The first
            // non-localhost URL is enough to allow going back. A null item URL throws at !!, which
            // the catch turns into false.
            for (index in history.currentIndex - 1 downTo 0) {
                val url = history.getItemAtIndex(index).url!!
                if (!isLocalhostUrl(url)) {
                    Log.d(TAG, "Found valid back URL: $url")
                    return true
                }
            }
            Log.d(TAG, "No valid back URL found, all are localhost")
            false
        } catch (e: Exception) {
            Log.e(TAG, "Error checking back history", e)
            false
        }
    }

    /**
     * DISABLED: onBackPressed - All back navigation disabled
     * Always consume the event to prevent default back behavior
     */
    override fun onBackPressed() {
        Log.d(TAG, "Back navigation disabled - ignoring back press")
        // Always do nothing - consume all back press events
        // No navigation, no app closing from back key
    }

    /**
     * Get system status bar height in pixels
     * @return status bar height, 24dp if the system resource is missing
     */
    fun getStatusBarHeight(): Int {
        // getIdentifier returns 0 when the resource does not exist. The fallback is 24 dp, for
        // example 72 px at density 3.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            // Fallback for devices without status bar resource
            (24 * resources.displayMetrics.density).toInt()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "WebBrowserViewActivity onCreate")

        // Edge-to-edge with a transparent status bar
        enableEdgeToEdge(statusBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT))

        // Handler on the main thread
        val mainLooper: Looper = Looper.getMainLooper()
        mainHandler = Handler(mainLooper)
        
        // Get launch data from intent extras
        val launchData = getLaunchData(intent)

        // Initialize ViewModel based on parsed data
        if (launchData.appItemData != null) {
            // Use complete AppItemData
            Log.d(TAG, "Creating ViewModel with AppItemData: ${launchData.appItemData.title}")
            val factory = (WebBrowserViewModelFactory(appItemData = launchData.appItemData))
            // ViewModelProvider returns the stored instance after a configuration change, so the
            // factory and its launch data are used only on first creation.
            viewModel = ViewModelProvider(this.viewModelStore, factory, this.defaultViewModelCreationExtras).get(WebBrowserViewModel::class)
        } else if (launchData.projectId != null) {
            // Use projectId for backward compatibility
            Log.d(TAG, "Creating ViewModel with projectId: ${launchData.projectId}")
            val factory = (WebBrowserViewModelFactory(null, launchData.projectId))
            viewModel = ViewModelProvider(this.viewModelStore, factory, this.defaultViewModelCreationExtras).get(WebBrowserViewModel::class)
        } else {
            Log.e(TAG, "No valid launch data provided")
            // Returning here leaves the other lateinit fields unset. A finish() call inside
            // onCreate skips onStart and onResume, and onDestroy checks viewModel before using it.
            finish()
            return
        }

        // Initialize navigation ViewModel
        overlayViewModel = ViewModelProvider(this.viewModelStore, // Pass the prefilled password, may be null
            WebBrowserViewModelFactory(
                viewModel,
                launchData.prefilledPassword
            ), this.defaultViewModelCreationExtras
        ).get(OverlayViewModel::class)

        // Setup observers for AppItem and overlay visibility
        viewModel.appUrl.observe(this) { url -> loadWebApp(url!!) }
        // The !! calls throw if a LiveData ever emits null.
        viewModel.overlayVisible.observe(this) { backEnabled -> updateBackButtonState(backEnabled!!) }
        viewModel.fullScreen.observe(this) { isFullScreen -> applyFullScreenLayout(isFullScreen!!) }
        viewModel.errorEvent.observe(this) { message ->
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }

        // Close activity when requested by ViewModel
        viewModel.navigationEvent.observe(this) { finish() }

        Log.d(TAG, "Observers configured for Compose overlay")

        // Configure back pressed handler - disabled completely
        // This will prevent both WebView history navigation and app closing on first back press
        backPressedCallback = BackDisabledCallback(true)

        // Registered with this activity as lifecycle owner, so the callback is removed on destroy.
        // It is created enabled, so it consumes back presses on the dispatcher path, and
        // onBackPressed does nothing as well.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        Log.d(TAG, "Back pressed handler configured - all back navigation disabled")
    }

    /**
     * Read project id, password and optional AppItemData from the intent extras
     */
    private fun getLaunchData(intent: Intent): LaunchData {
        val projectId = intent.getStringExtra("project_id")
        // A null or empty id returns an empty LaunchData, which makes onCreate finish.
        if (projectId.isNullOrEmpty()) {
            Log.e(TAG, "No project ID provided")
            return LaunchData()
        }

        val password = intent.getStringExtra("password")
        // Whether the "project_title" extra is present decides the path. A present but null title
        // still selects AppItemData, with the title defaulting to "".
        if (!intent.hasExtra("project_title")) {
            Log.d(TAG, "Parsed launch data with projectId: $projectId")
            return LaunchData(projectId = projectId, prefilledPassword = password)
        }

        val title = intent.getStringExtra("project_title") ?: ""
        val icon = intent.getStringExtra("project_icon")
        val statusName = intent.getStringExtra("project_status")
        // Missing timestamps become 0.
        val creatingTimestamp = intent.getLongExtra("creating_timestamp", 0L)
        val expectedTimestamp = intent.getLongExtra("expected_timestamp", 0L)
        val isPinned = intent.getBooleanExtra("is_pinned", false)

        // A missing status or an unknown one becomes NORMAL. valueOf matches case-sensitively, so
        // "normal" also falls back.
        val status = if (statusName == null) {
            ProjectStatus.NORMAL
        } else {
            try {
                ProjectStatus.valueOf(statusName)
            } catch (e: IllegalArgumentException) {
                Log.w(TAG, "Unknown project status: $statusName")
                ProjectStatus.NORMAL
            }
        }

        val appItemData = AppItemData(
            projectId, title, icon, status, isPinned, null,
            creatingTimestamp, expectedTimestamp, 1
        )
        Log.d(TAG, "Parsed launch data with AppItemData: $title")
        return LaunchData(appItemData = appItemData, prefilledPassword = password)
    }

    /**
     * Renewal runs only while the activity is in the foreground.
     */
    override fun onPause() {
        super.onPause()
        stopRenewalTimer()
    }

    override fun onResume() {
        super.onResume()
        // Stop any running timer first, so two resumes in a row never leave two timers running.
        stopRenewalTimer()

        val projectId = viewModel.projectId
        if (!projectId.isNullOrEmpty()) {
            Log.d(TAG, "Starting project renewal timer for project: $projectId")
            // A cancelled Timer cannot be rescheduled, so a new one is made on every resume. The
            // task runs on the Timer's own thread, not the main thread. The first run is at once
            // (delay 0), then every 300000 ms, which is 5 minutes. At fixed rate, late runs are
            // caught up.
            renewalTimer = Timer()
            // Renew every 5 minutes
            renewalTimer?.scheduleAtFixedRate(
                ProjectRenewalTask(this), 0, 300000L
            )
        }
    }

    private fun stopRenewalTimer() {
        renewalTimer?.let {
            it.cancel()
            renewalTimer = null
            Log.d(TAG, "Project renewal timer stopped")
        }
    }

    /**
     * Override setContentView to reorganize view hierarchy
     * The given layout is replaced with our organized structure
     */
    override fun setContentView(layoutResId: Int) {
        val inflater = getLayoutInflater()
        val defaultLayout: ViewGroup =
            inflater.inflate(
                com.getcapacitor.android.R.layout.capacitor_bridge_layout_main,
                null,
                false
            ) as ViewGroup

        this.webView = defaultLayout.findViewById<CapacitorWebView>(com.getcapacitor.android.R.id.webview)!!

        // Create our organized root container
        rootContainer = FrameLayout(this)

        // Remove WebView from default layout before adding to our container
        defaultLayout.removeView(webView)

        // Add WebView to our container first (bottom layer)
        val webViewParams = FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        // Start in full-screen layout. The overlayVisible observer sets the real margin later.
        webViewParams.topMargin = 0
        // Children are drawn in the order they are added. The WebView goes first, then the
        // overlay, then the global modal, with the navigation bar last and on top.
        rootContainer.addView(webView, webViewParams)
        // This calls the View overload of setContentView, not this Int override, so it does not
        // re-enter. The WebView must already be out of the inflated Capacitor layout, because a
        // view with a parent cannot be added again.
        setContentView(rootContainer)

        Log.d(TAG, "View hierarchy reorganized - Initial layout: full screen mode (topMargin = 0)")

        // Now call super.load() to complete Bridge setup with our organized view hierarchy
        super.load()

        // Configure and enhance WebView functionality before user interaction
        val webView = getActivityBridge().webView
        // This runs only after super.load(), which is called just above. The class's own load()
        // does nothing, so this override is the only place where the Bridge gets set up.
        val webSettings = webView.settings

        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        webSettings.allowFileAccess = true
        webSettings.allowContentAccess = true
        webSettings.javaScriptEnabled = true

        // Capture Capacitor's clients before replacing them. Reading them after the assignments
        // below would make each delegate wrap itself.
        val originalWebViewClient = webView.webViewClient
        val originalWebChromeClient = webView.webChromeClient

        webView.webChromeClient = WebChromeClientDelegate(this, originalWebChromeClient)
        webView.webViewClient = DelegatingWebViewClient(this, originalWebViewClient)

        // Set up long press listener for image saving
        webView.setOnLongClickListener(LongPressImageListener(this))

        Log.d("ImageSaveHelper", "Long press listener for image saving configured")

        // Use DOCUMENT_START_SCRIPT if supported
        if (WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT)) {
            // lifecycleScope cancels this coroutine when the activity is destroyed.
            lifecycleScope.launch {
                AuthInfoInjector(this@WebBrowserViewActivity).injectAuthInfo()
            }
        } else {
            Log.w(TAG, "DOCUMENT_START_SCRIPT feature not supported, fallback to manual injection")
        }

        Log.d(TAG, "Enhanced WebView listeners configured with decorators and HTTP support")

        // Create unified overlay view using Compose
        overlayComposeView = ComposeView(this)
        overlayComposeView.setContent {
            WithGradientTheme { BrowserScreenContent(this, 1).invoke(currentComposer, 0) }
        }

        // Create layout parameters for proper fill_parent and anchoring
        val overlayParams = FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        overlayParams.topMargin = 0

        // Add overlay to our container after WebView (middle layer)
        rootContainer.addView(overlayComposeView, overlayParams)

        Log.d(
            TAG,
            "Unified overlay view (Compose) configured - Initial: full screen mode (topMargin = 0)"
        )

        // Create global modal container above the WebView and the overlay
        globalModalComposeView = ComposeView(this)
        globalModalComposeView.setContent {
            WithGradientTheme { com.selvedex.macaron.ui.composables.GlobalModalContainer() }
        }

        // Set up global modal container (full screen fill)
        val globalModalParams = FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        // No topMargin - covers entire screen for true full screen modal
        rootContainer.addView(globalModalComposeView, globalModalParams)
        Log.d(TAG, "Global modal container (full screen) configured")

        // Create and setup navigation bar Compose view (ALWAYS visible)
        navigationBarComposeView = ComposeView(this)
        navigationBarComposeView.setContent {
            WithGradientTheme { BrowserScreenContent(this, 0).invoke(currentComposer, 0) }
        }

        // Setup navigation bar parameters - anchored to top (always visible)
        val navBarParams = FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // topMargin = 0: Anchored directly to screen top

        // Add navigation bar on top of all other layers
        rootContainer.addView(navigationBarComposeView, navBarParams)
        Log.d(TAG, "Custom navigation bar (Compose) configured")
    }


    /** Provides the app's gradient theme to [content]: the views here are outside MainActivity's composition. */
    @Composable
    private fun WithGradientTheme(content: @Composable () -> Unit) {
        CompositionLocalProvider(LocalMacaronGradientTheme provides macaronGradientTheme(), content = content)
    }

    /**
     * Inject the bridge's JavaScript as a document start script for the given domain
     */
    private fun injectDomainRules(domain: String) {
        try {
            // Checked on every URL load. Without the feature, no rules are injected.
            if (!WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT)) {
                return
            }

            // Use reflection to read the script from the bridge's JS injector
            val getJsInjectorMethod = bridge.javaClass.declaredMethods.find { it.name == "getJSInjector" } ?: return
            getJsInjectorMethod.isAccessible = true
            val jsInjector = getJsInjectorMethod.invoke(bridge)

            val getScriptStringMethod = jsInjector.javaClass.declaredMethods.find { it.name == "getScriptString" } ?: return
            // JSInjector is package-private, so its public method is not reachable by reflection
            // from here without this.
            getScriptStringMethod.isAccessible = true
            val originalScript = getScriptStringMethod.invoke(jsInjector) as String

            val allowedOriginRules = setOf("https://$domain")
            Logger.info("patchJSInjection", "Injecting custom rules $allowedOriginRules")
            WebViewCompat.addDocumentStartJavaScript(bridge.webView, originalScript, allowedOriginRules)
        } catch (e: Exception) {
            Logger.error("patchJSInjection error: ${e.message}", e)
        }
    }

    /**
     * Goes back in WebView history only when there's valid history
     */
    fun goBackInWebView() {
        val webView = getActivityBridge().webView

        // Check if we can go back in WebView history
        if (canGoBackToValidPage(webView)) {
            Log.d(TAG, "Navigation bar back button clicked - going back in WebView")
            webView.goBack()

            // goBack() only starts the navigation, so the runnable is posted 100 ms later rather
            // than run at once.
            mainHandler.postDelayed({
                navigationBackState.value = canGoBackToValidPage(webView)
                Log.d(TAG, "Navigation bar back button state updated after going back: ${navigationBackState.value}")
            }, 100)
        } else {
            Log.d(TAG, "Navigation bar back button clicked - no valid back history")
        }
    }

    /**
     * Stop WebView loading and close the activity
     */
    fun closeActivity() {
        // Stop any load in progress before the activity closes.
        bridge.webView.stopLoading()
        finish()
    }


    /**
     * Clean up activity resources
     */
    override fun onDestroy() {
        // viewModel may be unset if onCreate returned early, hence the isInitialized check.
        super.onDestroy()

        // Drop pending image save requests for this activity
        cleanupImageSaveHelper()

        Log.d(TAG, "WebBrowserViewActivity cleanup")

        stopRenewalTimer()

        // Clean up ViewModel
        if (::viewModel.isInitialized) {
            viewModel.cleanup()
        }
    }


    /**
     * Handle the result of permission requests
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Image save permission request
        if (requestCode == 1001) {
            // Clean up invalid WeakReference entries
            ImageSaveHelper.pendingSaves.entries.iterator().let { iterator ->
                while (iterator.hasNext()) {
                   if (iterator.next().key.get() == null) {
                       iterator.remove()
                       Log.d("ImageSaveHelper", "Removed invalid weak reference")
                   }
                }
            }

            // grantResults is empty when the request was interrupted, which counts as denied.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, proceed with pending save
                val pendingUrl = ImageSaveHelper.takePendingUrl(this)
                if (pendingUrl != null) {
                    ImageSaveHelper.saveImage(this, pendingUrl)
                }
            } else {
                // On denial the pending URL is taken and discarded, so a later grant cannot save a
                // stale image.
                Toast.makeText(
                    this, StringManager.getString(StringKey.AndroidSaveToAlbumNeedPermissionToast), Toast.LENGTH_SHORT
                ).show()
                // Clear pending save
                ImageSaveHelper.takePendingUrl(this)
            }
        }
    }

    /**
     * Drop any pending image save request for this activity
     */
    private fun cleanupImageSaveHelper() {
        // Called only to clear the pending entry; the returned URL is ignored.
        ImageSaveHelper.takePendingUrl(this)
        Log.d("ImageSaveHelper", "Cleaned up pending image requests for activity")
    }
}
