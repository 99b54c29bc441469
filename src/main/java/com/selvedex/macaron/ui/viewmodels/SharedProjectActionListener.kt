package com.selvedex.macaron.ui.viewmodels

import android.util.Log
import com.selvedex.macaron.shared.models.AppItemData
import com.selvedex.macaron.shared.network.models.PinSharedProjectReq
import com.selvedex.macaron.shared.network.models.RemoveSharedProjectReq
import com.selvedex.macaron.shared.network.models.UnpinSharedProjectReq
import kotlinx.coroutines.CoroutineScope

private const val TAG = "SharedProjectsVM"

/**
 * Removes (type 0), pins (type 1) or unpins (other types) a shared project,
 * then always clears the view model's submitting flag.
 */
class SharedProjectActionListener(
    val item: AppItemData,
    val viewModel: SharedProjectsViewModel,
    val type: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (type) {
            0 -> {
                try {
                    Log.d(TAG, "\ud83d\uddd1\ufe0f \u5f00\u59cb\u5220\u9664\u9879\u76ee: ${item.title} (ID: ${item.id})")
                    // A response with success false is thrown as an exception. This sends it down
                    // the same catch path as network errors, so the list stays unchanged.
                    val response = viewModel.projectApi.RemoveSharedProject(RemoveSharedProjectReq(item.id))
                    if (!response.success) {
                        throw Exception("Remove shared project API\u56de\u5e94\u5931\u8d25: ${response.message}")
                    }
                    // The list is copied, edited and assigned back as a new list. removeAll drops
                    // every entry with this id, and leaves the list unchanged when none matches.
                    val updatedProjects = viewModel.mutableProjects.value.toMutableList()
                    updatedProjects.removeAll { it.id == item.id }
                    viewModel.mutableProjects.value = updatedProjects
                    viewModel.refreshCurrentPages()
                    Log.d(TAG, "\u2705 \u5220\u9664\u9879\u76ee\u6210\u529f: ${item.title}")
                } catch (e: Exception) {
                    Log.e(TAG, "\u274c \u5220\u9664\u9879\u76ee\u5931\u8d25: ${e.message}")
                } finally {
                    // The submitting flag is cleared on success, on failure and when the API call
                    // throws.
                    viewModel.mutableSubmitting.value = false
                }
            }
            1 -> try {
                Log.d(TAG, "\ud83d\udccc \u5f00\u59cbpin\u9879\u76ee: ${item.title} (ID: ${item.id})")
                val response = viewModel.projectApi.PinSharedProject(PinSharedProjectReq(item.id))
                if (!response.success) {
                    throw Exception("Pin shared project API\u56de\u5e94\u5931\u8d25: ${response.message}")
                }
                // Unlike removal, pin and unpin do not edit the list locally. Like removal, they
                // call refreshCurrentPages after the API reports success.
                viewModel.refreshCurrentPages()
                Log.d(TAG, "\u2705 Pin\u9879\u76ee\u6210\u529f: ${item.title}")
            } catch (e2: Exception) {
                Log.e(TAG, "\u274c Pin\u9879\u76ee\u5931\u8d25: ${e2.message}")
            } finally {
                viewModel.mutableSubmitting.value = false
            }
            else -> {
                try {
                    Log.d(TAG, "\ud83d\udccc \u5f00\u59cbunpin\u9879\u76ee: ${item.title} (ID: ${item.id})")
                    val response = viewModel.projectApi.UnpinSharedProject(UnpinSharedProjectReq(item.id))
                    if (!response.success) {
                        throw Exception("Unpin shared project API\u56de\u5e94\u5931\u8d25: ${response.message}")
                    }
                    viewModel.refreshCurrentPages()
                    Log.d(TAG, "\u2705 Unpin\u9879\u76ee\u6210\u529f: ${item.title}")
                } catch (e3: Exception) {
                    Log.e(TAG, "\u274c Unpin\u9879\u76ee\u5931\u8d25: ${e3.message}")
                } finally {
                    viewModel.mutableSubmitting.value = false
                }
            }
        }
    }
}
