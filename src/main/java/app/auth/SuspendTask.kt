package app.auth

import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import com.selvedex.macaron.shared.managers.AuthManager
import com.selvedex.macaron.shared.managers.AuthState
import com.selvedex.macaron.ui.viewmodels.ExecutorViewModel
import com.selvedex.macaron.ui.viewmodels.InitialLoadTask
import com.selvedex.macaron.ui.viewmodels.InitialLoadViewModel
import com.selvedex.macaron.ui.viewmodels.ObserverAdapter
import com.selvedex.macaron.ui.viewmodels.ProjectStateHandler
import com.selvedex.macaron.ui.viewmodels.ProjectViewModel
import com.selvedex.macaron.ui.viewmodels.ResourceChoiceViewModel
import app.beginner.BeginnerViewModel
import app.categorydetail.ActionRunner
import app.settings.CropParams
import app.settings.PushNotificationSettingsViewModel
import app.settings.AvatarEditViewModel
import app.settings.LoadNotificationsCoroutine
import app.home.banner.ClickActionHandler
import app.state.UpdateHistoryLoadAction
import app.invitation.ReferralViewModel
import app.subscription.SubscriptionViewModel
import app.core.ProductLoadingState
import app.common.LaunchedTask
import app.tasks.DelayedTask
import app.cache.DiskLruCache
import app.io.DiscardingSink
import app.io.SinkBuffers
import java.io.IOException
import java.util.concurrent.Callable
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

// File: app/auth/SuspendTask.kt
class SuspendTask(
    val switchId: Int,
    val arg: Any?
) {
    /**
     * switchId picks the branch, and arg must be the type that branch casts it to, or the cast
     * throws ClassCastException. Only branches 5, 8 and 13 return a value; the others return Unit.
     */
    suspend fun invokeSuspend(): Any? = when (switchId) {
        0 -> { (arg as ActionRunner).invoke(); Unit }
        1 -> { (arg as ClickActionHandler).invoke(); Unit }
        2 -> {
            val b = arg as BeginnerViewModel
            with(b) {
                // The selections are cleared synchronously, before the coroutine starts, so that
                // coroutine never sees stale selections.
                _selectedCategories.value = emptyList()
                _selectedResources.value = emptyMap()
                viewModelScope.launch(block = LaunchedTask(b, null, 8))
            }
            Unit
        }
        3 -> Unit
        4 -> { (arg as UpdateHistoryLoadAction).invoke(); Unit }
        // The Callable's result is returned as is, and any exception it throws propagates to the
        // caller.
        5 -> (arg as Callable<*>).call()
        6 -> { (arg as ReferralViewModel).loadInvites(false); Unit }
        7 -> {
            val b = arg as InitialLoadViewModel
            b.viewModelScope.launch(block = InitialLoadTask(b, null, 4))
            Unit
        }
        8 -> try {
            val params = arg as CropParams
            // Worked example: a 1000x800 bitmap at scale 0.5 on a 1080x1920 screen with diameter
            // 300 and no offset. The image spans 500x400 on screen, and the crop circle's top-left
            // is (390, 810).
            val w = params.bitmap.width * params.scale; val h = params.bitmap.height * params.scale
            val l = params.screenWidth / 2f; val t = params.screenHeight / 2f
            val ll = l - params.cropDiameter / 2f; val tt = t - params.cropDiameter / 2f
            // The image is centred on screen and then shifted by the offset. Here imgL = 290 and
            // imgT = 760.
            val imgL = params.offsetX + l - w / 2f; val imgT = params.offsetY + t - h / 2f
            // Screen distances are divided by scale to get bitmap pixels: (390-290)/0.5 = 200 and
            // (810-760)/0.5 = 100.
            val evalLeft = ((ll - imgL) / params.scale).roundToInt().coerceIn(0, params.bitmap.width)
            val evalTop = ((tt - imgT) / params.scale).roundToInt().coerceIn(0, params.bitmap.height)
            // Here the size is 300/0.5 = 600, capped at min(800, 700) so the square stays inside
            // the bitmap. If the crop starts at the right or bottom edge, the cap is 0 and
            // coerceIn throws, so the catch returns null.
            val evalSize = (params.cropDiameter / params.scale).roundToInt().coerceIn(1, minOf(params.bitmap.width - evalLeft, params.bitmap.height - evalTop))
            Bitmap.createBitmap(params.bitmap, evalLeft, evalTop, evalSize, evalSize)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        9 -> {
            val b = arg as PushNotificationSettingsViewModel
            b.viewModelScope.launch(block = LoadNotificationsCoroutine(b, null))
            Unit
        }
        10 -> {
            val viewModel = arg as AvatarEditViewModel
            val authManager = viewModel.authManager
            val _uiState = viewModel.uiState
            try {
                // isLoading is set first. The catch clears it, so a failure never leaves the
                // screen loading.
                _uiState.value = _uiState.value.copy(isLoading = true)
                val authState = authManager.authState.value
                val currentAuthData = authManager.currentAuthData.value
                val currentUser = currentAuthData?.user
                // Beginner and temporary users can also edit, but only when user data exists.
                if (currentUser != null && (
                        authState == AuthState.AUTHENTICATED ||
                        authState == AuthState.BEGINNER ||
                        authState == AuthState.TEMPORARY_USER
                    )
                ) {
                    // The same values fill both the editable fields and the original fields.
                    _uiState.value = _uiState.value.copy(
                        userId = currentUser.id,
                        username = currentUser.username,
                        avatarUrl = currentUser.avatar,
                        originalUsername = currentUser.username,
                        originalAvatarUrl = currentUser.avatar,
                        isLoading = false
                    )
                } else {
                    _uiState.value = _uiState.value.copy(isLoading = false, error = "User not authenticated")
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(isLoading = false, error = e.message)
            }
            Unit
        }
        11 -> { (arg as () -> Unit).invoke(); Unit }
        12 -> {
            val viewModel = arg as ResourceChoiceViewModel
            println("🔄 [ResourceChoiceViewModel] 开始加载资源数据")
            // The loading indicator is shown only when nothing is displayed yet. Existing items
            // stay visible while they refresh.
            if (viewModel.items.value.isNotEmpty()) {
                println("🔄 [ResourceChoiceViewModel] 静默更新已有数据")
            } else {
                viewModel.isLoading.value = true
            }
            viewModel.error.value = null
            viewModel.viewModelScope.launch(block = LaunchedTask(viewModel, null, 16))
            Unit
        }
        13 -> {
            val executor = (arg as ExecutorViewModel).ioExecutor
            // get() blocks the caller until the task finishes on ioExecutor, then returns its
            // result.
            executor.submit(DelayedTask(20, arg)).get()
        }
        14 -> {
            val b = arg as ProjectViewModel
            with(b) {
                // observeForever has no lifecycle owner, so these observers stay registered until
                // they are removed.
                projectState.currentWeek.observeForever(ObserverAdapter(0, ProjectStateHandler(b, 0)))
                projectState.resultFileName.observeForever(ObserverAdapter(0, ProjectStateHandler(b, 1)))
                projectState.thicknessPercent.observeForever(ObserverAdapter(0, ProjectStateHandler(b, 2)))
            }
            Unit
        }
        15 -> {
            val manager = (arg as SubscriptionViewModel).repository
            println("🔄 SubscriptionCoinManager: Force refreshing product data...")
            // The state is reset to loading before the reload. Product data loads whether or not
            // the user is authenticated.
            manager.productData.value = ProductLoadingState
            manager.loadProductData()
            if (AuthManager.shared.authState.value != AuthState.AUTHENTICATED) {
                println("⚠️ SubscriptionCoinManager: Cannot refresh user data - user not authenticated")
            } else {
                manager.loadUserData()
            }
            Unit
        }
        else -> {
            val c = arg as DiskLruCache
            // The lock on the cache keeps this cleanup from overlapping other operations on it.
            synchronized(c) {
                if (!c.initialized || c.closed) {
                    Unit
                } else {
                    // A failure is recorded in a flag and not thrown, so the journal rebuild is
                    // still attempted.
                    try { c.trimToSize() } catch (e: IOException) { c.mostRecentTrimFailed = true }
                    try {
                        // The journal is rebuilt only after 2000 redundant operations.
                        if (c.redundantOpCount >= 2000) c.rebuildJournal()
                    } catch (e: IOException) {
                        c.mostRecentRebuildFailed = true
                        // After a failed rebuild, journal writes go to a discarding sink and are
                        // dropped without error.
                        c.journalWriter = SinkBuffers.buffer(DiscardingSink())
                    }
                    Unit
                }
            }
        }
    }
}
