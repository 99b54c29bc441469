/*
 * Runs one of several actions on a single untyped argument, chosen by switchId. Some branches call
 * a handler directly, and some reset view-model state and launch work in its viewModelScope.
 * Others run blocking work and return its result, and the default branch cleans up a disk cache.
 * Each switchId needs an arg of the type its branch casts to, or a ClassCastException is thrown.
 * Modes 5, 8 and 13 return a value; the rest return Unit.
 */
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
import app.settings.cropBitmap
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
    suspend fun invokeSuspend(): Any? = when (switchId) {
        0 -> { (arg as ActionRunner).invoke(); Unit }
        1 -> { (arg as ClickActionHandler).invoke(); Unit }
        // Clears both selections before launching the task in viewModelScope.
        2 -> {
            val b = arg as BeginnerViewModel
            with(b) {
                _selectedCategories.value = emptyList()
                _selectedResources.value = emptyMap()
                viewModelScope.launch(block = LaunchedTask(b, null, 8))
            }
            Unit
        }
        3 -> Unit
        4 -> { (arg as UpdateHistoryLoadAction).invoke(); Unit }
        // Runs the Callable synchronously on the current thread and returns its result.
        5 -> (arg as Callable<*>).call()
        6 -> { (arg as ReferralViewModel).loadInvites(false); Unit }
        7 -> {
            val b = arg as InitialLoadViewModel
            b.viewModelScope.launch(block = InitialLoadTask(b, null, 4))
            Unit
        }
        8 -> cropBitmap(arg as CropParams)
        9 -> {
            val b = arg as PushNotificationSettingsViewModel
            b.viewModelScope.launch(block = LoadNotificationsCoroutine(b, null))
            Unit
        }
        10 -> {
            (arg as AvatarEditViewModel).loadUserProfileNow()
            Unit
        }
        11 -> { (arg as () -> Unit).invoke(); Unit }
        12 -> {
            val viewModel = arg as ResourceChoiceViewModel
            println("🔄 [ResourceChoiceViewModel] 开始加载资源数据")
            // The loading flag is raised only when there are no items; otherwise the reload runs
            // without it. The error is cleared either way.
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
            // get() suspends nothing; it blocks the thread until the executor finishes and
            // rethrows any failure wrapped in ExecutionException.
            executor.submit(DelayedTask(20, arg)).get()
        }
        14 -> {
            val b = arg as ProjectViewModel
            with(b) {
                // observeForever has no lifecycle owner, so these observers stay registered until
                // they are removed, and running this mode again adds more of them.
                projectState.currentWeek.observeForever(ObserverAdapter(0, ProjectStateHandler(b, 0)))
                projectState.resultFileName.observeForever(ObserverAdapter(0, ProjectStateHandler(b, 1)))
                projectState.thicknessPercent.observeForever(ObserverAdapter(0, ProjectStateHandler(b, 2)))
            }
            Unit
        }
        15 -> {
            val manager = (arg as SubscriptionViewModel).repository
            println("🔄 SubscriptionCoinManager: Force refreshing product data...")
            manager.productData.value = ProductLoadingState
            manager.loadProductData()
            // User data reloads only when AuthManager reports AUTHENTICATED; product data reloads
            // regardless.
            if (AuthManager.shared.authState.value != AuthState.AUTHENTICATED) {
                println("⚠️ SubscriptionCoinManager: Cannot refresh user data - user not authenticated")
            } else {
                manager.loadUserData()
            }
            Unit
        }
        else -> {
            val c = arg as DiskLruCache
            // Holds the cache's lock throughout, and an uninitialized or closed cache is skipped.
            synchronized(c) {
                if (!c.initialized || c.closed) {
                    Unit
                } else {
                    // A failed trim is only flagged and does not block the journal step.
                    try { c.trimToSize() } catch (e: IOException) { c.mostRecentTrimFailed = true }
                    try {
                        // Rebuilds only when redundantOpCount reaches 2000, so 1999 skips and 2000
                        // rebuilds. If the rebuild fails, journalWriter is swapped for a buffered
                        // DiscardingSink.
                        if (c.redundantOpCount >= 2000) c.rebuildJournal()
                    } catch (e: IOException) {
                        c.mostRecentRebuildFailed = true
                        c.journalWriter = SinkBuffers.buffer(DiscardingSink())
                    }
                    Unit
                }
            }
        }
    }
}
