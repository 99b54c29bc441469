/*
 * A lifecycle observer with two behaviors chosen by kind. Kind 0 re-checks photo permission each
 * time the owner resumes and starts a follow-up PhotoPermissionCheckJob when the permission has
 * changed. The other kind keeps an activity-result callback registered in an
 * ActivityResultRegistry only between ON_START and ON_STOP. It delivers queued results on start
 * and unregisters the key on destroy. The slots first to fourth are cast differently per kind, so
 * callers must pass them in the order each branch expects.
 */
package app.chat.intent

import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.MutableState
import androidx.core.os.BundleCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.selvedex.macaron.ui.components.chat.photo.PhotoPermissionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LifecycleEventHandler(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                val context = first as Context
                val coroutineScope = second as CoroutineScope
                val permissionState = third as MutableState<PhotoPermissionState>
                val photos = fourth as MutableState<List<*>>
                if (event == Lifecycle.Event.ON_RESUME) {
                    val currentState = getPhotoPermissionState(context)
                    // Nothing happens unless the freshly read state differs from the stored one,
                    // and the stored value is updated before any job starts.
                    if (currentState != permissionState.value) {
                        val oldState = permissionState.value
                        permissionState.value = currentState

                        // A change out of DENIED launches job kind 1. A change between two
                        // non-denied states launches kind 2 only if no photos are loaded yet, and
                        // a change into DENIED launches nothing.
                        if (oldState == PhotoPermissionState.DENIED) {
                            coroutineScope.launch(
                                block = PhotoPermissionCheckJob(
                                    context = context,
                                    state = photos,
                                    previousState = permissionState,
                                    kind = 1,
                                ),
                            )
                        } else if (currentState != PhotoPermissionState.DENIED && photos.value.isEmpty()) {
                            coroutineScope.launch(
                                block = PhotoPermissionCheckJob(
                                    context = context,
                                    state = photos,
                                    previousState = permissionState,
                                    kind = 2,
                                ),
                            )
                        }
                    }
                }
                return
            }
            else -> {
                val activity = first as ActivityResultRegistry
                val key = second as String
                val callback = third as ActivityResultCallback<Any?>
                val activityResultContract = fourth as ActivityResultContract<Any?, Any?>
                if (Lifecycle.Event.ON_START == event) {
                    val parsedPendingResults = activity.parsedPendingResults
                    val pendingResults = activity.pendingResults
                    // Registering on ON_START means results reach this callback only while the
                    // owner is at least started.
                    activity.keyToCallbacks[key] = ActivityResultRegistry.CallbackAndContract<Any?>(
                        callback = callback,
                        contract = activityResultContract,
                    )
                    // containsKey is used because a parsed result may itself be null; the result
                    // is removed before delivery so it is handed over once.
                    if (parsedPendingResults.containsKey(key)) {
                        val result = parsedPendingResults[key]
                        parsedPendingResults.remove(key)
                        callback.onActivityResult(result)
                    }
                    // A raw ActivityResult left in the pending bundle is removed, parsed with the
                    // contract and then delivered.
                    val activityResult = BundleCompat.getParcelable(pendingResults, key, ActivityResult::class.java)
                    if (activityResult != null) {
                        pendingResults.remove(key)
                        callback.onActivityResult(activityResultContract.parseResult(activityResult.resultCode, activityResult.data))
                    }
                } else if (Lifecycle.Event.ON_STOP == event) {
                    // Dropping the callback on stop leaves later results in the registry's pending
                    // stores, so the next ON_START delivers them.
                    activity.keyToCallbacks.remove(key)
                } else if (Lifecycle.Event.ON_DESTROY == event) {
                    activity.unregister(key)
                }
                return
            }
        }
    }
}
